/*
 * Extends the shared AnalyticsHelper contract with four sites tracking calls: two page views and
 * two events.
 */
package at.talvenex.subappsites.analytics;

import at.talvenex.android.analytics.AnalyticsHelper;

public interface SitesAnalyticsHelper extends AnalyticsHelper
{
    void trackPageStandortDetailansichtForIdentifier(String identifier);
    void trackPageStandortDetailansichtFullscreenMap();
    void trackEventStandortDetailansichtAnrufStandort(String phoneNumber);
    void trackEventSitesLoadError();
}
