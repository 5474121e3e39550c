/*
 * Names a time-of-day window with Int from and to bounds; as a plain class rather than a data
 * class, it compares by identity.
 */
package at.talvenex.subappconnectedcar.backend.statistics.models.categoricaldiagrams

import java.io.Serializable
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget

class Daytime(
    val name: String,
    val from: @Daytime.DatetimeName Int,
    val to: @Daytime.DatetimeName Int
) : Serializable {
    /**
     * Source-only marker on the Int bounds; it is absent at runtime and constrains nothing.
     */
    @Retention(AnnotationRetention.SOURCE)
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
