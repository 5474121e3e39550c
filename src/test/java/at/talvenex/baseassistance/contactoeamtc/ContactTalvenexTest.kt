/*
 * Tests the two ways of contacting the club. One goes through ContactTalvenexFragment as
 * AssistanceScreens shows it; the other sends AssistanceEngine's callback request straight to the
 * server, whose received bodies StubServerRecords exposes. The view test finds the buttons by
 * walking the view tree with the all extension and reads the dial intent Robolectric recorded.
 * requestCallback turns the engine's three callbacks into an Outcome and waits on the main looper
 * for one of them. The fields are built per test instance, so each test gets its own assistance
 * components and navigation.
 */
package at.talvenex.baseassistance.contactoeamtc

import android.content.Intent
import android.net.Uri
import android.view.ViewGroup
import at.talvenex.baseassistance.R
import at.talvenex.baseassistance.backend.assistance.AssistanceEngine
import at.talvenex.baseassistance.backend.models.callcallback.AssistanceCallbackRequestPutBody
import at.talvenex.baseassistance.contactoeamtc.view.ContactTalvenexButtonView
import at.talvenex.core.CoreTestSupport
import at.talvenex.subappassistance.AssistanceScreens
import at.talvenex.subappassistance.AssistanceTestApplication
import at.talvenex.subappassistance.AssistanceTestSupport
import at.talvenex.subappassistance.StubServerRecords
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Contacting the club: the call tab dials the club's numbers; a callback request goes to PUT /msg/assistance/callback_request. */
@RunWith(RobolectricTestRunner::class)
@Config(application = AssistanceTestApplication::class)
class ContactTalvenexTest {

    private val application = RuntimeEnvironment.getApplication()
    /**
     * The assistance part is built on top of the base build's result, so the base must come first.
     */
    private val built = AssistanceTestSupport.buildAssistance(AssistanceTestSupport.buildBase(application))
    private val screens = AssistanceScreens(built.navigation)

    /**
     * Walks depth-first, with a child listed before its descendants; a match nested inside another
     * match is listed too.
     */
    private fun <T> ViewGroup.all(type: Class<T>): List<T> = (0 until childCount).flatMap {
        val child = getChildAt(it)
        (if (type.isInstance(child)) listOf(type.cast(child)) else emptyList()) + ((child as? ViewGroup)?.all(type) ?: emptyList())
    }

    @Test
    fun callTabDialsTheChosenNumberOfTheService() {
        // Shown under the fragment's tag, for the roadside service with no incident.
        screens.show(ContactTalvenexFragment.sAssistanceCallCallbackFragment) {
            ContactTalvenexFragment.newInstance(ContactTalvenexFragment.NO_INCIDENT, "RoadsideAssistance")
        }
        val tabs = screens.activity.findViewById<TabLayout>(R.id.tabLayout)
        // Only the call tab is present for this case.
        assertEquals(listOf("Anruf"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })

        val buttons = screens.activity.findViewById<ViewGroup>(R.id.cell_container).all(ContactTalvenexButtonView::class.java)
        assertEquals(listOf("120 Inland", "+43 1 25 120 00 Ausland"), buttons.map { it.text.toString() })
        // The second button is the foreign number.
        buttons[1].performClick()

        // Takes the next recorded started intent; if none was started, the .action access below
        // throws.
        val dial = shadowOf(application).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        // The tel: URI keeps the spaces exactly as the button shows them.
        assertEquals(Uri.parse("tel:+43 1 25 120 00"), dial.data)
    }

    private sealed class Outcome {
        object Sent : Outcome()
        object AlreadyPresent : Outcome()
        object Failed : Outcome()
    }

    /** The body AssistanceCallCallbackViewModel builds for a callback without position. */
    private fun requestCallback(phone: String?): Outcome {
        val body = AssistanceCallbackRequestPutBody().apply {
            CallbackRequest = AssistanceCallbackRequestPutBody.CallbackRequest().apply {
                PHONENUMBER = phone
                USERMESSAGE = "Reifen platt"
                REQUESTED_SERVICE = "RoadsideAssistance"
            }
        }
        // Written by whichever callback the engine calls; awaitMain polls the main looper until
        // one has run.
        var outcome: Outcome? = null
        AssistanceEngine.getInstance().requestAssistanceCallBack(body, object : AssistanceEngine.CallBackRequestCallback {
            // The alreadySent flag is ignored, so both of its values count as Sent.
            override fun success(alreadySent: Boolean) { outcome = Outcome.Sent }
            override fun requestAlreadyPresent() { outcome = Outcome.AlreadyPresent }
            override fun failure(error: Throwable?) { outcome = Outcome.Failed }
        })
        CoreTestSupport.awaitMain { outcome != null }
        return outcome!!
    }

    @Test
    fun callbackRequestIsSentOnceAndARepeatForTheSameNumberIsAlreadyPresent() {
        // A number that differs per run, so earlier runs against the same server do not make the
        // first request already present. For example, a nanoTime ending in 123456789 gives "+43
        // 664 3456789".
        val phone = "+43 664 ${System.nanoTime() % 10_000_000}"
        // Counted first, because the server's records may already hold requests from other tests.
        val before = StubServerRecords.posted("callbackRequests").size()

        assertEquals(Outcome.Sent, requestCallback(phone))
        val sent = StubServerRecords.posted("callbackRequests")
        assertEquals(before + 1, sent.size())
        assertEquals(phone, sent.last().asJsonObject.getAsJsonObject("request").get("PHONENUMBER").asString)
        assertEquals("RoadsideAssistance", sent.last().asJsonObject.getAsJsonObject("request").get("REQUESTED_SERVICE").asString)

        // Repeating the same number yields AlreadyPresent, and the next line checks that nothing
        // new was recorded.
        assertEquals(Outcome.AlreadyPresent, requestCallback(phone))
        assertEquals(before + 1, StubServerRecords.posted("callbackRequests").size())
    }

    @Test
    fun callbackRequestWithoutAPhoneNumberFails() {
        // With no phone number, the engine reports failure instead of sending.
        assertEquals(Outcome.Failed, requestCallback(null))
    }
}
