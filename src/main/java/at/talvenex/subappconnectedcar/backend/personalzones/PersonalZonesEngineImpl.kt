/*
 * Keeps an in-memory list of personal zones in step with a remote service and reports each outcome
 * to registered observers. Each create, read, update or delete call sends a Retrofit request. Its
 * callback maps the response through PersonalZonesMapper, updates the zone list, then calls the
 * matching notify method, which reaches only observers that implement the matching callback
 * subinterface. Zone lists pushed through onReceive are merged into a copy that then replaces the
 * list. Both reset hooks clear the list and the fetched flag.
 */
package at.talvenex.subappconnectedcar.backend.personalzones

import at.talvenex.core.networking.apiclients.msg.MsgApiClient
import at.talvenex.subappconnectedcar.backend.dtodispatcher.receiver.DtoReceiver
import at.talvenex.subappconnectedcar.backend.gsonresponse.DataGsonResponse
import at.talvenex.subappconnectedcar.backend.personalzones.models.PersonalZone
import at.talvenex.subappconnectedcar.backend.personalzones.models.PersonalZoneGsonResponse
import at.talvenex.subappconnectedcar.backend.personalzones.models.PersonalZonePostData
import at.talvenex.subappconnectedcar.backend.personalzones.models.PersonalZoneUpdatePostData
import at.talvenex.subappconnectedcar.backend.resethandler.action.delegate.HardResetDelegate
import at.talvenex.subappconnectedcar.backend.resethandler.action.delegate.SoftResetDelegate
import retrofit.Callback
import retrofit.RetrofitError
import retrofit.client.Response
import java.util.ArrayList
import java.util.Collections

/**
 * Being an object, a single instance holds the zone list and observer list for every caller, and
 * the shown code guards neither with a lock.
 */
object PersonalZonesEngineImpl : PersonalZonesEngine, DtoReceiver<List<PersonalZoneGsonResponse>>,
    HardResetDelegate, SoftResetDelegate {

    /**
     * Set only after a fetch succeeds and cleared only by releaseAllData; zones merged in through
     * onReceive leave it unchanged.
     */
    private var personalZonesFetchedOnce: Boolean = false
    /**
     * register skips a callback that is already present, so no observer appears twice.
     */
    private val observers =
        ArrayList<PersonalZonesEngine.PersonalZonesCallback>()

    private val msgService: PersonalZonesEngine.PersonalZonesService =
        MsgApiClient.getInstance()
            .createService(PersonalZonesEngine.PersonalZonesService::class.java)
    /**
     * A fetch or onReceive replaces this list with a new one, while add, edit and delete change
     * the current list in place.
     */
    private var zones = ArrayList<PersonalZone>()

    private val dtoMapper = PersonalZonesMapper()

    override val hasFetchedPersonalZonesAtLeastOnce: Boolean
        get() = personalZonesFetchedOnce

    /**
     * Returns a read-only view of the live list, not a copy. A view taken before a fetch or
     * onReceive keeps showing the older list after zones is replaced.
     */
    override val personalZones: List<PersonalZone>
        get() = Collections.unmodifiableList(zones)

    /**
     * Searches the list in order and returns the first zone with a matching id, or null if none
     * matches.
     */
    override fun getPersonalZone(id: String): PersonalZone? {
        return personalZones.firstOrNull { it.id == id }
    }

    override fun fetchPersonalZones() {
        msgService.fetchPersonalZones(object : Callback<DataGsonResponse<List<PersonalZoneGsonResponse>>> {
            override fun success(
                zoneResponse: DataGsonResponse<List<PersonalZoneGsonResponse>>?,
                response: Response?
            ) {
                // An empty body is reported as a failure with a null error, the same way a mapping
                // failure is reported.
                if (zoneResponse == null) {
                    notifyFetchPersonalZonesFailure(null)
                    return
                }
                val fetchedZones = dtoMapper.mapPersonalZones(zoneResponse)
                if (fetchedZones != null) {
                    // The fetched zones are copied into a new list, so later add and remove calls
                    // change that list rather than the one the mapper returned. Observers are
                    // always told the content changed.
                    zones = ArrayList<PersonalZone>().apply { addAll(fetchedZones) }
                    personalZonesFetchedOnce = true
                    notifyFetchPersonalZonesSuccess(true, zones)
                } else {
                    notifyFetchPersonalZonesFailure(null)
                }
            }

            override fun failure(error: RetrofitError?) {
                notifyFetchPersonalZonesFailure(error)
            }
        })
    }

    override fun addPersonalZone(postData: PersonalZonePostData) {
        msgService.addPersonalZone(DataGsonResponse(postData), object : Callback<DataGsonResponse<PersonalZoneGsonResponse>> {
            override fun success(
                gsonResponse: DataGsonResponse<PersonalZoneGsonResponse>?,
                response: Response?
            ) {
                // The safe call covers both a null response body and a body without data.
                if (gsonResponse?.data == null) {
                    notifyAddPersonalZoneFailure(null)
                    return
                }
                val personalZoneGsonResponse = gsonResponse.data
                val addedPersonalZone = dtoMapper.mapPersonalZone(personalZoneGsonResponse)
                if (addedPersonalZone != null) {
                    zones.add(addedPersonalZone)
                    notifyAddPersonalZoneSuccess(addedPersonalZone)
                } else {
                    notifyAddPersonalZoneFailure(null)
                }
            }

            override fun failure(error: RetrofitError?) {
                notifyAddPersonalZoneFailure(error)
            }
        })
    }

    override fun editPersonalZone(id: String, postData: PersonalZoneUpdatePostData) {
        msgService.editPersonalZone(id, DataGsonResponse(postData), object : Callback<DataGsonResponse<PersonalZoneGsonResponse>> {
            override fun success(
                gsonResponse: DataGsonResponse<PersonalZoneGsonResponse>?,
                response: Response?
            ) {
                if (gsonResponse?.data == null) {
                    notifyEditPersonalZoneFailure(null)
                    return
                }

                val editedPersonalZone = dtoMapper.mapPersonalZone(gsonResponse.data)
                if (editedPersonalZone != null) {
                    // indexOf matches by equals, so it finds the position of the first element
                    // equal to the zone found by id.
                    val existingPersonalZone = zones.find { it.id == id }
                    val existingPersonalZoneIndex = zones.indexOf(existingPersonalZone)
                    // If the server accepts the edit but the zone is not in the local list,
                    // observers still get a failure and the list is unchanged.
                    if (existingPersonalZone != null && existingPersonalZoneIndex >= 0) {
                        zones.set(existingPersonalZoneIndex, editedPersonalZone)
                        notifyEditPersonalZoneSuccess(editedPersonalZone)
                    } else {
                        notifyEditPersonalZoneFailure(null)
                    }
                }
                else {
                    notifyEditPersonalZoneFailure(null)
                }
            }

            override fun failure(error: RetrofitError?) {
                notifyEditPersonalZoneFailure(error)
            }
        })
    }

    override fun deletePersonalZone(id: String) {
        msgService.deletePersonalZone(id, object : Callback<Void> {
            override fun success(param: Void?, response: Response?) {
                // Only status 204 counts as success. Any other status that reaches success, such
                // as 200, is reported as a failure and leaves the list untouched.
                if (response?.status == 204) {
                    val personalZoneToDelete = zones.find { it.id == id }
                    // A zone the server deleted but that is not held locally is reported as a
                    // failure.
                    if (personalZoneToDelete != null) {
                        zones.remove(personalZoneToDelete)
                        notifyDeletePersonalZoneSuccess(id)
                    } else {
                        notifyDeletePersonalZoneFailure(null)
                    }
                }
                else {
                    notifyDeletePersonalZoneFailure(null)
                }
            }

            override fun failure(error: RetrofitError?) {
                notifyDeletePersonalZoneFailure(error)
            }
        })
    }

    /**
     * Both reset hooks share this, so a wipe and a release have the same effect here.
     */
    private fun releaseAllData() {
        zones.clear()
        personalZonesFetchedOnce = false
    }

    /**
     * Each notify method selects observers by a safe cast to one callback subinterface. An
     * observer that implements several subinterfaces receives each event meant for them.
     */
    internal fun notifyFetchPersonalZonesSuccess(contentChanged: Boolean, personalZones: List<PersonalZone>) {
        observers
            .mapNotNull { it as? PersonalZonesEngine.FetchPersonalZonesCallback }
            .forEach { it.onFetchPersonalZonesSuccess(contentChanged, personalZones) }
    }

    internal fun notifyFetchPersonalZonesFailure(error: Throwable?) {
        observers
            .mapNotNull { it as? PersonalZonesEngine.FetchPersonalZonesCallback }
            .forEach { it.onFetchPersonalZonesFailure(error) }
    }

    internal fun notifyAddPersonalZoneSuccess(personalZone: PersonalZone) {
        observers
            .mapNotNull { it as? PersonalZonesEngine.AddPersonalZoneCallback }
            .forEach { it.onAddPersonalZoneSuccess(personalZone) }
    }

    internal fun notifyAddPersonalZoneFailure(error: Throwable?) {
        observers
            .mapNotNull { it as? PersonalZonesEngine.AddPersonalZoneCallback }
            .forEach { it.onAddPersonalZoneFailure(error) }
    }

    internal fun notifyEditPersonalZoneSuccess(personalZone: PersonalZone) {
        observers
            .mapNotNull { it as? PersonalZonesEngine.EditPersonalZoneCallback }
            .forEach { it.onEditPersonalZoneSuccess(personalZone) }
    }

    internal fun notifyEditPersonalZoneFailure(error: Throwable?) {
        observers
            .mapNotNull { it as? PersonalZonesEngine.EditPersonalZoneCallback }
            .forEach { it.onEditPersonalZoneFailure(error) }
    }

    internal fun notifyDeletePersonalZoneSuccess(personalZoneId: String) {
        observers
            .mapNotNull { it as? PersonalZonesEngine.DeletePersonalZoneCallback }
            .forEach { it.onDeletePersonalZoneSuccess(personalZoneId) }
    }

    internal fun notifyDeletePersonalZoneFailure(error: Throwable?) {
        observers
            .mapNotNull { it as? PersonalZonesEngine.DeletePersonalZoneCallback }
            .forEach { it.onDeletePersonalZoneFailure(error) }
    }

    /**
     * Calling this again with the same callback has no effect.
     */
    override fun register(callback: PersonalZonesEngine.PersonalZonesCallback) {
        if (!observers.contains(callback)) {
            observers.add(callback)
        }
    }

    override fun unRegister(callback: PersonalZonesEngine.PersonalZonesCallback) {
        if (observers.contains(callback)) {
            observers.remove(callback)
        }
    }

    /**
     * An empty push returns at once. No path in this method notifies observers or sets the fetched
     * flag.
     */
    override suspend fun onReceive(data: List<PersonalZoneGsonResponse>) {
        if (data.isEmpty()) {
            return
        }

        // Known zones are replaced only by a newer version, unknown ones are appended
        val merged = ArrayList<PersonalZone>(zones)

        // Example: a local zone "a" with updatedAt 10:00 is replaced by a remote "a" stamped
        // 10:05. It is kept if the remote is stamped 09:55 or if either time is null. A new id is
        // added at the end. A remote entry the mapper turns into null is skipped.
        data.forEach { remote ->
            val index = merged.indexOfFirst { it.id == remote.id }

            // indexOfFirst returns -1 when no id matches, so this range check sends unknown ids to
            // the else branch.
            if (index in 0 until merged.size) {
                val local = merged[index]
                val newUpdatedAt = remote.updatedAt
                val oldUpdatedAt = local.updatedAt

                if (newUpdatedAt != null && oldUpdatedAt != null && newUpdatedAt.after(oldUpdatedAt)) {
                    dtoMapper.mapPersonalZone(remote)?.let { mapped ->
                        merged[index] = mapped
                    }
                }
            }
            else {
                dtoMapper.mapPersonalZone(remote)?.let { mapped ->
                    merged.add(mapped)
                }
            }
        }

        // The merged copy replaces zones in one assignment, so the current list never holds a
        // partly merged state.
        zones = merged

    }

    /**
     * Clears zones and the fetched flag through the same path as releaseData.
     */
    override fun wipeData() {
        releaseAllData()
    }

    override fun releaseData() {
        releaseAllData()
    }
}
