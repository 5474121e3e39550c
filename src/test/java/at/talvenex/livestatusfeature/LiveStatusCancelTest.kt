/*
 * Runs the live status screen of an assistance incident against the HTTP server. Each test opens
 * an incident through AssistanceEngine the way the request screen does, shows
 * LiveStatusBaseFragment, and then drives one flow: cancelling, calling, refreshing or sending the
 * location. The fields build the base and assistance modules for each test instance, and
 * AssistanceScreens drives the UI by visible text and view ids. StubServerRecords shows what
 * reached the server through its request log and posted incident bodies. engine.liveStatus and
 * engine.statusToken show what the app keeps, and ShadowLocationServices supplies the location fix
 * for the send sheet.
 */
package at.talvenex.livestatusfeature

import android.Manifest
import android.app.Application
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.view.menu.ActionMenuItemView
import at.talvenex.android.assistance.AssistanceHolderFragment
import at.talvenex.baseassistance.contactoeamtc.ContactTalvenexFragment
import at.talvenex.baseassistance.backend.assistance.AssistanceEngine
import at.talvenex.baseassistance.backend.models.live_status.AssistanceLiveStatusCancelRequestPostBody
import at.talvenex.baseassistance.backend.models.request_assistance.AssistanceRequestData
import at.talvenex.baseshared.mortar.PresenterCache
import at.talvenex.core.CoreTestSupport
import at.talvenex.livestatusfeature.sheets.LiveStatusSendLocationView
import at.talvenex.livestatusfeature.view.LiveStatusBaseViewPresenter
import at.talvenex.subappassistance.AssistanceScreens
import at.talvenex.subappassistance.AssistanceTestApplication
import at.talvenex.subappassistance.AssistanceTestSupport
import at.talvenex.subappassistance.StubServerRecords
import at.talvenex.subappassistance.root.AssistanceRootFragment
import dashboard.ShadowLocationServices
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Cancelling an open incident from its live status screen. */
@RunWith(RobolectricTestRunner::class)
@Config(application = AssistanceTestApplication::class, shadows = [ShadowLocationServices::class], instrumentedPackages = ["com.google.android.gms.location"])
class LiveStatusCancelTest {

    private val application: Application = RuntimeEnvironment.getApplication()
    private val built = AssistanceTestSupport.buildAssistance(AssistanceTestSupport.buildBase(application))
    private val screens = AssistanceScreens(built.navigation)
    private val engine = AssistanceEngine.getInstance()

    /** An incident for Anna's breakdown, created through the engine as the request screen does. */
    private fun openIncident(): String {
        // createNewAssistanceRequest returns the value that getAssistanceRequest uses to look up
        // the mutable request data, which is filled in before it is sent.
        val data = engine.getAssistanceRequest(engine.createNewAssistanceRequest()).apply {
            cause = engine.getCallCause(1)
            cknr = "100200301"; plz = "1050"; phone = "+43 664 1234567"
            posLatitude = 48.2082; posLongitude = 16.3738
            carMake = "VW"; carModel = "Golf"; carColor = "blau"; carNumberplate = "W-12345A"
        }
        var done = false
        // failure throws, so a refused request fails the test at once instead of leaving done
        // false.
        engine.requestAssistance(data, object : AssistanceEngine.AssistanceLiveStatusCallback {
            override fun success(isNotModified: Boolean) { done = true }
            override fun failure(t: Throwable?) { throw AssertionError(t) }
        })
        CoreTestSupport.awaitMain { done }
        // A successful request leaves statusToken set. It names the incident in later request
        // paths and in the posted records.
        return engine.statusToken
    }

    private fun showLiveStatus(): LiveStatusBaseViewPresenter {
        // The fragment is shown under its static tag. The presenter is then taken from the
        // PresenterCache that the application exposes as a system service, keyed by the
        // presenter's class name.
        screens.show(LiveStatusBaseFragment.sAssistanceLiveStatusBaseFragment) { LiveStatusBaseFragment() }
        return (application.getSystemService(PresenterCache::class.java.name) as PresenterCache)
            .getPresenter(LiveStatusBaseViewPresenter::class.java.name)
    }

    /**
     * Finds the one posted incident with this token and returns its state field; single throws if
     * none or several match.
     */
    private fun incidentState(token: String) = StubServerRecords.posted("incidents")
        .map { it.asJsonObject }.single { it.get("token").asString == token }.get("state").asString

    @Test
    fun theLiveStatusShowsTheRequestAnswersAQuestionCallsAndCancels() {
        val token = openIncident()
        showLiveStatus()
        screens.onScreen("Ist das Fahrzeug sicher abgestellt?")

        screens.tap("Ja")
        // Answering must post to this incident's answer path, and the wait looks for exactly that
        // line in the server log.
        CoreTestSupport.awaitMain { StubServerRecords.log().contains("POST /msg/assistance/incident/$token/answer") }

        // The call action is an ActionMenuItemView in the toolbar, found by its menu item id and
        // clicked directly.
        screens.views().filterIsInstance<ActionMenuItemView>().single { it.itemData.itemId == R.id.live_status__menu_item_call }.performClick()
        screens.idle()
        assertEquals(ContactTalvenexFragment::class, screens.shown()::class)
        screens.onScreen("120 Inland")
        // Going back returns to the live status screen, where the cancel button is tapped next.
        screens.activity.onBackPressedDispatcher.onBackPressed()
        screens.idle()

        screens.tap("Stornieren")
        // The chooser is the dialog shown under this tag, and its list has to give the three
        // reasons in this order.
        val chooser = built.navigation.getDialogFragment("sCancelReasonsChooserDialogFragmentTag") as CancelReasonsChooserDialogFragment
        val list = (chooser.dialog as AlertDialog).listView
        assertEquals(listOf("Problem selbst gelöst", "Andere Hilfe erhalten", "Sonstiges"), (0 until list.adapter.count).map { list.adapter.getItem(it).toString() })
        // Clicking position 1 chooses the second entry. The cancel is over once the engine's
        // reason list empties, and the server's record of the incident must then read CANCELLED.
        list.performItemClick(null, 1, 1)

        CoreTestSupport.awaitMain { engine.liveStatus.liveStatusCancelReasons.isEmpty() }
        assertEquals("CANCELLED", incidentState(token))
        screens.idle()
        screens.awaitOnScreen("Ihr Auftrag wurde storniert.")

        // The cancelled case is closed: its next update drops it, so a new request can be made.
        engine.requestLiveStatusUpdate(null)
        // The update after a cancel has to clear statusToken, and the wait ends only then.
        CoreTestSupport.awaitMain { engine.statusToken == null }
    }

    @Test
    fun withoutCancelReasonsTheContactDialogIsShownInstead() {
        openIncident()
        val presenter = showLiveStatus()
        // Once cancelled, the server offers no more reasons (the screen still shows the cancel's answer).
        engine.cancelAssistanceRequest(AssistanceLiveStatusCancelRequestPostBody(3)) { throw AssertionError(it) }
        CoreTestSupport.awaitMain { engine.liveStatus.liveStatusCancelReasons.isEmpty() }

        // With the reason list empty, the button has to open NoCancelReasonsDialogFragment and not
        // the chooser; idle lets the dialog transaction run before the lookups.
        presenter.onCancelButtonClicked()
        screens.idle()
        assertNotNull(built.navigation.getDialogFragment("sNoCancelReasonsDialogFragmentTag") as NoCancelReasonsDialogFragment)
        assertNull(built.navigation.getDialogFragment("sCancelReasonsChooserDialogFragmentTag"))
    }

    @Test
    fun aClosedCaseRefreshedWhileSignedOutTakesTheTabBackToTheOverview() {
        openIncident()
        val holder = AssistanceHolderFragment()
        // The holder is added without a container and committed now, so it is attached before the
        // update answers and can switch its current fragment.
        screens.activity.supportFragmentManager.beginTransaction().add(holder, "f2").commitNow()
        var answered = false
        engine.requestLiveStatusUpdate(object : AssistanceEngine.AssistanceLiveStatusCallback {
            override fun success(contentChanged: Boolean) { answered = true }
            override fun failure(t: Throwable?) { answered = true }
        })
        // The wait needs both the update's answer and the holder showing LiveStatusBaseFragment,
        // so the later switch to AssistanceRootFragment is a real change.
        CoreTestSupport.awaitMain { answered && holder.getCurrentFragment() is LiveStatusBaseFragment }
        engine.cancelAssistanceRequest(AssistanceLiveStatusCancelRequestPostBody(3)) { throw AssertionError(it) }
        CoreTestSupport.awaitMain { engine.liveStatus.liveStatusCancelReasons.isEmpty() }

        // "Aktualisieren": the closed case answers 410.
        (application.getSystemService(PresenterCache::class.java.name) as PresenterCache)
            .getPresenter<LiveStatusBaseViewPresenter>(LiveStatusBaseViewPresenter::class.java.name).refreshLiveStatus(false, false)
        // Refreshing the closed case has to bring the holder back to AssistanceRootFragment and
        // leave statusToken null.
        CoreTestSupport.awaitMain { holder.getCurrentFragment() is AssistanceRootFragment }
        assertNull(engine.statusToken)
    }

    @Test
    fun theSendSheetSendsThePhonesOwnPosition() {
        val token = openIncident()
        at.talvenex.android.PlayServicesMaps.install()
        // Maps support and both location permissions are set up before the sheet asks for a
        // position.
        shadowOf(application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        // A fix older than the sheet's limit: the settings check lets a fresh one come.
        ShadowLocationServices.sLocation = ShadowLocationServices.location(48.2082, 16.3738).apply { time -= 60_000 }
        // The finally block resets the static location, so later tests do not see this fix.
        try {
            showLiveStatus()
            // The send-location image opens the sheet, and the wait then holds until the sheet's
            // view has a location to send.
            screens.views().single { it.id == R.id.live_status_send_location_image_view }.performClick()
            screens.idle()
            CoreTestSupport.awaitMain { screens.views().filterIsInstance<LiveStatusSendLocationView>().single().location != null }
            screens.tap("Abschicken")
            CoreTestSupport.awaitMain { StubServerRecords.log().contains("POST /msg/assistance/incident/$token/location") }
            screens.idle()
            // When no progress dialog is left under this tag, sending has finished and the dialog
            // was closed.
            assertNull(built.navigation.getDialogFragment("sSendingMessageProgressDialogTag"))
        } finally {
            ShadowLocationServices.sLocation = null
        }
    }
}
