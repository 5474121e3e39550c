/*
 * Lists the quick time shortcuts, each pairing a label resource with a function that produces the
 * target time.
 */
package at.talvenex.smr.data.route.time

import androidx.annotation.StringRes
import at.talvenex.smr.R
import org.threeten.bp.ZonedDateTime

/**
 * func reads the clock each time it is invoked, not when the enum is loaded, so MIN15 yields the
 * current time plus 15 minutes at the moment of the call.
 */
enum class TimeSelectionButton(
    @StringRes
    val textRes: Int,
    val func: () -> ZonedDateTime,
) {
    NOW(
        textRes = R.string.adjustTime_route_shortcutNow,
        { ZonedDateTime.now() }
    ),
    MIN15(
        textRes = R.string.adjustTime_route_shortcut15Min_android,
        { ZonedDateTime.now().plusMinutes(15) }
    ),
    HOUR1(
        textRes = R.string.adjustTime_route_shortcut1Hour_android,
        { ZonedDateTime.now().plusHours(1) }
    ),
    HOUR2(
        textRes = R.string.adjustTime_route_shortcut2Hours_android,
        { ZonedDateTime.now().plusHours(2) }
    )
}
