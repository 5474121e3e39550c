/*
 * Serializable maintenance entry with an id, a display name, remaining-time text and an urgency
 * string.
 */
package at.talvenex.subappconnectedcar.backend.vehiclehealth.model

import java.io.Serializable

data class VehicleMaintenanceItem(
    val id: String,
    val name: String,
    val remainingTimeText: String,
    val urgencyIndicator: String
) : Serializable {
    /**
     * SOURCE retention means this marker exists only in source, so urgencyIndicator accepts any
     * string at runtime.
     */
    @Retention(AnnotationRetention.SOURCE)
    @Target(AnnotationTarget.TYPE)
    annotation class UrgencyIndicator

    companion object {
        const val INDICATOR_OVERDUE = "overdue"
        const val INDICATOR_DUE = "due"
        const val INDICATOR_NOT_URGENT = "not-urgent"
    }
}
