package at.talvenex.subappparking.analytics;

import at.talvenex.android.analytics.AnalyticsHelper;

/**
 * interface for direct method calls on {@link at.talvenex.android.analytics.AnalyticsManager} for the parking subapp.
 */
public interface ParkingAnalyticsHelper extends AnalyticsHelper {

    /**
     * Track subapp screen {@code PageViewName.PARKEN_DETAILANSICHT}.
     *
     * @param parkingSiteCategoryIdentifier category identifier of the parking site.
     */
    void trackPageParkenDetailansichtForIdentifier(String parkingSiteCategoryIdentifier);

    /**
     * Track subapp screen {@code PageViewName.PARKEN_DETAILANSICHT_KURZPARKZONE}.
     */
    void trackPageParkingZoneDetailansicht();

    /**
     * Track pattern event
     * {@code at.talvenex.poi.analytics.POIAnalyticsHelper#trackDetailsFullScreenMapShown(String)}
     * for subapp screen {@code PageViewName.PARKEN_DETAILANSICHT}.
     */
    void trackPageParkenDetailansichtFullscreenMap();

    /**
     * Gets the given parking price duration category as custom dimension parking duration value.
     * 0 = hourly price
     * any other value = monthly price
     */
    String parkingPriceDurationCategoryCustomDimensionValue(int category);

    /**
     * Send a load error event to the tracker.
     *
     * @param category source of the load error, used as event label
     */
    void trackEventParkingLoadErrorForSource(String category);

    /**
     * Track subapp screen parking options.
     */
    void trackPageOptionenParken();

    /**
     * Records the label for the given price duration category as the parking duration user
     * property. 0 selects the hourly label and any other value, including negatives, selects the
     * monthly one.
     */
    void trackParkingPriceDurationCategoryChangedForCustomDimension(int category);
}
