/*
 * Keeps an in-memory list of drivers in step with the connected-car pilots REST endpoints and
 * reports the outcome of each request to registered observers. Each operation starts an
 * asynchronous Retrofit call through DriversService. Its success handler maps the DTO with
 * DriversMapper, updates driversData and then calls the matching notify method. Drivers pushed
 * from the DTO dispatcher arrive through onReceive and are merged into the same list without
 * notifying anyone. The reset delegates empty the lists and clear the fetched flag.
 */
package at.talvenex.subappconnectedcar.backend.drivers

import android.os.Handler

import at.talvenex.core.networking.apiclients.msg.MsgApiClient
import at.talvenex.subappconnectedcar.backend.drivers.models.Driver
import at.talvenex.subappconnectedcar.backend.drivers.models.DriverGsonResponse
import at.talvenex.subappconnectedcar.backend.drivers.models.DriverPostData
import at.talvenex.subappconnectedcar.backend.drivers.models.DriverUpdateData
import at.talvenex.subappconnectedcar.backend.dtodispatcher.receiver.DtoReceiver
import at.talvenex.subappconnectedcar.backend.gsonresponse.DataGsonResponse
import at.talvenex.subappconnectedcar.backend.resethandler.action.delegate.HardResetDelegate
import at.talvenex.subappconnectedcar.backend.resethandler.action.delegate.SoftResetDelegate

import java.util.ArrayList
import java.util.Collections

import retrofit.Callback
import retrofit.RetrofitError
import retrofit.client.Response
import at.talvenex.subappconnectedcar.backend.drivers.DriversEngine.DriversEngineCallback
import at.talvenex.subappconnectedcar.backend.drivers.DriversEngine.FetchDriversCallback
import at.talvenex.subappconnectedcar.backend.drivers.DriversEngine.FetchDriverCallback
import at.talvenex.subappconnectedcar.backend.drivers.DriversEngine.AddDriverCallback
import at.talvenex.subappconnectedcar.backend.drivers.DriversEngine.AddSuggestedDriverCallback
import at.talvenex.subappconnectedcar.backend.drivers.DriversEngine.EditDriverCallback
import at.talvenex.subappconnectedcar.backend.drivers.DriversEngine.DeleteDriverCallback
import at.talvenex.subappconnectedcar.backend.drivers.DriversEngine.DeclineSuggestedDriverCallback
import retrofit.http.Body
import retrofit.http.DELETE
import retrofit.http.GET
import retrofit.http.POST
import retrofit.http.PUT
import retrofit.http.Path

/**
 * As a Kotlin object there is one instance per process, so every screen that registers here shares
 * the same driver list and observer set.
 */
object DriversEngineImpl : DriversEngine, DtoReceiver<List<DriverGsonResponse>>, HardResetDelegate, SoftResetDelegate {

    // A callback may unregister itself while being notified (the rules screen's loaders): iteration runs over a snapshot.
    private val observers = java.util.concurrent.CopyOnWriteArrayList<DriversEngineCallback>()
    /**
     * fetchDrivers and onReceive replace this with a new list, while fetchDriver, addDriver,
     * editDriver and deleteDriver change it in place, so a view from getDrivers taken before a
     * replacement keeps showing the old list.
     */
    private var driversData = ArrayList<Driver>()
    private var suggestedDriversData = ArrayList<Driver>()

    /**
     * Created on first access to the object, through the shared MsgApiClient, which builds the
     * implementation from the annotations on DriversService.
     */
    private val mDriversService: DriversService = MsgApiClient.getInstance().createService(DriversService::class.java)

    private val dtoMapper = DriversMapper()

    /**
     * Set only after a full list fetch maps successfully; single fetches, adds and pushes through
     * onReceive leave it as is, and releaseAllData sets it back to false.
     */
    private var driversFetchedOnce = false
    override val hasFetchedDriversAtLeastOnce: Boolean
        get() = driversFetchedOnce

    override fun getDrivers(): List<Driver> {
        // A read-only view rather than a copy, so in-place changes such as an append from
        // addDriver show through it.
        return Collections.unmodifiableList(driversData)
    }

    /**
     * Linear scan that returns the first loaded driver with this id, or null if none is loaded
     * yet; it does not query the server.
     */
    override fun getDriver(id: String): Driver? {
        driversData.forEach {
            if (it.id == id) {
                return it
            }
        }
        return null
    }

    override fun getSuggestedDrivers(): List<Driver> {
        return Collections.unmodifiableList(suggestedDriversData)
    }

    /**
     * requestId is passed back unchanged in both success and failure, which lets a caller pick out
     * the answer to its own request.
     */
    override fun fetchDrivers(requestId: String) {
        mDriversService.getDrivers(object : Callback<DataGsonResponse<List<DriverGsonResponse>>> {
            override fun success(dataGson: DataGsonResponse<List<DriverGsonResponse>>?, response: Response?) {
                // A null body and a null mapping result both end in a failure notification with a
                // null error, so observers have to accept error == null.
                dataGson?.let {
                    dtoMapper.mapDrivers(it)?.let {
                        // The server list replaces the local one outright, so drivers added
                        // earlier by fetchDriver or onReceive remain only if the server returned
                        // them too.
                        driversData = it.toCollection(ArrayList())
                        driversFetchedOnce = true
                        // contentChanged is passed as true without comparing old and new lists,
                        // and the suggested list is passed as a read-only view.
                        notifyFetchDriversSuccess(requestId, true, driversData, getSuggestedDrivers())
                    } ?: notifyFetchDriversFailure(requestId, null)
                } ?: notifyFetchDriversFailure(requestId, null)
            }

            override fun failure(error: RetrofitError?) {
                notifyFetchDriversFailure(requestId, error)
            }
        })
    }

    override fun fetchDriver(id: String) {
        mDriversService.getDriver(id, object : Callback<DataGsonResponse<DriverGsonResponse>> {
            override fun success(dataGson: DataGsonResponse<DriverGsonResponse>?, response: Response?) {
                if (dataGson != null && dataGson.data != null) {
                    val driver = dtoMapper.mapDriver(dataGson.data!!)
                    if (driver != null) {
                        // Upsert by id: an unknown driver is appended, and a known one is replaced
                        // at its old position so the order stays the same, e.g. [a, b, c] with a
                        // fetched b' gives [a, b', c].
                        val oldDriver = driversData.firstOrNull { it.id == driver.id }
                        if (oldDriver == null) {
                            driversData.add(driver)
                        } else {
                            // Update the Driver
                            val index = driversData.indexOf(oldDriver)
                            driversData[index] = driver
                        }
                        notifyFetchDriverSuccess(driver)
                    } else {
                        notifyFetchDriverFailure(null)
                    }
                } else {
                    notifyFetchDriverFailure(null)
                }
            }

            override fun failure(error: RetrofitError?) {
                notifyFetchDriverFailure(error)
            }
        })
    }

    override fun addDriver(postData: DriverPostData) {
        // The request body uses the same data envelope as the responses.
        val data = DataGsonResponse<DriverPostData>(postData)
        mDriversService.addDriver(data, object : Callback<DataGsonResponse<DriverGsonResponse>> {
            override fun success(dataGson: DataGsonResponse<DriverGsonResponse>?, response: Response?) {
                dataGson?.data?.let {
                    dtoMapper.mapDriver(it)?.let {
                        // Appended at the end without checking whether a driver with the same id
                        // is already in the list.
                        driversData.add(it)
                        notifyAddDriverSuccess(it)
                    } ?: notifyAddDriverFailure(null)
                } ?: notifyAddDriverFailure(null)
            }

            override fun failure(error: RetrofitError?) {
                notifyAddDriverFailure(error)
            }
        })
    }

    override fun addSuggestedDriver(id: String) {
        // TODO: NOT YET SUPPORTED, so we simply pretend we have an error.
        Handler().postDelayed(object : Runnable {
            override fun run() {
                notifyAddSuggestedDriverFailure(Throwable("Not implemented"))
            }
        }, 2000)
    }

    override fun editDriver(id: String, postData: DriverPostData) {
        // Only the id, firstname, lastname, initial and color are sent in the update body.
        val updateData = DriverUpdateData(id, postData.firstname, postData.lastname, postData.initial, postData.color)
        val data = DataGsonResponse<DriverUpdateData>(updateData)
        mDriversService.updateDriver(id, data, object : Callback<DataGsonResponse<DriverGsonResponse>> {
            override fun success(dataGson: DataGsonResponse<DriverGsonResponse>?, response: Response?) {
                dataGson?.data?.let {
                    dtoMapper.mapDriver(it)?.let { driver ->
                        driversData.firstOrNull { it.id == id }?.let { oldDriver ->
                            val index = driversData.indexOf(oldDriver)
                            if (index >= 0) {
                                driversData[index] = driver
                                notifyEditDriverSuccess(driver)
                            } else {
                                notifyEditDriverFailure(null)
                            }
                        } ?: notifyEditDriverFailure(null)
                    } ?: notifyEditDriverFailure(null)
                } ?: notifyEditDriverFailure(null)
            }

            override fun failure(error: RetrofitError?) {
                notifyEditDriverFailure(error)
            }

        })
    }

    override fun deleteDriver(id: String) {
        mDriversService.deleteDriver(id, object : Callback<Void> {
            override fun success(t: Void?, response: Response?) {
                // Only HTTP 204 counts as success here, so a 200 also leads to a failure
                // notification with a null error.
                if (response?.status == 204) {
                    // A driver that is not in the local list leads to a failure notification even
                    // though the server answered 204.
                    driversData.firstOrNull { it.id == id }?.let {
                        driversData.remove(it)
                        notifyDeleteDriverSuccess(id)
                    } ?: notifyDeleteDriverFailure(null)
                } else {
                    notifyDeleteDriverFailure(null)
                }
            }

            override fun failure(error: RetrofitError?) {
                notifyDeleteDriverFailure(error)
            }
        })
    }

    override fun declineSuggestedDriver(id: String) {
        // TODO: NOT YET SUPPORTED, so we simply pretend we have an error.
        Handler().postDelayed(object : Runnable {
            override fun run() {
                notifyDeclineSuggestedDriverFailure(Throwable("Not implemented"))
            }
        }, 2000)
    }

    /** Releases all loaded data and resets the fetched state. */
    private fun releaseAllData() {
        suggestedDriversData.clear()
        driversData.clear()
        // After this, hasFetchedDriversAtLeastOnce reports false until the next successful
        // fetchDrivers.
        driversFetchedOnce = false
    }

    /**
     * Each notify method iterates the observer snapshot and delivers only to observers that
     * implement the matching callback sub-interface, so an observer gets only the event types it
     * implements.
     */
    fun notifyFetchDriversSuccess(requestId: String, contentChanged: Boolean, drivers: List<Driver>, suggestedDrivers: List<Driver>) {
        observers.forEach {
            if (it is FetchDriversCallback) {
                it.onFetchDriversSuccess(requestId, contentChanged, drivers, suggestedDrivers)
            }
        }
    }

    fun notifyFetchDriversFailure(requestId: String, error: Throwable?) {
        observers.forEach {
            if (it is FetchDriversCallback) {
                it.onFetchDriversFailure(requestId, error)
            }
        }
    }

    fun notifyFetchDriverSuccess(driver: Driver) {
        observers.forEach {
            if (it is FetchDriverCallback) {
                it.onFetchDriverSuccess(driver)
            }
        }
    }

    fun notifyFetchDriverFailure(error: Throwable?) {
        observers.forEach {
            if (it is FetchDriverCallback) {
                it.onFetchDriverFailure(error)
            }
        }
    }

    fun notifyAddDriverSuccess(driver: Driver) {
        observers.forEach {
            if (it is AddDriverCallback) {
                it.onAddDriverSuccess(driver)
            }
        }
    }

    fun notifyAddDriverFailure(error: Throwable?) {
        observers.forEach {
            if (it is AddDriverCallback) {
                it.onAddDriverFailure(error)
            }
        }
    }

    private fun notifyAddSuggestedDriverSuccess(driver: Driver) {
        observers.forEach {
            if (it is AddSuggestedDriverCallback) {
                it.onAddSuggestedDriverSuccess(driver)
            }
        }
    }

    fun notifyAddSuggestedDriverFailure(error: Throwable?) {
        observers.forEach {
            if (it is AddSuggestedDriverCallback) {
                it.onAddSuggestedDriverFailure(error)
            }
        }
    }

    fun notifyEditDriverSuccess(driver: Driver) {
        observers.forEach {
            if (it is EditDriverCallback) {
                it.onEditDriverSuccess(driver)
            }
        }
    }

    fun notifyEditDriverFailure(error: Throwable?) {
        observers.forEach {
            if (it is EditDriverCallback) {
                it.onEditDriverFailure(error)
            }
        }
    }

    fun notifyDeleteDriverSuccess(driverId: String) {
        observers.forEach {
            if (it is DeleteDriverCallback) {
                it.onDeleteDriverSuccess(driverId)
            }
        }
    }

    fun notifyDeleteDriverFailure(error: Throwable?) {
        observers.forEach {
            if (it is DeleteDriverCallback) {
                it.onDeleteDriverFailure(error)
            }
        }
    }

    private fun notifyDeclineSuggestedSuccess(driverId: String) {
        observers.forEach {
            if (it is DeclineSuggestedDriverCallback) {
                it.onDeclineSuggestedDriverSuccess(driverId)
            }
        }
    }

    fun notifyDeclineSuggestedDriverFailure(error: Throwable?) {
        observers.forEach {
            if (it is DeclineSuggestedDriverCallback) {
                it.onDeclineSuggestedDriverFailure(error)
            }
        }
    }

    override fun register(callback: DriversEngineCallback) {
        // Membership uses equals, so registering the same callback twice keeps one entry and it is
        // notified once per event.
        if (!observers.contains(callback)) {
            observers.add(callback)
        }
    }

    override fun unRegister(callback: DriversEngineCallback) {
        // Removing a callback that is not registered does nothing; a notification loop that is
        // already running still finishes over its snapshot.
        if (observers.contains(callback)) {
            observers.remove(callback)
        }
    }

    /**
     * Merges into a copy and swaps it in at the end, so driversData is never seen half-merged; an
     * empty batch changes nothing, and neither observers nor driversFetchedOnce are touched.
     */
    override suspend fun onReceive(data: List<DriverGsonResponse>) {
        if (data.isNotEmpty()) {
            val currentData = ArrayList<Driver>()
            currentData.addAll(driversData)

            data.forEach {
                // indexOfFirst returns -1 for an unknown id, which takes the else branch below and
                // adds a new driver.
                val index = currentData.indexOfFirst { oldData -> oldData.id == it.id }
                if (index >= 0 && index < currentData.size) {
                    //Check if newer
                    val oldData = currentData.get(index)
                    // Replaces only when both timestamps exist and the pushed one is strictly
                    // later: with a stored t=100, a pushed t=105 replaces the entry, while t=100,
                    // t=95 or a missing timestamp keeps the stored one.
                    if (it.updatedAt != null && oldData.updatedAt != null) {
                        if (it.updatedAt!!.after(oldData.updatedAt)) {
                            //Data is newer
                            dtoMapper.mapDriver(it)?.let {
                                currentData[index] = it
                            }
                        }
                    }
                } else {
                    // New driver
                    dtoMapper.mapDriver(it)?.let {
                        currentData.add(it)
                    }
                }
            }

            // Because this assigns a new list, views handed out by getDrivers before the push keep
            // the old contents.
            driversData = currentData
        }
    }

    /** Releases all loaded driver data. */
    override fun wipeData() {
        releaseAllData()
    }

    /** Releases all loaded driver data. */
    override fun releaseData() {
        // Soft and hard reset behave the same here: both clear the lists and the fetched flag.
        releaseAllData()
    }

    interface DriversService {
        @GET("/msg/connectedcar/pilots")
        fun getDrivers(callbackResponse: Callback<DataGsonResponse<List<DriverGsonResponse>>>)

        @GET("/msg/connectedcar/pilots/{id}")
        fun getDriver(@Path("id") id: String, callbackResponse: Callback<DataGsonResponse<DriverGsonResponse>>)

        @POST("/msg/connectedcar/pilots")
        fun addDriver(@Body driver: DataGsonResponse<DriverPostData>, callbackResponse: Callback<DataGsonResponse<DriverGsonResponse>>)

        @PUT("/msg/connectedcar/pilots/{id}")
        fun updateDriver(@Path("id") id: String, @Body driver: DataGsonResponse<DriverUpdateData>, callbackResponse: Callback<DataGsonResponse<DriverGsonResponse>>)

        /**
         * Callback<Void> expects no response body, so deleteDriver decides success from the HTTP
         * status alone.
         */
        @DELETE("/msg/connectedcar/pilots/{id}")
        fun deleteDriver(@Path("id") id: String, callback: Callback<Void>)
    }
}
