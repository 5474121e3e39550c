/*
 * Models a point of interest's current status, either opening hours or parking occupancy, as a
 * closed set of states. getText turns a state into a localized label through Android string
 * resources, and getTextColor picks a color resource for the same state.
 */
package at.talvenex.smr.data.poi

import android.content.Context

import at.talvenex.smr.R

sealed class PoiOpeningState {

    data class Available(val freeParking: Int, val maxParking: Int) : PoiOpeningState()
    data class Opened(val is24HoursOpen: Boolean) : PoiOpeningState()
    data class OpensSoon(val remainingMinutes: Int) : PoiOpeningState()
    data class ClosesSoon(val remainingMinutes: Int) : PoiOpeningState()
    object Full : PoiOpeningState()
    object Free : PoiOpeningState()
    object Closed : PoiOpeningState()

    /**
     * Builds a localized label. The two soon states first format their minutes through the
     * duration string, then insert that text into the opening or closing template. Available
     * passes both counts straight into its format string.
     */
    fun getText(context: Context): String = when (this) {
        is Opened -> context.getString(R.string.poi_openingHours_open)
        Closed -> context.getString(R.string.poi_openingHours_closed)
        is OpensSoon -> context.getString(
            R.string.poi_openingHours_openingSoon_format,
            context.getString(
                R.string.duration_minutes_spaced_x_uppercase,
                remainingMinutes
            )
        )
        is ClosesSoon -> context.getString(
            R.string.poi_openingHours_closingSoon_format,
            context.getString(
                R.string.duration_minutes_spaced_x_uppercase,
                remainingMinutes
            )
        )

        is Available -> context.getString(
            R.string.poi_parking_availableTotal_format,
            freeParking, maxParking
        )
        Free -> context.getString(R.string.poi_parking_available)
        Full -> context.getString(R.string.poi_parking_occupied)
    }

    /**
     * Returns a color resource id, not a resolved color, so the caller still needs a Context to
     * turn it into a color value.
     */
    fun getTextColor(): Int = when (this) {
        is Opened -> R.color.component_green
        Closed -> R.color.component_red
        is OpensSoon -> R.color.component_orange
        is ClosesSoon -> R.color.component_orange
        is Available -> {
            // Example: 3 free of 100 gives 0.03, which fails the first test and is not zero, so
            // the color is orange. 10 free of 100 gives 0.1, which is green.
            val freePercentage = freeParking.toDouble() / maxParking

            when {
                freePercentage > 0.05 -> R.color.component_green
                // This branch is reached only when the free share is at most 5 percent. If
                // maxParking is 0 and no spaces are free, 0/0 is NaN, so the first test is false
                // and this branch gives red.
                freeParking == 0 -> R.color.component_red
                else -> R.color.component_orange
            }
        }

        Free -> R.color.component_green
        Full -> R.color.component_red
    }
}
