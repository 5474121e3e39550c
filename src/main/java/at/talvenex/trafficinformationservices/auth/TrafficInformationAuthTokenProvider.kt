/*
 * Fetches an auth token for the first account of a configured type from Android's AccountManager
 * and hands it to a callback as a string, or null on any failure. The public authToken starts the
 * asynchronous request, the private overload issues it with three outcome handlers, and
 * processAccountManagerFuture reads the result bundle once AccountManager completes. Failures are
 * logged and collapsed to null, so callers see only a token or no token.
 */
package at.talvenex.trafficinformationservices.auth

import android.accounts.Account
import android.accounts.AccountManager
import android.accounts.AccountManager.KEY_AUTHTOKEN
import android.accounts.AccountManager.KEY_ERROR_CODE
import android.accounts.AccountManager.KEY_ERROR_MESSAGE
import android.accounts.AccountManagerFuture
import android.accounts.AuthenticatorException
import android.accounts.OperationCanceledException
import android.content.Context
import android.os.Bundle
import android.util.Log
import java.io.IOException

class TrafficInformationAuthTokenProvider(private val context: Context, private val accountType: String, private val authTokenType: String) {

    fun authToken(callback: (String?) -> Unit) {
        val accountManager = AccountManager.get(context.applicationContext)
        val accounts = accountManager.getAccountsByType(accountType)

        // With several accounts of this type only the first is used; with none the callback gets
        // null at once.
        val account = accounts.firstOrNull()
        if (account != null) {
            try {
                authToken(account,
                    { token -> callback(token) },
                    { exception ->
                        Log.e(this::class.simpleName, exception.toString())
                        callback(null)
                    },
                    { code, exception ->
                        Log.e(this::class.simpleName, "Error loading auth token. Code: $code, Exception: $exception")
                        callback(null)
                    }
                )
            } catch (ae: AuthenticatorException) {
                callback(null)
            } catch (oace: OperationCanceledException) {
                callback(null)
            } catch (ioe: IOException) {
                callback(null)
            }
        } else {
            callback(null)
        }
    }

    private fun authToken(
        account: Account,
        onSuccess: (String) -> Unit,
        onFailure: (Exception) -> Unit,
        onFailureWithErrorCode: (Int, Exception) -> Unit
    ) {
        val accountManager = AccountManager.get(context.applicationContext)

        // Null options, notifyAuthFailure true and a null handler: AccountManager may post a
        // notification when the user must act, and runs the callback on the main thread.
        try {
            accountManager
                .getAuthToken(
                    account,
                    authTokenType,
                    null,
                    true,
                    { future -> processAccountManagerFuture(future, onSuccess, onFailure, onFailureWithErrorCode) },
                    null
                )
        } catch (e: AuthenticatorException) {
            onFailure(e)
        } catch (e: OperationCanceledException) {
            onFailure(e)
        } catch (e: IOException) {
            onFailure(e)
        }
    }

    private fun processAccountManagerFuture(
        accountManagerFuture: AccountManagerFuture<Bundle>,
        onSuccess: (String) -> Unit,
        onFailure: (Exception) -> Unit,
        onFailureWithErrorCode: (Int, Exception) -> Unit
    ) {

        try {
            // The future is already done inside the callback, so reading result does not wait;
            // failures stored in it are rethrown here.
            val authToken = accountManagerFuture.result.getString(KEY_AUTHTOKEN)

            if (authToken != null) {
                onSuccess(authToken)
            } else {
                // -1 stands in when the bundle carries no error code; only a present error message
                // routes to the coded handler.
                val errorCode = accountManagerFuture.result.getInt(KEY_ERROR_CODE, -1)
                val errorMessage = accountManagerFuture.result.getString(KEY_ERROR_MESSAGE, null)

                if (errorMessage != null) {
                    onFailureWithErrorCode(errorCode, RuntimeException(errorMessage))
                } else {
                    // A bundle with neither a token nor an error message ends here as a generic
                    // failure.
                    onFailure(RuntimeException("Unexpected error: Could not get authToken from accountManagerFuture result"))
                }
            }
        } catch (ce: OperationCanceledException) {
            onFailure(ce)
        } catch (ioe: IOException) {
            onFailure(ioe)
        } catch (ae: AuthenticatorException) {
            onFailure(ae)
        }
    }
}
