/*
 * Tracks a web page by passing its title unchanged to the inherited trackPage.
 */
package at.talvenex.android.webfeature.analytics

import at.talvenex.android.analytics.AnalyticsHelperImpl

class WebFeatureAnalyticsHelperImpl : AnalyticsHelperImpl(), WebFeatureAnalyticsHelper {
    override fun trackWebPage(pageTitle: String) {
        trackPage(pageTitle)
    }
}
