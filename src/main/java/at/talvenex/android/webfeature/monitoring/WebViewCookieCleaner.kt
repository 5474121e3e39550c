package at.talvenex.android.webfeature.monitoring

import android.accounts.Account
import android.accounts.OnAccountsUpdateListener
import android.webkit.CookieManager
import android.webkit.WebStorage

/**
 * Listener responsible for clearing WebView cookies when account changes occur.
 *
 * See [WebViewCookieCleanerMonitorImpl]
 *
 * */
class WebViewCookieCleaner : OnAccountsUpdateListener {

    /**
     * Clears on every account change, whatever accounts are passed, even null.
     */
    override fun onAccountsUpdated(accounts: Array<out Account>?) {
        clearWebViewCookies()
    }

    /**
     * Clears all WebView cookies asynchronously.
     * This method performs the following steps:
     * Removes all cookies from the CookieManager.
     * Flushes the CookieManager to ensure the changes are written to disk.
     * Clears all data in WebStorage.
     */
    private fun clearWebViewCookies() {
        val cookieManager = CookieManager.getInstance()

        // Flushing and the storage wipe run in the callback, so they happen only after cookie
        // removal has finished.
        cookieManager.removeAllCookies {
            cookieManager.flush()
            WebStorage.getInstance().deleteAllData()
        }
    }
}
