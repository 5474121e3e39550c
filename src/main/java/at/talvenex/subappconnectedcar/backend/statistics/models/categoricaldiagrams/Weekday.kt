/*
 * Wraps a weekday name and defines the seven lowercase names it is expected to hold, plus an
 * annotation that lets lint check string values against them.
 */
package at.talvenex.subappconnectedcar.backend.statistics.models.categoricaldiagrams

import androidx.annotation.StringDef
import java.io.Serializable

data class Weekday(val name: String?): Serializable {
    /**
     * With source retention, the check exists only for tooling, and at runtime name can still hold
     * any string or null.
     */
    @StringDef(NAME_MONDAY, NAME_TUESDAY, NAME_WEDNESDAY, NAME_SUNDAY, NAME_FRIDAY,
        NAME_SATURDAY, NAME_THURSDAY)
    @Retention(AnnotationRetention.SOURCE)
    @Target(AnnotationTarget.TYPE)
    annotation class WeekdayName

    companion object {
        const val NAME_MONDAY = "monday"
        const val NAME_TUESDAY = "tuesday"
        const val NAME_WEDNESDAY = "wednesday"
        const val NAME_THURSDAY = "thursday"
        const val NAME_FRIDAY = "friday"
        const val NAME_SATURDAY = "saturday"
        const val NAME_SUNDAY = "sunday"
    }
}
