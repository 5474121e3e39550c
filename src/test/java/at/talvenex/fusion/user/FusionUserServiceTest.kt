/*
 * Exercises FusionUserService against the HTTP server through its observer callbacks. It checks
 * the account and auth token kept in Robolectric's AccountManager under the type
 * "at.talvenex.test" and the token type "ssoid". The init block installs the in-memory
 * AndroidKeyStore provider before the service property is initialised, since Kotlin runs init
 * blocks and property initialisers in source order; CipherUtils and the service can only find it
 * after that. Results arrive on callbacks, so each step waits with awaitMain on the Events list,
 * which keeps the order in which the callbacks fired.
 */
package at.talvenex.fusion.user

import android.accounts.AccountManager
import android.accounts.AuthenticatorException
import android.content.Context
import at.talvenex.core.CoreTestSupport
import at.talvenex.core.CoreTestSupport.ANNA
import at.talvenex.core.CoreTestSupport.ANNA_PASSWORD
import at.talvenex.fusion.user.service.observer.UserStateObserver
import at.talvenex.fusion.user.userservice.CipherUtils
import at.talvenex.fusion.user.userservice.DeleteUserAccountTokenFailure
import at.talvenex.fusion.user.userservice.FusionUserService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.net.HttpURLConnection

/** Fusion sign-in: FusionUserService -> UserApi on the msg base URL, the account kept in the AccountManager. */
@RunWith(RobolectricTestRunner::class)
class FusionUserServiceTest {

    private val context: Context = RuntimeEnvironment.getApplication()
    private val accountManager = AccountManager.get(context)
    private val accountType = "at.talvenex.test"

    init {
        FakeAndroidKeyStore.install()
    }

    /** Built like the app's UserServiceFactory, on the stand-in server's msg base URL. */
    private val service = FusionUserService(
        accountManager, CoreTestSupport.serverUrl() + "/msg", accountType, "ssoid", CipherUtils(context)
    )

    /**
     * One object implements all three callback interfaces, so a single ordered seen list shows the
     * whole sequence. Both failure overloads record the same word, and the statusCode variants
     * also store the code.
     */
    private class Events : UserStateObserver.LoginCallback, UserStateObserver.FetchUserDataCallback,
        UserStateObserver.LogoutCallback {
        val seen = mutableListOf<String>()
        var user: User? = null
        var status: Int? = null
        override fun onLoginSuccess(user: User) { seen += "login"; this.user = user }
        override fun onLoginFailure(exception: RuntimeException) { seen += "loginFailure" }
        override fun onLoginFailure(statusCode: Int, exception: RuntimeException) { seen += "loginFailure"; status = statusCode }
        override fun onFetchUserDataSuccess(user: User) { seen += "fetch"; this.user = user }
        override fun onFetchUserDataFailure(exception: RuntimeException) { seen += "fetchFailure" }
        override fun onFetchUserDataFailure(statusCode: Int, exception: RuntimeException) { seen += "fetchFailure"; status = statusCode }
        override fun onLogoutSuccess() { seen += "logout" }
        override fun onLogoutFailure(exception: RuntimeException) { seen += "logoutFailure" }
    }

    /**
     * The casts choose which subscribe overload receives the object, so it is subscribed once for
     * each of the three interfaces.
     */
    private fun observe(): Events = Events().also {
        service.userStateObserver.subscribe(it as UserStateObserver.LoginCallback)
        service.userStateObserver.subscribe(it as UserStateObserver.FetchUserDataCallback)
        service.userStateObserver.subscribe(it as UserStateObserver.LogoutCallback)
    }

    @Test
    fun loginFetchAndLogoutKeepTheAccountInTheAccountManager() {
        val events = observe()

        service.login(ANNA, ANNA_PASSWORD)
        CoreTestSupport.awaitMain { events.seen.isNotEmpty() }
        assertEquals(listOf("login"), events.seen)
        // identityKey must equal the fixed value that the server answers for ANNA.
        assertEquals("5f0c2a4e-7b1d-4c39-9a62-1e8d3f4b2a01", events.user?.identityKey)
        // single() fails if the login left no account or several accounts of this type.
        val account = accountManager.getAccountsByType(accountType).single()
        assertEquals(ANNA, account.name)
        assertNotNull(accountManager.peekAuthToken(account, "ssoid"))
        // let maps any loaded user to the account name, so this checks only that loadCurrentUser
        // returns non-null; a null user makes the comparison fail.
        assertEquals(ANNA, service.loadCurrentUser()?.let { account.name })

        // The stored token is the session the server gave: fetching the user with it works.
        service.fetchUser()
        // size >= 2 waits for a second event, and index 1 must then be fetch, not fetchFailure.
        CoreTestSupport.awaitMain { events.seen.size >= 2 }
        assertEquals("fetch", events.seen[1])
        assertEquals("5f0c2a4e-7b1d-4c39-9a62-1e8d3f4b2a01", events.user?.identityKey)

        // For getAccountsByType to come back empty, logout has to remove the account itself, not
        // just its token.
        service.logout()
        CoreTestSupport.awaitMain { events.seen.size >= 3 }
        assertEquals("logout", events.seen[2])
        assertTrue(accountManager.getAccountsByType(accountType).isEmpty())
        assertNull(service.loadCurrentUser())
    }

    @Test
    fun wrongPasswordReachesTheLoginFailureAndStoresNoAccount() {
        val events = observe()

        service.login(ANNA, "falsch")
        CoreTestSupport.awaitMain { events.seen.isNotEmpty() }

        assertEquals(listOf("loginFailure"), events.seen)
        assertTrue(accountManager.getAccountsByType(accountType).isEmpty())
        // A failed login must leave nothing behind that loadCurrentUser could read back.
        assertNull(service.loadCurrentUser())
    }

    @Test
    fun aTokenFailureWhileDeletingTheAccountReachesTheDeleteListeners() {
        var status: Int? = null
        service.userStateObserver.subscribe(object : UserStateObserver.DeleteUserAccountCallback {
            override fun onDeleteUserAccountFailure(exception: RuntimeException) { status = -1 }
            override fun onDeleteUserAccountFailure(statusCode: Int, exception: RuntimeException) { status = statusCode }
            override fun onDeleteUserAccountSuccess() {}
        })

        // DeleteUserAccountTokenFailure is invoked directly as a function with a null first
        // argument and an AuthenticatorException. status stays null until a listener runs, and the
        // exception-only overload would set -1, so the assertion for 401 tells the two overloads
        // apart.
        DeleteUserAccountTokenFailure(service)(null, AuthenticatorException())
        CoreTestSupport.awaitMain { status != null }

        assertEquals(HttpURLConnection.HTTP_UNAUTHORIZED, status)
    }
}
