/*
 * Drives sign-in end to end through UserEngine against the HTTP server that
 * CoreTestSupport.buildCore wires in. It checks both the engine's current user and the session
 * cookie that MsgApiClient holds. setUp rebuilds the core before each test, and the restart test
 * calls buildCore again mid-test to show what a new start reads back. login blocks until the
 * callback records an outcome. serverKnowsSession asks the server directly with a raw OkHttp
 * request, which proves the stored cookie is a live session and not just a non-null string.
 */
package at.talvenex.core.user

import android.content.Context
import at.talvenex.core.CoreTestSupport
import at.talvenex.core.CoreTestSupport.ANNA
import at.talvenex.core.CoreTestSupport.ANNA_PASSWORD
import at.talvenex.core.networking.apiclients.msg.MsgApiClient
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubserver.StubServer

/** Sign-in through core.user: UserEngine -> UserRepositoryImpl -> MsgApiClient -> /msg/user/v3. */
@RunWith(RobolectricTestRunner::class)
class UserEngineLoginTest {

    private val context: Context = RuntimeEnvironment.getApplication()

    /**
     * Records which of the three callback methods fired as a string, so a test can wait for
     * outcome to become non-null and then compare it; user is set only on success.
     */
    private class Result : UserEngine.UserResponseCallback {
        var outcome: String? = null
        var user: User? = null
        override fun onSuccess(user: User) { outcome = "success"; this.user = user }
        override fun onAuthenticationFailed() { outcome = "authenticationFailed" }
        override fun onFailure() { outcome = "failure" }
    }

    /**
     * Starts the login and waits on the main looper with awaitMain until any callback has run;
     * without the wait the assertions would race the callback and could still see outcome as null.
     */
    private fun login(username: String, password: String): Result {
        val result = Result()
        UserEngine.getInstance().login(username, password, result)
        CoreTestSupport.awaitMain { result.outcome != null }
        return result
    }

    /** The server answers /msg/user/v3 with 200 only for a known session cookie. */
    private fun serverKnowsSession(ssoId: String): Boolean {
        val request = Request.Builder()
            .url("${CoreTestSupport.serverUrl()}/msg/user/v3?client_name=t&client_version=1&device_type=android")
            .header("Cookie", "ssoId=$ssoId")
            .build()
        // use closes the response; the result is true only for status 200, so any other status
        // gives false, while a connection error throws instead of returning.
        return OkHttpClient().newCall(request).execute().use { it.code == 200 }
    }

    @Before
    fun setUp() {
        CoreTestSupport.buildCore(context)
    }

    @Test
    fun rightPasswordStoresTheSessionCookieAndSetsTheCurrentUser() {
        val result = login(ANNA, ANNA_PASSWORD)

        assertEquals("success", result.outcome)
        val current = UserEngine.getInstance().currentUser
        assertEquals(ANNA, current.username)
        assertEquals("Anna", current.firstName)
        // ssoId must be non-null before it is handed on, because serverKnowsSession takes a
        // non-null String.
        val ssoId = MsgApiClient.getInstance().ssoId
        assertNotNull(ssoId)
        assertEquals(true, serverKnowsSession(ssoId))
    }

    @Test
    fun wrongPasswordIsAnAuthenticationFailureAndLeavesNoUserNorSession() {
        val result = login(ANNA, "falsch")

        assertEquals("authenticationFailed", result.outcome)
        assertNull(UserEngine.getInstance().currentUser)
        assertFalse(UserEngine.getInstance().isUserLoggedIn)
        assertNull(MsgApiClient.getInstance().ssoId)
    }

    @Test
    fun unreachableServerIsAFailureNotAnAuthenticationFailure() {
        // Port 0 lets the server take any free port; stopping it at once leaves a URL that refuses
        // connections. trimEnd gives the URL the same form as serverUrl(), to which paths starting
        // with a slash are appended.
        val gone = StubServer.start(0)
        val url = gone.baseUrl().trimEnd('/')
        gone.stop()
        // The rebuilt core points the clients at the dead URL; with no answer at all, the outcome
        // must be failure and not authenticationFailed.
        CoreTestSupport.buildCore(context, serverUrl = url)

        assertEquals("failure", login(ANNA, ANNA_PASSWORD).outcome)
        assertNull(UserEngine.getInstance().currentUser)
    }

    @Test
    fun signedInUserAndSessionAreRestoredOnRestartAndForgottenAfterLogout() {
        login(ANNA, ANNA_PASSWORD)
        val ssoId = MsgApiClient.getInstance().ssoId

        // A new start reads the keychain and the encrypted user data again.
        CoreTestSupport.buildCore(context)
        // currentUser is read with ?. here, so a user that was not restored fails the assertion as
        // null instead of throwing.
        assertEquals(ANNA, UserEngine.getInstance().currentUser?.username)
        assertEquals(ssoId, MsgApiClient.getInstance().ssoId)

        // Logout must clear ssoId immediately, and the rebuild afterwards shows that no signed-in
        // user is read back on the next start.
        UserEngine.getInstance().logoutCurrentUser()
        assertNull(MsgApiClient.getInstance().ssoId)
        CoreTestSupport.buildCore(context)
        assertNull(UserEngine.getInstance().currentUser)
    }
}
