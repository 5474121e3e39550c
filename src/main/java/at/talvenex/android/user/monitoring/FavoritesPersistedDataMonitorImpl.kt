/*
 * Registers the injected listener with AccountManager. A null handler means callbacks arrive on
 * the main thread, and updateImmediately = true makes the listener run at once with the current
 * accounts. The method always returns true.
 */
package at.talvenex.android.user.monitoring

import android.accounts.AccountManager
import android.accounts.OnAccountsUpdateListener

internal class FavoritesPersistedDataMonitorImpl(
        private val accountManager: AccountManager,
        private val onAccountsUpdateListener: OnAccountsUpdateListener) : FavoritesPersistedDataMonitor {

    override fun startMonitoringForUserStateChange(): Boolean {
        accountManager.addOnAccountsUpdatedListener(onAccountsUpdateListener, null, true)
        return true
    }
}
