/*
 * Extends the base analytics helper with map-search events and a page hit for the details
 * full-screen map, each taking one label string.
 */
package at.talvenex.poi.analytics;

import at.talvenex.android.analytics.AnalyticsHelper;

public interface POIAnalyticsHelper extends AnalyticsHelper {
	void trackMapSearchActivated(String label);

	void trackMapSearchCancelled(String label);

	void trackMapSearchPlaceSearchDispatched(String label);

	void trackMapSearchRouteSearchActivated(String label);

	void trackMapSearchRouteSearchAlternativeRouteSelected(String label);

	void trackMapSearchRouteSearchDispatched(String label);

	void trackDetailsFullScreenMapShown(String label);
}
