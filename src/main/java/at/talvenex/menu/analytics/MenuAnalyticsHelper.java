/*
 * Declares the analytics call that reports the launcher page screen.
 */
package at.talvenex.menu.analytics;

import at.talvenex.android.analytics.AnalyticsHelper;

public interface MenuAnalyticsHelper extends AnalyticsHelper {
    void trackPageLauncher();
}
