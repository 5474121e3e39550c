/*
 * Turns screen views and user actions in the POI feature into page and event hits on the
 * AnalyticsHelperImpl looked up from AnalyticsManager. A factory resolves string resources into an
 * identifier and an optional secondary label, and the constructor builds every page path from them
 * once. Each tracking method then sends one of those paths, or an event that carries the
 * identifier. An optional AnalyticsDelegate can be set after construction; it is notified only
 * when the sub-app start is tracked.
 */
package at.talvenex.poi.analytics;

import android.content.Context;

import at.talvenex.android.analytics.AnalyticsHelper;
import at.talvenex.android.analytics.AnalyticsHelperImpl;
import at.talvenex.android.analytics.AnalyticsManager;
import at.talvenex.poi.POIAnalyticsDelegate;

public class POIAnalyticsController implements POIAnalyticsDelegate {

	private String mAnalyticsIdentifier;
	private String mGaListValue;
	private String mGaMapValue;
	private String mGaFavoritesListValue;
	private String mGaSecondaryListValue;
	private String mGAFavoritesMapValue;
	private String mGaDetailsValue;
	private Context mApplicationContext;
	private AnalyticsDelegate mAnalyticsDelegate;
	private AnalyticsHelper mAnalyticsHelper;

	/**
	 * Factory method für Controller mit Verwendung der ApplicationId als Identifier.
	 *
	 * @param aAnalyticsIdentifierResId ID der Application
	 * @param aContext                  Context
	 * @return POIAnalyticsController POIAnalyticsController
	 */
	public static POIAnalyticsController createAnalyticsController(final int aAnalyticsIdentifierResId, final Context aContext) {
		return new POIAnalyticsController(aContext.getString(aAnalyticsIdentifierResId), aContext, null);
	}

	/**
	 * Factory method für Controller mit Verwendung der ApplicationId als AnalyticsIdentifier.
	 *
	 * @param aAnalyticsIdentifierResId        ID der Application
	 * @param aAnalyticsSecondaryIdentifierRes Sekundärer String für Analytics
	 * @param aContext                         Context
	 * @return POIAnalyticsController POIAnalyticsController
	 */
	public static POIAnalyticsController createAnalyticsController(final int aAnalyticsIdentifierResId, final int aAnalyticsSecondaryIdentifierRes,
			final Context aContext) {
		return new POIAnalyticsController(aContext.getString(aAnalyticsIdentifierResId), aContext,
				aContext.getString(aAnalyticsSecondaryIdentifierRes));
	}

	protected POIAnalyticsController(final String aAnalyticsIdentifier, final Context aContext, final String aSecondaryIdentifier) {
		// Only the application context is kept, so holding this controller does not keep the
		// passed-in activity alive.
		mApplicationContext = aContext.getApplicationContext();
		mAnalyticsIdentifier = aAnalyticsIdentifier;

		// The raw secondary label sits in this field only briefly: createAnalyticValues replaces
		// it with its full path, so that call must stay after this assignment.
		mGaSecondaryListValue = aSecondaryIdentifier;

		mAnalyticsHelper = AnalyticsManager.getInstance().getAnalyticsHelper(AnalyticsHelperImpl.class);

		createAnalyticValues();
	}

	/**
	 * Each page path is the identifier plus a suffix. With identifier "Parken" and secondary label
	 * "Umgebung" this gives "Parken/Liste", "Parken/Karte", "Parken/Favoriten/Liste",
	 * "Parken/Umgebung", "Parken/Favoriten/Karte" and "Parken/Detailansicht".
	 */
	private void createAnalyticValues() {
		mGaListValue = String.format("%s/Liste", mAnalyticsIdentifier);
		mGaMapValue = String.format("%s/Karte", mAnalyticsIdentifier);
		mGaFavoritesListValue = String.format("%s/Favoriten/Liste", mAnalyticsIdentifier);
		mGaSecondaryListValue = String.format("%s/%s", mAnalyticsIdentifier, mGaSecondaryListValue);
		mGAFavoritesMapValue = String.format("%s/Favoriten/Karte", mAnalyticsIdentifier);
		mGaDetailsValue = String.format("%s/Detailansicht", mAnalyticsIdentifier);
	}

	/**
	 * Can be called at any time, including with null, because trackSubAppGestarted reads the field
	 * on every call.
	 */
	public void setAnalyticsDelegate(final AnalyticsDelegate aDelegate) {
		mAnalyticsDelegate = aDelegate;
	}

	//----------------------------------------------
	// region: POIAnalyticsDelegate
	//----------------------------------------------

	@Override
	public String getAnalyticIdentifier() {
		return mAnalyticsIdentifier;
	}

	@Override
	public void trackMapViewed() {
		this.mAnalyticsHelper.trackPage(mGaMapValue);
	}

	@Override
	public void trackListViewed() {
		this.mAnalyticsHelper.trackPage(mGaListValue);
	}

	@Override
	public void trackFavoriteListViewed() {
		this.mAnalyticsHelper.trackPage(mGaFavoritesListValue);
	}

	@Override
	public void trackSecondaryListViewed() {
		this.mAnalyticsHelper.trackPage(mGaSecondaryListValue);
	}

	@Override
	public void trackFavoriteMapViewed() {
		this.mAnalyticsHelper.trackPage(mGAFavoritesMapValue);
	}

	@Override
	public void trackSubAppGestarted() {
		// The delegate is told before the event is sent; a missing delegate skips only the
		// callback, not the hit.
		if (mAnalyticsDelegate != null) {
			mAnalyticsDelegate.onSubappGestarted();
		}
		// Unlike the other events, the fixed text goes in the first argument and the identifier in
		// the second.
		this.mAnalyticsHelper.trackEventWithCategory("Subapp gestartet", mAnalyticsIdentifier, null, 0);
	}

	@Override
	public void trackLocateMeButtonTouched() {
		this.mAnalyticsHelper.trackEventWithCategory(mAnalyticsIdentifier, "User orten", "Benutzer hat auf \"Meine aktuelle Position\" gedrückt", 0);
	}

	@Override
	public void trackRouteSearchTriggered(String aSourceAddress, String aDestinationAddress) {
		// Both addresses are embedded verbatim, e.g. "von Hauptplatz nach Bahnhof"; a null address
		// appears as the text "null".
		String routeDescription = String.format("von %s nach %s", aSourceAddress, aDestinationAddress);
		this.mAnalyticsHelper.trackEventWithCategory(mAnalyticsIdentifier, "Routensuche", routeDescription, 0);
	}

	@Override
	public void trackSearchOnMapTriggered(String aAddressSearch) {
		this.mAnalyticsHelper.trackEventWithCategory(mAnalyticsIdentifier, "Suche abgesetzt", aAddressSearch, 0);
	}

	@Override
	public void trackFilterIconClicked() {
		this.mAnalyticsHelper.trackEventWithCategory(mAnalyticsIdentifier, "Klick auf Filter", null, 0);
	}

	//----------------------------------------------
	// endregion :POIAnalyticsDelegate
	//----------------------------------------------

	public interface AnalyticsDelegate {
		public void onSubappGestarted();
	}
}
