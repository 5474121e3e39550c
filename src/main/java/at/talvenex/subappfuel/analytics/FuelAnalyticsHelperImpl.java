/*
 * Turns fuel-section screen and event calls into tracker calls, using string resources from the
 * context for screen names, event categories and the user-property name. Screen views go straight
 * to the inherited tracker, and events go through the inherited trackEventWithCategory. The two
 * fullscreen-map calls are handed to the POI analytics helper from the AnalyticsManager singleton,
 * together with the matching detail screen name.
 */
package at.talvenex.subappfuel.analytics;

import at.talvenex.android.analytics.AnalyticsHelperImpl;
import at.talvenex.android.analytics.AnalyticsManager;
import at.talvenex.poi.analytics.POIAnalyticsHelper;
import at.talvenex.poi.analytics.POIAnalyticsHelperImpl;
import at.talvenex.subappfuel.R;

public class FuelAnalyticsHelperImpl extends AnalyticsHelperImpl implements FuelAnalyticsHelper {

    @Override
    public void trackPageTankenDetailansichtTankstelleForIdentifier(String identifier) {
        mAnalyticsTracker.sendScreen(mContext.getResources().getString((R.string.page_tanken_detailansicht_tankstelle)));
    }

    @Override
    public void trackPageTankeDetailansichtTankstelleFullscreenMap() {
        // The helper is looked up by implementation class and then cast, so the manager must
        // return a helper for POIAnalyticsHelperImpl that implements POIAnalyticsHelper; otherwise
        // the cast throws ClassCastException.
        POIAnalyticsHelper analyticsHelper = (POIAnalyticsHelper) AnalyticsManager.getInstance().getAnalyticsHelper(POIAnalyticsHelperImpl.class);
        analyticsHelper.trackDetailsFullScreenMapShown(mContext.getString((R.string.page_tanken_detailansicht_tankstelle)));
    }

    @Override
    public void trackPageTankenDetailansichtETankstelleForIdentifier(String identifier) {
        mAnalyticsTracker.sendScreen(mContext.getResources().getString((R.string.page_tanken_detailansicht_e_tankstelle)));
    }

    @Override
    public void trackPageTankeDetailansichtETankstelleFullscreenMap() {
        // Same delegation as the petrol-station map; only the screen name passed along differs.
        POIAnalyticsHelper analyticsHelper = (POIAnalyticsHelper) AnalyticsManager.getInstance().getAnalyticsHelper(POIAnalyticsHelperImpl.class);
        analyticsHelper.trackDetailsFullScreenMapShown(mContext.getString((R.string.page_tanken_detailansicht_e_tankstelle)));
    }

    @Override
    public void trackPageTankenPreiseMeldenForIdentifier(String identifier) {
        mAnalyticsTracker.sendScreen(mContext.getResources().getString(R.string.page_tanken_preis_melden));
    }

    @Override
    public void trackEventTankenPreiseGesendet(String identifier) {
        // Category and action are literal strings rather than resources, the caller's value
        // becomes the label, and the event value is always 0.
        trackEventWithCategory("Tanken", "Preismeldung", identifier, 0);
    }

    @Override
    public void trackFuelTypeForCustomDimension(String fuelKey) {
        // A null key is skipped entirely, so no property update reaches the tracker.
        if(fuelKey != null) {
            mAnalyticsTracker.trackUserProperty(mContext.getString(R.string.custom_dimension_fuel_type), fuelKey);
        }
    }

    @Override
    public void trackEventTankenNeueTankstelleMelden() {
        trackEventWithCategory(mContext.getResources().getString(R.string.tanken_neuetankstellemelden_category),
                mContext.getResources().getString(R.string.tanken_neuetankstellemelden_action),
                mContext.getResources().getString(R.string.tanken_neuetankstellemelden_label),
                0);
    }

    @Override
    public void trackPageOptionenTanken() {
        mAnalyticsTracker.sendScreen(mContext.getResources().getString((R.string.page_optionen_tanken)));
    }

    @Override
    public void trackFilterApplyButtonClicked() {
        // Uses the same category resource as the new-station report; only the action resource
        // tells the two filter buttons apart, and no label is sent.
        trackEventWithCategory(mContext.getResources().getString(R.string.tanken_neuetankstellemelden_category),
                mContext.getResources().getString(R.string.tanken_filter_apply_button_action),
                null, 0);

    }

    @Override
    public void trackFilterCancelButtonClicked() {
        trackEventWithCategory(mContext.getResources().getString(R.string.tanken_neuetankstellemelden_category),
                mContext.getResources().getString(R.string.tanken_filter_cancel_button_action),
                null, 0);
    }

}
