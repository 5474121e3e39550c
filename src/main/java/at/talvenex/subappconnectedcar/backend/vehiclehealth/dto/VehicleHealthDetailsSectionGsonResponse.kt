/*
 * Groups issues under one section's type, title and description; the issue list itself may be
 * null.
 */
package at.talvenex.subappconnectedcar.backend.vehiclehealth.dto

data class VehicleHealthDetailsSectionGsonResponse(
    val type: String?,
    val title: String?,
    val description: String?,
    val issues: List<VehicleIssueGsonResponse>?
)
