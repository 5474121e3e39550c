/*
 * Sends wizard analytics by putting every card's tracking identifier under a "Wizard/" prefix,
 * both as the screen name and as the event category.
 */
package at.talvenex.android.wizard.analytics;

import at.talvenex.android.analytics.AnalyticsHelperImpl;

public class WizardAnalyticsHelperImpl extends AnalyticsHelperImpl implements WizardAnalyticsHelper {

    @Override
    public void trackPageWizardCardWithIdentifier(String identifier) {
        String screenTitle = String.format("Wizard/%s", identifier);
        mAnalyticsTracker.sendScreen(screenTitle);
    }

    @Override
    public void trackWizardButtonWithTitle(String userActionTitle, String trackingIdentifier) {
        String category = String.format("Wizard/%s", trackingIdentifier);
        String action = "Button";
        // The button caption becomes the event label and the value is fixed at 0, so tapping
        // "Skip" on the Dashboard card gives category "Wizard/Dashboard", action "Button", label
        // "Skip".
        trackEventWithCategory(category, action, userActionTitle, 0);
    }
}
