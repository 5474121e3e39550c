/*
 * Analytics helper contract adding one event for the VAO sub-app start.
 */
package at.talvenex.subappvao.analytics;

import at.talvenex.android.analytics.AnalyticsHelper;

public interface VaoAnalyticsHelper extends AnalyticsHelper {

    void trackSubappVAOGestarted();
}
