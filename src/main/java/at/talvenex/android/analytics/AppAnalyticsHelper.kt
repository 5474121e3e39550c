/*
 * Adds tracking of a viewed onboarding page, identified by its title, to the analytics helper.
 */
package at.talvenex.android.analytics

interface AppAnalyticsHelper : AnalyticsHelper {
    fun trackOnboardingPage(pageTitle: String)
}
