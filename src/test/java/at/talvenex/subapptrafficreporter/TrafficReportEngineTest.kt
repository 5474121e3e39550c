/*
 * Tests the traffic reporter's engine against the server. updateReportCausesWithCallback loads the
 * causes to choose from, sendSingleReportWithData posts one report, and the server's record of
 * posted trafficReports is read back to see what arrived. setUp clears the engine's static
 * singleton before building the sub app, so each test gets an engine built with this test's core.
 * Both helpers turn a callback into a return value by polling the main thread until the callback
 * has fired.
 */
package at.talvenex.subapptrafficreporter

import android.app.Application
import android.location.Location
import at.talvenex.baseshared.sharedpermissioncontroller.SharedPermissionControllerImpl
import at.talvenex.core.CoreTestSupport
import at.talvenex.subapptrafficreporter.backend.TrafficReportEngine
import at.talvenex.subapptrafficreporter.backend.TrafficReporterCause
import at.talvenex.subapptrafficreporter.backend.TrafficReporterSingleData
import at.talvenex.subapptrafficreporter.preferences.TrafficReporterPreferences
import at.talvenex.trafficinformationservices.TrafficTestSupport
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.net.URL
import java.util.Date

/** The traffic reporter against /msg/traffic: the causes to choose from and a single report sent. */
@RunWith(RobolectricTestRunner::class)
class TrafficReportEngineTest {

    private val app: Application = RuntimeEnvironment.getApplication()
    private lateinit var engine: TrafficReportEngine

    @Before
    fun setUp() {
        val (core, navigation) = TrafficTestSupport.build(app)
        // Sets the static sInstanceHolder to null through reflection; otherwise getInstance could
        // return the engine built with an earlier test's core and preferences.
        TrafficReportEngine::class.java.getDeclaredField("sInstanceHolder").apply { isAccessible = true }.set(null, null)
        TrafficReporterSubApp.buildWith(app, navigation, TrafficReporterPreferences(app, core.dataPersistanceHelper),
            core.dataPersistanceHelper, SharedPermissionControllerImpl())
        engine = TrafficReportEngine.getInstance()
    }

    private fun causes(): List<TrafficReporterCause> {
        var causes: List<TrafficReporterCause>? = null
        engine.updateReportCausesWithCallback(object : TrafficReportEngine.TrafficReportConfigResponseCallback {
            override fun onSuccess(reporterCauses: List<TrafficReporterCause>) { causes = reporterCauses }
            // The failure callbacks throw, so a config error surfaces as an error instead of
            // leaving causes null.
            override fun onFailure() = throw AssertionError("config failed")
            override fun onNetworkError(errorCode: Int, errorMessage: String?) = throw AssertionError(errorMessage)
        })
        CoreTestSupport.awaitMain { causes != null }
        return causes!!
    }

    private fun send(data: TrafficReporterSingleData): String {
        // Set to sent or failed by the callback; awaitMain polls until one of the two is set.
        var outcome: String? = null
        engine.sendSingleReportWithData(data, object : TrafficReportEngine.TrafficReportCallback {
            override fun onSuccess() { outcome = "sent" }
            override fun onFailure() { outcome = "failed" }
        })
        CoreTestSupport.awaitMain { outcome != null }
        return outcome!!
    }

    @Test
    fun aChosenCauseIsReportedWithTheTextAndPosition() {
        // Picked by title; single fails unless the server lists Unfall exactly once.
        val accident = causes().single { it.title == "Unfall" }
        // The latitude 48.2082 is checked again in the posted body below.
        val position = Location("gps").apply { latitude = 48.2082; longitude = 16.3738; accuracy = 12f }

        // The cause, e-mail, text, position and current time are passed; only the text and the
        // position are checked on the server.
        assertEquals("sent", send(TrafficReporterSingleData(accident, "anna.berger@example.org", "Auffahrunfall, linke Spur blockiert", null, position, Date())))

        // Reads what the server stored from the POST; the contains checks accept any encoding
        // around the two values.
        val posted = URL(CoreTestSupport.serverUrl() + "/_stub/posted/trafficReports").readText()
        assertTrue(posted, posted.contains("Auffahrunfall, linke Spur blockiert"))
        assertTrue(posted, posted.contains("48.2082"))
    }

    @Test
    fun causesComeInTheServersOrder() {
        // Only the first two causes are checked: Stau must come before Unfall, as the server sends
        // them.
        assertEquals(listOf("Stau", "Unfall"), causes().take(2).map { it.title })
    }
}
