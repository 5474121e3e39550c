/*
 * Holds one issue's title, description and dtc value, each possibly null.
 */
package at.talvenex.subappconnectedcar.backend.vehiclehealth.dto

data class VehicleIssueGsonResponse(
    val title: String?,
    val description: String?,
    val dtc: String?
)
