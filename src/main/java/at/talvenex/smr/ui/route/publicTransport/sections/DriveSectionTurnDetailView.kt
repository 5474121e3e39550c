/*
 * Fills one turn row from a RouteTurn: description text, optional icon, localized relative
 * distance, and then the first note whose vehicle class matches the transportation mode. The mode
 * is first reduced to CAR, BIKE or null, and that value decides which note is picked and how its
 * text is built. For bike notes a road-surface warning is also filled in. The note and warning
 * containers are only touched when a matching note exists, so their earlier state stays when none
 * matches.
 */
package at.talvenex.smr.ui.route.publicTransport.sections

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import at.talvenex.smr.data.transportation.TransportationMode
import at.talvenex.smr.databinding.ElementRouteTurnBinding
import at.talvenex.smr.net.api.VehicleType
import at.talvenex.smr.net.model.InfrastructureType
import at.talvenex.smr.net.model.RoadsurfaceType
import at.talvenex.smr.net.model.RouteTurn
import at.talvenex.smr.util.extensions.makeInVisible
import at.talvenex.smr.util.extensions.makeVisible
import at.talvenex.smr.util.extensions.makeVisibleIfTrue
import at.talvenex.smr.util.extensions.viewBinding
import at.talvenex.smr.util.helper.LocalizationHelper

class DriveSectionTurnDetailView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : ConstraintLayout(context, attrs) {

    private val viewBinding by viewBinding(ElementRouteTurnBinding::inflate)

    fun setData(routeTurn: RouteTurn, transportationMode: TransportationMode) {
        viewBinding.uiTurnDescription.text = routeTurn.text
        // Without a turn type or icon the icon view is made invisible by makeInVisible, not gone.
        routeTurn.type?.getIcon()?.let { icon ->
            viewBinding.uiTurnIcon.makeVisible()
            viewBinding.uiTurnIcon.setImageDrawable(ContextCompat.getDrawable(context, icon))
        } ?: run {
            viewBinding.uiTurnIcon.makeInVisible()
        }
        viewBinding.uiTurnDistance.text =
            routeTurn.relativeDistance?.let { LocalizationHelper.getLocalizedDistance(context, it) }

        // Motorised modes map to CAR and bicycle modes to BIKE; any other mode gives null, so only
        // a note whose vehicle is also null can match below, and such a note gets no text.
        val vehicle = when (transportationMode) {
            TransportationMode.CAR -> VehicleType.CAR
            TransportationMode.CAMPER -> VehicleType.CAR
            TransportationMode.TRAILER -> VehicleType.CAR
            TransportationMode.MOTORCYCLE -> VehicleType.CAR
            TransportationMode.PARK_N_RIDE -> VehicleType.CAR

            TransportationMode.BICYCLE -> VehicleType.BIKE
            TransportationMode.BIKE_N_RIDE -> VehicleType.BIKE

            else -> null
        }

        // Only the first matching note is used; a null note list skips all note and warning
        // handling.
        routeTurn.note?.firstOrNull {
            it.vehicle == vehicle
        }?.let {
            val noteText = when (vehicle) {
                VehicleType.CAR -> {
                    it.text
                }
                VehicleType.BIKE -> {
                    // Example: note text "Keep right" with known infrastructure text "Cycle lane"
                    // gives "Keep right\nCycle lane"; with infrastructure type UNKNOWN only "Keep
                    // right" remains.
                    listOfNotNull(
                        it.text,
                        it.bike?.infrastructure?.text.takeIf { _ ->
                            it.bike?.infrastructure?.type != InfrastructureType.UNKNOWN
                        },
                    ).joinToString("\n")
                }
                else -> null
            }
            viewBinding.run {
                tvNote.text = noteText
                // A null or empty result hides the note container.
                clTurnNote.makeVisibleIfTrue(!noteText.isNullOrEmpty())
            }

            // The warning is set only when the surface type is not UNKNOWN and text exists;
            // otherwise the warning views keep whatever state they had.
            if (it.vehicle == VehicleType.BIKE) {
                (it.bike?.roadsurface?.text.takeIf { _ ->
                    it.bike?.roadsurface?.type != RoadsurfaceType.UNKNOWN
                })
                    ?.let { warningText ->
                        viewBinding.run {
                            tvWarning.text = warningText
                            clWarning.makeVisibleIfTrue(warningText.isNotEmpty())
                        }
                    }
            }
        }
    }
}
