/*
 * Map styles, each tied to a string resource for its style, with a tracking name for the three
 * styles without traffic.
 */
package at.talvenex.smr.ui.shared

import androidx.annotation.StringRes
import at.talvenex.smr.R

enum class MapStyle(@StringRes val urlRes: Int) {

    HIGH_CONTRAST(R.string.map_high_contrast_style),
    HIGH_CONTRAST_TRAFFIC(R.string.map_high_contrast_traffic_style),
    NIGHT(R.string.map_night_style),
    NIGHT_TRAFFIC(R.string.map_night_traffic_style),
    CLASSIC(R.string.map_classic_style),
    CLASSIC_TRAFFIC(R.string.map_classic_traffic_style);

    /**
     * The three traffic variants yield null.
     */
    val trackerType: String?
        get() = when (this) {
            MapStyle.CLASSIC -> "standard"
            MapStyle.HIGH_CONTRAST -> "high_contrast"
            MapStyle.NIGHT -> "dark"
            else -> null
        }

    companion object {

        /**
         * Wraps the index by modulo, so 7 gives HIGH_CONTRAST_TRAFFIC. A negative value keeps its
         * sign after % and throws an out-of-bounds exception.
         */
        fun fromInt(value: Int): MapStyle = values().let {
            return it[value % it.size]
        }
    }
}
