package at.talvenex.android.webfeature.monitoring

/**
 * Monitors WebView cookies and can clear them, for example, when an account changes.
 * See [WebViewCookieCleanerMonitorImpl]
 *
 * */
interface WebViewCookieCleanerMonitor {

    /**
     * Starts monitoring for account updates to clear WebView cookies when were updated
     * */
    fun startMonitoringForWebViewCookieCleaning(): Boolean
}
