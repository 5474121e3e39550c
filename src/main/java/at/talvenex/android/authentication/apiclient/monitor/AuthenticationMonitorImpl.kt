/*
 * Adapts AccountManager's listener registration to AuthenticationMonitor; both methods always
 * return true, whatever the AccountManager call did.
 */
package at.talvenex.android.authentication.apiclient.monitor

import android.accounts.AccountManager
import android.accounts.OnAccountsUpdateListener

internal class AuthenticationMonitorImpl(
    private val accountManager: AccountManager
) : AuthenticationMonitor {
    override fun addListenerToStartMonitoringAccountAuthentication(
        onAccountsUpdateListener: OnAccountsUpdateListener
    ): Boolean {
        // A null handler delivers callbacks on the main thread, and true makes AccountManager call
        // the listener immediately with the current accounts.
        accountManager.addOnAccountsUpdatedListener(
            onAccountsUpdateListener,
            null,
            true
        )
        return true
    }

    override fun removeListenerToStopMonitoringAccountAuthentication(
        onAccountsUpdateListener: OnAccountsUpdateListener
    ): Boolean {
        accountManager.removeOnAccountsUpdatedListener(onAccountsUpdateListener)
        return true
    }
}
