/*
 * Implements the user service on Android's AccountManager. Each public operation launches a
 * coroutine on the IO dispatcher, takes the first account of accountType, works through
 * userRepository, and reports its outcome through a publish method that launches a Main-dispatcher
 * coroutine calling userState. Login and refreshAuthToken share userLoginRequestInterceptor: while
 * holding interceptorLock, each sets its manualLogin flag, runs the request and reads the
 * authToken the interceptor captured, so the token read belongs to that request. User data is
 * serialized to JSON with Moshi, encrypted with cipherUtils and stored in the account bundle under
 * USER_DATA_KEY, and the encrypted password is stored as the account credential.
 */
package at.talvenex.fusion.user.userservice

import android.accounts.Account
import android.accounts.AccountManager
import android.accounts.AuthenticatorException
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import at.talvenex.fusion.user.User
import at.talvenex.fusion.user.api.apis.UserApi
import at.talvenex.fusion.user.api.infrastructure.ClientException
import at.talvenex.fusion.user.service.UserService
import at.talvenex.fusion.user.service.observer.UserStateObserver
import at.talvenex.fusion.user.userservice.apiclient.UserApiClientImpl
import at.talvenex.fusion.user.userservice.apiclient.UserApiClientUtil
import at.talvenex.fusion.user.userservice.apiclient.interceptor.UserAgentProvider
import at.talvenex.fusion.user.userservice.apiclient.interceptor.UserLoginRequestInterceptor
import at.talvenex.fusion.user.userservice.mapper.UserMapper
import at.talvenex.fusion.user.userservice.repository.UserRepository
import at.talvenex.fusion.user.userservice.repository.UserRepositoryImpl
import at.talvenex.fusion.user.userservice.repository.persistence.UserPersistenceImpl
import at.talvenex.fusion.user.userservice.userstate.UserStateObserverImpl
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import okhttp3.logging.HttpLoggingInterceptor
import java.io.IOException
import java.net.HttpURLConnection

/**
 * accountType selects which AccountManager accounts are loaded, and only the first one found is
 * ever used. authTokenType is the key under which auth tokens are saved and loaded.
 * userAgentProvider is only passed on to the login interceptor.
 */
class FusionUserService(
    accountManager: AccountManager,
    baseUrl: String,
    private val accountType: String,
    private val authTokenType: String,
    private val cipherUtils: CipherUtils,
    userAgentProvider: UserAgentProvider? = null
): UserService {

    companion object {
        /**
         * Bundle key for the encrypted JSON user data; saveUserAccount, loadUserData and
         * updateUserData all read or write under it.
         */
        const val USER_DATA_KEY = "USER_DATA_KEY"
    }

    /**
     * Shared mutable state: manualLogin is set before a request and authToken is read after it.
     * Both accesses must happen inside interceptorLock so that concurrent login and refresh calls
     * don't mix up flags or tokens.
     */
    internal val userLoginRequestInterceptor: UserLoginRequestInterceptor
    /**
     * Serializes the set-flag, fetch and read-token sequence done by login and refreshAuthToken.
     */
    private val interceptorLock = Mutex()
    /**
     * Target of every publish method; outside callers see it only through userStateObserver.
     */
    internal val userState: UserStateObserverImpl
    internal val userRepository: UserRepository

    init {
        // Built first because the UserApi below takes it as its request interceptor.
        userLoginRequestInterceptor = UserLoginRequestInterceptor(UserApiClientUtil(), userAgentProvider)
        val api = UserApi(
            baseUrl,
            userLoginRequestInterceptor,
            HttpLoggingInterceptor().apply {
                // Requests carry credentials and auth tokens, so nothing is logged
                level = HttpLoggingInterceptor.Level.NONE
            }
        )
        val userApiClient = UserApiClientImpl(userApi = api)
        userState = UserStateObserverImpl()
        userRepository = UserRepositoryImpl(
            userApiClient = userApiClient,
            userPersistence = UserPersistenceImpl(accountManager)
        )
    }

    override val userStateObserver: UserStateObserver get() = userState

    /**
     * Returns at once; the result arrives through userState as a login success plus a user change,
     * or as a login failure.
     */
    override fun login(username: String, password: String) {
        GlobalScope.launch(Dispatchers.IO) {

            // Set to false if encrypting or saving the user's data fails, so that the
            // login operation is reported as failed
            var saveUserSuccess = true

            try {
                // Prepare the query parameters for the request
                val queryParameters = prepareLoginQueryParams(username, password)

                // Fetch the user
                val (userResponse, interceptedToken) = interceptorLock.withLock {
                    // The flag is set for this call only inside the lock; refreshAuthToken sets it
                    // to false for its own requests.
                    userLoginRequestInterceptor.manualLogin = true

                    // Response and token are paired inside the lock, so the token cannot come from
                    // another coroutine's request.
                    userRepository.fetchUser(queryParameters) to userLoginRequestInterceptor.authToken
                }
                val userInfo = userResponse?.user

                // A missing response or a response without user info ends the login before
                // anything is stored.
                if (userResponse == null || userInfo == null) {
                    return@launch publishLoginFailed(RuntimeException("Unexpected error. User response is null"))
                }

                // Get the authToken
                val authToken = interceptedToken ?: return@launch publishLoginFailed(
                    RuntimeException("Unexpected error. Could not get the ssoId from response headers")
                )

                // The account the user is stored under
                val checkUsername = Account(username, accountType)

                // Map the user info from the service response to the model
                val user = UserMapper().mapUser(userInfo)

                // Try to save the user's credentials and data encrypted
                try {
                    // Encrypt the user's credentials
                    val encryptPassword = cipherUtils.encrypt(password)

                    // Encrypt the user's data and save the user's account
                    saveUserSuccess = saveUserAccount(checkUsername, encryptPassword, user)
                } catch (e: Exception) {
                    // A failure in password encryption, JSON serialization or account saving is
                    // logged but does not stop the flow; the token is still saved below.
                    Log.e(FusionUserService::class.java.simpleName, e.toString())

                    // Marks the login as failed even though the auth token save still runs.
                    saveUserSuccess = false
                }

                // Save the authToken
                val saveTokenSuccess = saveAuthToken(checkUsername, authToken)

                // Success needs both saves to return true; any other combination publishes a
                // generic failure.
                if (saveUserSuccess && saveTokenSuccess) {
                    publishLoginSucceeded(user)
                } else {
                    publishLoginFailed(RuntimeException("Unexpected error. User response is null"))
                }
            } catch (exception: IOException) {
                // IOException is not a RuntimeException, so it is wrapped to fit
                // publishLoginFailed.
                publishLoginFailed(RuntimeException(exception))
            } catch (exception: UnsupportedOperationException) {
                publishLoginFailed(exception)
            } catch (exception: RuntimeException) {
                publishLoginFailed(exception)
            }
        }
    }

    /**
     * Prepares the query parameters for the login request. The authorization param is
     * built from the user's credentials
     */
    private fun prepareLoginQueryParams(username: String, password: String): Map<String, Any> {
        // The result is placed into a map shaped like {"AUTHORIZATION": authorization, "INFO":
        // true}, the same shape refreshAuthToken builds.
        val authorization = cipherUtils.basicAuthorization(username, password)
        val queryParameters = hashMapOf<String, Any>()
        queryParameters["AUTHORIZATION"] = authorization
        queryParameters["INFO"] = true

        return queryParameters
    }

    private fun publishLoginSucceeded(user: User) {
        // Launched on Main so observers are called on the main thread; login success is published
        // before the user change.
        GlobalScope.launch(Dispatchers.Main) {
            userState.publishUserLoginSuccess(user)
            userState.publishUserChanged(user)
        }
    }

    private fun publishLoginFailed(exception: RuntimeException) {
        GlobalScope.launch(Dispatchers.Main) {
            userState.publishUserLoginFailure(exception)
        }
    }

    private suspend fun saveAuthToken(account: Account, authToken: String): Boolean {
        // Only IllegalArgumentException becomes false; any other exception propagates to the
        // caller's catch blocks in login.
        return try {
            userRepository.saveAuthToken(account, authTokenType, authToken)
        } catch (exception: IllegalArgumentException) {
            Log.e(
                FusionUserService::class.java.simpleName,
                "Couldn't save ssoId: ${exception.stackTrace}"
            )
            false
        }
    }

    /**
     * Saves the user account. The user data is stored encrypted
     */
    private suspend fun saveUserAccount(
        account: Account,
        credentials: String,
        user: User
    ): Boolean {
        // Serialization runs outside the try, so a Moshi error propagates to the caller; login's
        // inner catch turns it into a failed save.
        val userData = Bundle()
        val userDataJson = Moshi.Builder()
            .add(KotlinJsonAdapterFactory())
            .build()
            .adapter(User::class.java).toJson(user)

        // Any exception from encryption or the repository save is logged and returned as false.
        return try {
            userData.putString(USER_DATA_KEY, cipherUtils.encrypt(userDataJson))
            userRepository.saveUserAccount(account, credentials, userData)
        } catch (exception: Exception) {
            Log.e(FusionUserService::class.java.simpleName, exception.toString())
            false
        }
    }

    /**
     * Re-authenticates with the stored, decrypted password of the first account and publishes the
     * new token without storing it here.
     */
    override fun refreshAuthToken() {
        GlobalScope.launch(Dispatchers.IO) {
            // Load available user accounts
            val account = userRepository.loadUserAccounts(accountType)?.firstOrNull()
                ?: return@launch publishRefreshTokenFailure(
                    RuntimeException("Could not find any registered user account")
                )
            // Retrieve the user account name to proceed with the refresh
            val accountName = account.name
                ?: return@launch publishRefreshTokenFailure(
                    RuntimeException("Could not get account name to proceed with refresh authToken")
                )

            // Retrieve the account credentials and decrypt them to proceed with the refresh
            val accountCredentials = try {
                // A missing credential throws IllegalStateException, which the generic branch
                // below wraps with a message. An IllegalArgumentException from decrypt is
                // published unchanged.
                cipherUtils.decrypt(
                    userRepository.readUserCredential(account)
                        ?: throw IllegalStateException("No credentials are stored for the account")
                )
            } catch (exception: IllegalArgumentException) {
                return@launch publishRefreshTokenFailure(exception)
            } catch (exception: Exception) {
                return@launch publishRefreshTokenFailure(
                    RuntimeException(
                        "Could not get account credentials " +
                                "to proceed with refresh authToken: ${exception.message}"
                    )
                )
            }

            try {
                // Prepare the query parameters for the request
                val queryParameters = hashMapOf<String, Any>()
                val authorization = cipherUtils.basicAuthorization(accountName, accountCredentials)
                queryParameters["AUTHORIZATION"] = authorization
                queryParameters["INFO"] = true

                // manualLogin is false for refresh. A null token after the request ends in a
                // failure, even though the request itself succeeded.
                val authToken = interceptorLock.withLock {
                    userLoginRequestInterceptor.manualLogin = false

                    // Execute the request. The response itself is not used; the authToken
                    // is read from the interceptor afterwards
                    userRepository.fetchUser(queryParameters)

                    // Get the authToken
                    userLoginRequestInterceptor.authToken
                } ?: return@launch publishRefreshTokenFailure(
                    RuntimeException("Could not get the authToken from request headers")
                )

                // Publish the refreshed authToken
                publishRefreshTokenSucceeded(authToken)
            }  catch (exception: IOException) {
                publishRefreshTokenFailure(RuntimeException(exception))
            } catch (exception: UnsupportedOperationException) {
                publishRefreshTokenFailure(exception)
            } catch (exception: RuntimeException) {
                // A ClientException with statusCode 401 logs the user out and publishes the statusCode
                if (exception is ClientException && exception.statusCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
                    // An HTTP 401 removes the stored account through logout, which publishes its
                    // own logout events; the refresh failure is then published with the status
                    // code.
                    logout()

                    return@launch publishRefreshTokenFailure(exception.statusCode, exception)
                }

                return@launch publishRefreshTokenFailure(exception)
            }
        }
    }

    private fun publishRefreshTokenSucceeded(authToken: String) {
        GlobalScope.launch(Dispatchers.Main) {
            userState.publishRefreshAuthTokenSuccess(authToken)
        }
    }

    private fun publishRefreshTokenFailure(exception: RuntimeException) {
        GlobalScope.launch(Dispatchers.Main) {
            userState.publishRefreshAuthTokenFailure(exception)
        }
    }

    private fun publishRefreshTokenFailure(statusCode: Int, exception: RuntimeException) {
        GlobalScope.launch(Dispatchers.Main) {
            userState.publishRefreshAuthTokenFailure(statusCode, exception)
        }
    }

    /**
     * Asynchronous variant: a null user is published both when no account exists and when its data
     * can't be decrypted or parsed.
     */
    override fun currentUser() {
        GlobalScope.launch(Dispatchers.IO) {
            // Load available user accounts
            val account = userRepository.loadUserAccounts(accountType)?.firstOrNull()
            val user = account?.run { loadUserData(this) }

            publishCurrentUser(user)
        }
    }

    /**
     * Publishes the current user
     *
     * @param user can be null, this means that there was no user loaded and doesn't
     * represent an error
     */
    private fun publishCurrentUser(user: User?) {
        GlobalScope.launch(Dispatchers.Main) {
            userState.publishLoadCurrentUserResult(user)
        }
    }

    /**
     * Blocks the calling thread, since it uses the repository's blocking loaders and returns the
     * user directly.
     */
    override fun loadCurrentUser(): User? {
        // Load available user accounts
        val account = userRepository.blockingLoadUserAccounts(accountType)?.firstOrNull()
            ?: return null

        return loadUserData(account)
    }

    /**
     * Loads and decrypts the user data stored with the user account [Account]
     */
    private fun loadUserData(userAccount: Account): User? {
        // Reads the encrypted JSON for the account; decryption and JSON parsing must succeed for a
        // User to be returned.
        val userDataEncryted = userRepository.blockingLoadUserData(userAccount, USER_DATA_KEY)

        return try {
            val userDataJson = cipherUtils.decrypt(userDataEncryted)
            Moshi.Builder()
                .add(KotlinJsonAdapterFactory())
                .build()
                .adapter(User::class.java)
                .fromJson(userDataJson)
        } catch (exception: Exception) {
            // Any decrypt or parse error yields null, which callers treat the same as having no
            // stored user.
            Log.e(FusionUserService::class.java.simpleName, exception.toString())
            null
        }
    }

    /**
     * Loads the stored token for the first account; the callbacks are posted through a Handler on
     * the main looper, and FetchUserTokenHandler continues the work from there.
     */
    override fun fetchUser() {
        GlobalScope.launch(Dispatchers.IO) {
            // Load available user accounts
            val account = userRepository
                .loadUserAccounts(accountType)
                ?.firstOrNull()
                ?: return@launch publishFetchUserDataFailure(
                    RuntimeException("Could not find any registered user account")
                )

            // FetchUserTokenHandler sends the token as ssoId cookie from a new IO coroutine and
            // publishes the result.
            userRepository
                .loadAuthToken(
                    account = account,
                    authTokenType = authTokenType,
                    handler = Handler(Looper.getMainLooper()),
                    success = FetchUserTokenHandler(this@FusionUserService, account),
                    failure = { statusCode, exception ->
                        publishFetchUserDataFailureBecauseOfLoadAuthTokenException(
                            statusCode,
                            exception ?: RuntimeException("Could not load auth token")
                        )
                    }
                )
        }
    }

    /**
     * Publishes the fetch user data failure for an error raised while loading the auth token
     */
    internal fun publishFetchUserDataFailureBecauseOfLoadAuthTokenException(
        statusCode: Int?,
        exception: Exception
    ) {
        // Maps token-loading errors to a status code. A given code is kept. With a null code, an
        // AuthenticatorException becomes 401, and any other exception is published without a code
        // and with its message in the text.
        if (statusCode != null) {
            publishFetchUserDataFailure(
                statusCode,
                RuntimeException(exception)
            )
        } else {
            // An AuthenticatorException is published with the statusCode 401
            if (exception is AuthenticatorException) {
                publishFetchUserDataFailure(HttpURLConnection.HTTP_UNAUTHORIZED, RuntimeException(exception))
            } else {
                publishFetchUserDataFailure(
                    RuntimeException("Could not load auth token: [statusCode=null, message=${exception.message}]")
                )
            }
        }
    }

    /**
     * Re-encrypts the whole user as JSON and overwrites the value under USER_DATA_KEY. It returns
     * false when serialization is fine but encryption or the repository update throws.
     */
    internal suspend fun updateUserData(account: Account, user: User): Boolean {
        // Serialize the user data
        val userDataJson = Moshi
            .Builder()
            .add(KotlinJsonAdapterFactory())
            .build()
            .adapter(User::class.java)
            .toJson(user)

        return try {
            val userDataEncrypted = cipherUtils.encrypt(userDataJson)
            userRepository.updateUserData(account, USER_DATA_KEY, userDataEncrypted)
        } catch (exception: Exception) {
            Log.e(FusionUserService::class.java.simpleName, exception.toString())
            false
        }
    }

    /**
     * A null user signals that no user is signed in, as published after logout.
     */
    internal fun publishUserChanged(user: User?) {
        GlobalScope.launch(Dispatchers.Main) {
            userState.publishUserChanged(user)
        }
    }

    internal fun publishFetchUserDataSuccess(user: User) {
        GlobalScope.launch(Dispatchers.Main) {
            userState.publishFetchUserDataSuccess(user)
        }
    }

    internal fun publishFetchUserDataFailure(exception: RuntimeException) {
        GlobalScope.launch(Dispatchers.Main) {
            userState.publishFetchUserDataFailure(exception)
        }
    }

    internal fun publishFetchUserDataFailure(statusCode: Int, exception: RuntimeException) {
        GlobalScope.launch(Dispatchers.Main) {
            userState.publishFetchUserDataFailure(statusCode, exception)
        }
    }

    /**
     * Every failure here carries a status code. With no account, or a token failure without a
     * code, 401 is used. The password is handed to DeleteUserAccountTokenHandler together with the
     * loaded token.
     */
    override fun deleteUserAccount(password: String) {
        GlobalScope.launch(Dispatchers.IO) {
            // Load available user accounts
            val account = userRepository.loadUserAccounts(accountType)?.firstOrNull()
                ?: return@launch publishDeleteUserAccountFailure(
                    HttpURLConnection.HTTP_UNAUTHORIZED,
                    RuntimeException("Could not find any registered user account")
                )

            // If the auth token cannot be loaded and no statusCode is given, the failure is
            // reported as 401. DeleteUserAccountTokenHandler sends the deletion with the token and
            // publishes its result.
            userRepository.loadAuthToken(
                account = account,
                authTokenType = authTokenType,
                handler = Handler(Looper.getMainLooper()),
                success = DeleteUserAccountTokenHandler(this@FusionUserService, password),
                failure = { statusCode, exception ->
                    publishDeleteUserAccountFailure(statusCode ?: HttpURLConnection.HTTP_UNAUTHORIZED, RuntimeException(exception))
                }
            )
        }
    }

    internal fun publishDeleteUserAccountSuccess() {
        GlobalScope.launch(Dispatchers.Main) {
            userState.publishDeleteUserAccountSuccess()
        }
    }

    internal fun publishDeleteUserAccountFailure(statusCode: Int, exception: RuntimeException) {
        GlobalScope.launch(Dispatchers.Main) {
            userState.publishDeleteUserAccountFailure(statusCode, exception)
        }
    }

    /**
     * Removes the first account of accountType. refreshAuthToken also calls this method after a
     * 401.
     */
    override fun logout() {
        GlobalScope.launch(Dispatchers.IO) {
            // Load available user accounts
            val account = userRepository.loadUserAccounts(accountType)?.firstOrNull()
                ?: return@launch publishUserLogoutFailure(
                    RuntimeException("Could not logout the user because there is no account " +
                            "registered yet.")
                )

            // Returns whether the repository removed the account; false leads to a failure below.
            val removed = userRepository.deleteUserAccount(account)

            if (removed) {
                // Logout success is published before the user change to null, each on its own Main
                // coroutine.
                publishUserLogoutSuccess()
                publishUserChanged(null)
            } else {
                // Uses the same message as the no-account case even though an account was found
                // but not removed.
                publishUserLogoutFailure(
                    RuntimeException("Could not logout the user because there " +
                            "is no account registered yet.")
                )
            }
        }
    }

    /**
     * Like the other publish helpers, this only switches to the Main dispatcher before notifying
     * userState.
     */
    private fun publishUserLogoutSuccess() {
        GlobalScope.launch(Dispatchers.Main) {
            userState.publishLogoutSuccess()
        }
    }

    private fun publishUserLogoutFailure(exception: RuntimeException) {
        GlobalScope.launch(Dispatchers.Main) {
            userState.publishLogoutFailure(exception)
        }
    }
}
