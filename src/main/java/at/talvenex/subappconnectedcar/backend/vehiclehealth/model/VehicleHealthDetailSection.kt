/*
 * A titled group within the health details, with an optional description and an optional list of
 * issues.
 */
package at.talvenex.subappconnectedcar.backend.vehiclehealth.model

import java.io.Serializable

data class VehicleHealthDetailSection(
    val type: String?,
    val title: String,
    val description: String?,
    val issues: List<VehicleIssue>?
) : Serializable
