/*
 * Shows a route's turn-by-turn instructions as a list in the route detail bottom sheet. The
 * fragment observes the activity-scoped view model's overview item and flattens every section's
 * turns into rows, each tagged with the route's transportation mode. The adapter then renders them
 * through the top-level layout function. That function binds each row's text, icon, distance and
 * an optional bike note, and passes taps back to a callback. The fragment's callback pans the map
 * to the turn, scrolls the list to the tapped row and moves the sheet to its half snapping point.
 */
package at.talvenex.smr.ui.bottomsheet.content.fragments.routedetail

import android.os.Bundle
import android.view.View
import at.talvenex.smr.R
import at.talvenex.smr.data.bottomsheet.BottomSheetManager
import at.talvenex.smr.data.map.MapCoordinator
import at.talvenex.smr.databinding.FragmentRouteDetailTurnBinding
import at.talvenex.smr.ui.base.BaseFragment
import at.talvenex.smr.ui.bottomsheet.behavior.SnappingPoint
import at.talvenex.smr.ui.bottomsheet.content.items.RouteOverviewItem
import at.talvenex.smr.ui.logic.RouteDetailBottomSheetViewModel
import at.talvenex.smr.util.extensions.FragmentViewBindingDelegate
import at.talvenex.smr.util.recyclerview.EasyAdapter
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import androidx.core.content.ContextCompat
import at.talvenex.smr.data.transportation.TransportationMode
import at.talvenex.smr.databinding.ElementRouteTurnBinding
import at.talvenex.smr.net.api.VehicleType
import at.talvenex.smr.net.model.InfrastructureType
import at.talvenex.smr.util.extensions.makeInVisible
import at.talvenex.smr.util.extensions.makeVisible
import at.talvenex.smr.util.extensions.makeVisibleIfTrue
import at.talvenex.smr.util.helper.LocalizationHelper
import at.talvenex.smr.util.recyclerview.AdapterItemLayout

class RouteDetailTurnFragment : BaseFragment(R.layout.fragment_route_detail_turn) {

    private val viewBinding by FragmentViewBindingDelegate(this, FragmentRouteDetailTurnBinding::bind)
    private val viewmodel: RouteDetailBottomSheetViewModel by activityViewModel()
    private val bottomSheetManager: BottomSheetManager by inject(mode = LazyThreadSafetyMode.SYNCHRONIZED)
    private val mapCoordinator: MapCoordinator by inject(mode = LazyThreadSafetyMode.SYNCHRONIZED)

    /**
     * Holds the last observed overview for use by the tap handler. While it is null, a tap skips
     * the map move but still scrolls and snaps the sheet.
     */
    private var overviewItem: RouteOverviewItem? = null

    /**
     * The adapter is built with the fragment, but the click lambda reads viewBinding only when a
     * row is tapped, which can only happen while the view exists.
     */
    private val turnAdapter = EasyAdapter<TurnByTurnRouteItem>().apply {
            addLayout(getTurnByTurnLayout { item, i ->
                // Move the map to the turn's point on the first section's polyline
                item.routeTurn.polyLineIndex?.let { polyLineIndex ->
                    val location = overviewItem?.sections?.firstOrNull()?.waypoints?.locations?.getOrNull(0)?.getOrNull(polyLineIndex)
                    if (location != null) {
                        mapCoordinator.moveToLocation(location, TURN_ZOOM_LEVEL)
                    }
                }
                viewBinding.uiTurnsRecycler.smoothScrollToPosition(i)

                bottomSheetManager.moveToSnappingPoint(SnappingPoint.HALF)
            })
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewBinding.uiTurnsRecycler.adapter = turnAdapter
        viewmodel.overviewItem.observe(viewLifecycleOwner) { item ->
            val items = mutableListOf<TurnByTurnRouteItem>()
            // Sections whose turns are null add nothing. Turns are concatenated in section order,
            // so adapter positions follow that combined order.
            for (section in item.sections) {
                section.turns?.let { turns ->
                    items.addAll(turns.map { turn ->
                        TurnByTurnRouteItem(turn, item.transportationMode)
                    })
                }
            }
            // The list is replaced before overviewItem is updated. Both run in the same observer
            // call, so a later tap sees matching data.
            turnAdapter.setItemsAndNotify(items)
            overviewItem = item
        }
    }

    companion object {
        private const val TURN_ZOOM_LEVEL = 17.0
    }
}

/**
 * The position is captured when the row is bound, and is passed to the click callback together
 * with the item.
 */
fun getTurnByTurnLayout(onRouteTurnClicked: (TurnByTurnRouteItem, Int) -> Unit): AdapterItemLayout<TurnByTurnRouteItem> {
    return AdapterItemLayout(
        clazz = TurnByTurnRouteItem::class,
        layout = R.layout.element_route_turn,
        handler = { v, i, position ->
            val binding = ElementRouteTurnBinding.bind(v)

            val turn = i.routeTurn

            binding.uiTurnDescription.text = turn.text

            turn.type?.getIcon()?.let {
                binding.uiTurnIcon.makeVisible()
                binding.uiTurnIcon.setImageDrawable(
                    ContextCompat.getDrawable(v.context, it)
                )
            } ?: binding.uiTurnIcon.makeInVisible()
            binding.uiTurnDistance.text = turn.relativeDistance?.let {
                LocalizationHelper.getLocalizedDistance(v.context, it)
            }

            val turnByTurnRouteVehicle = when (i.transportMode) {
                TransportationMode.PARK_N_RIDE,
                TransportationMode.CAR,
                TransportationMode.CAMPER,
                TransportationMode.TRAILER,
                TransportationMode.MOTORCYCLE -> VehicleType.CAR
                TransportationMode.BIKE_N_RIDE,
                TransportationMode.BICYCLE -> VehicleType.BIKE
                else -> null
            }

            binding.tvNote.text = null
            binding.clTurnNote.makeVisibleIfTrue(false)
            turn.note?.find { it.vehicle == turnByTurnRouteVehicle }?.let { note ->
                val allNotes = when (note.vehicle) {
                    // Only bike notes produce text: the note text and the infrastructure text,
                    // with nulls dropped and the rest joined by a newline. Infrastructure text is
                    // left out when its type is UNKNOWN. If bike or infrastructure is null, the
                    // comparison passes but the text is null, so it is dropped anyway.
                    VehicleType.BIKE -> {
                        listOfNotNull(
                            note.text,
                            if (note.bike?.infrastructure?.type != InfrastructureType.UNKNOWN) {
                                note.bike?.infrastructure?.text
                            } else {
                                null
                            }
                        ).joinToString("\n")
                    }
                    else -> null
                }

                binding.tvNote.text = allNotes
                // The note panel shows only when the joined text is non-empty. It was cleared and
                // hidden before the lookup, so a recycled row never keeps an earlier note.
                binding.clTurnNote.makeVisibleIfTrue(!allNotes.isNullOrEmpty())
            }

            v.setOnClickListener {
                onRouteTurnClicked(i, position)
            }
        }
    )
}
