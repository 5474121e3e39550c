/*
 * Robolectric tests of TripEngineImpl against the test backend for ANNA_ABO: the trip list, a
 * trip's note and category, deleting a trip, filtering by one day, and fetching for an id the
 * account does not hold. Before each test the backend is built, the account signed in and the
 * engine's stored trips wiped. Fetches and deletes take a callback for each call, while note and
 * category updates report to callbacks registered on the engine, which are unregistered in
 * finally. Writes are checked both in what the engine returns and in a fresh fetch from the
 * server.
 */
package at.talvenex.subappconnectedcar.triplog

import at.talvenex.core.CoreTestSupport
import at.talvenex.subappconnectedcar.ConnectedCarTestSupport
import at.talvenex.subappconnectedcar.ConnectedCarTestSupport.ANNA_ABO
import at.talvenex.subappconnectedcar.backend.category.CategoryEngineImpl
import at.talvenex.subappconnectedcar.backend.category.CreateCategoryCallback
import at.talvenex.subappconnectedcar.backend.category.dto.CategoryPostData
import at.talvenex.subappconnectedcar.backend.category.dto.CategoryPostDataAttributes
import at.talvenex.subappconnectedcar.backend.category.model.Category
import at.talvenex.subappconnectedcar.backend.trip.DeleteTripCallback
import at.talvenex.subappconnectedcar.backend.trip.FetchTripsCallback
import at.talvenex.subappconnectedcar.backend.trip.SetTripCategoryCallback
import at.talvenex.subappconnectedcar.backend.trip.SetTripNoteCallback
import at.talvenex.subappconnectedcar.backend.trip.TripEngineImpl
import at.talvenex.subappconnectedcar.backend.trip.model.Note
import at.talvenex.subappconnectedcar.backend.trip.model.Trip
import at.talvenex.subappconnectedcar.backend.trip.model.TripFilter
import com.zalroto.common.utils.DateTimeHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.Calendar
import retrofit.RetrofitError

/** Trip log of Anna's connected Golf (vehicle 5001): list, note, category, delete. */
@RunWith(RobolectricTestRunner::class)
class TripEngineTest {

    @Before
    fun setUp() {
        ConnectedCarTestSupport.build(RuntimeEnvironment.getApplication())
        ConnectedCarTestSupport.signInAnna()
        // Cleared so that getTrips and getTrip reflect only fetches made in this test.
        TripEngineImpl.wipeData()
    }

    /** The trip log's own request: no dates, no tags (TripLogViewPresenterImpl's initial filter). */
    private fun fetchTrips(abo: String = ANNA_ABO, filter: TripFilter = TripFilter(null, null, null), limit: Int = 20): Pair<List<Trip>?, RetrofitError?> {
        var trips: List<Trip>? = null
        var error: RetrofitError? = null
        var done = false
        TripEngineImpl.fetchTrips(abo, 0, limit, filter, object : FetchTripsCallback {
            override fun onFetchTripsSuccess(abonnementId: String, t: List<Trip>) { trips = t; done = true }
            override fun onFetchTripsFailure(abonnementId: String, e: RetrofitError?) { error = e; done = true }
        })
        CoreTestSupport.awaitMain { done }
        return trips to error
    }

    @Test
    fun fetchTripsFillsTheTripList() {
        val (trips, error) = fetchTrips()
        assertEquals(null, error)
        assertTrue(trips!!.isNotEmpty())
        // The engine keeps the same list under the subscription id.
        assertEquals(trips, TripEngineImpl.getTrips(ANNA_ABO))
        // Every listed trip belongs to vehicle 5001 and carries a distance and a start address.
        assertTrue(trips.all { it.vehicleId == "5001" && it.distance != null && it.startAddress != null })
    }

    @Test
    fun setTripNoteReachesSuccessWithThePatchedTrip() {
        val trip = fetchTrips().first!!.first()
        var updated: Trip? = null
        var failed = false
        val callback = object : SetTripNoteCallback {
            override fun onSetTripNoteSuccess(abonnementId: String, tripId: String, note: Note, updatedTrip: Trip?) { updated = updatedTrip }
            override fun onSetTripNoteFailure(abonnementId: String, tripId: String, error: Throwable?) { failed = true }
        }
        TripEngineImpl.register(callback)
        try {
            // The result goes to the callbacks registered on the engine, not to a callback passed
            // in.
            TripEngineImpl.setTripNote(ANNA_ABO, trip.id, "Tanken in Wien")
            CoreTestSupport.awaitMain { updated != null || failed }
        } finally {
            TripEngineImpl.unregister(callback)
        }
        assertFalse(failed)
        assertEquals("Tanken in Wien", updated!!.note?.text)
        // Also read from the engine's stored trip, so the engine must patch its own copy and not
        // only hand the updated trip to the callback.
        assertEquals("Tanken in Wien", TripEngineImpl.getTrip(ANNA_ABO, trip.id)!!.note?.text)
        // The server keeps it: a fresh fetch brings the note back.
        assertEquals("Tanken in Wien", fetchTrips().first!!.first { it.id == trip.id }.note?.text)
    }

    @Test
    fun setTripCategoryReachesSuccessWithThePatchedTrip() {
        val trip = fetchTrips().first!!.first()
        var category: Category? = null
        val created = object : CreateCategoryCallback {
            override fun onCreateCategorySuccess(c: Category) { category = c }
            override fun onCreateCategoryFailure(error: RetrofitError?) {}
        }
        CategoryEngineImpl.register(created)
        // A new category is created first, so the trip gets an id that the backend knows.
        CategoryEngineImpl.createCategory(CategoryPostData(CategoryPostDataAttributes.CATEGORY_TYPE, CategoryPostDataAttributes("Dienstlich", "#1E88E5", "briefcase")))
        CoreTestSupport.awaitMain { category != null }
        CategoryEngineImpl.unregister(created)

        var updated: Trip? = null
        var failed = false
        val callback = object : SetTripCategoryCallback {
            override fun onSetTripCategorySuccess(abonnementId: String, tripId: String, categoryId: String, updatedTrip: Trip?) { updated = updatedTrip }
            override fun onSetTripCategoryFailure(abonnementId: String, tripId: String, error: Throwable?) { failed = true }
        }
        TripEngineImpl.register(callback)
        try {
            // category!! holds here because the wait above ends only once it is set.
            TripEngineImpl.setTripCategory(ANNA_ABO, trip.id, category!!.id)
            CoreTestSupport.awaitMain { updated != null || failed }
        } finally {
            TripEngineImpl.unregister(callback)
        }
        assertFalse(failed)
        // After the call, the trip's tagIds is a list holding just the new category id, both in
        // the callback's trip and after a fresh fetch.
        assertEquals(listOf(category!!.id), updated!!.tagIds)
        assertEquals(listOf(category!!.id), fetchTrips().first!!.first { it.id == trip.id }.tagIds)
    }

    @Test
    fun deleteTripRemovesIt() {
        val trip = fetchTrips().first!!.last()
        var deleted = false
        var error: RetrofitError? = null
        var done = false
        // The callback is passed in directly; both outcomes set done, and the error message goes
        // into the assertion text.
        TripEngineImpl.deleteTrip(ANNA_ABO, trip.id, object : DeleteTripCallback {
            override fun onDeleteTripSuccess(abonnementId: String, tripId: String) { deleted = true; done = true }
            override fun onDeleteTripFailure(abonnementId: String, tripId: String, e: RetrofitError?) { error = e; done = true }
        })
        CoreTestSupport.awaitMain { done }
        assertTrue("delete failed: ${error?.message}", deleted)
        assertTrue(fetchTrips().first!!.none { it.id == trip.id })
    }

    /** Von = Bis = one day, with the bounds the trip log's filter sends (00:00:00.000 to 23:59:59.999): only that day's trips. */
    @Test
    fun fetchTripsOfOneDayListsOnlyThatDaysTrips() {
        // Fetched with a limit of 200 so that the local filter below sees the whole list the day
        // filter draws from.
        val all = fetchTrips(limit = 200).first!!
        // The day before the latest trip's day.
        val day = Calendar.getInstance().apply { time = all.maxOf { it.startTimestamp!! }; add(Calendar.DAY_OF_MONTH, -1) }
        // Copies day and sets only the time fields, keeping its date. For a day D, at(23, 59, 59,
        // 999) is the last millisecond of D in the default time zone.
        fun at(h: Int, m: Int, sec: Int, ms: Int) = (day.clone() as Calendar).apply { set(Calendar.HOUR_OF_DAY, h); set(Calendar.MINUTE, m); set(Calendar.SECOND, sec); set(Calendar.MILLISECOND, ms) }.time
        val from = at(0, 0, 0, 0)
        val until = at(23, 59, 59, 999)
        // The bounds go out as RFC 3339 strings, and the tag filter stays null.
        val (trips, _) = fetchTrips(filter = TripFilter(DateTimeHelper.getRFC3339FromDate(from), DateTimeHelper.getRFC3339FromDate(until), null), limit = 200)
        // The expected trips are those starting within both bounds, inclusive at each end,
        // compared by id in order, so the server must return them in the same order as the
        // unfiltered list.
        assertEquals(all.filter { !it.startTimestamp!!.before(from) && !it.startTimestamp!!.after(until) }.map { it.id }, trips!!.map { it.id })
    }

    @Test
    fun fetchTripsOfAnotherAbonnementFails() {
        // For an id the account does not hold, no trips come back and the engine stores nothing
        // under that id.
        val (trips, error) = fetchTrips("00000000-0000-0000-0000-000000000000")
        assertEquals(null, trips)
        assertEquals(null, TripEngineImpl.getTrips("00000000-0000-0000-0000-000000000000"))
    }
}
