/*
 * Wraps a weekday name as a nullable string, with lowercase English constants for the seven days
 * the name is meant to hold.
 */
package at.talvenex.subappconnectedcar.backend.statistics.dto.categoricaldiagramsdto

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget

data class WeekdayDTO (val name: @WeekdayName String?) {
    /**
     * SOURCE retention drops this annotation after compilation, so it does not restrict the string
     * at runtime.
     */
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
