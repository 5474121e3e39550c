/*
 * Models the charging state of a parking zone POI and maps each state to display text and a colour
 * resource. Two states are fixed, two carry the minutes remaining, and Available stands alone.
 */
package at.talvenex.smr.ui.logic

import android.content.Context
import at.talvenex.smr.R
import at.talvenex.smr.util.helper.LocalizationHelper

sealed class PoiPricingState {
    object Nonchargeable : PoiPricingState()
    object Chargeable : PoiPricingState()

    data class StillNonchargeable(val remainingMinutes: Long) : PoiPricingState()
    data class StillChargeable(val remainingMinutes: Long) : PoiPricingState()

    object Available : PoiPricingState()

    /**
     * The two Still states feed remainingMinutes through LocalizationHelper.getLocalizedDuration
     * into a format string. For example, StillChargeable(90) passes 90 minutes to the metered
     * format.
     */
    fun getText(context: Context): String = when (this) {
        is Nonchargeable -> context.getString(R.string.poi_parkingZone_validity_free)
        is Chargeable -> context.getString(R.string.poi_parkingZone_validity_metered)
        is StillNonchargeable -> context.getString(
            R.string.poi_parkingZone_validity_free_format,
            LocalizationHelper.getLocalizedDuration(context, remainingMinutes)
        )

        is StillChargeable -> context.getString(
            R.string.poi_parkingZone_validity_metered_format,
            LocalizationHelper.getLocalizedDuration(context, remainingMinutes)
        )

        is Available -> context.getString(R.string.poi_parkingZone_validity_always)
    }

    /**
     * Free states map to green and metered states to red. Among the shown subclasses, only
     * Available reaches the orange branch.
     */
    fun getTextColor(): Int {
        return if (this is Nonchargeable || this is StillNonchargeable) {
            R.color.component_green
        } else if (this is Chargeable || this is StillChargeable) {
            R.color.component_red
        } else {
            R.color.component_orange
        }
    }

}
