package at.talvenex.smr.ui.bottomsheet.content.fragments.routedetail

import android.view.View
import androidx.core.content.ContextCompat
import at.talvenex.smr.R
import at.talvenex.smr.data.transportation.TransportationMode
import at.talvenex.smr.databinding.ElementRouteTurnBinding
import at.talvenex.smr.net.api.VehicleType
import at.talvenex.smr.net.model.InfrastructureType
import at.talvenex.smr.util.extensions.makeInVisible
import at.talvenex.smr.util.extensions.makeVisible
import at.talvenex.smr.util.extensions.makeVisibleIfTrue
import at.talvenex.smr.util.helper.LocalizationHelper
import at.talvenex.smr.util.recyclerview.AdapterItemLayout

fun getTurnByTurnLayout(onRouteTurnClicked: (TurnByTurnRouteItem, Int) -> Unit): AdapterItemLayout<TurnByTurnRouteItem> {
    return AdapterItemLayout(
        key = TurnByTurnRouteItem::class,
        layoutId = R.layout.element_route_turn,
        bind = { v, i, position ->
            val binding = ElementRouteTurnBinding.bind(v)

            val turn = i.routeTurn

            binding.uiTurnDescription.text = turn.text

            turn.type?.icon?.let {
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

            turn.note?.find { it.vehicle == turnByTurnRouteVehicle }?.let { note ->
                val allNotes = when (note.vehicle) {
                    // Joins the note text and the infrastructure text, one per line.
                    // Infrastructure text is dropped when its type is UNKNOWN, and null parts are
                    // skipped, so no parts gives an empty string.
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
                // Car notes and null-vehicle notes reach here with null, and empty bike text also
                // hides the note box.
                binding.clTurnNote.makeVisibleIfTrue(!allNotes.isNullOrEmpty())
            }

            v.setOnClickListener {
                // Passes the position captured when this row was bound.
                onRouteTurnClicked(i, position)
            }
        }
    )
}
