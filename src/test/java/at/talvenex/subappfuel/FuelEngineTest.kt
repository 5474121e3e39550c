/*
 * Tests the FuelEngine singleton against the stub server at /msg/fuel: the station and price
 * lists, filtering by station group, one station's detail, price reports, and the stored preferred
 * fuel. PoiTestSupport.update wraps the engine calls that take a callback and returns their
 * outcome and error. Tests that read stations or prices first run loadStationsAndPrices, which
 * loads the stations and then their prices. Posted reports are read back from a stub endpoint, and
 * a restart is simulated by clearing the singleton's holder field through reflection.
 */
package at.talvenex.subappfuel

import at.talvenex.core.CoreTestSupport
import at.talvenex.core.networking.apiclients.TalvenexError
import at.talvenex.poi.PoiTestSupport
import at.talvenex.subappfuel.backend.engines.FuelEngine
import at.talvenex.subappfuel.backend.engines.FuelPrice
import at.talvenex.subappfuel.backend.engines.FuelStation
import at.talvenex.subappfuel.backend.engines.FuelStationFilter
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** FuelEngine against /msg/fuel: stations and prices, the station-group filter, a station's detail, price reports. */
@RunWith(RobolectricTestRunner::class)
class FuelEngineTest {

    private lateinit var engine: FuelEngine

    @Before
    fun setUp() {
        PoiTestSupport.buildFuel(RuntimeEnvironment.getApplication())
        engine = FuelEngine.getInstance()
    }

    private fun loadStationsAndPrices() {
        // assertChanged requires each update to report changed content.
        PoiTestSupport.update { engine.updateStations(it) }.assertChanged()
        PoiTestSupport.update { engine.updateFuelStationPrices(it) }.assertChanged()
    }

    private fun fetch(id: String): Pair<FuelStation?, Throwable?> {
        var station: FuelStation? = null
        var error: Throwable? = null
        var done = false
        // done is set by both callbacks, so the wait ends on either. The returned pair then has
        // exactly one non-null side.
        engine.fetchFuelStation(id, object : FuelEngine.FuelStationCallback {
            override fun onSuccess(pFuelStation: FuelStation) { station = pFuelStation; done = true }
            override fun onError(pError: Throwable) { error = pError; done = true }
        })
        CoreTestSupport.awaitMain { done }
        return station to error
    }

    private fun report(station: FuelStation, fuelKey: String, value: Double) = PoiTestSupport.update {
        val fuel = engine.getFuel(fuelKey)
        // The map holds one entry keyed by the fuel key. The timestamp is in seconds (milliseconds
        // divided by 1000), and "user" is passed as the price's source string.
        engine.reportPrices(station, hashMapOf(fuelKey to FuelPrice(value, System.currentTimeMillis() / 1000, "user", fuel)), it)
    }

    /**
     * This is a plain OkHttp request to the stub's record of posted fuel reports, outside the
     * engine. use closes the response after the body is read as a string.
     */
    private fun postedReports(): String =
        OkHttpClient().newCall(Request.Builder().url("${CoreTestSupport.serverUrl()}/_stub/posted/fuelReports").build())
            .execute().use { it.body!!.string() }

    @Test
    fun updateStationsAndPricesGivesTheStationsWithTheirPrices() {
        loadStationsAndPrices()

        // The identifiers are sorted, so the order in which the engine holds its stations does not
        // matter.
        assertEquals(listOf("fuel-1001", "fuel-1002", "fuel-1003", "fuel-1004", "fuel-1005"), engine.fuelStations.map { it.identifier }.sorted())
        val guertel = engine.getFuelStationByIdentifier("fuel-1001")
        assertEquals("Alpin Tankstelle Gürtel", guertel.title)
        // Prices are read with the Fuel object that getFuel returns for a key, not with the key
        // string itself.
        assertEquals(1.579, guertel.getPrice(engine.getFuel("diesel")).value, 0.0001)
        assertEquals(1.299, guertel.getPrice(engine.getFuel("erdgas")).value, 0.0001)
    }

    @Test
    fun stationGroupFilterKeepsOnlyThatGroupsStations() {
        loadStationsAndPrices()
        // stationGroups maps group id to display name. single picks the one id whose name matches
        // and fails if none or several match.
        val alpin = engine.stationGroups.entries.single { it.value == "Alpin Energie" }.key
        val filter = FuelStationFilter.createInstance().apply { stationGroupsIdentifiers = listOf(alpin) }

        val stations = engine.petrolStationsForFilter(filter)

        // Only the two stations of that group may remain out of the five loaded.
        assertEquals(listOf("fuel-1001", "fuel-1003"), stations.map { it.identifier }.sorted())
    }

    @Test
    fun fetchFuelStationGivesTheStationsDetail() {
        val (station, error) = fetch("fuel-1004")

        assertNull(error)
        assertEquals("Murtal Energie Graz Süd", station!!.title)
        assertEquals("Graz", station.city)
        assertEquals("+43 316 555010", station.phone)
        // The fuel type ids are compared as a set, so their order does not matter.
        assertEquals(setOf("super", "diesel"), station.availableFuelTypesIds)
    }

    @Test
    fun reportedPriceIsAcceptedAndAnImplausiblePriceRefused() {
        loadStationsAndPrices()
        // The server is shared by the test classes: the report goes to a station that no other
        // test's price order depends on.
        val station = engine.getFuelStationByIdentifier("fuel-1003")

        // A plausible diesel price must come back as changed, and the stub must have recorded a
        // post naming the station.
        assertEquals("changed", report(station, "diesel", 1.699).outcome)
        assertTrue(postedReports().contains("fuel-1003"))

        // 9.99 must be refused, with outcome "failure" and an error that carries HTTP status 422.
        val refused = report(station, "diesel", 9.99)
        assertEquals("failure", refused.outcome)
        assertTrue(TalvenexError.hasStatus(refused.error, 422))
    }

    @Test
    fun aReportedPriceIsReadUnderItsFuel() {
        loadStationsAndPrices()
        // A station without a natural gas price, as the price report updates it after sending.
        val station = engine.getFuelStationByIdentifier("fuel-1002")
        val erdgas = engine.getFuel("erdgas")

        // This updates only the station object in memory. No request is made.
        station.updateNonEcontrolPrices(hashMapOf("erdgas" to FuelPrice(1.359, System.currentTimeMillis() / 1000, "user", erdgas)))

        // getPrice must return the new price when asked with the same Fuel object.
        assertEquals(1.359, station.getPrice(erdgas)!!.value, 0.0001)
    }

    // Error paths the jobs rest on

    @Test
    fun unknownStationReachesOnError() {
        // An id unknown to the server must reach onError with a 404 status and no station.
        val (station, error) = fetch("fuel-9999")

        assertNull(station)
        assertTrue(TalvenexError.hasStatus404(error))
    }

    @Test
    fun preferredFuelIsKeptAcrossARestart() {
        engine.setPreferredFuel(engine.getFuel("erdgas"))
        // The next process start: a new engine reads the stored choice.
        FuelEngine::class.java.getDeclaredField("sInstanceHolder").apply { isAccessible = true }.set(null, null)
        assertEquals("erdgas", FuelEngine.getInstance().preferredFuel.key)
    }
}
