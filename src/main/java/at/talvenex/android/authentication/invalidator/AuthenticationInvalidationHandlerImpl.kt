/*
 * Shows a dialog saying the sign-in is no longer valid and, on OK, starts an AccountManager flow
 * to fix it. That flow either updates the credentials of an existing account or adds a new one.
 * The activity is held weakly so the handler does not keep a destroyed screen alive. Without a
 * live activity, nothing is shown.
 */
package at.talvenex.android.authentication.invalidator

import android.accounts.Account
import android.accounts.AccountManager
import android.accounts.AccountManagerFuture
import android.app.Activity
import android.app.AlertDialog
import android.os.Bundle
import at.talvenex.android.R
import java.lang.ref.WeakReference

class AuthenticationInvalidationHandlerImpl(
    private val activity: WeakReference<Activity>,
    private val accountManager: AccountManager,
    private val accountType: String,
    private val authTokenType: String
) : AuthenticationInvalidationHandler {

    /**
     * Returns false when the activity has been collected, and true once the dialog is shown.
     */
    override fun handleAuthenticationInvalidation(): Boolean {
        activity.get()?.let { nonNullActivity ->
            createAuthenticationInvalidatedDialog(nonNullActivity).show()
            return true
        } ?: return false
    }

    /**
     * Cancel only dismisses the dialog. OK looks up accounts whose type equals the activity's
     * package name, not accountType. The first match gets its credentials updated; with no match,
     * a new account of accountType is added.
     */
    private fun createAuthenticationInvalidatedDialog(activity: Activity): AlertDialog =
        AlertDialog.Builder(activity, R.style.Theme_Talvenex_AlertDialog)
            .setTitle(activity.getString(R.string.authentication_invalidated_title))
            .setMessage(activity.getString(R.string.authentication_invalidated_message))
            .setNegativeButton(activity.getString(R.string.button_cancel)) { _, _ ->
                /* nothing to do here */
            }
            .setPositiveButton(activity.getString(R.string.talvenex_button_ok)) { _, _ ->
                accountManager.getAccountsByType(activity.packageName).firstOrNull()
                    ?.let { account ->
                        updateAccountCredentials(account, authTokenType, activity)
                    } ?: addAccount(accountType, authTokenType, activity)
            }.create()

    /**
     * Passing the activity lets AccountManager launch the authenticator's credential screen
     * itself; the returned future is not read by the caller.
     */
    private fun updateAccountCredentials(
        account: Account,
        authTokenType: String,
        activity: Activity
    ): AccountManagerFuture<Bundle> = accountManager.updateCredentials(
        account,
        authTokenType,
        null,
        activity,
        null,
        null
    )

    /**
     * Like the update above but creates an account, with no required features, options or
     * callback.
     */
    private fun addAccount(
        accountType: String,
        authTokenType: String,
        activity: Activity
    ): AccountManagerFuture<Bundle> = accountManager.addAccount(
        accountType,
        authTokenType,
        null,
        null,
        activity,
        null,
        null
    )
}
