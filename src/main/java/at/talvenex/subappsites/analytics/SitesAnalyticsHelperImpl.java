/*
 * Implements the sites tracking calls on top of AnalyticsHelperImpl, using its inherited context
 * and tracker. Screen names, categories and actions are read from string resources on every call,
 * and events go through trackEventWithCategory with a value of 0. The fullscreen map view is
 * handed off to the POI analytics helper instead.
 */
package at.talvenex.subappsites.analytics;

import at.talvenex.android.analytics.AnalyticsHelperImpl;
import at.talvenex.android.analytics.AnalyticsManager;
import at.talvenex.poi.analytics.POIAnalyticsHelper;
import at.talvenex.poi.analytics.POIAnalyticsHelperImpl;
import at.talvenex.subappsites.R;

public class SitesAnalyticsHelperImpl extends AnalyticsHelperImpl implements SitesAnalyticsHelper
{
    @Override
    public void trackPageStandortDetailansichtForIdentifier(String identifier)
    {
        mAnalyticsTracker.sendScreen(mContext.getResources().getString(R.string.page_standorte_detailansicht));
    }

    @Override
    public void trackPageStandortDetailansichtFullscreenMap()
    {
        // Looks up the helper registered under POIAnalyticsHelperImpl in the AnalyticsManager
        // singleton and casts it. The cast requires that registration to implement
        // POIAnalyticsHelper.
        POIAnalyticsHelper analyticsHelper = (POIAnalyticsHelper) AnalyticsManager.getInstance().getAnalyticsHelper(POIAnalyticsHelperImpl.class);
        // Passes the sites identifier string so the shared POI tracking can tell these map views
        // apart from those of other POI types.
        analyticsHelper.trackDetailsFullScreenMapShown(mContext.getString(R.string.google_analytics__poi_identifier_sites));
    }

    public void trackEventStandortDetailansichtAnrufStandort(String phoneNumber)
    {
        // The phone number is sent as the event label.
        trackEventWithCategory(mContext.getResources().getString(R.string.standorte_detailansicht_anruf_standort_category), mContext.getResources().getString(R.string.standorte_detailansicht_anruf_standort_action), phoneNumber, 0);
    }

    public void trackEventSitesLoadError()
    {
        // Sends no label, so every load error is reported under the same category and action.
        trackEventWithCategory(mContext.getResources().getString(R.string.standorte_eventupdatefehlermeldung_category), mContext.getResources().getString(R.string.loaderror_action), null, 0);
    }
}
