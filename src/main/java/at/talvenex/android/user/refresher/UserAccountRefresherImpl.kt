/*
 * Refreshes the signed-in user's data and passes the outcome to the subscribed callbacks.
 * fetchUserInfo registers a one-shot observer on the user service's userStateObserver and then
 * starts a fetch. Success and failures without a status code are published as they are, while a
 * failure with a status code goes through handleErrorWhenFetchingUser. On 401 that method finds
 * the first account of accountType, invalidates its token and runs fetchUserOnceMore, whose result
 * is published without a further retry.
 */
package at.talvenex.android.user.refresher

import android.accounts.AccountManager
import at.talvenex.android.authentication.AuthTokenProvider
import at.talvenex.fusion.user.User
import at.talvenex.fusion.user.service.UserService
import at.talvenex.fusion.user.service.observer.UserStateObserver
import java.net.HttpURLConnection

internal class UserAccountRefresherImpl (private val accountManager: AccountManager,
                                         private val accountType: String,
                                         private val userService: UserService,
                                         private val authTokenProvider: AuthTokenProvider) : UserAccountRefresher {

    /**
     * Subscribers in the order they were added; every publish method calls each entry in that
     * order.
     */
    private val callbacks = mutableListOf<UserAccountRefresher.Callback>()

    override fun onSubscribe(callback: UserAccountRefresher.Callback): Boolean {
        // A callback already present (by equals) is not added again and the caller gets false, so
        // a double subscribe does not cause double notifications.
        if (!callbacks.contains(callback)) {
            callbacks.add(callback)
            return true
        }
        return false
    }

    override fun onUnSubscribe(callback: UserAccountRefresher.Callback): Boolean {
        // Removing a callback that was never subscribed changes nothing, and true is still
        // returned.
        callbacks.remove(callback)
        return true
    }

    override fun fetchUserInfo() {
        val onFetchUserDataCallback = object : UserStateObserver.FetchUserDataCallback {
            override fun onFetchUserDataSuccess(user: User) {
                // Each handler unsubscribes this observer before acting, so it handles a single
                // result and is not left registered on the shared userStateObserver.
                userService.userStateObserver.unsubscribe(this)
                publishRefreshUserSuccess(user)
            }

            override fun onFetchUserDataFailure(statusCode: Int, exception: RuntimeException) {
                userService.userStateObserver.unsubscribe(this)
                // Only a failure with a status code can lead to a token refresh and a retry; the
                // failure without one is published directly below.
                handleErrorWhenFetchingUser(statusCode, exception)
            }

            override fun onFetchUserDataFailure(exception: RuntimeException) {
                userService.userStateObserver.unsubscribe(this)
                publishRefreshUserError(exception)
            }
        }
        // Subscribing before fetchUser is called means the observer is already registered when the
        // fetch reports its result.
        userService.userStateObserver.subscribe(onFetchUserDataCallback)
        userService.fetchUser()
    }

    internal fun publishRefreshUserSuccess(user: User) {
        callbacks.forEach { it.onRefreshUserSuccess(user) }
    }

    private fun publishAuthenticationError(exception: Exception) {
        callbacks.forEach { it.onAuthenticationError(exception) }
    }

    private fun publishAuthenticationError(statusCode: Int, exception: Exception) {
        callbacks.forEach { it.onAuthenticationError(statusCode, exception) }
    }

    internal fun publishRefreshUserError(exception: RuntimeException) {
        callbacks.forEach { it.onRefreshUserError(exception) }
    }

    internal fun publishRefreshUserError(statusCode: Int, exception: RuntimeException) {
        callbacks.forEach { it.onRefreshUserError(statusCode, exception) }
    }

    private fun handleErrorWhenFetchingUser(statusCode: Int, exception: RuntimeException) {
        // Example: a 500 takes the else branch and is published through the overload without a
        // status code, so subscribers never see the 500; a status code only reaches them from the
        // retry path.
        if (statusCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
            // On 401 the cached token is invalidated and the user is fetched once more
            val account = accountManager.getAccountsByType(accountType).firstOrNull()
            if (account != null) {
                // The token delivered here is passed to invalidateAuthToken before the second
                // fetch starts; if getting the token fails, subscribers receive
                // onAuthenticationError instead and no second fetch runs.
                authTokenProvider.authToken(account,
                        onSuccess = {
                            accountManager.invalidateAuthToken(accountType, it)
                            fetchUserOnceMore(
                                    onSuccess = { user -> publishRefreshUserSuccess(user) },
                                    onFailure = { e -> publishRefreshUserError(e) },
                                    onFailureWithStatusCode = { code, e -> publishRefreshUserError(code, e)})
                        }, onFailure = {
                    publishAuthenticationError(it)
                }, onFailureWithErrorCode = {code, e ->
                    publishAuthenticationError(code, e)
                })
            } else {
                // This error carries no status code, so RefreshUserAccountCallback only logs it
                // and does not invalidate authentication.
                publishRefreshUserError(RuntimeException("Unexpected error: There is no authenticated user account yet."))
            }
        } else {
            publishRefreshUserError(exception)
        }
    }

    /**
     * Uses the same one-shot subscribe-then-fetch sequence as fetchUserInfo, but results go to the
     * given lambdas instead of handleErrorWhenFetchingUser, so a second 401 is published rather
     * than retried. Example: first fetch 401, token invalidated, retry 401 again,
     * publishRefreshUserError(401, e) runs, and RefreshUserAccountCallback then calls
     * handleAuthenticationInvalidation.
     */
    private fun fetchUserOnceMore(onSuccess: (User) -> Unit, onFailure: (RuntimeException) -> Unit, onFailureWithStatusCode: (Int, RuntimeException) -> Unit) {
        val onFetchUserDataCallback = object : UserStateObserver.FetchUserDataCallback {
            override fun onFetchUserDataSuccess(user: User) {
                userService.userStateObserver.unsubscribe(this)
                onSuccess(user)
            }

            override fun onFetchUserDataFailure(statusCode: Int, exception: RuntimeException) {
                userService.userStateObserver.unsubscribe(this)
                onFailureWithStatusCode(statusCode, exception)
            }

            override fun onFetchUserDataFailure(exception: RuntimeException) {
                userService.userStateObserver.unsubscribe(this)
                onFailure(exception)
            }
        }
        userService.userStateObserver.subscribe(onFetchUserDataCallback)
        userService.fetchUser()
    }
}
