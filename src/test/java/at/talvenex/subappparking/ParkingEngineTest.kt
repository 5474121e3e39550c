/*
 * Exercises ParkingEngine, a singleton fetched in each setUp after PoiTestSupport.buildParking
 * wires the parking module. Each PoiTestSupport.update call runs one engine update with its
 * callback and asserts that it reported a change. Sites, zones and utilizations are loaded
 * separately and then read back through the engine's maps and getters. The second test loads only
 * the zones, shows the booking dialog for one zone in a plain AppCompat activity and reads its
 * message text.
 */
package at.talvenex.subappparking

import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import at.talvenex.core.CoreTestSupport
import at.talvenex.poi.PoiTestSupport
import at.talvenex.subappparking.backend.engines.ParkingEngine
import at.talvenex.subappparking.dialog.BookParkingTicketDialogFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** ParkingEngine against /msg/parking: sites, zones and utilizations; the ticket dialog of a zone. */
@RunWith(RobolectricTestRunner::class)
class ParkingEngineTest {

    /**
     * Assigned in setUp after buildParking, so each test uses the instance obtained after the
     * module is built.
     */
    private lateinit var engine: ParkingEngine

    @Before
    fun setUp() {
        PoiTestSupport.buildParking(RuntimeEnvironment.getApplication())
        engine = ParkingEngine.getInstance()
    }

    @Test
    fun sitesZonesAndUtilizationsGiveASitesUtilisation() {
        // Three separate loads; a utilization is looked up by the same site id as its site, for
        // example parking-3001.
        PoiTestSupport.update { engine.updateParkingSites(it) }.assertChanged()
        PoiTestSupport.update { engine.updateParkingZones(it) }.assertChanged()
        PoiTestSupport.update { engine.updateParkingUtilizations(it) }.assertChanged()

        assertEquals(setOf("parking-3001", "parking-3002", "parking-3003", "parking-3004"), engine.parkingSites.keys)
        val naschmarkt = engine.getParkingSite("parking-3001")
        assertEquals("Garage Naschmarkt", naschmarkt.title)
        assertEquals(320, naschmarkt.capacityPassengerCar)
        assertEquals(3, engine.parkingZones.size)
        val utilization = engine.getParkingUtilization("parking-3001")
        // 87 free of 320, where maxSpaces matches the site's capacityPassengerCar above.
        assertEquals(87, utilization.freeSpaces)
        assertEquals(320, utilization.maxSpaces)
        // parking-3002 has no free spaces, so hasFreeSpaces must be false.
        assertFalse(engine.getParkingUtilization("parking-3002").hasFreeSpaces())
    }

    @Test
    fun bookTicketDialogNamesTheZoneAndItsPartnerOperator() {
        PoiTestSupport.update { engine.updateParkingZones(it) }.assertChanged()
        val zone = engine.parkingZones.values.single { it.name == "Kurzparkzone Innere Stadt" }
        // The theme is set on the instance before setup runs onCreate, since the appcompat
        // AlertDialog needs an AppCompat theme.
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).also {
            it.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light)
        }.setup().get()

        val dialog = BookParkingTicketDialogFragment.newInstance(zone.identifier)
        dialog.show(activity.supportFragmentManager, "book")
        // show commits its transaction asynchronously, so the test polls until the dialog exists
        // and is showing; ?. covers the time before the dialog is created.
        CoreTestSupport.awaitMain { dialog.dialog?.isShowing == true }

        val message = (dialog.dialog as AlertDialog).findViewById<TextView>(android.R.id.message)!!.text.toString()
        // The message is passed as the assertion text, so a failure prints the whole string.
        assertTrue(message, message.contains("Kurzparkzone Innere Stadt"))
        assertTrue(message, message.contains("Handy-Parken: Mit Club-Konto"))
    }
}
