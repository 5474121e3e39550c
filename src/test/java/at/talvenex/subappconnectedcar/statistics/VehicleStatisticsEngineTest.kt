/*
 * Robolectric tests of VehicleStatisticsEngineImpl against the test backend: summary and diagram
 * fetches for ANNA_ABO over the last 365 days, compared with the trips that TripEngineImpl lists
 * for the same id. Before each test the backend is built, the account signed in and the engine's
 * data wiped, so summaryData starts empty. Results arrive on callbacks registered with the engine:
 * observing registers one around a block and unregisters it in finally, and the summary helper
 * uses it to return the summary or a failure flag. In the diagram test, the trip counts of the
 * summary, the daytime and weekday splits and the daily series must all equal the same total.
 */
package at.talvenex.subappconnectedcar.statistics

import at.talvenex.core.CoreTestSupport
import at.talvenex.subappconnectedcar.ConnectedCarTestSupport
import at.talvenex.subappconnectedcar.ConnectedCarTestSupport.ANNA_ABO
import at.talvenex.subappconnectedcar.backend.statistics.FetchVehicleStatisticsDiagramsCategoricalCallback
import at.talvenex.subappconnectedcar.backend.statistics.FetchVehicleStatisticsDiagramsTimeCallback
import at.talvenex.subappconnectedcar.backend.statistics.FetchVehicleStatisticsSummaryCallback
import at.talvenex.subappconnectedcar.backend.statistics.StatisticsCallback
import at.talvenex.subappconnectedcar.backend.statistics.VehicleStatisticsEngineImpl
import at.talvenex.subappconnectedcar.backend.statistics.models.categoricaldiagrams.StatisticsCategoricalDiagrams
import at.talvenex.subappconnectedcar.backend.statistics.models.summary.StatisticsSummary
import at.talvenex.subappconnectedcar.backend.statistics.models.timediagrams.StatisticsTimeDiagrams
import at.talvenex.subappconnectedcar.backend.trip.FetchTripsCallback
import at.talvenex.subappconnectedcar.backend.trip.TripEngineImpl
import at.talvenex.subappconnectedcar.backend.trip.model.Trip
import at.talvenex.subappconnectedcar.backend.trip.model.TripFilter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import retrofit.RetrofitError
import java.util.Date
import java.util.concurrent.TimeUnit

/** Statistics of Anna's connected Golf for a time frame: summary and diagrams. */
@RunWith(RobolectricTestRunner::class)
class VehicleStatisticsEngineTest {

    /**
     * Both bounds are fixed when the test instance is created, so every fetch in one test uses the
     * same frame; from lies 365 days in milliseconds before to.
     */
    private val to = Date()
    private val from = Date(to.time - TimeUnit.DAYS.toMillis(365))

    @Before
    fun setUp() {
        ConnectedCarTestSupport.build(RuntimeEnvironment.getApplication())
        ConnectedCarTestSupport.signInAnna()
        // Cleared after sign-in, so summaryData can only return results fetched in the current
        // test.
        VehicleStatisticsEngineImpl.wipeData()
    }

    /**
     * Generic over StatisticsCallback, so one helper serves the summary callback and the combined
     * diagram callback; unregistering in finally keeps a throwing block from leaving a listener on
     * the engine for later tests.
     */
    private fun <T : StatisticsCallback> observing(callback: T, block: () -> Unit) {
        VehicleStatisticsEngineImpl.register(callback)
        try { block() } finally { VehicleStatisticsEngineImpl.unRegister(callback) }
    }

    /**
     * from defaults to the field but can be narrowed, while to is always the field. A result of
     * (null, true) means the failure callback fired.
     */
    private fun summary(abo: String, from: Date = this.from): Pair<StatisticsSummary?, Boolean> {
        var summary: StatisticsSummary? = null
        var failed = false
        observing(object : FetchVehicleStatisticsSummaryCallback {
            override fun onFetchVehicleStatisticsSummarySuccess(abonnementId: String, from: Date, to: Date, statisticsSummary: StatisticsSummary) { summary = statisticsSummary }
            override fun onFetchVehicleStatisticsSummaryFailure(abonnementId: String, from: Date, to: Date, error: Throwable?) { failed = true }
        }) {
            VehicleStatisticsEngineImpl.fetchVehicleStatisticsSummary(abo, from, to)
            CoreTestSupport.awaitMain { summary != null || failed }
        }
        return summary to failed
    }

    /**
     * Fetches up to 200 trips from offset 0 with an empty filter, using a one-off callback passed
     * to the call; a failure throws from inside the callback. The count comparison below can only
     * match if the whole frame fits in those 200 trips.
     */
    private fun allTrips(): List<Trip> {
        var trips: List<Trip>? = null
        TripEngineImpl.fetchTrips(ANNA_ABO, 0, 200, TripFilter(null, null, null), object : FetchTripsCallback {
            override fun onFetchTripsSuccess(abonnementId: String, t: List<Trip>) { trips = t }
            override fun onFetchTripsFailure(abonnementId: String, e: RetrofitError?) { throw AssertionError(e) }
        })
        CoreTestSupport.awaitMain { trips != null }
        return trips!!
    }

    @Test
    fun summaryCountsTheTripsOfTheTimeFrame() {
        val (summary, failed) = summary(ANNA_ABO)
        assertTrue(!failed)
        // Trips that start after from are the ones the summary counts. Example: 12 trips in all,
        // of which 3 started more than 365 days ago, gives an expected total of 9.
        val trips = allTrips().filter { it.startTimestamp!!.after(from) }
        // tripCount.total is a Double, so the list size is converted and compared with zero
        // tolerance.
        assertEquals(trips.size.toDouble(), summary!!.tripCount.total, 0.0)
        // After a successful fetch the engine keeps the summary under that id, and summaryData
        // returns an equal object.
        assertEquals(summary, VehicleStatisticsEngineImpl.summaryData(ANNA_ABO))
        assertTrue(summary.distance!!.total > 0)
        // The eco score average must lie on the 0 to 100 scale, bounds included.
        assertTrue(summary.score!!.totalEcoScore.average in 0.0..100.0)
        assertTrue(summary.speed!!.daysval!!.mean > 0)
    }

    @Test
    fun summaryOfAFrameWithoutTripsIsEmptyAndOfAnotherSubscriptionFails() {
        // A one-minute frame ending now holds no trips, yet the fetch still returns a summary,
        // with a total of 0 rather than a failure.
        val (empty, _) = summary(ANNA_ABO, from = Date(to.time - TimeUnit.MINUTES.toMillis(1)))
        assertEquals(0.0, empty!!.tripCount.total, 0.0)

        // An id the signed-in account does not hold reports failure and gives no summary.
        val (other, failed) = summary("00000000-0000-0000-0000-000000000000")
        assertTrue(failed)
        assertNull(other)
    }

    @Test
    fun diagramsSplitTheTripsByDaytimeWeekdayAndDay() {
        // The reference total comes from a separate summary fetch over the same frame.
        val total = summary(ANNA_ABO).first!!.tripCount.total

        var categorical: StatisticsCategoricalDiagrams? = null
        var time: StatisticsTimeDiagrams? = null
        var failed = false
        // One object implements both diagram callbacks, so a single registration catches both
        // replies, and either failure sets the same flag.
        observing(object : FetchVehicleStatisticsDiagramsCategoricalCallback, FetchVehicleStatisticsDiagramsTimeCallback {
            override fun onFetchVehicleStatisticsDiagramsCategoricalSuccess(abonnementId: String, from: Date, to: Date, statisticsCategoricalDiagrams: StatisticsCategoricalDiagrams) { categorical = statisticsCategoricalDiagrams }
            override fun onFetchVehicleStatisticsDiagramsCategoricalFailure(abonnementId: String, from: Date, to: Date, error: Throwable?) { failed = true }
            override fun onFetchVehicleStatisticsDiagramsTimeSuccess(abonnementId: String, from: Date, to: Date, statisticsTimeDiagrams: StatisticsTimeDiagrams) { time = statisticsTimeDiagrams }
            override fun onFetchVehicleStatisticsDiagramsTimeFailure(abonnementId: String, from: Date, to: Date, error: Throwable?) { failed = true }
        }) {
            // Both requests start before the wait, which ends once both results are in or either
            // request fails.
            VehicleStatisticsEngineImpl.fetchVehicleStatisticsDiagramsCategorical(ANNA_ABO, from, to)
            VehicleStatisticsEngineImpl.fetchVehicleStatisticsDiagramsTime(ANNA_ABO, from, to)
            CoreTestSupport.awaitMain { (categorical != null && time != null) || failed }
        }
        assertTrue(!failed)
        // The daytime buckets' tripCount.sum values must add up to the summary total, for example
        // buckets of 4, 3 and 2 against a total of 9; the weekday buckets are checked the same
        // way.
        assertEquals(total, categorical!!.daytimes!!.sumOf { it.statistics.tripCount.sum!! }, 0.0)
        assertEquals(total, categorical!!.weekdays!!.sumOf { it.statistics.tripCount.sum!! }, 0.0)
        // One bucket for each day of the week.
        assertEquals(7, categorical!!.weekdays!!.size)
        assertEquals(total, time!!.daily!!.sumOf { it.statistics.tripCount!!.total!!.toDouble() }, 0.0)
    }
}
