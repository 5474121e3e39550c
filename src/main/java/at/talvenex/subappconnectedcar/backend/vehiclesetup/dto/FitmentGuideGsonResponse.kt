/*
 * Carries fitment-guide data: image strings, model, difficulty number, notes and a list of
 * installation steps, all nullable, so absent values must be handled.
 */
package at.talvenex.subappconnectedcar.backend.vehiclesetup.dto

data class FitmentGuideGsonResponse(
    val id: String?,
    val vehicle_images: List<String>?,
    val socket_wireframe_image: String?,
    val installed_image: String?,
    val model: String?,
    val installation_difficulty: Int?,
    val installation_notes: String?,
    val installation_steps: List<InstallationStepGsonResponse>?
        )
