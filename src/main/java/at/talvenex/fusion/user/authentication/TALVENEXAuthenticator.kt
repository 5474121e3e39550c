/*
 * Connects the app to Android's AccountManager. Adding an account or updating credentials returns
 * a bundle holding an intent for UserAuthenticationActivity; the intent carries the account type
 * and name, the token type, an action code and the caller's response. A request for the SSO ID
 * token type is answered later: a one-off observer subscribes to the user service's state observer
 * and refreshAuthToken is started. When a callback arrives, the observer unsubscribes and passes
 * the token or a mapped error code to the response. Any other token type gets an error bundle at
 * once, and feature checks always report false.
 */
package at.talvenex.fusion.user.authentication

import android.accounts.AbstractAccountAuthenticator
import android.accounts.Account
import android.accounts.AccountAuthenticatorResponse
import android.accounts.AccountManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import at.talvenex.fusion.user.service.observer.UserStateObserver
import at.talvenex.fusion.user.service.provider.UserServiceProvider
import java.io.IOException
import java.net.HttpURLConnection

/**
 * Integrates the UserAuthenticationActivity into the Android system by implementing the `AbstractAccountAuthenticator` interface.
 * This authenticator provides functionality for managing accounts with SSO authentication.
 *
 * The class handles the following actions:
 * - Adding new accounts via UserAuthenticationActivity
 * - Updating existing account credentials via UserAuthenticationActivity
 * - Retrieving authentication tokens using UserService
 *
 * Note that several methods from the Android system (editProperties, hasFeatures, confirmCredentials)
 * are implemented but return null or a negative result, as they are not supported.
 *
 * Security considerations:
 * - Uses SSO ID for authentication
 *
 * @property context The context used to access system services
 * @see AccountManager for understanding Android account management
 * @see UserAuthenticationActivity for the authentication UI
 * @see UserService for the underlying authentication token management
 */
class TALVENEXAuthenticator(private val context: Context) : AbstractAccountAuthenticator(context) {
    override fun editProperties(
        response: AccountAuthenticatorResponse?,
        accountType: String?
    ): Bundle? {
        // Not supported by this authenticator.
        return null
    }

    /**
     * A new account has no name yet, so null is sent as the name, and ACTION_CREATE_ACCOUNT makes
     * the activity open its credentials screen.
     */
    override fun addAccount(
        response: AccountAuthenticatorResponse?,
        accountType: String?,
        authTokenType: String?,
        requiredFeatures: Array<out String>?,
        options: Bundle?
    ): Bundle {
        return createAuthenticatorIntent(
            accountType,
            null,
            authTokenType,
            UserAuthenticationActivity.ACTION_CREATE_ACCOUNT,
            options,
            response
        )
    }

    /**
     * When account is null, the type and name extras are null and the activity falls back to the
     * package name as the account type.
     */
    override fun updateCredentials(
        response: AccountAuthenticatorResponse?,
        account: Account?,
        authTokenType: String?,
        options: Bundle?
    ): Bundle { // This is the activity that gets launched by AccountManager when you call updateCredentials().
        // In plain English, that means this is the Activity that will display a login screen.
        return createAuthenticatorIntent(
            account?.type,
            account?.name,
            authTokenType,
            UserAuthenticationActivity.ACTION_UPDATE_CREDENTIALS,
            options,
            response
        )
    }

    /**
     * AccountManager starts the intent found under KEY_INTENT itself. The response travels with
     * the intent so the activity can answer the waiting caller later. Options are merged last, so
     * an option key equal to one of the extras above overwrites that extra.
     */
    private fun createAuthenticatorIntent(
        accountType: String?,
        accountName: String?,
        authTokenType: String?,
        actionKey: Int,
        options: Bundle?,
        response: AccountAuthenticatorResponse?
    ): Bundle {
        val intent = Intent(context, UserAuthenticationActivity::class.java).apply {
            putExtra(AccountManager.KEY_ACCOUNT_TYPE, accountType)
            putExtra(AccountManager.KEY_ACCOUNT_NAME, accountName)
            putExtra(UserAuthenticationActivity.ARGUMENT_AUTH_TOKEN_TYPE, authTokenType)
            putExtra(UserAuthenticationActivity.ARGUMENT_ACTION_KEY, actionKey)
            putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, response)
            options?.let { putExtras(it) }
        }
        val bundle = Bundle()
        bundle.putParcelable(AccountManager.KEY_INTENT, intent)
        return bundle
    }

    override fun confirmCredentials(
        response: AccountAuthenticatorResponse?,
        account: Account?,
        options: Bundle?
    ): Bundle? {
        // Not supported by this authenticator.
        return null
    }

    /**
     * Only AUTH_TOKEN_TYPE_SSO_ID is served, and that answer is asynchronous; every other type is
     * answered synchronously with an unsupported-operation bundle.
     */
    override fun getAuthToken(
        response: AccountAuthenticatorResponse?,
        account: Account?,
        authTokenType: String?,
        options: Bundle?
    ): Bundle? {
        if (authTokenType == UserAuthenticationActivity.AUTH_TOKEN_TYPE_SSO_ID) {
            // The provider is fetched from the application context under the provider's class
            // name; as? yields null instead of throwing when the returned object is not a
            // UserServiceProvider.
            val service =
                context.applicationContext.getSystemService(UserServiceProvider::class.java.name) as? UserServiceProvider
            val userService = service?.createUserService()

            // A new observer is built for each request. Every callback unsubscribes it first, so a
            // later refresh does not reach this request's response.
            val authObserver = object : UserStateObserver.RefreshAuthTokenCallback {
                override fun onRefreshAuthTokenSuccess(authToken: String) {
                    userService?.userStateObserver?.unsubscribe(this)

                    val result = Bundle()
                    result.putString(AccountManager.KEY_ACCOUNT_TYPE, account?.type)
                    result.putString(AccountManager.KEY_ACCOUNT_NAME, account?.name)
                    result.putString(AccountManager.KEY_AUTHTOKEN, authToken)
                    result.putString(UserAuthenticationActivity.ARGUMENT_AUTH_TOKEN_TYPE, authTokenType)

                    response?.onResult(result)
                }

                override fun onRefreshAuthTokenFailure(exception: RuntimeException) {
                    userService?.userStateObserver?.unsubscribe(this)

                    val exceptionCause = exception.cause
                    // The error code is chosen by the cause of the exception. An IOException cause
                    // gives a network error and an UnsupportedOperationException cause gives a bad
                    // request; any other cause, including none at all, gives an invalid response.
                    when {
                        exceptionCause is IOException -> {
                            response?.onError(
                                AccountManager.ERROR_CODE_NETWORK_ERROR,
                                exception.message
                            )
                        }

                        exceptionCause is UnsupportedOperationException -> {
                            response?.onError(
                                AccountManager.ERROR_CODE_BAD_REQUEST,
                                exception.message
                            )
                        }

                        else -> {
                            response?.onError(
                                AccountManager.ERROR_CODE_INVALID_RESPONSE,
                                exception.message
                            )
                        }
                    }
                }

                override fun onRefreshAuthTokenFailure(statusCode: Int, exception: RuntimeException) {
                    userService?.userStateObserver?.unsubscribe(this)

                    // A 401 status gives a bad-authentication error; any other status, for example
                    // 500, gives a remote exception.
                    if (statusCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
                        response?.onError(
                            AccountManager.ERROR_CODE_BAD_AUTHENTICATION,
                            exception.message
                        )
                    } else {
                        response?.onError(
                            AccountManager.ERROR_CODE_REMOTE_EXCEPTION,
                            exception.message
                        )
                    }
                }
            }

            // Subscribing before the refresh starts means that a result delivered right away still
            // reaches the observer.
            userService?.userStateObserver?.subscribe(
                authObserver
            )
            userService?.refreshAuthToken()

            // Returning null tells AccountManager that the result will come later through
            // response.
            return null
        } else {
            return invalidAuthTokenTypeBundle(
                account?.type,
                account?.name,
                options,
                response
            )
        }
    }

    /**
     * Builds the synchronous error result for unsupported token types, keeping the account
     * identity and the response so the caller can tell which request failed.
     */
    private fun invalidAuthTokenTypeBundle(
        accountType: String?,
        accountName: String?,
        options: Bundle?,
        response: AccountAuthenticatorResponse?
    ): Bundle {
        val result = Bundle()
        result.putInt(
            AccountManager.KEY_ERROR_CODE,
            AccountManager.ERROR_CODE_UNSUPPORTED_OPERATION
        )
        result.putString(
            AccountManager.KEY_ERROR_MESSAGE,
            "Invalid authTokenType. The supported authTokenType is ${UserAuthenticationActivity.AUTH_TOKEN_TYPE_SSO_ID}"
        )
        result.putString(AccountManager.KEY_ACCOUNT_TYPE, accountType)
        result.putString(AccountManager.KEY_ACCOUNT_NAME, accountName)
        result.putParcelable(
            AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE,
            response
        )
        // Caller options are copied in last, so their keys replace any keys of the same name set
        // above.
        result.putAll(options)
        return result
    }

    /**
     * The label for the SSO ID type is the type string itself; every other type has no label.
     */
    override fun getAuthTokenLabel(authTokenType: String?): String? {
        if (authTokenType == UserAuthenticationActivity.AUTH_TOKEN_TYPE_SSO_ID) {
            return authTokenType
        }
        return null
    }

    override fun hasFeatures(
        response: AccountAuthenticatorResponse?,
        account: Account?,
        features: Array<out String>?
    ): Bundle {
        // Not supported by this authenticator.
        val result = Bundle()
        // A false result reports every requested feature as missing, whatever is asked for.
        result.putBoolean(AccountManager.KEY_BOOLEAN_RESULT, false)
        return result
    }
}
