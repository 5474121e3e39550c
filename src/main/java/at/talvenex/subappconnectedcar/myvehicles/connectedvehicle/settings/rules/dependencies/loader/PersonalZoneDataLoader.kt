/*
 * Loads personal zones for a DataLoadingController via the PersonalZonesEngine and exposes the
 * outcome as a loading-state string. loadData resets the state, registers a new callback and calls
 * fetchPersonalZones. That call takes no request id, and the callback methods receive none. As a
 * result, the first success or failure delivered to the callback completes the load. The callback
 * then unregisters itself, records the outcome and notifies the controller. Controller and engine
 * are weakly referenced, so calls on them become no-ops after collection.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.rules.dependencies.loader

import at.talvenex.subappconnectedcar.backend.personalzones.PersonalZonesEngine
import at.talvenex.subappconnectedcar.backend.personalzones.models.PersonalZone
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.rules.dependencies.DataLoadingController
import java.lang.ref.WeakReference

class PersonalZoneDataLoader(val identifier: String, controller: DataLoadingController, engine: PersonalZonesEngine) : DataLoadingController.DataLoader {
    companion object {
        const val PERSONAL_ZONE_DATA_LOADER_IDENTIFIER = "PERSONAL_ZONE_DATA_LOADER_IDENTIFIER"
    }

    override val id: String
        get() = identifier

    /**
     * Only loadData and the callback write this value, which is one of "Unknown",
     * "FinishedSucessfully" or "FinishedWithError".
     */
    private var state = "Unknown"

    private var weakController: WeakReference<DataLoadingController>? = WeakReference<DataLoadingController>(controller)
    /**
     * The weak reference means this loader does not keep the engine alive; if the engine is gone,
     * loadData neither registers a callback nor starts a fetch.
     */
    private var weakEngine: WeakReference<PersonalZonesEngine>? = WeakReference<PersonalZonesEngine>(engine)

    override fun getLoadingState(): String {
        if (state == "Unknown") return state

        // Success is only reported once the engine has fetched the personal zones at least once
        val engine = weakEngine?.get()
        val hasFetchedPersonalZonesAtLeastOnce = engine?.hasFetchedPersonalZonesAtLeastOnce ?: false

        return if (state == "FinishedSucessfully" && hasFetchedPersonalZonesAtLeastOnce)
            "FinishedSucessfully"
        else
            state
    }

    override fun loadData() {
        // The reset makes getLoadingState report "Unknown" again until this load's callback fires.
        state = "Unknown"

        val fetchPersonalZonesCB = object : PersonalZonesEngine.FetchPersonalZonesCallback {
            override fun onFetchPersonalZonesSuccess(contentChanged: Boolean, personalZones: List<PersonalZone>) {
                // Unregistering first limits each callback object to one result, even if the
                // engine reports again later.
                weakEngine?.get()?.unRegister(this)

                state = "FinishedSucessfully"

                weakController?.get()?.onLoadData(this@PersonalZoneDataLoader)
            }

            override fun onFetchPersonalZonesFailure(error: Throwable?) {
                weakEngine?.get()?.unRegister(this)

                state = "FinishedWithError"

                weakController?.get()?.onLoadData(this@PersonalZoneDataLoader)
            }
        }

        // The callback must be registered before fetchPersonalZones so that it can receive the
        // outcome of that fetch.
        weakEngine?.get()?.register(fetchPersonalZonesCB)
        weakEngine?.get()?.fetchPersonalZones()
    }
}
