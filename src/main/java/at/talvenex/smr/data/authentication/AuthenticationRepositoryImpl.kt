/*
 * Wraps Android's AccountManager to log in, log out, reauthenticate and supply auth tokens for the
 * account type in Smr.authenticationParams, and asks a UserService for the current user's identity
 * key. A fetched token is cached in memory until logout, updateCredentials or
 * refreshAuthenticationToken clears it. Logged-in state is derived from whether an account of that
 * type exists, and its changes are pushed through loginStateChangeFlow.
 */
package at.talvenex.smr.data.authentication

import android.accounts.Account
import android.accounts.AccountManager
import android.accounts.AccountManagerCallback
import android.accounts.OnAccountsUpdateListener
import android.app.Activity
import android.content.Context
import android.os.Bundle
import at.talvenex.fusion.user.User
import at.talvenex.fusion.user.service.UserService
import at.talvenex.fusion.user.service.observer.UserStateObserver
import at.talvenex.fusion.user.service.provider.UserServiceProvider
import at.talvenex.smr.Smr
import at.talvenex.smr.util.extensions.hideKeyboard
import at.talvenex.smr.util.extensions.log
import at.talvenex.smr.util.logger.logd
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

internal class AuthenticationRepositoryImpl(context: Context) : AuthenticationRepository {

    /**
     * Cached token; null makes the next getCurrentAuthenticationToken call fetch one.
     */
    private var currentAuthenticationToken: String? = null

    /**
     * Lets later reads of loginStateChangeFlow return the same Flow instance; cleared when that
     * flow closes.
     */
    private var loginStateFlow: Flow<LoginState>? = null

    // AccountManager
    private val accountManager by lazy {
        AccountManager.get(context)
    }

    private val userService: UserService by lazy {
        val userServiceKey = UserServiceProvider::class.java.name
        val appContext = context.applicationContext
        val userServiceProvider = appContext.getSystemService(userServiceKey) as UserServiceProvider
        userServiceProvider.createUserService()
    }

    private val authenticationParams by lazy {
        Smr.authenticationParams
    }

    /**
     * Recomputed on every read, so a removed account shows up as null at once.
     */
    private val account: Account?
        get() = accountManager.getAccountsByType(authenticationParams.accountType).firstOrNull()

    /**
     * Any failure, including the cancellation caused by a missing token, is caught here and yields
     * null instead of throwing.
     */
    override suspend fun getCurrentAuthenticationToken(): String? = try {
        currentAuthenticationToken ?: run {
            currentAuthenticationToken = fetchAuthenticationToken()
            currentAuthenticationToken
        }
    } catch (e: Exception) {
        null
    }

    override suspend fun refreshAuthenticationToken(): String {
        // Invalidating first stops getAuthToken from returning the same cached token; unlike
        // getCurrentAuthenticationToken, failures reach the caller.
        accountManager.invalidateAuthToken(authenticationParams.accountType, currentAuthenticationToken)
        currentAuthenticationToken = null
        return fetchAuthenticationToken().also { currentAuthenticationToken = it }
    }

    /**
     * Turns the callback form of getAuthToken into a suspend call: a non-null token resumes the
     * coroutine, while a missing token or an exception cancels it.
     */
    private suspend fun fetchAuthenticationToken() =
        suspendCancellableCoroutine<String> { c ->
            val callback = AccountManagerCallback<Bundle> {
                try {
                    val token = it.result.getString(AccountManager.KEY_AUTHTOKEN)
                    if (token != null) {
                        logd("fetched auth token")
                        c.resume(token)
                    } else {
                        logd("error: got an empty auth token")
                        c.cancel()
                    }
                } catch (e: Exception) {
                    logd("error: could not get auth token. $e")
                    c.cancel(e)
                }
            }

            accountManager.getAuthToken(
                account,
                authenticationParams.authTokenType,
                null,
                true,
                callback,
                null
            )
        }

    override suspend fun login(activity: Activity): Boolean {
        // Passing the activity lets AccountManager start the authenticator's login screen itself.
        val result = accountManager.addAccount(
            authenticationParams.accountType,
            authenticationParams.authTokenType,
            null,
            null,
            activity,
            null,
            null,
        )
        activity.hideKeyboard()
        return try {
            // Reading result blocks until the flow ends; a returned account name means success,
            // and any error yields false.
            result.result.getString(AccountManager.KEY_ACCOUNT_NAME) != null
        } catch (e: Exception) {
            false
        }
    }

    /**
     * With no account present, logout counts as already done and returns true.
     */
    override fun logout(): Boolean {
        currentAuthenticationToken = null
        val existingAccount = account
        return if (existingAccount != null) {
            accountManager.removeAccountExplicitly(existingAccount)
        } else {
            true
        }
    }

    /**
     * Clearing the cache makes the next request fetch a token for the updated credentials.
     */
    override suspend fun updateCredentials(activity: Activity): Boolean {
        currentAuthenticationToken = null
        val result = accountManager.updateCredentials(
            account,
            authenticationParams.authTokenType,
            null,
            activity,
            null,
            null,
        )
        return try {
            result.result.getString(AccountManager.KEY_ACCOUNT_NAME) != null
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Subscribes before currentUser so the result is not missed. If an account exists but no user
     * is loaded, user data is fetched and currentUser is called again, letting this callback run a
     * second time with the loaded user.
     */
    override suspend fun getCurrentIdentityKey(): String? = suspendCancellableCoroutine { c ->
        userService.userStateObserver.subscribe(
            object : UserStateObserver.LoadCurrentUserCallback {
                override fun onUserResult(user: User?) {
                    // first try to fetch user data, if it's logged in and the user data
                    // is not loaded
                    if (isLoggedIn() && user == null) {
                        fetchUserData(
                            successCallback = {
                                // refresh data
                                userService.currentUser()
                            },
                            errorCallback = {
                                it.log()
                                c.resume(null)
                                userService.userStateObserver.unsubscribe(this)
                            }
                        )
                    } else {
                        c.resume(user?.identityKey)
                        userService.userStateObserver.unsubscribe(this)
                    }
                }
            }
        )
        userService.currentUser()
    }

    /**
     * Each callback forwards its outcome and then unsubscribes itself, so the observer is
     * one-shot.
     */
    private fun fetchUserData(successCallback: () -> Unit, errorCallback: (Exception) -> Unit) {
        userService.userStateObserver.subscribe(
            object : UserStateObserver.FetchUserDataCallback {
                override fun onFetchUserDataSuccess(user: User) {
                    successCallback()
                    userService.userStateObserver.unsubscribe(this)
                }

                override fun onFetchUserDataFailure(
                    statusCode: Int,
                    exception: RuntimeException
                ) {
                    errorCallback(exception)
                    userService.userStateObserver.unsubscribe(this)
                }

                override fun onFetchUserDataFailure(exception: RuntimeException) {
                    errorCallback(exception)
                    userService.userStateObserver.unsubscribe(this)
                }
            }
        )
    }

    override fun isLoggedIn(): Boolean =
        account != null

    override val loginStateChangeFlow get() = loginStateFlow ?: callbackFlow {
        var lastLoginState: LoginState? = null

        val listener =
            OnAccountsUpdateListener {
                // Only accounts of the configured type count, matching isLoggedIn().
                val loginState = when {
                    it.none { a -> a.type == authenticationParams.accountType } -> LoginState.LOGGED_OUT
                    else -> LoginState.LOGGED_IN
                }
                // The listener is registered with updateImmediately true, so the first call only
                // records the starting state; e.g. LOGGED_IN then LOGGED_OUT emits once, repeated
                // LOGGED_IN emits nothing.
                if (lastLoginState != null && lastLoginState != loginState) {
                    trySend(loginState)
                }
                lastLoginState = loginState
            }

        accountManager.addOnAccountsUpdatedListener(listener, null, true)

        // Detaches the listener and clears the cached flow so the next read builds a fresh one.
        awaitClose {
            accountManager.removeOnAccountsUpdatedListener(listener)
            loginStateFlow = null
            cancel()
        }
    }.also {
        loginStateFlow = it
    }
}
