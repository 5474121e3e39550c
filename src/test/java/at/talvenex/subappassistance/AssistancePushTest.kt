/*
 * Tests how AssistancePushBroadcastReceiver handles push intents while an assistance incident is
 * open. Each test instance rebuilds the assistance sub apps, hosts screens in a SharedActivity
 * through AssistanceScreens, and opens an incident through the AssistanceEngine singleton against
 * the test server. Afterwards the server's request log is counted to see whether a push led to a
 * live status fetch. The receiver reaches the activity only through the WeakReference given at
 * construction. Every push drains the main looper before the asserts run.
 */
package at.talvenex.subappassistance

import android.content.Intent
import at.talvenex.baseassistance.backend.assistance.AssistanceEngine
import at.talvenex.core.CoreTestSupport
import at.talvenex.subappassistance.dialog.AssistanceStatusUpdateDialogFragment
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.lang.ref.WeakReference

/** An assistance.livestatus push: refreshes the live status on the assistance root, shows the update dialog elsewhere. */
@RunWith(RobolectricTestRunner::class)
@Config(application = AssistanceTestApplication::class)
class AssistancePushTest {

    private val application = RuntimeEnvironment.getApplication()
    /**
     * Field initialisers run for each test instance, so each test rebuilds the components. The
     * rebuild first drops the previous test's engine singletons.
     */
    private val built = AssistanceTestSupport.buildAssistance(AssistanceTestSupport.buildBase(application))
    private val screens = AssistanceScreens(built.navigation)
    /**
     * Read after the build, so this is the engine the new modules use.
     */
    private val engine = AssistanceEngine.getInstance()
    /**
     * The weak reference lets the receiver reach the activity without keeping it alive;
     * AssistanceScreens holds the strong one.
     */
    private val receiver = AssistancePushBroadcastReceiver().apply { setActivity(WeakReference(screens.activity)) }

    /** An incident for Anna's breakdown, created through the engine as the request screen does. */
    private fun openIncident(): String {
        // Creates a request through the engine and fills in cause 1, the membership number,
        // postcode, phone and position, the fields the request screen supplies.
        val data = engine.getAssistanceRequest(engine.createNewAssistanceRequest()).apply {
            cause = engine.getCallCause(1)
            cknr = "100200301"; plz = "1050"; phone = "+43 664 1234567"
            posLatitude = 48.2082; posLongitude = 16.3738
        }
        // Set by the success callback and polled by awaitMain below; a failure throws into the
        // test instead.
        var done = false
        engine.requestAssistance(data, object : AssistanceEngine.AssistanceLiveStatusCallback {
            override fun success(isNotModified: Boolean) { done = true }
            override fun failure(t: Throwable?) { throw AssertionError(t) }
        })
        CoreTestSupport.awaitMain { done }
        // The token the engine keeps for the open incident, which appears in the server's incident
        // URLs.
        return engine.statusToken
    }

    /** The club's side changes the case: here it is closed (as from another device). */
    private fun closeOnTheServer(token: String) {
        // Posts the cancel directly to the server with a new OkHttpClient rather than through the
        // engine, so the app learns of it only by fetching the status.
        val body = """{"cancel":{"cancel_reason":3}}""".toRequestBody("application/json".toMediaType())
        OkHttpClient().newCall(Request.Builder().url(CoreTestSupport.serverUrl() + "/msg/assistance/incident/$token/cancel").post(body).build())
            .execute().use { assertEquals(200, it.code) }
    }

    private fun push(subscription: String) {
        // The push payload goes in the ORPUSH_JSON_STRING extra; in these tests only its
        // subscription varies.
        val intent = Intent().putExtra("ORPUSH_JSON_STRING", """{"orpush":{"subscription":"$subscription","message":"Neuer Status"}}""")
        receiver.onReceive(application, intent)
        screens.idle()
    }

    /**
     * Counts the GET livestatus lines for this token in the server log. The path is escaped so its
     * dots and slashes match literally.
     */
    private fun livestatusRequests(token: String) = Regex(Regex.escape("GET /msg/assistance/incident/$token/livestatus")).findAll(StubServerRecords.log()).count()

    @Test
    fun pushOnTheAssistanceRootRefreshesTheLiveStatus() {
        val token = openIncident()
        screens.show("sSubAppIdentifierAssistanceRootFragment") { RootFragmentForTag() }
        closeOnTheServer(token)
        // Counted before the push, so the assertion below sees exactly the one fetch the push
        // caused.
        val before = livestatusRequests(token)

        push("assistance.livestatus")
        // The refreshed status tells the case is closed: the engine drops it.
        CoreTestSupport.awaitMain { engine.statusToken == null }
        assertEquals(before + 1, livestatusRequests(token))
        // On the assistance root the push refreshes the status in place and adds no update dialog.
        assertNull(screens.activity.supportFragmentManager.findFragmentByTag(AssistanceStatusUpdateDialogFragment.sAssistanceStatusUpdateDialogFragmentTag))
    }

    @Test
    fun pushOnAnotherScreenShowsTheUpdateDialogOnceAndOtherSubscriptionsAreDropped() {
        val token = openIncident()
        // A plain Fragment under another tag, so the assistance root is not the current screen.
        screens.show("sSomeOtherScreen") { androidx.fragment.app.Fragment() }
        val before = livestatusRequests(token)

        // Other subscriptions are dropped and add no dialog.
        push("connectedcar")
        assertNull(screens.activity.supportFragmentManager.findFragmentByTag(AssistanceStatusUpdateDialogFragment.sAssistanceStatusUpdateDialogFragmentTag))

        push("assistance.livestatus")
        val dialog = screens.activity.supportFragmentManager.findFragmentByTag(AssistanceStatusUpdateDialogFragment.sAssistanceStatusUpdateDialogFragmentTag)
        assertNotNull(dialog)
        // A second push while the dialog is present must not add another one.
        push("assistance.livestatus")
        assertEquals(listOf(dialog), screens.activity.supportFragmentManager.fragments.filterIsInstance<AssistanceStatusUpdateDialogFragment>())
        // Away from the root the push fetches no live status at all.
        assertEquals(before, livestatusRequests(token))
    }

    /** The assistance root as the app shell shows it under its sub-app tag. */
    private fun RootFragmentForTag() = at.talvenex.subappassistance.root.AssistanceRootFragment.newInstance(false)
}
