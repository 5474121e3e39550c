/*
 * Drives the cost refund form under Robolectric against the test server. Each test signs a user in
 * through UserEngine, shows CostRefundFragment, presses the request button and waits until
 * CostRefundEngine stops loading before idling the screens. What the form sent is read from the
 * "costRefunds" records of StubServerRecords, counted before and after. The resulting dialog is
 * identified by its fragment tag and the title and message in its arguments. Sign-in must come
 * before the form is shown, because the e-mail field is expected to be pre-filled with the
 * signed-in address.
 */
package at.talvenex.baseassistance.costrefund

import android.app.AlertDialog
import android.widget.Button
import android.widget.EditText
import at.talvenex.baseassistance.R
import at.talvenex.baseassistance.backend.schutzbrief.engines.CostRefundEngine
import at.talvenex.baseshared.dialog.SimpleDialogFragment
import at.talvenex.baseshared.navigationcontroller.ContentFragmentInfoImpl
import at.talvenex.core.CoreTestSupport
import at.talvenex.core.user.User
import at.talvenex.core.user.UserEngine
import at.talvenex.subappassistance.AssistanceScreens
import at.talvenex.subappassistance.AssistanceTestApplication
import at.talvenex.subappassistance.AssistanceTestSupport
import at.talvenex.subappassistance.StubServerRecords
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The cost refund form: POST /msg/schutzbrief/costrefund with the e-mail address the form is sent to. */
@RunWith(RobolectricTestRunner::class)
@Config(application = AssistanceTestApplication::class)
class CostRefundTest {

    /**
     * JUnit creates a new instance for each test, so every test gets freshly built components and
     * screens.
     */
    private val application = RuntimeEnvironment.getApplication()
    private val built = AssistanceTestSupport.buildAssistance(AssistanceTestSupport.buildBase(application))
    private val screens = AssistanceScreens(built.navigation)

    /**
     * signedIn is set only in onSuccess, so a refused or failed login never returns from here; it
     * ends in awaitMain's timeout failure.
     */
    private fun signIn(user: String, password: String) {
        var signedIn: User? = null
        UserEngine.getInstance().login(user, password, object : UserEngine.UserResponseCallback {
            override fun onSuccess(u: User) { signedIn = u }
            override fun onAuthenticationFailed() {}
            override fun onFailure() {}
        })
        CoreTestSupport.awaitMain { signedIn != null }
    }

    /**
     * The lambda creates the fragment that is shown under this tag.
     */
    private fun showForm() = screens.show(CostRefundFragment.sCostRefundFragmentTag) { CostRefundFragment.newInstance() }

    private fun email() = screens.activity.findViewById<EditText>(R.id.schutzbrief__cost_refund_email)

    /**
     * Only starts the request; the answer arrives asynchronously and is awaited separately.
     */
    private fun request() = screens.activity.findViewById<Button>(R.id.schutzbrief__cost_refund_request_button).performClick()

    /** Title and message of the dialog the form shows under [tag]. */
    private fun dialog(tag: String): Pair<String?, String?>? =
        (built.navigation.getDialogFragment(tag) as SimpleDialogFragment?)?.requireArguments()?.let {
            // This yields null when no dialog fragment is held under the tag. Otherwise it is the
            // pair of strings read from the dialog's argument keys, and either of them may be
            // null.
            it.getString("ARGS_KEY__TITLE_STRING") to it.getString("ARGS_KEY__MESSAGE_STRING")
        }

    /**
     * This returns at once if isLoading is already false, so it waits for an answer only when the
     * request actually started loading.
     */
    private fun awaitAnswer() = CoreTestSupport.awaitMain { !CostRefundEngine.getInstance().isLoading }

    @Test
    fun requestWithTheSignedInUsersAddressSendsTheForm() {
        signIn(CoreTestSupport.ANNA, CoreTestSupport.ANNA_PASSWORD)
        // Records from other tests that share the server may already exist, so only the difference
        // counts.
        val before = StubServerRecords.posted("costRefunds").size()
        showForm()
        assertEquals(CoreTestSupport.ANNA, email().text.toString())

        request()
        awaitAnswer()
        // Lets the dialog opened by the engine's callback actually appear.
        screens.idle()

        val sent = StubServerRecords.posted("costRefunds")
        assertEquals(before + 1, sent.size())
        assertEquals(CoreTestSupport.ANNA, sent.last().asJsonObject.get("email").asString)
        assertEquals(
            application.getString(R.string.schutzbrief__costrefund_success_dialog_title) to application.getString(R.string.schutzbrief__costrefund_success_dialog_message),
            dialog("sSuccessDialogTag")
        )
    }

    @Test
    fun emptyAddressIsRefusedWithoutARequestAndAMalformedOneByTheServer() {
        signIn(CoreTestSupport.ANNA, CoreTestSupport.ANNA_PASSWORD)
        val before = StubServerRecords.posted("costRefunds").size()
        showForm()

        // An empty address is refused on the device: the invalid-email dialog shows and the engine
        // never starts loading.
        email().setText("")
        request()
        screens.idle()
        assertEquals(
            application.getString(R.string.schutzbrief__costrefund_invalidemail_title) to application.getString(R.string.schutzbrief__costrefund_invalidemail_message),
            dialog("sInvalidEmailDialogTag")
        )
        assertEquals(false, CostRefundEngine.getInstance().isLoading)

        // An address without a domain passes the local check but is rejected by the server, which
        // produces the failure dialog with the invalid-email texts.
        email().setText("anna.berger")
        request()
        awaitAnswer()
        screens.idle()
        assertEquals(
            application.getString(R.string.schutzbrief__costrefund_failure_invalid_email_title) to application.getString(R.string.schutzbrief__costrefund_failure_invalid_email_message),
            dialog("sFailureDialogTag")
        )
        // Neither attempt adds a record: the first is never sent, and the server does not record
        // the rejected one.
        assertEquals(before, StubServerRecords.posted("costRefunds").size())
    }

    @Test
    fun memberWithoutSchutzbriefGetsTheGeneralFailure() {
        signIn("bernd.huber@example.org", "Stau-frei-7")
        screens.showRoot()
        // Over the assistance root, as the app's link opens it.
        built.navigation.setContentFragment(ContentFragmentInfoImpl(CostRefundFragment.sCostRefundFragmentTag, CostRefundFragment.CostRefundNavigationControllerDelegate(), true))
        screens.idle()
        assertEquals("bernd.huber@example.org", email().text.toString())

        request()
        awaitAnswer()
        screens.idle()
        // The message is compared against a literal text, not against a resource string.
        assertEquals(application.getString(R.string.schutzbrief__costrefund_failure_dialog_title) to "Es trat ein unbekannter Fehler auf.", dialog("sFailureDialogTag"))
        // No invalid-email dialog appears, so this failure does not come from the address check.
        assertNull(dialog("sInvalidEmailDialogTag"))
        // "OK" leaves the user on the form, to try again.
        ((built.navigation.getDialogFragment("sFailureDialogTag") as SimpleDialogFragment).dialog as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        screens.idle()
        assertTrue(screens.shown() is CostRefundFragment)
    }
}
