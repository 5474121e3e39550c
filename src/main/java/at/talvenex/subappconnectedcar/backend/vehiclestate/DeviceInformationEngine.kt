package at.talvenex.subappconnectedcar.backend.vehiclestate

import at.talvenex.subappconnectedcar.backend.gsonresponse.DataGsonResponse
import at.talvenex.subappconnectedcar.backend.vehiclestate.dto.DeviceInformationGsonResponse
import at.talvenex.subappconnectedcar.backend.vehiclestate.models.DeviceInformation
import at.talvenex.subappconnectedcar.backend.vehiclestate.models.VehicleState

import retrofit.Callback
import retrofit.http.GET
import retrofit.http.Path

interface DeviceInformationEngine {

    /**
     * The id fills the {id} path segment, and the result arrives asynchronously through the
     * Retrofit callback, not as a return value.
     */
    interface DeviceInformationService {
        @GET("/msg/connectedcar/devices/{id}")
        fun fetchDeviceInformation(@Path("id") id: String,
                                   callback: Callback<DataGsonResponse<DeviceInformationGsonResponse>>)
    }

    /**
     * This has no methods. register accepts any implementer, but the engine only notifies those
     * that are also FetchVehicleStateCallback.
     */
    interface VehicleStateEngineCallback {
    }

    /**
     * Both methods pass the deviceId, so one observer can follow several devices and tell their
     * results apart.
     */
    interface FetchVehicleStateCallback : VehicleStateEngineCallback {

        /**
         * Callback method that is triggered as soon as the [VehicleState] with the specified deviceId was retrieved
         * successfully.
         *
         * @param deviceId the deviceId for which the [DeviceInformation] was successfully fetched
         * @param deviceInformation the [DeviceInformation] model that was fetched from the Connected Car backend
         */
        fun onFetchDeviceInformationSuccess(deviceId: String, deviceInformation: DeviceInformation)

        /**
         * Callback method that is triggered as soon as fetching the [VehicleState] for specified deviceId failed for
         * whatever reason.
         *
         * @param deviceId The deviceId for which the [VehicleState] request failed.
         * @param error The throwable or possibly `null`
         */
        fun onFetchDeviceInformationFailure(deviceId: String,
                                            error: Throwable?)
    }

    /**
     * Fetches the current [DeviceInformation] for the device with the specified device id from the Connected Car
     * backend (MSG).
     *
     * When finished successfully or if an error occurred, registered [FetchVehicleStateCallback]s will get notified,
     * i.e. the [FetchVehicleStateCallback .onFetchDeviceInformationSuccess] or
     * [FetchVehicleStateCallback.onFetchDeviceInformationFailure] have to be implemented by the observer.
     *
     * @param deviceId the id of the device for which the state will be fetched..
     */
    fun fetchDeviceInformation(deviceId: String)

    /**
     * The latest fetched [VehicleState] object for the specified deviceId.
     *
     * @param deviceId The deviceIf for which the [VehicleState] will be fetched.
     * @return The latest [VehicleState] or null if never fetched.
     */
    fun getVehicleState(deviceId: String): VehicleState?

    /**
     * The latest fetched [DeviceInformation] object for the specified deviceId.
     *
     * @param deviceId The deviceId for which the [DeviceInformation] will be returned.
     * @return The latest [DeviceInformation] or null if never fetched.
     */
    fun getDeviceInformation(deviceId: String): DeviceInformation?

    /**
     * Register a [VehicleStateEngineCallback] to receive notifications.
     * @param vehicleStateCallback The callback object to register.
     */
    fun register(vehicleStateCallback: VehicleStateEngineCallback)

    /**
     * Unregister a [VehicleStateEngineCallback] to receive notifications.
     * @param vehicleStateCallback The callback object to unregister.
     */
    fun unregister(vehicleStateCallback: VehicleStateEngineCallback)
}
