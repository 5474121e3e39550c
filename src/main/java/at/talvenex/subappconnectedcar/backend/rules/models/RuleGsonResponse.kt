/*
 * Models a rule received from the backend with all fields nullable and mutable, plus the allowed
 * trigger strings.
 */
package at.talvenex.subappconnectedcar.backend.rules.models

import androidx.annotation.StringDef
import java.io.Serializable

data class RuleGsonResponse(
    var id: String?,
    var name: String?,
    var vehicles: ArrayList<Int>?,
    var triggers: ArrayList<String>?,
    var personalZoneId: String?,
    var pilotId: String?,
    var tagId: String?,
    var active: Boolean?,
    var channels: ArrayList<String>?
) : Serializable {
    companion object {
        const val TRIGGER_TRIP_START = "tripStart"
        const val TRIGGER_TRIP_END = "tripEnd"
    }

    /**
     * Source-only, so only lint checks types annotated with it against the two trigger constants.
     */
    @StringDef(TRIGGER_TRIP_START, TRIGGER_TRIP_END)
    @Retention(AnnotationRetention.SOURCE)
    @Target(AnnotationTarget.TYPE)
    annotation class Trigger
}
