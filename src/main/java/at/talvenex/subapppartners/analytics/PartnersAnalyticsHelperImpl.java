/*
 * Sends partner analytics by reading screen names, categories and actions from the context's
 * string resources and passing them to the inherited tracker or to the base event method. The
 * fullscreen-map screen is handed to the POI analytics helper instead.
 */
package at.talvenex.subapppartners.analytics;

import at.talvenex.android.analytics.AnalyticsHelperImpl;
import at.talvenex.android.analytics.AnalyticsManager;
import at.talvenex.poi.analytics.POIAnalyticsHelper;
import at.talvenex.poi.analytics.POIAnalyticsHelperImpl;
import at.talvenex.subapppartners.R;

public class PartnersAnalyticsHelperImpl extends AnalyticsHelperImpl implements PartnersAnalyticsHelper {

    @Override
    public void trackPageVorteilspartnerCategories() {
        mAnalyticsTracker.sendScreen(mContext.getResources().getString(R.string.page_vorteilspartner_kategorie_liste));
    }

    @Override
    public void trackPageVorteilspartnerDetailansichtForIdentifier(String identifier) {
        mAnalyticsTracker.sendScreen(mContext.getResources().getString(R.string.page_vorteilspartner_detailansicht));
    }

    @Override
    public void trackPageVorteilspartnerDetailansichtFullscreenMap() {
        // Looks up the helper registered under POIAnalyticsHelperImpl in the shared
        // AnalyticsManager. The cast requires that entry to be a POIAnalyticsHelper.
        POIAnalyticsHelper anaHelper = (POIAnalyticsHelper) AnalyticsManager.getInstance().getAnalyticsHelper(POIAnalyticsHelperImpl.class);
        anaHelper.trackDetailsFullScreenMapShown(mContext.getString(R.string.page_vorteilspartner_detailansicht));
    }

    @Override
    public void trackEventPartnerLoadErrorForSource(String source) {
        // The failing source becomes the event label, and 0 is passed as the event value.
        trackEventWithCategory(
                mContext.getResources().getString(R.string.vorteilspartner_loaderror_category),
                mContext.getResources().getString(R.string.loaderror_action),
                source,
                0);
    }

    @Override
    public void trackEventPartnerLocationReminderActivated() {
        // Uses the same category resource as the load-error event and differs from it only by its
        // action. No label is sent.
        trackEventWithCategory(
                mContext.getResources().getString(R.string.vorteilspartner_loaderror_category),
                mContext.getResources().getString(R.string.vorteilspartner_add_georeminder),
                null, 0);
    }

    @Override
    public void trackEventPartnerLocationReminderDeactivated() {
        // Counterpart of the activation event: same category, the remove action and no label.
        trackEventWithCategory(
                mContext.getResources().getString(R.string.vorteilspartner_loaderror_category),
                mContext.getResources().getString(R.string.vorteilspartner_remove_georeminder),
                null, 0);
    }

    @Override
    public void trackPageOptionenVorteilspartner() {
        mAnalyticsTracker.sendScreen(mContext.getResources().getString(R.string.page_optionen_vorteilspartner));
    }
}
