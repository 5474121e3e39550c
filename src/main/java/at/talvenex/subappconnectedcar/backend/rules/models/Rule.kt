/*
 * Immutable rule model that RuleMapper builds from server responses; Serializable so that it can
 * be passed where Java serialization is needed.
 */
package at.talvenex.subappconnectedcar.backend.rules.models

import java.io.Serializable

data class Rule(
        val id: String,
        val name: String,
        val vehicles: ArrayList<Int>?,
        val triggerEvents: List<@Rule.TriggerEvent Int>?,
        val personalZoneId: String?,
        val relatedDriverId: String?,
        val relatedCategoryId: String?,
        val active: Boolean,
        val relatedNotificationChannels: List<String>
) : Serializable {

    /**
     * Marks Ints meant to be TRIP_START or TRIP_END. Source retention means nothing is checked at
     * runtime.
     */
    @Target(AnnotationTarget.TYPE)
    @Retention(AnnotationRetention.SOURCE)
    annotation class TriggerEvent

    companion object {
        /**
         * RuleMapper maps "tripStart" here and "tripEnd" to TRIP_END.
         */
        const val TRIP_START = 0
        const val TRIP_END = 1
    }
}
