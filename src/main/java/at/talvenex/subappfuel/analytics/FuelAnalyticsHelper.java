/*
 * Declares the fuel section's tracking calls (screen views, events and one user property) on top
 * of the shared AnalyticsHelper contract; FuelAnalyticsHelperImpl supplies the implementation.
 */
package at.talvenex.subappfuel.analytics;

import at.talvenex.android.analytics.AnalyticsHelper;

public interface FuelAnalyticsHelper extends AnalyticsHelper {

	void trackPageTankenDetailansichtTankstelleForIdentifier(String identifier);

	void trackPageTankeDetailansichtTankstelleFullscreenMap();

	void trackPageTankenDetailansichtETankstelleForIdentifier(String identifier);

	void trackPageTankeDetailansichtETankstelleFullscreenMap();

	void trackPageTankenPreiseMeldenForIdentifier(String identifier);

	void trackEventTankenPreiseGesendet(String label);

	/**
	 * The implementation ignores a null key, so no user property is sent in that case.
	 */
	void trackFuelTypeForCustomDimension(String mFuelKey);

	void trackEventTankenNeueTankstelleMelden();

	void trackPageOptionenTanken();

	void trackFilterApplyButtonClicked();

	void trackFilterCancelButtonClicked();
}
