/*
 * Registers the given listener with AccountManager so it runs on account changes; a null handler
 * delivers callbacks on the main thread, and false skips an immediate call.
 */
package at.talvenex.android.webfeature.monitoring

import android.accounts.AccountManager
import android.accounts.OnAccountsUpdateListener

internal class WebViewCookieCleanerMonitorImpl(
    private val accountManager: AccountManager,
    private val webViewCookieCleaner: OnAccountsUpdateListener
) : WebViewCookieCleanerMonitor {

    override fun startMonitoringForWebViewCookieCleaning(): Boolean {
        accountManager.addOnAccountsUpdatedListener(webViewCookieCleaner, null, false)
        return true
    }
}
