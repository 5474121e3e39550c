/*
 * Tests the request path from the assistance root. A call cause opens RequestAssistanceFragment; a
 * position, vehicle and phone number are supplied; and the request button posts an incident to the
 * test server, after which the live status screen is shown. Each test instance rebuilds the
 * assistance components and signs the test user in before the test. Posted incidents are counted
 * before and after, and the engine's statusToken and live status messages are checked against what
 * the server recorded.
 */
package at.talvenex.subappassistance.request

import android.Manifest
import android.content.pm.PackageManager
import android.widget.EditText
import at.talvenex.baseassistance.backend.assistance.AssistanceEngine
import at.talvenex.baseassistance.backend.models.live_status.AssistanceLiveStatusCancelRequestPostBody
import at.talvenex.baseassistance.choosevehicle.view.AssistanceChooseVehicleViewPresenter.VehicleSelectedEvent
import at.talvenex.baseassistance.location.isAccessFineOrCoarseLocationPermissionGranted
import at.talvenex.core.CoreTestSupport
import at.talvenex.core.ottobus.BusProvider
import at.talvenex.core.user.User
import at.talvenex.core.user.UserEngine
import at.talvenex.livestatusfeature.LiveStatusBaseFragment
import at.talvenex.subappassistance.AssistanceScreens
import at.talvenex.subappassistance.AssistanceTestApplication
import at.talvenex.subappassistance.AssistanceTestSupport
import at.talvenex.subappassistance.R
import at.talvenex.subappassistance.StubServerRecords
import at.talvenex.subappassistance.request.view.RequestAssistanceSheetPresenter
import com.google.android.gms.maps.model.LatLng
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** Request roadside help from the root's cause: the request form, POST /msg/assistance/incident, then the live status. */
@RunWith(RobolectricTestRunner::class)
@Config(application = AssistanceTestApplication::class)
class RequestAssistanceTest {

    private val built = AssistanceTestSupport.buildAssistance(AssistanceTestSupport.buildBase(RuntimeEnvironment.getApplication()))
    private val screens = AssistanceScreens(built.navigation)

    @Before
    fun signIn() {
        var user: User? = null
        UserEngine.getInstance().login(CoreTestSupport.ANNA, CoreTestSupport.ANNA_PASSWORD, object : UserEngine.UserResponseCallback {
            override fun onSuccess(u: User) { user = u }
            override fun onAuthenticationFailed() {}
            override fun onFailure() {}
        })
        // Only onSuccess sets user, so a failed login leaves this wait unsatisfied.
        CoreTestSupport.awaitMain { user != null }
    }

    private fun openRequestForFirstCause(): RequestAssistanceFragment {
        screens.showRoot()
        // Calls the presenter's click handler directly, with cause 1, instead of tapping the row.
        screens.rootPresenter().onCallCausesItemClicked(1, "msg", "Motor springt nicht an")
        screens.idle()
        // The cast requires the click to have navigated to the request form.
        return screens.shown() as RequestAssistanceFragment
    }

    private fun chooseVehicle() {
        // Posts the event the vehicle chooser sends, addressed by the sheet presenter's class
        // name. idle then lets the resulting main-thread work run.
        BusProvider.sApplicationBus.post(VehicleSelectedEvent(RequestAssistanceSheetPresenter::class.java.name, 7, "VW", "Golf", "blau", "W-12345A"))
        screens.idle()
    }

    private fun request() {
        screens.activity.findViewById<EditText>(R.id.schutzbrief__request_assistance_bottomsheet_tel_edittext).setText("+43 664 1234567")
        // The phone field is filled first, since the request reads it as CALLBACKNUMBER.
        screens.activity.findViewById<android.view.View>(R.id.schutzbrief__request_assistance_bottomsheet_request_button).performClick()
    }

    @Test
    fun requestWithPositionAndVehicleCreatesTheIncidentAndShowsItsLiveStatus() {
        // Counted first, so the assertion holds however many incidents earlier tests posted to the
        // same server.
        val before = StubServerRecords.posted("incidents").size()
        val fragment = openRequestForFirstCause()

        fragment.onPositionSelected(LatLng(48.2082, 16.3738))
        chooseVehicle()
        request()
        CoreTestSupport.awaitMain { screens.shown() is LiveStatusBaseFragment }

        val incidents = StubServerRecords.posted("incidents")
        assertEquals(before + 1, incidents.size())
        val sent = incidents.last().asJsonObject.getAsJsonObject("request")
        assertEquals("100200301", sent.get("MEMBERNUMBER").asString)
        // FAULT carries the cause id passed to onCallCausesItemClicked, here 1.
        assertEquals(1, sent.get("FAULT").asInt)
        assertEquals("+43 664 1234567", sent.get("CALLBACKNUMBER").asString)
        assertEquals("Golf", sent.getAsJsonObject("vehicle").get("TYPE").asString)
        // Latitude is compared with a tolerance of 1e-6.
        assertEquals(48.2082, sent.getAsJsonObject("POS").get("lat").asDouble, 1e-6)

        // The server's record of the incident holds the token the engine must then keep.
        val token = incidents.last().asJsonObject.get("token").asString
        assertEquals(token, AssistanceEngine.getInstance().statusToken)
        // After the request the engine fetches the live status for that token.
        CoreTestSupport.awaitMain { StubServerRecords.log().contains("/msg/assistance/incident/$token/livestatus") }

        // The live status speaks the app's model: the submitted request first, then the club's answers.
        val messages = AssistanceEngine.getInstance().liveStatus.liveStatusMessages
        assertEquals("incident_created" to "customer2club", messages.first().messageType to messages.first().messageSender)
        assertEquals("Golf", messages.first().submittedRequest.vehicle.type)
        assertEquals("club2customer", messages[1].messageSender)
        // Of all the messages, only the one of type "question" carries buttons.
        assertEquals(listOf("question"), messages.filter { !it.questionButtons.isNullOrEmpty() }.map { it.messageType })
    }

    @Test
    fun anotherCauseAfterACancelledRequestIsPostedWithItsOwnCause() {
        val before = StubServerRecords.posted("incidents").size()
        openRequestForFirstCause().onPositionSelected(LatLng(48.2082, 16.3738))
        chooseVehicle()
        request()
        CoreTestSupport.awaitMain { screens.shown() is LiveStatusBaseFragment }
        val engine = AssistanceEngine.getInstance()
        // Cancels through the engine with reason 1; the lambda turns any error it receives into a
        // test failure.
        engine.cancelAssistanceRequest(AssistanceLiveStatusCancelRequestPostBody(1)) { throw AssertionError(it) }
        // Waits until the live status lists no cancel reasons.
        CoreTestSupport.awaitMain { engine.liveStatus.liveStatusCancelReasons.isEmpty() }

        // The first request's form, found again under its tag, opens for "Ausgesperrt".
        screens.showRoot()
        // Cause 4 this time. The last posted FAULT must be 4, not the first request's 1.
        screens.rootPresenter().onCallCausesItemClicked(4, "msg", "Ausgesperrt")
        screens.idle()
        (screens.shown() as RequestAssistanceFragment).onPositionSelected(LatLng(48.2082, 16.3738))
        chooseVehicle()
        request()
        // Two incidents since the start, one for each request.
        CoreTestSupport.awaitMain { StubServerRecords.posted("incidents").size() == before + 2 }

        assertEquals(4, StubServerRecords.posted("incidents").last().asJsonObject.getAsJsonObject("request").get("FAULT").asInt)
    }

    /**
     * Calls the permission helper directly: a denied fine result together with a granted coarse
     * result must count as granted.
     */
    @Test
    fun approximateLocationAloneCountsAsAGrantedLocationPermission() {
        // The form asks for fine and coarse; the user allows only the approximate location.
        assertTrue(isAccessFineOrCoarseLocationPermissionGranted(
            arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION),
            intArrayOf(PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED)))
    }
}
