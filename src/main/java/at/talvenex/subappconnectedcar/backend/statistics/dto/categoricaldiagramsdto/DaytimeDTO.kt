/*
 * Names a time-of-day slot and its from/to bounds; all three fields are nullable.
 */
package at.talvenex.subappconnectedcar.backend.statistics.dto.categoricaldiagramsdto

import androidx.annotation.StringDef

data class DaytimeDTO (

    val name: @DatetimeName String?,

    val from: Int?,

    val to: Int?

) {
    /**
     * Restricts the name to the five constants below only through lint, because the annotation is
     * source-retained.
     */
    @Retention(AnnotationRetention.SOURCE)
    @StringDef(NAME_MORNING, NAME_MIDDAY, NAME_AFTERNOON, NAME_EVENING, NAME_NIGHT)
    @Target(AnnotationTarget.TYPE)
    annotation class DatetimeName

    companion object {
        const val NAME_MORNING = "morning"
        const val NAME_MIDDAY = "midday"
        const val NAME_AFTERNOON = "afternoon"
        const val NAME_EVENING = "evening"
        const val NAME_NIGHT = "night"
    }

}
