/*
 * Sends parking screen views, a load-error event and the price-duration user property to the
 * tracker inherited from AnalyticsHelperImpl, reading screen names, event category, action and
 * property key from string resources through the inherited context. The fullscreen-map event is
 * not sent here but handed to the POI helper held by AnalyticsManager. The duration label is built
 * by one method and reused when the user property is set.
 */
package at.talvenex.subappparking.analytics;

import at.talvenex.android.analytics.AnalyticsHelperImpl;
import at.talvenex.android.analytics.AnalyticsManager;
import at.talvenex.poi.analytics.POIAnalyticsHelper;
import at.talvenex.poi.analytics.POIAnalyticsHelperImpl;
import at.talvenex.subappparking.R;

public class ParkingAnalyticsHelperImpl extends AnalyticsHelperImpl implements ParkingAnalyticsHelper {

    /**
     * Track subapp screen {@code PageViewName.PARKEN_DETAILANSICHT}.
     *
     * @param parkingSiteCategoryIdentifier category identifier of the parking site.
     */
    @Override
    public void trackPageParkenDetailansichtForIdentifier(String parkingSiteCategoryIdentifier) {
        mAnalyticsTracker.sendScreen(mContext.getResources().getString(R.string.page_parken_detailansicht));
    }

    /**
     * Track subapp screen {@code PageViewName.PARKEN_DETAILANSICHT_KURZPARKZONE}.
     */
    @Override
    public void trackPageParkingZoneDetailansicht() {
        mAnalyticsTracker.sendScreen(mContext.getResources().getString(R.string.page_parken_detailansicht_kurzparkzone));
    }

    /**
     * Fetches the POI helper by its implementation class and casts it to the interface; the cast
     * only holds if the manager returns a POIAnalyticsHelper for that key. The parking detail
     * screen name is passed so the POI event is tagged with this screen.
     */
    @Override
    public void trackPageParkenDetailansichtFullscreenMap() {
        ((POIAnalyticsHelper) AnalyticsManager.getInstance().getAnalyticsHelper(POIAnalyticsHelperImpl.class))
                .trackDetailsFullScreenMapShown(mContext.getString(R.string.page_parken_detailansicht));
    }

    @Override
    public void trackParkingPriceDurationCategoryChangedForCustomDimension(int category) {
        // Example: category 0 gives "Stündlicher Preis", which is then stored under the parking
        // duration dimension key.
        String value = parkingPriceDurationCategoryCustomDimensionValue(category);
        mAnalyticsTracker.trackUserProperty(mContext.getString(R.string.custom_dimension_parking_duration), value);
    }

    @Override
    public String parkingPriceDurationCategoryCustomDimensionValue(int category) {
        // Only 0 yields the hourly label; every other value, including negatives such as -1,
        // yields "Monatlicher Preis".
        return  category == 0 ? "Stündlicher Preis" : "Monatlicher Preis";
    }

    /**
     * Send a load error event to the tracker.
     *
     * @param category source of the load error, used as event label
     */
    @Override
    public void trackEventParkingLoadErrorForSource(String category) {
        // Category and action come from resources while the caller's source string becomes the
        // label, with event value 0.
        trackEventWithCategory(
                mContext.getResources().getString(R.string.parken_eventupdatefehlermeldung_category),
                mContext.getResources().getString(R.string.loaderror_action), category, 0);
    }

    /**
     * Track subapp screen parking options.
     */
    @Override
    public void trackPageOptionenParken() {
        mAnalyticsTracker.sendScreen(mContext.getResources().getString(R.string.page_optionen_parken));
    }
}
