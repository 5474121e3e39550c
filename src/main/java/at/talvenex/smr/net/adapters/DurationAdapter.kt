/*
 * Moshi adapter for threetenbp Duration: writes its ISO-8601 text, e.g. PT1M30S, and reads a JSON
 * number of seconds, e.g. 90.
 */
package at.talvenex.smr.net.adapters

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import org.threeten.bp.Duration

class DurationAdapter {
    @ToJson
    fun toJson(duration: Duration): String {
        return duration.toString()
    }

    @FromJson
    fun fromJson(durationLong: Long): Duration {
        return Duration.ofSeconds(durationLong)
    }
}
