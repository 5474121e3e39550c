/*
 * Singleton that sends vehicle setup requests to the backend and passes the asynchronous results
 * on to registered observers. Each request gives Retrofit an anonymous callback. When it
 * completes, that callback walks a snapshot of the observer list and notifies only observers
 * implementing the matching interface, so one list serves every request kind. Setup data that maps
 * successfully is cached by abonnement id for vehicleSetupData, and both reset hooks empty that
 * cache.
 */
package at.talvenex.subappconnectedcar.backend.vehiclesetup

import at.talvenex.core.networking.apiclients.msg.MsgApiClient
import at.talvenex.subappconnectedcar.backend.gsonresponse.DataGsonResponse
import at.talvenex.subappconnectedcar.backend.resethandler.action.delegate.HardResetDelegate
import at.talvenex.subappconnectedcar.backend.resethandler.action.delegate.SoftResetDelegate
import at.talvenex.subappconnectedcar.backend.vehiclesetup.dto.SetupDoneGsonResponse
import at.talvenex.subappconnectedcar.backend.vehiclesetup.dto.TermsAndConditionsGsonResponse
import at.talvenex.subappconnectedcar.backend.vehiclesetup.dto.VehicleSetupGsonResponse
import at.talvenex.subappconnectedcar.backend.vehiclesetup.model.CheckDataReceived
import at.talvenex.subappconnectedcar.backend.vehiclesetup.model.VehicleSetupData

import retrofit.Callback
import retrofit.RetrofitError
import retrofit.client.Response

object VehicleSetupEngineImpl : VehicleSetupEngine, HardResetDelegate, SoftResetDelegate {

    /**
     * Observers in registration order; register keeps each instance at most once, so registering
     * twice still gives one notification per result.
     */
    private val observers = ArrayList<VehicleSetupEngineCallback>()
    private val msgService: MsgVehicleSetupService = MsgApiClient.getInstance().createService(MsgVehicleSetupService::class.java)
    private val dtoMapper = VehicleSetupDataMapper()
    /**
     * Last successfully mapped setup data per abonnement id; an entry is replaced by a newer
     * success and removed only by the reset hooks.
     */
    private val vehicleSetupDataHashMap = HashMap<String, VehicleSetupData>()

    override fun register(vehicleSetupEngineCallback: VehicleSetupEngineCallback) {
        if (!observers.contains(vehicleSetupEngineCallback)) {
            observers.add(vehicleSetupEngineCallback)
        }
    }

    override fun unregister(vehicleSetupEngineCallback: VehicleSetupEngineCallback) {
        if (observers.contains(vehicleSetupEngineCallback)) {
            observers.remove(vehicleSetupEngineCallback)
        }
    }

    /**
     * Reports through the passed callback, not the observer list. A body without a dataReceived
     * value ends in failure(null), and a null callback turns every branch into a no-op.
     */
    override fun verifyDataReceived(vehicleId: Int?, callback: SetupDataReceivedCallback?) {
        msgService.isSetupDataReceived(vehicleId, object : Callback<CheckDataReceived> {
            override fun success(checkDataReceived: CheckDataReceived?, response: Response) {
                checkDataReceived?.dataReceived?.let { dataReceived -> callback?.success(dataReceived) }
                        ?: callback?.failure(null as Throwable?)
            }

            override fun failure(error: RetrofitError) {
                callback?.failure(error)
            }

        })
    }

    override fun fetchSetupData(requestId: String, abonnementId: String) {
        msgService.fetchSetupData(abonnementId, object : Callback<DataGsonResponse<VehicleSetupGsonResponse>> {
            override fun success(vehicleSetupData: DataGsonResponse<VehicleSetupGsonResponse>?, response: Response?) {
                dtoMapper.mapVehicleSetupData(vehicleSetupData)?.run {
                    // Caching before notifying lets an observer read the new value through
                    // vehicleSetupData inside its success callback.
                    vehicleSetupDataHashMap[abonnementId] = this

                    // Iterating a copy lets an observer register or unregister from inside its
                    // callback without disturbing this loop.
                    for (observer in observers.toList()) {
                        // Observers of other callback types are skipped, and if none of this type
                        // are registered the result is dropped.
                        val callback: FetchVehicleSetupDataCallback = observer as? FetchVehicleSetupDataCallback
                                ?: continue
                        callback.success(requestId, abonnementId, this)
                    }
                } ?: run {
                    // Mapping gave null, meaning a field required by the mapper was missing.
                    // Observers get a null error, and any earlier cached entry for this abonnement
                    // stays.
                    for (observer in observers.toList()) {
                        val callback: FetchVehicleSetupDataCallback = observer as? FetchVehicleSetupDataCallback
                                ?: continue
                        callback.failure(requestId, abonnementId, null)
                    }
                }
            }

            // Transport and HTTP failures pass the Retrofit error on, unlike the mapping failure
            // above.
            override fun failure(error: RetrofitError?) {
                for (observer in observers.toList()) {
                    val callback: FetchVehicleSetupDataCallback = observer as? FetchVehicleSetupDataCallback
                            ?: continue
                    callback.failure(requestId, abonnementId, error)
                }
            }
        })
    }

    override fun setupDone(vehicleId: Int) {

        // The body always carries true, and vehicleId is echoed to observers because the response
        // body is ignored.
        msgService.setupDone(vehicleId, DataGsonResponse(SetupDoneGsonResponse(true)), object : Callback<Any> {
            override fun success(data: Any?, response: Response?) {
                for (observer in observers.toList()) {
                    val callback: SetupDoneCallback = observer as? SetupDoneCallback ?: continue
                    callback.success(vehicleId)
                }
            }

            override fun failure(error: RetrofitError?) {
                for (observer in observers.toList()) {
                    val callback: SetupDoneCallback = observer as? SetupDoneCallback ?: continue
                    callback.failure(vehicleId, error)
                }
            }
        })
    }

    override fun updateTermsAndConditions(abonnementId: String) {
        // Same pattern as setupDone, echoing the abonnement id and always sending true.
        msgService.updateTermsAndConditions(abonnementId, DataGsonResponse(TermsAndConditionsGsonResponse(true)), object : Callback<Any> {
            override fun success(data: Any?, response: Response?) {
                for (observer in observers.toList()) {
                    val callback: UpdateTermsAndConditionsCallback = observer as? UpdateTermsAndConditionsCallback ?: continue
                    callback.success(abonnementId)
                }
            }

            override fun failure(error: RetrofitError?) {
                for (observer in observers.toList()) {
                    val callback: UpdateTermsAndConditionsCallback = observer as? UpdateTermsAndConditionsCallback ?: continue
                    callback.failure(abonnementId, error)
                }
            }
        })
    }

    /**
     * Reads only the cache, with no network call; it is null until fetchSetupData has succeeded
     * for this id, and again after a reset.
     */
    override fun vehicleSetupData(abonnementId: String): VehicleSetupData? {
        return vehicleSetupDataHashMap[abonnementId]
    }

    private fun releaseAllData() {
        vehicleSetupDataHashMap.clear()
    }

    /**
     * Both reset hooks only clear the cached setup data and leave registered observers in place.
     */
    override fun wipeData() {
        releaseAllData()
    }

    override fun releaseData() {
        releaseAllData()
    }

}
