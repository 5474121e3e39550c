/*
 * Clears the assistance live status token through the injected invalidator whenever an account
 * update shows no account of this app's own type.
 */
package at.talvenex.android.assistance.livestatus.userstate

import android.accounts.Account
import android.accounts.OnAccountsUpdateListener
import android.content.Context

import at.talvenex.android.assistance.livestatus.invalidator.LiveStatusTokenInvalidator

class LiveStatusUserStateListener(
    private val context: Context,
    private val assistanceLiveStatusTokenInvalidator: LiveStatusTokenInvalidator
) : OnAccountsUpdateListener {

    override fun onAccountsUpdated(accounts: Array<out Account>?) {
        // Account type is compared with the package name; a null array gives null, which the next
        // check treats like an empty list.
        val accountsOfType = accounts?.filter { it.type == context.packageName }
        if (accountsOfType.isNullOrEmpty()) {
            // No account of this app is left, the user has logged out
            assistanceLiveStatusTokenInvalidator.invalidateAssistanceLiveStatusToken()
        }
    }
}
