/*
 * Implements the vehicle health engine as one shared object, backed by a Retrofit service created
 * once on first use. Fetching health or checking a maintenance item sends an asynchronous request.
 * On success the response is mapped, stored in a per-vehicle cache and then announced to
 * observers. A mapping that yields null, or a network error, is announced as a failure instead.
 * vehicleHealth reads only that cache and never starts a request. Both reset hooks clear the cache
 * but leave observers registered.
 */
package at.talvenex.subappconnectedcar.backend.vehiclehealth

import android.util.SparseArray

import at.talvenex.core.networking.apiclients.msg.MsgApiClient
import at.talvenex.subappconnectedcar.backend.gsonresponse.DataGsonResponse
import at.talvenex.subappconnectedcar.backend.resethandler.action.delegate.HardResetDelegate
import at.talvenex.subappconnectedcar.backend.resethandler.action.delegate.SoftResetDelegate
import at.talvenex.subappconnectedcar.backend.vehiclehealth.dto.MaintenanceItemUpdatePostData
import at.talvenex.subappconnectedcar.backend.vehiclehealth.dto.VehicleHealthGsonResponse
import at.talvenex.subappconnectedcar.backend.vehiclehealth.model.VehicleHealth

import retrofit.Callback
import retrofit.RetrofitError
import retrofit.client.Response
import retrofit.http.Body
import retrofit.http.GET
import retrofit.http.PUT
import retrofit.http.Path

object VehicleHealthEngineImpl : VehicleHealthEngine, HardResetDelegate, SoftResetDelegate {

    /**
     * Request ids for callers to pass as requestId to fetchVehicleHealth; the value comes back
     * unchanged in the fetch callbacks.
     */
    const val REQUEST_VEHICLE_HEALTH_FROM_FETCH_ID = "REQUEST_VEHICLE_HEALTH_FROM_SCREEN"
    const val REQUEST_VEHICLE_HEALTH_FROM_PUSH_ID = "REQUEST_VEHICLE_HEALTH_FROM_PUSH_ID"
    /**
     * Observers in registration order, without duplicates; every notification walks this list in
     * that order.
     */
    private val observers = ArrayList<VehicleHealthEngine.VehicleHealthCallback>()
    private val vehicleHealthService: VehicleHealthService
    /**
     * Last successfully mapped health per vehicle id; an entry is replaced on each successful
     * fetch or check and removed only by the reset hooks.
     */
    private var vehicleHealthData = SparseArray<VehicleHealth>()
    private val dtoMapper = VehicleHealthMapper(DtcMapper())

    init {
        vehicleHealthService = MsgApiClient.getInstance().createService(VehicleHealthService::class.java)
    }

    override fun fetchVehicleHealth(vehicleId: Int, requestId: String) {
        vehicleHealthService.getVehicleHealth(vehicleId, object : Callback<DataGsonResponse<VehicleHealthGsonResponse>> {
            override fun success(gsonResponse: DataGsonResponse<VehicleHealthGsonResponse>?, response: Response?) {
                // A null body and a mapper result of null both count as failure below.
                val vehicleHealth = gsonResponse?.let { dtoMapper.mapVehicleHealth(it) }
                if (vehicleHealth != null) {
                    // The cache is written before notifying, so an observer that calls
                    // vehicleHealth from its callback already sees the new data.
                    vehicleHealthData.put(vehicleId, vehicleHealth)
                    notifyListenersForFetchVehicleHealthSuccess(vehicleId, vehicleHealth, requestId)
                } else {
                    // This branch has no exception to pass on, so observers get a null error.
                    notifyListenersForFetchVehicleHealthFailure(vehicleId, null, requestId)
                }
            }

            override fun failure(error: RetrofitError?) {
                notifyListenersForFetchVehicleHealthFailure(vehicleId, error, requestId)
            }
        })
    }

    override fun vehicleHealth(vehicleId: Int): VehicleHealth? {
        // A vehicle that was never fetched, or was cleared by a reset, returns null here.
        if (vehicleHealthData.indexOfKey(vehicleId) < 0) {
            return null
        }

        return vehicleHealthData[vehicleId]
    }

    override fun checkMaintenanceItem(vehicleId: Int, maintenanceItemId: String) {
        // The body wraps a one-element list marking the given item as true. The returned health
        // replaces the cached entry for the vehicle, though observers are told only the item id.
        vehicleHealthService.checkMaintenanceItems(vehicleId, DataGsonResponse(listOf(MaintenanceItemUpdatePostData(maintenanceItemId, true))), object : Callback<DataGsonResponse<VehicleHealthGsonResponse>> {
            override fun success(gsonResponse: DataGsonResponse<VehicleHealthGsonResponse>?, response: Response?) {
                val vehicleHealth = gsonResponse?.let { dtoMapper.mapVehicleHealth(it) }
                if (vehicleHealth != null) {
                    vehicleHealthData.put(vehicleId, vehicleHealth)
                    notifyListenersForCheckMaintenanceItemSuccess(vehicleId, maintenanceItemId)
                } else {
                    notifyListenersForCheckMaintenanceItemFailure(vehicleId, maintenanceItemId, null)
                }
            }

            override fun failure(error: RetrofitError?) {
                notifyListenersForCheckMaintenanceItemFailure(vehicleId, maintenanceItemId, error)
            }
        })
    }

    private fun releaseAllData() {
        vehicleHealthData.clear()
    }


    /**
     * Registering the same callback twice has no effect, so it is never notified twice for one
     * event.
     */
    override fun register(vehicleHealthCallback: VehicleHealthEngine.VehicleHealthCallback) {
        if (!observers.contains(vehicleHealthCallback)) {
            observers.add(vehicleHealthCallback)
        }
    }

    /**
     * Unregistering a callback that was never registered is ignored.
     */
    override fun unregister(vehicleHealthCallback: VehicleHealthEngine.VehicleHealthCallback) {
        if (observers.contains(vehicleHealthCallback)) {
            observers.remove(vehicleHealthCallback)
        }
    }

    /**
     * Each notifier skips observers that do not implement the matching callback sub-interface,
     * using a safe cast.
     */
    internal fun notifyListenersForFetchVehicleHealthSuccess(vehicleId: Int, vehicleHealth: VehicleHealth, requestId: String) {
        for (callback in observers) {
            (callback as? VehicleHealthEngine.FetchVehicleHealthCallback)?.onFetchVehicleHealthSuccess(vehicleId, vehicleHealth, requestId)
        }
    }

    internal fun notifyListenersForFetchVehicleHealthFailure(vehicleId: Int, error: Throwable?, requestId: String) {
        for (callback in observers) {
            (callback as? VehicleHealthEngine.FetchVehicleHealthCallback)?.onFetchVehicleHealthFailure(vehicleId, error, requestId)
        }
    }

    internal fun notifyListenersForCheckMaintenanceItemSuccess(vehicleId: Int, maintenanceItemId: String) {
        for (callback in observers) {
            (callback as? VehicleHealthEngine.CheckMaintenanceItemCallback)?.onCheckMaintenanceItemSuccess(vehicleId, maintenanceItemId)
        }
    }

    internal fun notifyListenersForCheckMaintenanceItemFailure(vehicleId: Int, maintenanceItemId: String, error: Throwable?) {
        for (callback in observers) {
            (callback as? VehicleHealthEngine.CheckMaintenanceItemCallback)?.onCheckMaintenanceItemFailure(vehicleId, maintenanceItemId, error)
        }
    }

    /**
     * Hard and soft resets do the same thing here: drop every cached entry.
     */
    override fun wipeData() {
        releaseAllData()
    }

    override fun releaseData() {
        releaseAllData()
    }

    /**
     * Retrofit interface in which both calls use the same health path for the vehicle id, GET to
     * read and PUT to update, with results delivered asynchronously through the callback.
     */
    interface VehicleHealthService {

        @PUT("/msg/connectedcar/vehicles/{id}/health")
        fun checkMaintenanceItems(@Path(value = "id") id: Int, @Body listOfMaintenanceItems: DataGsonResponse<List<MaintenanceItemUpdatePostData>>, responseCallback: Callback<DataGsonResponse<VehicleHealthGsonResponse>>)

        @GET("/msg/connectedcar/vehicles/{id}/health")
        fun getVehicleHealth(@Path(value = "id") id: Int, responseCallback: Callback<DataGsonResponse<VehicleHealthGsonResponse>>)
    }

}
