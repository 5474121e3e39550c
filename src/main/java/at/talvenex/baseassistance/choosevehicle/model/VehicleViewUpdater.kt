/*
 * Drives the choose-vehicle screen through one vehicle fetch, acting as its own fetch callback.
 * fetchAndShowUserVehicles shows the loading view and starts the request. On success it switches
 * to the section container, builds a section view only for a non-empty list and stores it on the
 * view model, then refreshes the main view from the model. On failure it shows an error message
 * with a retry button that restarts the same fetch.
 */
package at.talvenex.baseassistance.choosevehicle.model

import at.talvenex.baseassistance.R
import at.talvenex.baseassistance.backend.vehicle.FetchVehiclesCallback
import at.talvenex.baseassistance.backend.vehicle.VehicleApi
import at.talvenex.baseassistance.backend.vehicle.VehicleApiImpl
import at.talvenex.baseassistance.backend.vehicle.VehicleService
import at.talvenex.baseassistance.choosevehicle.view.AssistanceChooseVehicleSectionView
import at.talvenex.baseassistance.choosevehicle.view.AssistanceChooseVehicleView
import at.talvenex.core.networking.apiclients.TalvenexError
import at.talvenex.core.networking.apiclients.msg.MsgApiClient
import at.talvenex.core.user.GsonUserResponse

class VehicleViewUpdater(
    private val chooseVehicleViewModel: AssistanceChooseVehicleViewModel,
    private val chooseVehicleView: AssistanceChooseVehicleView
) : FetchVehiclesCallback {

    fun fetchAndShowUserVehicles() {
        // A new api and service are built on every call, retries included.
        val api: VehicleApi = VehicleApiImpl(createVehicleService())
        chooseVehicleView.displayLoadingView()
        api.fetchUserVehicles(this@VehicleViewUpdater)
    }

    private fun createVehicleService(): VehicleService {
        return MsgApiClient.getInstance().createService(VehicleService::class.java)
    }

    override fun success(vehicles: List<GsonUserResponse.Vehicle>?) {
        chooseVehicleView.displaySectionContainer()
        // For a null or empty list no section view is built, so the model's
        // chooseVehicleSectionView keeps its previous value.
        if (!vehicles.isNullOrEmpty()) {
            AssistanceChooseVehicleSectionView(chooseVehicleView.context).also { vehicleSectionView ->
                chooseVehicleViewModel.chooseVehicleSectionView = vehicleSectionView
                vehicleSectionView.updateViewAccordingToModel(
                    chooseVehicleViewModel,
                    vehicles
                )
            }
        }
        // Runs on every success, with or without vehicles, after any section view has been set up.
        chooseVehicleView.updateViewAccordingToModel(chooseVehicleViewModel)
    }

    override fun failure(error: RuntimeException) {
        val buttonText = chooseVehicleView.context.getString(R.string.schutzbrief__no_vehicles_retry_button)
        // error.cause is the RetrofitError wrapped by VehicleApiImpl; the general message is used
        // when getErrorMessage yields null.
        val errorMessage =
            TalvenexError.getErrorMessage(error.cause)
                ?: chooseVehicleView.context.getString(R.string.schutzbrief__no_vehicles_general_error_message)
        chooseVehicleView.displayErrorMessage(errorMessage, buttonText) {
            // Retrying shows the loading view again and repeats the whole request.
            fetchAndShowUserVehicles()
        }
    }

}
