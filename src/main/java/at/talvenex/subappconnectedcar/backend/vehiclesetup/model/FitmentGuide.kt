/*
 * Serializable fitment guide: an id, an optional socket wireframe image, optional notes and
 * optional installation steps.
 */
package at.talvenex.subappconnectedcar.backend.vehiclesetup.model

import java.io.Serializable

data class FitmentGuide(
        val id: String,
        val socketWireframeImage: String?,
        val installationNotes: String?,
        val installationSteps: List<InstallationStep>?) : Serializable
