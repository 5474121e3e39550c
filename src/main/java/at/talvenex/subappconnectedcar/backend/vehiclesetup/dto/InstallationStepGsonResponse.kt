/*
 * Describes one installation step as optional title, text and image strings.
 */
package at.talvenex.subappconnectedcar.backend.vehiclesetup.dto

data class InstallationStepGsonResponse(
    val title: String?,
    val text: String?,
    val image: String?
)
