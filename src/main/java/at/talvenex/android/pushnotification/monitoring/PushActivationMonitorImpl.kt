/*
 * Hooks the injected account listener into AccountManager.
 */
package at.talvenex.android.pushnotification.monitoring

import android.accounts.AccountManager
import android.accounts.OnAccountsUpdateListener

class PushActivationMonitorImpl(private val accountManager: AccountManager, private val onAccountsUpdateListener: OnAccountsUpdateListener) : PushActivationMonitor {
    override fun startMonitoringForUserStateChange(): Boolean {
        // A null handler delivers callbacks on the main thread. Passing true runs the listener at
        // once with the current accounts, so push state is synced when monitoring starts.
        accountManager.addOnAccountsUpdatedListener(onAccountsUpdateListener, null, true)

        return true
    }
}
