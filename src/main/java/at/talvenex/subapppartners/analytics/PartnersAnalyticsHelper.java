/*
 * Declares the analytics calls the partners feature makes on top of the base helper: screen views
 * for the category list, partner detail, fullscreen map and options, plus load-error and
 * location-reminder events.
 */
package at.talvenex.subapppartners.analytics;

import at.talvenex.android.analytics.AnalyticsHelper;

public interface PartnersAnalyticsHelper extends AnalyticsHelper {

    void trackPageVorteilspartnerCategories();

    void trackPageVorteilspartnerDetailansichtForIdentifier(String identifier);

    void trackPageVorteilspartnerDetailansichtFullscreenMap();

    void trackEventPartnerLoadErrorForSource(String source);

    void trackEventPartnerLocationReminderActivated();

    void trackEventPartnerLocationReminderDeactivated();

    void trackPageOptionenVorteilspartner();
}
