/*
 * Loads drivers for a DataLoadingController through the DriversEngine and tracks the result as a
 * loading-state string. loadData resets the state, registers a new callback and starts a fetch
 * tagged with DRIVER_DATA_LOADER_IDENTIFIER. The callback ignores results that carry any other
 * request id. When a matching result arrives, it unregisters itself, records success or failure
 * and hands this loader to the controller's onLoadData. The controller and the engine are
 * referenced weakly, and calls on them are skipped once they are gone.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.rules.dependencies.loader

import at.talvenex.subappconnectedcar.backend.drivers.DriversEngine
import at.talvenex.subappconnectedcar.backend.drivers.models.Driver
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.rules.dependencies.DataLoadingController
import java.lang.ref.WeakReference

class DriverDataLoader(val identifier: String, controller: DataLoadingController, engine: DriversEngine) : DataLoadingController.DataLoader {
    companion object {
        const val DRIVER_DATA_LOADER_IDENTIFIER = "DRIVER_DATA_LOADER_IDENTIFIER"
    }

    override val id: String
        get() = identifier

    /**
     * Holds "Unknown" until a matching fetch result arrives, then "FinishedSucessfully" or
     * "FinishedWithError"; loadData sets it back to "Unknown".
     */
    private var state = "Unknown"

    private var weakController: WeakReference<DataLoadingController>? = WeakReference<DataLoadingController>(controller)
    private var weakEngine: WeakReference<DriversEngine>? = WeakReference<DriversEngine>(engine)

    override fun getLoadingState(): String {
        if (state == "Unknown") return state

        // Success is only reported once the engine has fetched the drivers at least once
        val engine = weakEngine?.get()
        val hasFetchedDriversAtLeastOnce = engine?.hasFetchedDriversAtLeastOnce ?: false

        return if (state == "FinishedSucessfully" && hasFetchedDriversAtLeastOnce)
            "FinishedSucessfully"
        else
            state
    }

    override fun loadData() {
        // This reset makes a repeated load report "Unknown" until its own callback fires.
        state = "Unknown"

        val fetchDriversCB = object : DriversEngine.FetchDriversCallback {

            override fun onFetchDriversSuccess(requestId: String, contentChanged: Boolean, drivers: List<Driver>, suggestedDrivers: List<Driver>) {
                // A fetch started elsewhere with a different id, for example "X", returns here
                // without unregistering, so the callback keeps waiting for its own result.
                if (requestId != DRIVER_DATA_LOADER_IDENTIFIER) return

                weakEngine?.get()?.unRegister(this)

                state = "FinishedSucessfully"

                // The qualified this passes the loader, not the anonymous callback, to the
                // controller.
                weakController?.get()?.onLoadData(this@DriverDataLoader)
            }

            override fun onFetchDriversFailure(requestId: String, error: Throwable?) {
                if (requestId != DRIVER_DATA_LOADER_IDENTIFIER) return

                weakEngine?.get()?.unRegister(this)

                state = "FinishedWithError"

                weakController?.get()?.onLoadData(this@DriverDataLoader)
            }
        }

        // Registering before fetchDrivers ensures the callback is in place when the engine reports
        // the result for this request id.
        weakEngine?.get()?.register(fetchDriversCB)
        weakEngine?.get()?.fetchDrivers(DRIVER_DATA_LOADER_IDENTIFIER)
    }
}
