/*
 * Holds the ordered detail sections and a nullable flag for showing a contact button.
 */
package at.talvenex.subappconnectedcar.backend.vehiclehealth.model

import java.io.Serializable

data class VehicleHealthDetails(
    val showContactButton: Boolean?,
    val sections: List<VehicleHealthDetailSection>
) : Serializable
