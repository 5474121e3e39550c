/*
 * Tests the trip engine's detail fetch and its refuel-event add, read and remove flows against the
 * stub backend. Before each test the member is signed in and the engine's cached trip data is
 * wiped. Each helper turns an asynchronous engine call into a return value: it starts the request
 * and then blocks in CoreTestSupport.awaitMain until a callback has set a local var. Refuel
 * results come through listeners registered on the engine, not through per-call callbacks, so
 * observing keeps a listener registered only while one block runs. Tests load the trip log first
 * because the engine patches that cached log when a refuel event is added.
 */
package at.talvenex.subappconnectedcar.triplog

import at.talvenex.core.CoreTestSupport
import at.talvenex.subappconnectedcar.ConnectedCarTestSupport
import at.talvenex.subappconnectedcar.ConnectedCarTestSupport.ANNA_ABO
import at.talvenex.subappconnectedcar.backend.refuelevent.model.RefuelEvent
import at.talvenex.subappconnectedcar.backend.trip.FetchRefuelEventCallback
import at.talvenex.subappconnectedcar.backend.trip.FetchTripCallback
import at.talvenex.subappconnectedcar.backend.trip.FetchTripsCallback
import at.talvenex.subappconnectedcar.backend.trip.RemoveTripRefuelEventCallback
import at.talvenex.subappconnectedcar.backend.trip.SetTripRefuelEventCallback
import at.talvenex.subappconnectedcar.backend.trip.TripEngineCallback
import at.talvenex.subappconnectedcar.backend.trip.TripEngineImpl
import at.talvenex.subappconnectedcar.backend.trip.model.Trip
import at.talvenex.subappconnectedcar.backend.trip.model.TripFilter
import at.talvenex.subappconnectedcar.backend.trip.model.gsonresponse.RefuelEventPostData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import retrofit.RetrofitError

/** A trip's details (events, DTCs, relations) and its refuel event: add, read back, remove. */
@RunWith(RobolectricTestRunner::class)
class TripRefuelAndDetailsTest {

    @Before
    fun setUp() {
        ConnectedCarTestSupport.build(RuntimeEnvironment.getApplication())
        ConnectedCarTestSupport.signInAnna()
        // Wiping after sign-in means every test starts with no cached trips, so only the tripLog
        // calls a test makes decide what the engine can patch.
        TripEngineImpl.wipeData()
    }

    /** The trip log's first page, which the engine caches and later patches. */
    private fun tripLog(): List<Trip> {
        // This stays null until the success callback stores the list. The failure callback throws
        // instead of setting it.
        var trips: List<Trip>? = null
        // The 0 and 20, with a TripFilter of all nulls, request the unfiltered first page that
        // later refuel calls patch.
        TripEngineImpl.fetchTrips(ANNA_ABO, 0, 20, TripFilter(null, null, null), object : FetchTripsCallback {
            override fun onFetchTripsSuccess(abonnementId: String, t: List<Trip>) { trips = t }
            override fun onFetchTripsFailure(abonnementId: String, e: RetrofitError?) { throw AssertionError(e) }
        })
        CoreTestSupport.awaitMain { trips != null }
        return trips!!
    }

    /** The detail request TripDetailsViewPresenterImpl makes for one trip. */
    private fun details(tripId: String): Trip {
        var trip: Trip? = null
        TripEngineImpl.fetchTrip(ANNA_ABO, tripId, object : FetchTripCallback {
            override fun onFetchTripSuccess(abonnementId: String, t: Trip) { trip = t }
            override fun onFetchTripFailure(abonnementId: String, error: RetrofitError?) { throw AssertionError(error) }
        })
        CoreTestSupport.awaitMain { trip != null }
        return trip!!
    }

    /**
     * The listener must be registered before block starts the request, or an early callback would
     * be missed. The finally unregisters it even when an assertion or wait inside block fails, so
     * it cannot receive callbacks in later tests. The TripEngineCallback bound lets any of the
     * engine's listener interfaces be passed.
     */
    private fun <T : TripEngineCallback> observing(callback: T, block: () -> Unit) {
        TripEngineImpl.register(callback)
        try { block() } finally { TripEngineImpl.unregister(callback) }
    }

    /**
     * On failure, event and trip are null and failed is true. On success, trip can still be null
     * because the callback's updatedTrip is nullable.
     */
    private class RefuelResult(val event: RefuelEvent?, val trip: Trip?, val failed: Boolean)

    private fun addRefuel(tripId: String, litres: Double, price: Double): RefuelResult {
        var result: RefuelResult? = null
        observing(object : SetTripRefuelEventCallback {
            override fun onUpdateTripRefuelEventSuccess(abonnementId: String, tripId: String, refuelEvent: RefuelEvent, updatedTrip: Trip?) { result = RefuelResult(refuelEvent, updatedTrip, false) }
            override fun onUpdateTripRefuelEventFailure(abonnementId: String, tripId: String, error: Throwable?) { result = RefuelResult(null, null, true) }
        }) {
            TripEngineImpl.setTripRefuelEvent(ANNA_ABO, tripId, RefuelEventPostData(litres, price))
            // The wait runs inside observing, so the listener is still registered when either
            // callback arrives. Both callbacks set result, so the wait ends on either outcome.
            CoreTestSupport.awaitMain { result != null }
        }
        return result!!
    }

    @Test
    fun tripDetailsBringEventsAndDtcsThatTheListLeavesOut() {
        // Every trip on the first page is fetched again in detail. Id and distance must match the
        // listed trip, and the details must carry an events list.
        tripLog().forEach { listed ->
            val detailed = details(listed.id)
            assertEquals(listed.id, detailed.id)
            assertEquals(listed.distance, detailed.distance)
            assertNotNull(detailed.events)
            // `== true` turns a null hasDtcs into false, so a trip whose flag is missing must come
            // back with an empty DTC list. The `!!` requires the details to carry a non-null dtcs
            // list.
            assertEquals(listed.hasDtcs == true, detailed.dtcs!!.isNotEmpty())
        }
    }

    @Test
    fun addedRefuelEventPatchesTheTripAndTheDetailsLeadToIt() {
        val trip = tripLog().first()
        // The expected price per litre of 1.7 is 68.0 divided by the 40.0 litres.
        val added = addRefuel(trip.id, 40.0, 68.0)
        assertEquals(false, added.failed)
        assertEquals(40.0, added.event!!.litres!!, 1e-9)
        assertEquals(1.7, added.event.mPriceLitre!!, 1e-9)
        // Both the trip handed to the callback and the trip the engine now holds in its cache must
        // carry the same event.
        assertEquals(added.event, added.trip!!.refuelEvent)
        assertEquals(added.event, TripEngineImpl.getTrip(ANNA_ABO, trip.id)!!.refuelEvent)

        // The details name the refuel event; the detail screen then fetches it by that id.
        val refuelId = details(trip.id).refuelEventId
        assertEquals(added.event.id, refuelId)
        // After the wipe and reload, the cache holds only what the server lists, not the patch
        // addRefuel made. The event checked below must therefore come from the server fetch.
        TripEngineImpl.wipeData()
        tripLog()
        var fetched: Trip? = null
        observing(object : FetchRefuelEventCallback {
            override fun onFetchRefuelEventSuccess(abonnementId: String, updatedTrip: Trip?) { fetched = updatedTrip }
            override fun onFetchRefuelEventFailure(error: RetrofitError?) { throw AssertionError("refuel event not fetched") }
        }) {
            TripEngineImpl.fetchRefuelEvent(ANNA_ABO, trip.id, refuelId!!)
            CoreTestSupport.awaitMain { fetched != null }
        }
        assertEquals(added.event, fetched!!.refuelEvent)
    }

    @Test
    fun removedRefuelEventLeavesTripAndDetails() {
        val trip = tripLog().first()
        addRefuel(trip.id, 35.5, 60.0)

        var updated: Trip? = null
        // done is kept apart from updated because the failure callback ends the wait but leaves
        // updated null, which assertNotNull then reports.
        var done = false
        observing(object : RemoveTripRefuelEventCallback {
            override fun onRemoveTripRefuelEventSuccess(abonnementId: String, tripId: String, updatedTrip: Trip?) { updated = updatedTrip; done = true }
            override fun onRemoveTripRefuelEventFailure(abonnementId: String, tripId: String, error: Throwable?) { done = true }
        }) {
            TripEngineImpl.removeTripRefuelEvent(ANNA_ABO, trip.id)
            CoreTestSupport.awaitMain { done }
        }
        assertNotNull(updated)
        assertNull(updated!!.refuelEvent)
        // The server's details must also have dropped the event id, not just the trip the callback
        // returned.
        assertNull(details(trip.id).refuelEventId)
    }

    @Test
    fun refuelWithoutLitresIsRefusedAndOneWithoutCachedTripLogIsReportedAsFailure() {
        val trip = tripLog().first()
        // Zero litres must fail, and the details still naming no refuel event show that nothing
        // was stored.
        assertTrue(addRefuel(trip.id, 0.0, 10.0).failed)
        assertNull(details(trip.id).refuelEventId)

        // The server takes it, but with no cached trip log the engine has nothing to patch.
        TripEngineImpl.wipeData()
        // 20 litres for 34.0 is a valid entry, so this failure comes from the wiped cache and not
        // from the input.
        assertTrue(addRefuel(trip.id, 20.0, 34.0).failed)
    }
}
