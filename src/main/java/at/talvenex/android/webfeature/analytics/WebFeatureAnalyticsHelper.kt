/*
 * Adds a page-tracking call by page title to AnalyticsHelper.
 */
package at.talvenex.android.webfeature.analytics

import at.talvenex.android.analytics.AnalyticsHelper

interface WebFeatureAnalyticsHelper : AnalyticsHelper {
    fun trackWebPage(pageTitle: String)

}
