/*
 * Implements POI map-search tracking on top of AnalyticsHelperImpl. Each of the six search methods
 * picks an event-name string resource and passes it to trackSearchEvent. That method resolves the
 * name and a shared category from resources and sends one event with the caller's label. The
 * full-screen map method sends a page hit instead.
 */
package at.talvenex.poi.analytics;

import android.content.res.Resources;

import at.talvenex.android.analytics.AnalyticsHelperImpl;
import at.talvenex.poi.R;

public class POIAnalyticsHelperImpl extends AnalyticsHelperImpl implements POIAnalyticsHelper {

	@Override
	public void trackMapSearchActivated(final String label) {
		trackSearchEvent(R.string.google_analytics__kartensuche_event_suche_aktiviert, label);
	}

	@Override
	public void trackMapSearchCancelled(final String label) {
		trackSearchEvent(R.string.google_analytics__kartensuche_event_suche_abgebrochen, label);
	}

	@Override
	public void trackMapSearchPlaceSearchDispatched(final String label) {
		trackSearchEvent(R.string.google_analytics__kartensuche_event_ortssuche_abgesetzt, label);
	}

	@Override
	public void trackMapSearchRouteSearchActivated(final String label) {
		trackSearchEvent(R.string.google_analytics__kartensuche_event_routensuche_aktiviert, label);
	}

	@Override
	public void trackMapSearchRouteSearchDispatched(final String label) {
		trackSearchEvent(R.string.google_analytics__kartensuche_event_routensuche_abgesetzt, label);
	}

	@Override
	public void trackMapSearchRouteSearchAlternativeRouteSelected(final String label) {
		trackSearchEvent(R.string.google_analytics__kartensuche_event_alternative_route_ausgewaehlt, label);
	}

	/**
	 * Both strings are resolved on every call through the inherited mContext, so it must be set
	 * before any search event is tracked; the numeric value is always 0.
	 */
	private void trackSearchEvent(int eventNameResId, String label) {
		Resources resources = mContext.getResources();
		String category = resources.getString(R.string.google_analytics__kartensuche_category);
		String eventName = resources.getString(eventNameResId);
		trackEventWithCategory(category, eventName, label, 0);
	}

	@Override
	public void trackDetailsFullScreenMapShown(final String label) {

		// A null label sends nothing, whereas the search events forward a null label unchanged.
		if (label == null) return;

		final StringBuilder pageBuilder = new StringBuilder();
		// The page name is the label with a resource postfix appended, e.g. label "Parken" and
		// postfix "/Vollbild" give "Parken/Vollbild".
		pageBuilder.append(label).append(mContext.getResources().getString(R.string.google_analytics__details_fullscreenmap_postfix));

		trackPage(pageBuilder.toString());

	}

}
