/*
 * Callbacks a POI fragment uses to report list, map, favorites, route-search, filter and search
 * events, plus an identifier for the tracking source.
 */
package at.talvenex.poi;

/**
 * Analytics-related methods for PoiFragment
 */
public interface POIAnalyticsDelegate {

    void trackListViewed();

    void trackMapViewed();

    void trackSecondaryListViewed();

    void trackLocateMeButtonTouched();

    void trackFavoriteListViewed();

    void trackFavoriteMapViewed();

    /**
     * Both route endpoints are passed as strings, unvalidated by this interface.
     */
    void trackRouteSearchTriggered(String origin, String destination);

    void trackFilterIconClicked();

    void trackSearchOnMapTriggered(String s);

    void trackSubAppGestarted();

    String getAnalyticIdentifier();


}
