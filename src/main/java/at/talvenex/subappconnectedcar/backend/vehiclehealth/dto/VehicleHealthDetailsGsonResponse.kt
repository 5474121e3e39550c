/*
 * Holds the contact-button flag and the detail sections in list order; either may be null.
 */
package at.talvenex.subappconnectedcar.backend.vehiclehealth.dto

data class VehicleHealthDetailsGsonResponse(
    val showContactButton: Boolean?,
    val sections: List<VehicleHealthDetailsSectionGsonResponse>?
)
