/*
 * Custom ConstraintLayout that shows one route's details: duration, transport segments, transfer
 * and fare info, reachability, a buy-ticket button, a personal note and a list of route sections.
 * setData must run first, because it attaches the adapter to the section list and fills the header
 * from a RouteOverviewItem. updateRouteSection then diffs section and destination rows into that
 * adapter. When only a section's expansion flags change, the row receives them as a payload and
 * redraws just that state. Section rows pass expand toggles out through updatedSection, and the
 * ticket button hands multi-ticket routes to showTicketActionSheet.
 */
package at.talvenex.smr.ui.bottomsheet.content.fragments.routedetail

import android.content.Context
import android.util.AttributeSet

import androidx.constraintlayout.widget.ConstraintLayout

import at.talvenex.smr.R
import at.talvenex.smr.databinding.ElemenRouteSectionDetailBinding
import at.talvenex.smr.databinding.ElementPublicTransportSectionItemBinding
import at.talvenex.smr.databinding.ElementPublicTransportSectionViewBinding
import at.talvenex.smr.net.model.RouteDeeplinks
import at.talvenex.smr.ui.bottomsheet.content.items.PublicTransportRouteOverviewItem
import at.talvenex.smr.ui.bottomsheet.content.items.RouteOverviewItem
import at.talvenex.smr.ui.route.publicTransport.RouteDestinationViewData
import at.talvenex.smr.ui.route.publicTransport.RoutePartViewData
import at.talvenex.smr.ui.route.publicTransport.RouteSectionExpansionPayload
import at.talvenex.smr.ui.route.publicTransport.RouteSectionViewData
import at.talvenex.smr.util.extensions.makeGone
import at.talvenex.smr.util.extensions.makeVisible
import at.talvenex.smr.util.extensions.makeVisibleIfTrue
import at.talvenex.smr.util.extensions.openWebsite
import at.talvenex.smr.util.extensions.viewBinding
import at.talvenex.smr.util.helper.LocalizationHelper
import at.talvenex.smr.util.recyclerview.AdapterItemLayout
import at.talvenex.smr.util.recyclerview.EasyAdapter
import at.talvenex.smr.util.tracking.RoutePlannerTracker

import org.threeten.bp.ZoneId

class RouteSectionDetailView(context: Context, attrs: AttributeSet? = null) : ConstraintLayout(context, attrs) {
    private val binding by viewBinding(ElemenRouteSectionDetailBinding::inflate)

    /**
     * Invoked on a buy-ticket click only when more than one ticket deeplink exists; if it is null,
     * such clicks do nothing beyond tracking.
     */
    var showTicketActionSheet: ((RouteDeeplinks) -> Unit)? = null

    /**
     * Each section row reads this at bind time and stores it as its expand callback, so rows bound
     * before it is set keep the older value until they are rebound.
     */
    var updatedSection: ((RouteSectionViewData) -> Unit)? = null

    /**
     * Only RouteSectionViewData gets a change payload, built from the new item's three expansion
     * flags; destination rows get null.
     */
    private val adapter = EasyAdapter<RoutePartViewData>(
        createChangePayload = { oldItem, newItem ->
            if (newItem is RouteSectionViewData) RouteSectionExpansionPayload(
                newItem.infoExpanded,
                newItem.stopsExpanded,
                newItem.turnsExpanded
            )
            else null
        }
    ).apply {
        addLayout(
            AdapterItemLayout(
                clazz = RouteSectionViewData::class,
                layout = R.layout.element_public_transport_section_item,
                payloadHandler = { holder, payload ->
                    val bindingSection = ElementPublicTransportSectionItemBinding.bind(holder)
                    payload.firstOrNull()?.let {
                        // Only the first payload is inspected; true reports it handled, while no
                        // payload or another type returns false.
                        when (it) {
                            is RouteSectionExpansionPayload -> {
                                bindingSection.uiSectionView.setExpansionState(it)
                                return@AdapterItemLayout true
                            }

                            else -> return@AdapterItemLayout false
                        }
                    }
                    false
                },
                handler = { holder, item, position ->
                    val bindingSection = ElementPublicTransportSectionItemBinding.bind(holder)
                    bindingSection.uiSectionView.setData(item)
                    bindingSection.uiSectionView.expandCallback = (updatedSection)
                }
            )
        )
        // Destination rows reuse the section layout with the info block and bar hidden, leaving
        // only the time and stop name.
        addLayout(
            AdapterItemLayout(
                clazz = RouteDestinationViewData::class,
                layout = R.layout.element_public_transport_section_view,
                handler = { holder, item, position ->
                    val bindingSection = ElementPublicTransportSectionViewBinding.bind(holder)
                    bindingSection.uiInfoBlock.makeGone()
                    bindingSection.uiSectionBar.makeGone()
                    item.departureTime?.atZone(ZoneId.systemDefault())?.toLocalTime()?.let {
                        // The departure instant is shown as local time in the device's zone; a
                        // null time leaves the time text unchanged.
                        bindingSection.uiTime.text = LocalizationHelper.getLocalizedTime(it)
                    }
                    bindingSection.uiStopName.text = item.name
                }
            )
        )
    }

    /**
     * The adapter is attached on every call, and this must happen before updateRouteSection for
     * rows to show.
     */
    fun setData(routeOverviewView: RouteOverviewItem) {
        binding.uiSections.adapter = adapter
        setRouteDetails(routeOverviewView)
    }

    /**
     * Rows match by id and compare content with equals; a same-id row with changed content goes
     * through createChangePayload.
     */
    fun updateRouteSection(sections: List<RoutePartViewData>) {
        adapter.updateItems(
            sections,
            areItemsTheSame = { data, _ -> data.first.id == data.second.id },
            areContentsTheSame = { data, _ -> data.first == data.second })
    }

    private fun setRouteDetails(data: RouteOverviewItem) {
        // Duration and extra info are filled only for public transport items; every type still
        // sets segments and the warning.
        when (data) {
            is PublicTransportRouteOverviewItem -> {
                binding.uiRouteDuration.setDuration(
                    duration = data.durationInM,
                    departure = data.departure,
                    arrival = data.arrival,
                    departureDelay = data.departureDelayInM,
                    arrivalDelay = data.arrivalDelayInM,
                    isCancelled = data.isCancelled
                )
                setAdditionalInfo(data)
            }
            else -> {}
        }
        binding.uiSegments.setData(data.transportationMode, data.sections)
        // The warning holder is visible only when the item has at least one label.
        binding.uiWarningHolder.makeVisibleIfTrue(data.labels.isNotEmpty())
    }

    private fun setAdditionalInfo(data: PublicTransportRouteOverviewItem) {
        val items = ArrayList<String>()

        // Zero transfers adds nothing; for example, 2 formats the transfers string with 2.
        if (data.transitions > 0) {
            items.add(
                context.getString(
                    R.string.search_route_info_transfers,
                    data.transitions
                )
            )
        }

        if (data.fare != null) {
            // A null fareSum adds no entry; otherwise the value is converted to Double and
            // formatted as localized currency.
            data.fare?.fareSum?.toDouble()?.let {
                items.add(
                    LocalizationHelper.getLocalizedCurrency(
                        context,
                        it
                    )
                )
            }
        }
        // Entries are joined with the separator string, so transfers and fare become one line;
        // with no entries the text view is hidden.
        if (items.size > 0) {
            binding.uiInfoTv.makeVisible()
            binding.uiInfoTv.text = items.joinToString(context.getString(R.string.separator_dot))
        } else {
            binding.uiInfoTv.makeGone()
        }

        setReachableInfo(data.isReachable, data.isCancelled)
        setBuyTicketButton(data.deeplinks)
    }

    private fun setReachableInfo(isReachable: Boolean, isCancelled: Boolean) {
        // Visible when the route is unreachable or cancelled; if both apply, the cancelled text
        // wins.
        binding.uiReachableTv.makeVisibleIfTrue(!isReachable || isCancelled)

        if (isCancelled) {
            binding.uiReachableTv.text =
                resources.getString(R.string.search_route_info_cancelled)
        } else {
            binding.uiReachableTv.text = resources.getString(R.string.search_route_info_unreachable)
        }
    }

    private fun setBuyTicketButton(deeplinks: RouteDeeplinks?) {
        // Null deeplinks or tickets leave the button's enabled state and listener untouched; an
        // empty list disables it.
        if (deeplinks?.tickets != null) {
            binding.uiBuyTicketButton.isEnabled = deeplinks.tickets.isNotEmpty()
            binding.uiBuyTicketButton.setOnClickListener {
                RoutePlannerTracker.trackBuyPublicTransportTicketClick()
                // The click is tracked first; a single ticket opens its URL directly, and a null
                // URL does nothing.
                if (deeplinks.tickets.size > 1) {
                    showTicketActionSheet?.invoke(deeplinks)
                } else {
                    deeplinks.tickets.first().url?.let {
                        context.openWebsite(it)
                    }
                }
            }
        }
    }

    fun setPersonalNote(note: String?) {
        // A null note keeps the previous description; an empty note is set but the holder stays
        // hidden.
        if (note != null) {
            binding.uiPersonalNoteHolder.setDescription(note)
        }
        binding.uiPersonalNoteHolder.makeVisibleIfTrue(!note.isNullOrEmpty())
    }
}
