/*
 * Keeps a per-device cache of vehicle state and device information, filled by asynchronous fetches
 * from the connected car backend, and tells registered observers how each fetch ended.
 * fetchDeviceInformation sends the request through a Retrofit service that MsgApiClient creates
 * once. DeviceInformationMapper converts the response, the results are stored in two maps keyed by
 * device id, and only then are observers called. The getters only read these maps, so they return
 * null for an id until a fetch for it has produced that model. Because this is a singleton object,
 * its maps and observer list are shared by every caller.
 */
package at.talvenex.subappconnectedcar.backend.vehiclestate

import at.talvenex.core.networking.apiclients.msg.MsgApiClient
import at.talvenex.subappconnectedcar.backend.gsonresponse.DataGsonResponse
import at.talvenex.subappconnectedcar.backend.vehiclestate.dto.DeviceInformationGsonResponse
import at.talvenex.subappconnectedcar.backend.vehiclestate.models.DeviceInformation
import at.talvenex.subappconnectedcar.backend.vehiclestate.models.Location
import at.talvenex.subappconnectedcar.backend.vehiclestate.models.VehicleState

import com.zalroto.common.log.Log

import retrofit.Callback
import retrofit.RetrofitError
import retrofit.client.Response

object DeviceInformationEngineImpl : DeviceInformationEngine {

    /**
     * Latest state per device id. An entry is written only when a response maps to a complete
     * state, so a later incomplete response leaves the older state in place.
     */
    private val vehicleStateData = HashMap<String, VehicleState>()
    private val deviceInformationData = HashMap<String, DeviceInformation>()
    /**
     * Observers in registration order. Each callback appears at most once, because register checks
     * contains before adding.
     */
    private val observers = ArrayList<DeviceInformationEngine.VehicleStateEngineCallback>()

    private val msgService = MsgApiClient
            .getInstance()
            .createService(DeviceInformationEngine.DeviceInformationService::class.java)

    private val dtoMapper = DeviceInformationMapper()

    override fun fetchDeviceInformation(deviceId: String) {

        msgService.fetchDeviceInformation(deviceId, object : Callback<DataGsonResponse<DeviceInformationGsonResponse>> {
            // Any Retrofit error ends here, and observers receive a failure whose error argument
            // is null.
            override fun failure(error: RetrofitError?) {
                notifyListenersForFetchDeviceInformationFailure(deviceId, null)
            }

            override fun success(dataGsonResponse: DataGsonResponse<DeviceInformationGsonResponse>?, response: Response?) {
                val deviceInformationResponse = dataGsonResponse?.data
                // A missing body, or a body without data, counts as a failure and nothing is
                // cached.
                if (deviceInformationResponse == null) {
                    notifyListenersForFetchDeviceInformationFailure(deviceId, null)
                    return
                }

                val state = dtoMapper.mapVehicleState(deviceInformationResponse)
                val information = dtoMapper.mapDeviceInformation(deviceInformationResponse)

                // State is cached apart from the information result. A response that has an id but
                // no situation stores the information and reports success, while vehicleStateData
                // keeps its earlier entry for this id.
                state?.let {
                    vehicleStateData[deviceId] = it
                } ?: kotlin.run {
                    Log.e(this, "could not create vehicleState from deviceInformation")
                }

                // Success is reported only when information could be built, which means the
                // response carries an id. Without an id, observers get a failure even if a state
                // was cached just above.
                information?.let {
                    deviceInformationData[deviceId] = it
                    notifyListenersForFetchDeviceInformationSuccess(deviceId, it)
                } ?: kotlin.run {
                    notifyListenersForFetchDeviceInformationFailure(deviceId, null)
                }
            }
        })
    }

    override fun getVehicleState(deviceId: String): VehicleState? {
        return vehicleStateData[deviceId]
    }

    override fun getDeviceInformation(deviceId: String): DeviceInformation? {
        return deviceInformationData[deviceId]
    }

    /**
     * Reads the cache only and fetches nothing. It returns null for a null id, for an id never
     * fetched, or when the stored information has no location.
     */
    fun getLastKnownLocationForDeviceId(deviceId: String?): Location? {
        return deviceInformationData[deviceId]?.lastKnownLocation
    }

    override fun register(vehicleStateCallback: DeviceInformationEngine.VehicleStateEngineCallback) {
        if (!observers.contains(vehicleStateCallback)) {
            observers.add(vehicleStateCallback)
        }
    }

    override fun unregister(vehicleStateCallback: DeviceInformationEngine.VehicleStateEngineCallback) {
        if (observers.contains(vehicleStateCallback)) {
            observers.remove(vehicleStateCallback)
        }
    }

    private fun notifyListenersForFetchDeviceInformationSuccess(deviceId: String, deviceInformation: DeviceInformation) {
        observers.forEach {
            // Only observers that implement FetchVehicleStateCallback are called. Callbacks
            // registered with just the base VehicleStateEngineCallback type are skipped.
            if (it is DeviceInformationEngine.FetchVehicleStateCallback) {
                it.onFetchDeviceInformationSuccess(deviceId, deviceInformation)
            }
        }
    }

    private fun notifyListenersForFetchDeviceInformationFailure(deviceId: String, error: Throwable?) {
        observers.forEach {
            if (it is DeviceInformationEngine.FetchVehicleStateCallback) {
                it.onFetchDeviceInformationFailure(deviceId, error)
            }
        }
    }

}
