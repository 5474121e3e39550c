/*
 * Converts instants to local time in the device's default zone and truncates zoned times to whole
 * minutes.
 */
package at.talvenex.smr.util.extensions

import org.threeten.bp.Instant
import org.threeten.bp.LocalDateTime
import org.threeten.bp.LocalTime
import org.threeten.bp.ZoneId
import org.threeten.bp.ZonedDateTime

fun Instant.toLocalTime(): LocalTime {
    return atZone(ZoneId.systemDefault()).toLocalTime()

}

fun Instant.toLocalDateTime(): LocalDateTime {
    return atZone(ZoneId.systemDefault()).toLocalDateTime()
}

fun ZonedDateTime.roundToClosest5Min(): ZonedDateTime {
    // Rounds down rather than to the nearest value, so 10:37:45.5 becomes 10:35:00.
    return this.withMinute(minute - (minute % 5)).withSecond(0).withNano(0)
}

fun ZonedDateTime.resetSecondAndNano(): ZonedDateTime {
    return this.withSecond(0).withNano(0)
}
