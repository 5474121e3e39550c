/*
 * Declares a drivers service whose fetch, add, edit, delete, accept-suggestion and
 * decline-suggestion commands return nothing; their outcomes arrive through listener interfaces
 * that callers attach with register and detach with unRegister. Each listener pairs a success
 * method with a failure method taking a nullable Throwable. Synchronous getters expose drivers and
 * suggested drivers already held by the implementation, and hasFetchedDriversAtLeastOnce lets a
 * caller tell a list that is empty from one that was never loaded.
 */
package at.talvenex.subappconnectedcar.backend.drivers

import at.talvenex.subappconnectedcar.backend.drivers.models.Driver
import at.talvenex.subappconnectedcar.backend.drivers.models.DriverPostData

interface DriversEngine {

    /**
     * Marker type with no members; it lets one register and one unRegister method accept every
     * listener interface declared below.
     */
    interface DriversEngineCallback

    interface FetchDriversCallback : DriversEngineCallback {
        fun onFetchDriversSuccess(requestId: String, contentChanged: Boolean, drivers: List<Driver>, suggestedDrivers : List<Driver>)
        fun onFetchDriversFailure(requestId: String, error: Throwable?)
    }

    interface FetchDriverCallback : DriversEngineCallback {
        fun onFetchDriverSuccess(driver: Driver)
        fun onFetchDriverFailure(error: Throwable?)
    }

    interface AddDriverCallback : DriversEngineCallback {
        fun onAddDriverSuccess(driver: Driver)
        fun onAddDriverFailure(error: Throwable?)
    }

    interface AddSuggestedDriverCallback : DriversEngineCallback {
        fun onAddSuggestedDriverSuccess(driver: Driver)
        fun onAddSuggestedDriverFailure(error: Throwable?)
    }

    interface EditDriverCallback : DriversEngineCallback {
        fun onEditDriverSuccess(driver: Driver)
        fun onEditDriverFailure(error: Throwable?)
    }

    interface DeleteDriverCallback : DriversEngineCallback {
        fun onDeleteDriverSuccess(driverId: String)
        fun onDeleteDriverFailure(error: Throwable?)
    }

    interface DeclineSuggestedDriverCallback : DriversEngineCallback {
        fun onDeclineSuggestedDriverSuccess(driverId: String)
        fun onDeclineSuggestedDriverFailure(error: Throwable?)
    }

    fun fetchDrivers(requestId : String)
    fun fetchDriver(id: String)
    fun addDriver(postData: DriverPostData)
    fun addSuggestedDriver(id: String)
    fun editDriver(id: String, postData: DriverPostData)
    fun deleteDriver(id: String)
    fun declineSuggestedDriver(id: String)
    fun getDriver(id: String): Driver?
    fun getDrivers() : List<Driver>
    fun getSuggestedDrivers() : List<Driver>
    val hasFetchedDriversAtLeastOnce : Boolean
    fun register(callback: DriversEngineCallback)
    fun unRegister(callback: DriversEngineCallback)
}
