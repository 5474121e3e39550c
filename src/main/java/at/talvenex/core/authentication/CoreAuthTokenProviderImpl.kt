package at.talvenex.core.authentication

import android.accounts.Account
import android.accounts.AccountManager
import android.accounts.AccountManagerCallback
import android.accounts.AccountManagerFuture
import android.accounts.AuthenticatorException
import android.accounts.OperationCanceledException
import android.content.Context
import android.os.Bundle
import android.util.Log
import java.io.IOException

/**
 * Resolves a token for the first account of accountType and reduces every handled failure to a
 * null callback.
 */
class CoreAuthTokenProviderImpl(
        private val context: Context,
        private val accountType: String,
        private val authTokenType: String
) : CoreAuthTokenProvider {

    override fun authToken(callback: (authToken: String?) -> Unit) {
        val accountManager = AccountManager.get(context.applicationContext)
        // Only the first account of the type is used. With several accounts, AccountManager's
        // order decides which one.
        val account = accountManager.getAccountsByType(accountType).firstOrNull()
        if (account != null) {
            try {
                // Each handled path ends in one call of callback. Failures are logged and passed
                // on as null, so callers cannot tell the causes apart.
                authToken(
                        account,
                        onSuccess = { authToken ->
                            callback(authToken)
                        },
                        onFailure = { exception: Exception ->
                            Log.e(this::class.simpleName, exception.toString())
                            callback(null)
                        },
                        onFailureWithErrorCode = { errorCode: Int, exception: Exception ->
                            Log.e(this::class.simpleName, "Error loading auth token. Code: $errorCode, Exception: $exception")
                            callback(null)
                        }
                )
            } catch (e: AuthenticatorException) {
                callback(null)
            } catch (e: OperationCanceledException) {
                callback(null)
            } catch (e: IOException) {
                callback(null)
            }
        } else {
            // No account of this type exists, so no token is requested.
            callback(null)
        }
    }

    /**
     * Requests the auth token for the given account from the [AccountManager]; the result is
     * handed to [processAccountManagerFuture].
     *
     * @param account [Account] retrieved from AccountManager for the current-logged in user.
     * @param onSuccess called with the retrieved auth token
     * @param onFailure called when an exception is encountered while requesting the auth token
     * @param onFailureWithErrorCode called with the error code and message returned by the authenticator
     */
    private fun authToken(
            account: Account,
            onSuccess: (authToken: String) -> Unit,
            onFailure: (Exception) -> Unit,
            onFailureWithErrorCode: (errorCode: Int, Exception) -> Unit
    ) {
        val accountManager = AccountManager.get(context.applicationContext)
        // Runs once the asynchronous request completes, so reading the future's result there does
        // not wait.
        val getAuthTokenCallback = AccountManagerCallback<Bundle> { accountManagerFuture ->
            processAccountManagerFuture(accountManagerFuture, onSuccess, onFailure, onFailureWithErrorCode)
        }
        try {
            // The null handler makes AccountManager run the callback on the main thread. The null
            // options bundle sends no extra authenticator arguments.
            accountManager.getAuthToken(
                    account,
                    authTokenType,
                    null,

                    // Note: 4th/notifyAuthFailure parameter controls whether the user is notified of authentication failure.
                    true,
                    getAuthTokenCallback,
                    null
            )
        } catch (authEx: AuthenticatorException) {
            onFailure(authEx)
        } catch (opCanceledEx: OperationCanceledException) {
            onFailure(opCanceledEx)
        } catch (ioEx: IOException) {
            onFailure(ioEx)
        }
    }

    /**
     * Process the result of the AccountManager.getAuthToken() call for retrieving the authToken
     * from the [AccountManagerFuture].  Either authToken or error info will be returned within
     * the result.
     *
     * @param accountManagerFuture resulting from call to AccountManager.getAuthToken()
     * @param onSuccess called with the retrieved auth token
     * @param onFailure called when the auth token could not be retrieved
     * @param onFailureWithErrorCode called with the error code and message contained in the result
     */
    private fun processAccountManagerFuture(
            accountManagerFuture: AccountManagerFuture<Bundle>,
            onSuccess: (authToken: String) -> Unit,
            onFailure: (Exception) -> Unit,
            onFailureWithErrorCode: (errorCode: Int, Exception) -> Unit
    ) {
        try {
            // getResult throws the three checked exceptions caught below; the result is already
            // available here because this runs inside the completion callback.
            val authToken = accountManagerFuture.result.getString(AccountManager.KEY_AUTHTOKEN)
            if (authToken != null) {
                onSuccess(authToken)
            } else {
                // -1 stands in when the authenticator supplied no error code.
                val errorCode = accountManagerFuture.result.getInt(AccountManager.KEY_ERROR_CODE, -1)
                val errorMessage = accountManagerFuture.result.getString(AccountManager.KEY_ERROR_MESSAGE, null)
                // An error code without a message falls through to onFailure, so that code is not
                // reported.
                if (errorMessage != null) {
                    onFailureWithErrorCode(errorCode, RuntimeException(errorMessage))
                } else {
                    // Neither a token nor an error message was present in the result.
                    onFailure(RuntimeException("Unexpected error: Could not get authToken from accountManagerFuture result"))
                }
            }
        } catch (operationCanceledEx: OperationCanceledException) {
            onFailure(operationCanceledEx)
        } catch (ioEx: IOException) {
            onFailure(ioEx)
        } catch (authenticatorEx: AuthenticatorException) {
            onFailure(authenticatorEx)
        }
    }
}
