/*
 * Adapts a user service, created lazily from the provider, to the core UserRepository interface,
 * while keeping the signed-in user, login state and a last-update timestamp for the rest of the
 * app. Login, logout and token refresh all work the same way: a one-shot callback is subscribed to
 * the service's userStateObserver, the service call is started, and whichever result arrives
 * unsubscribes the callback and passes the outcome on. The cached currentUser is shared by
 * getCurrentUser, logoutCurrentUser and saveUserData. Whether a user counts as logged in is
 * decided by AccountManager alone.
 */
package at.talvenex.android.user.repository

import android.accounts.AccountManager
import android.content.SharedPreferences

import at.talvenex.android.authentication.apiclient.monitor.authenticator.ApiClientAuthenticator
import at.talvenex.android.user.mapper.mapFusionUserToCoreUser
import at.talvenex.core.user.DeleteUserDTO
import at.talvenex.core.user.GsonUserResponse
import at.talvenex.core.user.User
import at.talvenex.core.user.UserRepository
import at.talvenex.fusion.user.api.infrastructure.ClientException
import at.talvenex.fusion.user.service.UserService
import at.talvenex.fusion.user.service.observer.UserStateObserver
import at.talvenex.fusion.user.service.provider.UserServiceProvider

import java.util.Date
import java.net.HttpURLConnection

import okhttp3.Callback

class UserRepositoryAdapter(
    private val userServiceProvider: UserServiceProvider?,
    private val preferences: SharedPreferences,
    private val apiClientAuthenticator: ApiClientAuthenticator,
    private val accountManager: AccountManager,
    private val accountType: String,
) : UserRepository {

    /**
     * Computed once on first access; if the provider is null or gives null, this stays null, so
     * login fails at once and logout and refresh do nothing.
     */
    private val userService: UserService? by lazy {
        this.userServiceProvider?.createUserService()
    }

    private var authInvalidatedListener: UserRepository.AuthenticationInvalidatedListener? = null
    /**
     * Told about a new user after a successful login and told null after a successful logout.
     */
    private var userChangedListener: UserRepository.UserChangedEventListener? = null

    /** The signed-in user as handed out, keeping what [User.fetchUserData] fetched into it. */
    private var currentUser: User? = null

    override fun authenticationInvalidated() {
        // intentionally left empty
    }

    override fun setAuthenticationInvalidatedListener(listener: UserRepository.AuthenticationInvalidatedListener?) {
        authInvalidatedListener = listener
    }

    override fun setUserChangedEventListener(userChangedListener: UserRepository.UserChangedEventListener?) {
        this.userChangedListener = userChangedListener
    }

    /**
     * Written only when both parts are present, as epoch milliseconds; commit writes synchronously
     * before returning.
     */
    override fun saveMyTalvenexUpdateTimestamp(user: GsonUserResponse.User?, userUi: GsonUserResponse.UserUI?) {
        if (user != null && userUi != null) {
            preferences.edit()
                .putLong("sMyTalvenexLastUpdateTimestamp", Date().time)
                .commit()
        }
    }

    override fun reset() {
        // intentionally left empty
    }

    override fun login(username: String?, password: String?, callback: UserRepository.LoginCallback?) {
        // With no service the caller gets onFailure at once and no login is attempted.
        val service = userService ?: return run { callback?.onFailure() }
        // Subscribed before login starts so a fast result is not missed; every outcome
        // unsubscribes it, so it handles exactly one attempt.
        service.userStateObserver.subscribe(object : UserStateObserver.LoginCallback {
            override fun onLoginSuccess(user: at.talvenex.fusion.user.User) {
                service.userStateObserver.unsubscribe(this)
                val current = getCurrentUser()
                userChangedListener?.onUserChanged(current, false)
                callback?.onSuccess(current)
            }

            override fun onLoginFailure(exception: RuntimeException) {
                // Only a ClientException carries a status; any other exception becomes -1 and so
                // ends in onFailure.
                onLoginFailure((exception as? ClientException)?.statusCode ?: -1, exception)
            }

            override fun onLoginFailure(statusCode: Int, exception: RuntimeException) {
                service.userStateObserver.unsubscribe(this)
                // For example, 401 calls onAuthenticationFailed, while 500 or -1 calls onFailure.
                if (statusCode == HttpURLConnection.HTTP_UNAUTHORIZED) callback?.onAuthenticationFailed() else callback?.onFailure()
            }
        })
        // Null credentials are sent as empty strings.
        service.login(username.orEmpty(), password.orEmpty())
    }


    override fun getCurrentUser(): User? {
        // Null when there is no service or no current user; the same user while the account stays.
        val fusionUser = userService?.loadCurrentUser()
        // If the cached user is "user1" and the service still reports "user1", the same object is
        // returned with its fetched data. If the service reports "user2", a newly mapped user
        // replaces it. If there is no service user, the result is null.
        currentUser = currentUser?.takeIf { fusionUser != null && it.username == fusionUser.info.username }
            ?: fusionUser?.let { mapFusionUserToCoreUser(it, false) }
        return currentUser
    }

    override fun isUserLoggedIn(): Boolean {
        // This can disagree with getCurrentUser, which asks the service instead.
        return accountManager.getAccountsByType(accountType).isNotEmpty()
    }

    override fun logoutCurrentUser() {
        logoutCurrentUser(false)
    }

    /**
     * The flag only reaches the listener after a successful logout. On failure the cached user and
     * listener are left untouched, and with no service nothing happens.
     */
    override fun logoutCurrentUser(flag: Boolean) {
        val service = userService ?: return
        service.userStateObserver.subscribe(object : UserStateObserver.LogoutCallback {
            override fun onLogoutSuccess() {
                service.userStateObserver.unsubscribe(this)
                currentUser = null
                userChangedListener?.onUserChanged(null, flag)
            }

            override fun onLogoutFailure(exception: RuntimeException) {
                service.userStateObserver.unsubscribe(this)
            }
        })
        service.logout()
    }

    override fun delete(dto: DeleteUserDTO?, callback: Callback?) {
        throw UnsupportedOperationException()
    }

    override fun refreshSsoId() {
        // On success the new token authenticates the api client; each result unsubscribes this
        // observer.
        val observer = object : UserStateObserver.RefreshAuthTokenCallback {
            override fun onRefreshAuthTokenSuccess(authToken: String) {
                userService?.userStateObserver?.unsubscribe(this)
                apiClientAuthenticator.authenticateApiClient(authToken)
            }

            override fun onRefreshAuthTokenFailure(exception: RuntimeException) {
                userService?.userStateObserver?.unsubscribe(this)
            }

            override fun onRefreshAuthTokenFailure(statusCode: Int, exception: RuntimeException) {
                userService?.userStateObserver?.unsubscribe(this)
                // Only an unauthorized refresh removes the api client's authentication; other
                // failures leave it as it is.
                if (statusCode == 401) {
                    apiClientAuthenticator.deAuthenticateApiClient()
                }
            }
        }
        // Subscribe before refreshing so the observer above receives the result and updates the api client
        userService?.userStateObserver?.subscribe(observer)
        userService?.refreshAuthToken()
    }

    /**
     * True only when the response is non-null, the cached user has the given username, and the
     * response is that user's persistableData by identity, not by equality.
     */
    override fun saveUserData(username: String?, response: GsonUserResponse?): Boolean {
        // The fetch updated the user handed out by getCurrentUser, which is kept while signed in.
        return response != null && currentUser?.takeIf { it.username == username }?.persistableData === response
    }

}
