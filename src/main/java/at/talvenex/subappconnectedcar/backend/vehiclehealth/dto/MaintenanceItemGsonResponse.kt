/*
 * Holds one maintenance entry; every field is nullable, so a key missing from the JSON arrives as
 * null.
 */
package at.talvenex.subappconnectedcar.backend.vehiclehealth.dto

data class MaintenanceItemGsonResponse(
    val id: String?,
    val name: String?,
    val createdAt: String?,
    val updatedAt: String?,
    val remainingTimeText: String?,
    val urgencyIndicator: String?
)
