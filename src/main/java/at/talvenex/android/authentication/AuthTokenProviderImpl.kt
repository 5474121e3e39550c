/*
 * Fetches an auth token of a fixed type for a given account through AccountManager and reports the
 * outcome through one of three callbacks. authToken starts the asynchronous request. When
 * AccountManager completes it, processAccountManagerFuture reads the result bundle and picks the
 * token path, the coded-error path or the plain-failure path.
 */
package at.talvenex.android.authentication

import android.accounts.Account
import android.accounts.AccountManager
import android.accounts.AccountManagerCallback
import android.accounts.AccountManagerFuture
import android.accounts.AuthenticatorException
import android.accounts.OperationCanceledException
import android.os.Bundle
import java.io.IOException

class AuthTokenProviderImpl(
    private val accountManager: AccountManager,
    private val authTokenType: String
) : AuthTokenProvider {
    override fun authToken(
        account: Account,
        onSuccess: (authToken: String) -> Unit,
        onFailure: (exception: Exception) -> Unit,
        onFailureWithErrorCode: (errorCode: Int, exception: Exception) -> Unit
    ) {
        // Runs once the request finishes. Because the handler is null, AccountManager delivers it
        // on the main thread.
        val callback = AccountManagerCallback<Bundle> { accountManagerFuture ->
            processAccountManagerFuture(
                accountManagerFuture,
                onSuccess,
                onFailure,
                onFailureWithErrorCode
            )
        }

        try {
            // Options are null and notifyAuthFailure is true, so AccountManager may show a
            // notification when the account needs the user to sign in again.
            this.accountManager.getAuthToken(
                account,
                this.authTokenType,
                null,
                true,
                callback,
                null
            )
        } catch (exception: AuthenticatorException) {
            onFailure(exception)
        } catch (exception: OperationCanceledException) {
            onFailure(exception)
        } catch (exception: IOException) {
            onFailure(exception)
        }
    }

    private fun processAccountManagerFuture(
        accountManagerFuture: AccountManagerFuture<Bundle>,
        onSuccess: (authToken: String) -> Unit,
        onFailure: (exception: Exception) -> Unit,
        onFailureWithErrorCode: (errorCode: Int, exception: Exception) -> Unit
    ) {
        try {
            // Reading result does not block here because the callback fires only after completion.
            // A failed request surfaces as one of the exceptions caught below.
            val authToken = accountManagerFuture.result.getString(AccountManager.KEY_AUTHTOKEN)

            if (authToken != null) {
                onSuccess(authToken)
            } else {
                // A missing error code becomes -1, so a bundle with only KEY_ERROR_MESSAGE
                // "denied" yields onFailureWithErrorCode(-1, RuntimeException("denied")).
                val errorCode = accountManagerFuture.result.getInt(AccountManager.KEY_ERROR_CODE, -1)
                val errorMessage = accountManagerFuture.result.getString(AccountManager.KEY_ERROR_MESSAGE, null)

                if (errorMessage != null) {
                    onFailureWithErrorCode(errorCode, RuntimeException(errorMessage))
                } else {
                    // A bundle holding neither a token nor an error message falls through to this
                    // generic failure.
                    onFailure(
                        RuntimeException(
                            "Unexpected error: Could not get authToken from accountManagerFuture result"
                        )
                    )
                }
            }
        }  catch (exception: OperationCanceledException) {
            onFailure(exception)
        } catch (exception: IOException) {
            onFailure(exception)
        } catch (exception: AuthenticatorException) {
            onFailure(exception)
        }
    }
}
