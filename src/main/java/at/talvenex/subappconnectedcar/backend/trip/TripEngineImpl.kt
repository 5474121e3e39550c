/*
 * A singleton that handles trips on the backend. It sends each trip request through a TripService
 * created from the shared MsgApiClient, and passes each request a callback object built from the
 * abonnement id and the ids involved. Trip lists are cached in memory per abonnement id:
 * appendTripsWithNewList builds merged lists for that cache, the getTrips family reads it, and
 * both reset paths clear it. Observers join through register. Two boolean flags stop a second
 * events or DTC request from starting while one is running. The init block must finish injection
 * before anything reads dtoDispatcher.
 */
package at.talvenex.subappconnectedcar.backend.trip

import at.talvenex.core.networking.apiclients.msg.MsgApiClient
import at.talvenex.subappconnectedcar.backend.SmartConnectBackend
import at.talvenex.subappconnectedcar.backend.dtodispatcher.Dispatcher
import at.talvenex.subappconnectedcar.backend.gsonresponse.DataGsonResponse
import at.talvenex.subappconnectedcar.backend.personalzones.models.PersonalZoneUpdatePostData
import at.talvenex.subappconnectedcar.backend.refuelevent.RefuelEventMapper
import at.talvenex.subappconnectedcar.backend.refuelevent.model.RefuelEvent
import at.talvenex.subappconnectedcar.backend.resethandler.action.delegate.HardResetDelegate
import at.talvenex.subappconnectedcar.backend.resethandler.action.delegate.SoftResetDelegate
import at.talvenex.subappconnectedcar.backend.trip.model.Note
import at.talvenex.subappconnectedcar.backend.trip.model.Trip
import at.talvenex.subappconnectedcar.backend.trip.model.TripEvent
import at.talvenex.subappconnectedcar.backend.trip.model.TripFilter
import at.talvenex.subappconnectedcar.backend.trip.model.gsonresponse.RefuelEventPostData
import at.talvenex.subappconnectedcar.backend.trip.model.gsonresponse.TripDriver
import at.talvenex.subappconnectedcar.backend.trip.model.gsonresponse.TripDriverPostData
import at.talvenex.subappconnectedcar.backend.trip.model.gsonresponse.TripNote
import at.talvenex.subappconnectedcar.backend.trip.model.gsonresponse.TripNotePostData
import at.talvenex.subappconnectedcar.backend.trip.model.gsonresponse.TripTagId
import at.talvenex.subappconnectedcar.backend.trip.model.gsonresponse.TripTagPostData
import at.talvenex.subappconnectedcar.backend.trip.routepolyline.PolylineConverterImpl
import at.talvenex.subappconnectedcar.backend.vehiclehealth.DtcMapper
import at.talvenex.subappconnectedcar.backend.vehiclehealth.model.DTC

import javax.inject.Inject

/**
 * As a Kotlin object it is created once, on first access, so the init block and its service
 * creation run exactly once per process.
 */
object TripEngineImpl : TripEngine, HardResetDelegate, SoftResetDelegate {

    /**
     * Set by the inject call in init; reading it before that call throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var dtoDispatcher: Dispatcher

    private val tripService: TripService
    internal val dtcMapper: DtcMapper
    internal val dtoMapper: TripMapper
    internal val refuelEventMapper: RefuelEventMapper

    /**
     * register keeps each callback at most once in this list.
     */
    internal val observers = arrayListOf<TripEngineCallback>()
    /**
     * Maps an abonnement id to its cached trip list. Order matters, because isLastCompletedTrip
     * looks only at element zero.
     */
    internal var trips = hashMapOf<String, List<Trip>>()
    /**
     * While this flag is true, fetchTripEvents returns without a request. It is internal, so other
     * code in the module can set it back to false.
     */
    internal var fetchingTripEvents = false
    /**
     * Works like fetchingTripEvents, but gates fetchTripDtcs.
     */
    internal var fetchingTripDtcs = false

    init {
        // Runs first, so the lateinit dispatcher is set before any request method can be called.
        SmartConnectBackend.component.inject(this)

        val msgApiClient = MsgApiClient.getInstance()
        // The service instance is built from the TripService interface and shared by every request
        // below.
        tripService = msgApiClient.createService(TripService::class.java)
        dtcMapper = DtcMapper()
        dtoMapper = TripMapper(PolylineConverterImpl())
        refuelEventMapper = RefuelEventMapper()
    }

    override fun fetchTrips(
        abonnementId: String,
        offset: Int,
        limit: Int,
        tripFilter: TripFilter,
        callback: FetchTripsCallback
    ) {
        // The list request embeds these four sections. Unlike fetchTrip, it leaves out events and
        // dtcs.
        val includes = listOf("geo", "fuel", "score", "relations")
        val startDate = tripFilter.startDate
        val endDate = tripFilter.endDate
        val tagIds = tripFilter.tagIds

        // Gives the callback the abonnement id so the result can be tied to that abonnement's
        // entry in the cache.
        tripService.fetchTrips(
            abonnementId,
            includes,
            startDate,
            endDate,
            tagIds,
            offset,
            limit,
            callback = FetchTripsRetrofitCallback(abonnementId, callback)
        )
    }

    override fun fetchTrip(abonnementId: String, tripId: String, callback: FetchTripCallback) {
        // Asks for the same sections as the list request, plus events and dtcs.
        val includes = listOf("events", "geo", "fuel", "score", "relations", "dtcs")
        tripService.fetchTrip(
            abonnementId,
            tripId,
            includes,
            FetchTripRetrofitCallback(abonnementId, callback)
        )
    }

    override fun deleteTrip(abonnementId: String, tripId: String, callback: DeleteTripCallback) {
        tripService.deleteTrip(
            abonnementId,
            tripId,
            callback = DeleteTripRetrofitCallback(abonnementId, tripId, callback)
        )
    }

    override fun fetchTripEvents(abonnementId: String, tripId: String) {
        // A second call while a request is running is dropped silently, even when it is for a
        // different tripId.
        if (fetchingTripEvents) return
        fetchingTripEvents = true

        tripService.fetchTripEvents(
            abonnementId,
            tripId,
            TripEventsCallback(abonnementId, tripId)
        )
    }

    override fun fetchTripDtcs(abonnementId: String, tripId: String) {
        // Same guard as fetchTripEvents, using its own flag, so events and DTC requests can run at
        // the same time.
        if (fetchingTripDtcs) return
        fetchingTripDtcs = true

        tripService.fetchTripDtcs(
            abonnementId,
            tripId,
            TripDtcsCallback(abonnementId, tripId)
        )
    }

    override fun setTripCategory(abonnementId: String, tripId: String, categoryId: String) {
        // A category is sent as a tag list holding exactly one id: categoryId "c1" becomes tagIds
        // [TripTagId("c1")].
        val tagIds = mutableListOf<TripTagId>()
        tagIds.add(TripTagId(categoryId))
        val dto = TripTagPostData(tagIds)

        tripService.updateTripCategory(
            tripId,
            dto,
            SetTripCategoryRequestCallback(abonnementId, tripId, categoryId)
        )
    }

    override fun removeCategoryFromTrip(abonnementId: String, tripId: String) {
        val tagIds = mutableListOf<TripTagId>()
        // Uses the same endpoint as setTripCategory, but with an empty tag list.
        val dto = TripTagPostData(tagIds)

        tripService.updateTripCategory(
            tripId,
            dto,
            RemoveCategoryRetrofitCallback(abonnementId, tripId)
        )
    }

    override fun setTripDriver(abonnementId: String, tripId: String, driverId: String) {
        // The driver is wrapped in a TripDriver, and the request body itself is passed to the
        // callback.
        val driver = TripDriver(driverId)
        val dto = TripDriverPostData(driver)
        tripService.updateTripDriver(tripId, dto,
            SetTripDriverRequestCallback(abonnementId, dto, tripId))
    }

    override fun removeTripDriver(abonnementId: String, tripId: String) {
        // Uses the same endpoint as setTripDriver, with a null driver id.
        val driver = TripDriver(null)
        val dto = TripDriverPostData(driver)
        tripService.updateTripDriver(tripId, dto,
            RemoveTripDriverRetrofitCallback(abonnementId, tripId))
    }

    override fun setTripNote(abonnementId: String, tripId: String, note: String) {
        // Shadows the String parameter; from here on, note refers to the TripNote wrapper.
        val note = TripNote(note)
        val dto = TripNotePostData(note)

        tripService.updateTripNote(tripId, dto,
            SetTripNoteRequestCallback(abonnementId, tripId, dto))
    }

    override fun removeTripNote(abonnementId: String, tripId: String) {
        // Uses the same endpoint as setTripNote, with null note text.
        val note = TripNote(null)
        val dto = TripNotePostData(note)
        tripService.updateTripNote(tripId, dto,
            RemoveTripNoteRetrofitCallback(abonnementId, tripId))
    }

    override fun fetchRefuelEvent(abonnementId: String, tripId: String, refuelId: Int) {
        tripService.fetchRefuelEvent(tripId, refuelId,
            FetchRefuelEventRetrofitCallback(abonnementId, tripId))
    }

    override fun setTripRefuelEvent(
        abonnementId: String,
        tripId: String,
        refuelEvent: RefuelEventPostData
    ) {

        // The refuel payload is sent wrapped in a DataGsonResponse envelope.
        tripService.setTripRefuelEvent(tripId, DataGsonResponse(refuelEvent),
            SetTripRefuelEventRequestCallback(abonnementId, tripId))
    }

    override fun removeTripRefuelEvent(abonnementId: String, tripId: String) {
        tripService.removeTripRefuelEvent(tripId,
            RemoveTripRefuelEventRequestCallback(abonnementId, tripId))
    }

    override fun setTripEndPersonalZone(
        abonnementId: String,
        tripId: String,
        personalZone: PersonalZoneUpdatePostData
    ) {
        // Not implemented
    }

    override fun setTripStartPersonalZone(
        abonnementId: String,
        tripId: String,
        personalZone: PersonalZoneUpdatePostData
    ) {
        // Not implemented
    }

    override fun exportTrips(
        abonnementId: String,
        email: String,
        tripFilter: TripFilter,
        callback: ExportTripsCallback
    ) {
        val startDate = tripFilter.startDate
        val endDate = tripFilter.endDate
        val tagIds = tripFilter.tagIds

        // The !! operator throws a NullPointerException before any request if the filter has no
        // start or end date. A null tagIds is sent as an empty list.
        tripService.exportTrips(
            abonnementId,
            email,
            startDate!!, endDate!!, tagIds.orEmpty(),
            ExportTripsRetrofitCallback(callback)
        )
    }

    override fun getTrips(abonnementId: String): List<Trip>? {
        // Returns null when nothing is cached for that abonnement id.
        return trips[abonnementId]
    }

    override fun getTrip(abonnementId: String, tripId: String): Trip? {
        // Searches the cached list linearly by id. Returns null when no list is cached or no trip
        // matches.
        return getTrips(abonnementId)?.find { it.id == tripId }
    }

    override fun isLastCompletedTrip(abonnementId: String, tripId: String): Boolean {
        // Checks only the first cached trip: true only if its id matches and its status equals
        // "complete" exactly. With no list or an empty list the result is false.
        return getTrips(abonnementId)?.firstOrNull()?.let {
            it.id == tripId && it.status.equals("complete")
        } ?: false
    }

    override fun register(callback: TripEngineCallback) {
        // The contains check makes repeated registration of the same callback a no-op.
        if (!observers.contains(callback)) {
            observers.add(callback)
        }
    }

    override fun unregister(callback: TripEngineCallback) {
        // Unregistering a callback that is not in the list does nothing.
        if (observers.contains(callback)) {
            observers.remove(callback)
        }
    }

    /**
     * Copies driverId, refuelEventId and refuelEvent from the given trip. Note, tags, events and
     * dtcs come from the arguments as given, so passing null clears that field.
     */
    private fun patchTrip(
        trip: Trip,
        tags: List<String>?,
        driver: String?,
        note: Note?,
        events: List<TripEvent>?,
        dtcs: List<DTC>?
    ): Trip {
        return trip.copy(
            id = trip.id,
            vehicleId = trip.vehicleId,
            driverId = trip.driverId,
            distance = trip.distance,
            duration = trip.duration,
            averageSpeed = trip.averageSpeed,
            maximumSpeed = trip.maximumSpeed,
            startOdometer = trip.startOdometer,
            endOdometer = trip.endOdometer,
            score = trip.score,
            startAddress = trip.startAddress,
            endAddress = trip.endAddress,
            startTimestamp = trip.startTimestamp,
            endTimestamp = trip.endTimestamp,
            routePolyline = trip.routePolyline,
            startPersonalZoneId = trip.startPersonalZoneId,
            endPersonalZoneId = trip.endPersonalZoneId,
            note = note,
            tagIds = tags,
            refuelEventId = trip.refuelEventId,
            refuelEvent = trip.refuelEvent,
            events = events,
            dtcs = dtcs,
            geo = trip.geo,
            fuel = trip.fuel,
            parkingTimeBefore = trip.parkingTimeBefore,
            parkingTimeAfter = trip.parkingTimeAfter,
            averageRpm = trip.averageRpm,
            maxRpm = trip.maxRpm,
            mostCommonRoadSegment = trip.mostCommonRoadSegment,
        )
    }

    /**
     * Every argument replaces its field as given, including driverId. refuelEventId is taken from
     * refuelEvent.id, so a null refuelEvent clears both refuel fields together.
     */
    override fun patchTrip(
        trip: Trip,
        tags: List<String>?,
        driver: String?,
        note: Note?,
        events: List<TripEvent>?,
        dtcs: List<DTC>?,
        refuelEvent: RefuelEvent?
    ): Trip {
        return trip.copy(
            id = trip.id,
            vehicleId = trip.vehicleId,
            driverId = driver,
            distance = trip.distance,
            duration = trip.duration,
            averageSpeed = trip.averageSpeed,
            maximumSpeed = trip.maximumSpeed,
            startOdometer = trip.startOdometer,
            endOdometer = trip.endOdometer,
            score = trip.score,
            startAddress = trip.startAddress,
            endAddress = trip.endAddress,
            startTimestamp = trip.startTimestamp,
            endTimestamp = trip.endTimestamp,
            routePolyline = trip.routePolyline,
            startPersonalZoneId = trip.startPersonalZoneId,
            endPersonalZoneId = trip.endPersonalZoneId,
            note = note,
            tagIds = tags,
            refuelEventId = refuelEvent?.id,
            refuelEvent = refuelEvent,
            events = events,
            dtcs = dtcs,
            geo = trip.geo,
            fuel = trip.fuel,
            parkingTimeBefore = trip.parkingTimeBefore,
            parkingTimeAfter = trip.parkingTimeAfter,
            averageRpm = trip.averageRpm,
            maxRpm = trip.maxRpm,
            mostCommonRoadSegment = trip.mostCommonRoadSegment,
        )
    }

    /**
     * Merges by trip id into a new ArrayList. Old entries keep their order, a matching new trip
     * replaces its old entry in place, and unmatched new trips go to the end. Example: old [A, B]
     * and new [B2, C] give [A, B2, C]. A null oldList gives a copy of newList.
     */
    internal fun appendTripsWithNewList(oldList: List<Trip>?, newList: List<Trip>): List<Trip> {
        if (oldList == null) {
            val fullList = arrayListOf<Trip>()
            fullList.addAll(newList)
            return fullList
        }

        val fullList = arrayListOf<Trip>()
        fullList.addAll(oldList)
        for (newTrip in newList) {
            val position = fullList.indexOfFirst { it.id == newTrip.id }
            // indexOfFirst returns -1 when no id matches, which fails this range check and sends
            // the trip to the append branch. If newList holds the same id twice, the later copy
            // replaces the one just appended.
            if (position in 0 until fullList.size) {
                fullList[position] = newTrip
            } else {
                // else we're dealing with a new trip
                fullList.add(newTrip)
            }
        }

        return fullList
    }

    private fun releaseAllData() {
        // Clears only the cached trips. Observers, the fetch flags and the services stay as they
        // are.
        trips.clear()
    }

    /**
     * The hard reset path clears the same cache as releaseData.
     */
    override fun wipeData() {
        releaseAllData()
    }

    /**
     * The soft reset path does the same work as wipeData.
     */
    override fun releaseData() {
        releaseAllData()
    }
}
