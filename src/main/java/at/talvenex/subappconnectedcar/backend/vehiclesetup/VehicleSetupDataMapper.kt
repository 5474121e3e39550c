/*
 * Converts the Gson objects from the setup data request into model objects and discards anything
 * that lacks a required field. The top-level mapper hands off to the fitment guide mapper, which
 * maps the step list one step at a time. Each level returns null instead of throwing, and the
 * engine treats a null top-level result as a failed fetch.
 */
package at.talvenex.subappconnectedcar.backend.vehiclesetup

import at.talvenex.subappconnectedcar.backend.gsonresponse.DataGsonResponse
import at.talvenex.subappconnectedcar.backend.vehiclesetup.dto.FitmentGuideGsonResponse
import at.talvenex.subappconnectedcar.backend.vehiclesetup.dto.InstallationStepGsonResponse
import at.talvenex.subappconnectedcar.backend.vehiclesetup.dto.VehicleSetupGsonResponse
import at.talvenex.subappconnectedcar.backend.vehiclesetup.model.FitmentGuide
import at.talvenex.subappconnectedcar.backend.vehiclesetup.model.InstallationStep
import at.talvenex.subappconnectedcar.backend.vehiclesetup.model.VehicleSetupData

class VehicleSetupDataMapper {

    /**
     * Returns null when the envelope, its data, the serial number or the fitment guide id is
     * missing, but a guide whose steps are null still yields a result.
     */
    fun mapVehicleSetupData(vehicleSetupDataGsonResponse: DataGsonResponse<VehicleSetupGsonResponse>?): VehicleSetupData? {
        val vehicleSetupGsonResponse = vehicleSetupDataGsonResponse?.data ?: return null
        val serialNumber = vehicleSetupGsonResponse.device_serial_number ?: return null
        val fitmentGuide = mapFitmentGuideData(vehicleSetupGsonResponse.fitment_guide) ?: return null
        return VehicleSetupData(serialNumber, fitmentGuide)
    }

    fun mapFitmentGuideData(fitmentGuideGsonResponse: FitmentGuideGsonResponse?): FitmentGuide? {
        val fitmentGuideId = fitmentGuideGsonResponse?.id ?: return null
        // The wireframe image and installation notes are passed through unchecked; only the id is
        // required.
        return FitmentGuide(fitmentGuideId, fitmentGuideGsonResponse.socket_wireframe_image, fitmentGuideGsonResponse.installation_notes, mapFitmentGuideInstallationSteps(fitmentGuideGsonResponse.installation_steps))
    }

    /**
     * Null input gives null and an empty list gives an empty list. Steps that fail to map are
     * dropped and the order is kept, so three steps where the second lacks an image give a
     * two-element list.
     */
    fun mapFitmentGuideInstallationSteps(installationStepsGsonResponse: List<InstallationStepGsonResponse>?): List<InstallationStep>? {
        installationStepsGsonResponse ?: return null
        val installationSteps = ArrayList<InstallationStep>()
        for (installationStep in installationStepsGsonResponse) {
            mapInstallationStep(installationStep)?.run {
                installationSteps.add(this)
            }
        }
        return installationSteps
    }

    /**
     * A step needs a title, text and image, and a null in any of them drops the whole step.
     */
    fun mapInstallationStep(installationStepGsonResponse: InstallationStepGsonResponse?): InstallationStep? {
        val title = installationStepGsonResponse?.title ?: return null
        val text = installationStepGsonResponse.text ?: return null
        val image = installationStepGsonResponse.image ?: return null
        return InstallationStep(title, text, image)
    }

}
