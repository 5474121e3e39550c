package at.talvenex.smr.net.adapters

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import org.threeten.bp.Instant
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.format.DateTimeParseException
import java.util.Locale

/**
 * Parses ISO instants, falling back to verbose 12h and 24h date-time formats
 */
class InstantAdapter {
    @ToJson
    fun toJson(time: Instant): String {
        return time.toString()
    }

    @FromJson
    fun fromJson(timeString: String): Instant {
        return try {
            Instant.parse(timeString)
        } catch (e: DateTimeParseException) {
            try {
                // Both fallback patterns use the English locale for month names and the
                // AM/PM marker. The 12-hour form is tried before the 24-hour one.
                val formatter = DateTimeFormatter.ofPattern("MMMM d, yyyy h:mm:ss a z", Locale.ENGLISH)
                ZonedDateTime.parse(timeString, formatter).toInstant()
            } catch (e: DateTimeParseException) {
                val formatter = DateTimeFormatter.ofPattern("MMMM d, yyyy H:mm:ss z", Locale.ENGLISH)
                // If this last pattern also fails, its DateTimeParseException reaches the caller.
                ZonedDateTime.parse(timeString, formatter).toInstant()
            }
        }
    }
}
