/*
 * Fetches an auth token from the Android AccountManager for the first account of the configured
 * type and hands it to a caller's callback, passing null on any failure. The public authToken
 * finds the account and calls a private overload, which starts getAuthToken with an
 * AccountManagerCallback. When the request completes, processAccountManagerFuture reads the result
 * Bundle and picks the success, failure or error-code lambda. The public method maps every failure
 * lambda to null. invalidateAuthToken drops a token from the manager's cache.
 */
package at.talvenex.clubcard.api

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

class ClubCardAuth(
    private val context: Context,
    private val accountType: String,
    private val authTokenType: String
){
    /**
     * @description Get account from account manager and request an authToken. The authToken will
     * be then processed - if it is a instance of Exception or RuntimeException it means
     * that an exception was thrown by AccountManagerFuture. It returns null
     * if it will be the case. onFailureWithErrorCode passes in a RuntimeException with an error message and error code.
     */
    fun authToken(
        callback: (String?) -> Unit,
    ) {
        // Only the first account returned for the type is used; when there is none, the elvis
        // branch reports null instead.
        AccountManager.get(context.applicationContext)
            .getAccountsByType(accountType)
            .firstOrNull()?.let {
                try {
                    // These catches cover only exceptions thrown while starting the request; the
                    // token itself arrives later through the AccountManagerCallback.
                    authToken(
                        account = it,
                        onSuccess = { token -> callback(token) },
                        onFailure = { exception ->
                            Log.e(this::class.simpleName, "$exception")
                            callback(null)
                        },
                        onFailureWithErrorCode = { errorCode, exception ->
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
            } ?: callback(null)
    }

    private fun authToken(
        account: Account,
        onSuccess: (String) -> Unit,
        onFailure: (Exception) -> Unit,
        onFailureWithErrorCode: (Int, java.lang.Exception) -> Unit
    ) {
        val manager = AccountManager.get(context.applicationContext)

        val callback = AccountManagerCallback<Bundle> { future ->
            processAccountManagerFuture(future, onSuccess, onFailure, onFailureWithErrorCode)
        }

        try {
            // With a null Handler, the AccountManager runs the callback on the main thread, so the
            // success and failure lambdas are also invoked there.
            manager.getAuthToken(
                account,
                authTokenType,
                null,
                true,
                callback,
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

    /**
     * After invalidation, the next authToken call cannot be served this token from the cache; the
     * callback runs at once on the calling thread.
     */
    fun invalidateAuthToken(authToken: String, callback: () -> Unit) {
        val accountManager = AccountManager.get(context.applicationContext)
        accountManager.invalidateAuthToken(accountType, authToken)
        callback.invoke()
    }

    private fun processAccountManagerFuture(
        accountManagerFuture: AccountManagerFuture<Bundle>,
        onSuccess: (String) -> Unit,
        onFailure: (Exception) -> Unit,
        onFailureWithErrorCode: (Int, java.lang.Exception) -> Unit
    ) {
        try {
            // Reading result may throw the three exceptions caught below, each of which is routed
            // to onFailure.
            accountManagerFuture.result.getString(AccountManager.KEY_AUTHTOKEN)?.let { authToken ->
                onSuccess(authToken)
            } ?: run {
                // Without a token, a present KEY_ERROR_MESSAGE selects the error-code path, with
                // -1 when no code is set. For example, a Bundle with code 7 and message "x" leads
                // to onFailureWithErrorCode(7, RuntimeException("x")).
                val errorCode  = accountManagerFuture.result.getInt(AccountManager.KEY_ERROR_CODE, -1)
                val errorMessage = accountManagerFuture.result.getString(AccountManager.KEY_ERROR_MESSAGE, null)
                errorMessage?.let {
                    onFailureWithErrorCode(errorCode, RuntimeException(it))
                } ?: onFailure(RuntimeException("Unexpected error: Could not get authToken from accountManagerFuture result"))
            }
        } catch (e: OperationCanceledException) {
            onFailure(e)
        } catch (e: IOException) {
            onFailure(e)
        } catch (e: AuthenticatorException) {
            onFailure(e)
        }
    }
}
