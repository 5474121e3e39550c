/*
 * Adds the wizard's tracking calls to the general analytics helper: page views of wizard cards and
 * button taps.
 */
package at.talvenex.android.wizard.analytics;

import at.talvenex.android.analytics.AnalyticsHelper;

public interface WizardAnalyticsHelper extends AnalyticsHelper {

    void trackPageWizardCardWithIdentifier(String identifier);

    void trackWizardButtonWithTitle(String userActionTitle, String trackingIdentifier);
}
