/*
 * Declares an asynchronous lookup of an auth token for an Android account, reporting success,
 * failure or a coded failure.
 */
package at.talvenex.android.authentication

import android.accounts.Account

interface AuthTokenProvider {
    fun authToken(
        account: Account,
        onSuccess: (authToken: String) -> Unit,
        onFailure: (exception: Exception) -> Unit,
        onFailureWithErrorCode: (errorCode: Int, exception: Exception) -> Unit
    )
}
