/*
 * Formats distances and durations as text through Mapbox DistanceFormatter and TimeFormatter. The
 * public formatDistance always uses language "de" and metric units, and a formatter is kept in a
 * singleton field between calls.
 */
package de.renmeno.mobile.navigationcomponent

import android.content.Context
import com.mapbox.services.android.navigation.v5.utils.DistanceFormatter
import com.mapbox.services.android.navigation.v5.utils.time.TimeFormatter

object NavigationUtil {

    private var distanceFormatter: DistanceFormatter? = null
    private var language: String? = null
    private var units: String? = null

    internal fun formatDistance(context: Context, distance: Double,
                                language: String,
                                units: String): String {

        var formatter: DistanceFormatter? = distanceFormatter

        // A new formatter is built when none is stored or when the requested language or units
        // differ from the stored fields.
        if ((formatter == null) or (language != this.language) or (units != this.units)) {
            formatter = DistanceFormatter(context, language, units, 50)
            distanceFormatter = formatter
        }

        // The !! holds because a null formatter is replaced in the branch above.
        return formatter!!.formatDistance(distance).toString()
    }

    fun formatDistance(context: Context, distance: Double): String {
         return formatDistance(context, distance, "de", "metric")
    }


    fun formatDuration(context: Context, duration: Double): String {
        return TimeFormatter.formatTimeRemaining(context, duration).toString()
    }
}
