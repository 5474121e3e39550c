/*
 * Sends each onboarding page view as an event in the "Onboarding" category, with the page title in
 * the event name.
 */
package at.talvenex.android.analytics

class AppAnalyticsHelperImpl : AnalyticsHelperImpl(), AppAnalyticsHelper {

    override fun trackOnboardingPage(pageTitle: String) {
        mAnalyticsTracker.trackEventWithCategory("Onboarding", "Onboarding Page: $pageTitle", null, 0)
    }

}
