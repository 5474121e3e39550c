/*
 * Mortar presenter for the parking settings screen. When it loads, it copies the stored price
 * option and price time span from ParkingPreferences into the view. When the user changes either
 * value, it writes the new value back and announces the change on the application bus as one of
 * its nested event classes; it does the same for a user-forced data update. Preferences arrive
 * through component injection in the constructor, so they are present before onLoad runs.
 */
package at.talvenex.subappparking.view;

import android.os.Bundle;

import at.talvenex.android.analytics.AnalyticsManager;
import at.talvenex.core.ottobus.BusProvider;
import at.talvenex.settings.SettingsHelper;
import at.talvenex.subappparking.ParkingSubApp;
import at.talvenex.subappparking.analytics.ParkingAnalyticsHelper;
import at.talvenex.subappparking.analytics.ParkingAnalyticsHelperImpl;
import at.talvenex.subappparking.preferences.ParkingPreferences;

import com.zalroto.common.log.Log;

import javax.inject.Inject;

import mortar.ViewPresenter;

public class ParkingSettingsViewPresenter extends ViewPresenter<ParkingSettingsView> {

	@Inject
	ParkingPreferences mPreferences;

	private ParkingAnalyticsHelper mAnalyticsHelper;

	public ParkingSettingsViewPresenter() {
		// Injection has to happen here, before Mortar calls onLoad, because
		// updateViewWithSelectedOptions reads mPreferences.
		ParkingSubApp.getComponent().inject(this);
	}

	@Override
	protected void onLoad(Bundle savedInstanceState) {
		super.onLoad(savedInstanceState);
		updateViewWithSelectedOptions();

		// The helper is looked up by its implementation class and cast to the interface. This is
		// the only place it is assigned, so tracking works only after the first onLoad.
		mAnalyticsHelper = (ParkingAnalyticsHelper) AnalyticsManager.getInstance()
				.getAnalyticsHelper(ParkingAnalyticsHelperImpl.class);
		mAnalyticsHelper.trackPageOptionenParken();

		Log.v(this, "onLoad");
	}

	public void setPriceOption(int priceOption) {
		// The value is persisted before the event is posted, so a subscriber that reads the
		// preferences while handling the event sees the new value.
		mPreferences.setParkingSettingsPriceOption(priceOption);
		BusProvider.sApplicationBus.post(new OnPriceOptionChangedEvent(priceOption));
	}

	public void setPriceTimespan(int timeSpan) {
		mPreferences.setParkingSettingsPriceTimeSpan(timeSpan);
		BusProvider.sApplicationBus.post(new OnPriceTimeSpanChangedEvent(timeSpan));
	}

	public void updateViewWithSelectedOptions() {
		getView().setParkingSettingsPriceOption(mPreferences.getParkingSettingsPriceOption());
		getView().setParkingSettingsPriceTimeSpan(mPreferences.getParkingSettingsPriceTimeSpan());
	}

	public void userForceUpdate() {
		// The message uses the view's context, so this call needs an attached view and getView()
		// must return non-null.
		SettingsHelper.displayDataUpdatingMessage(getView().getContext());

		BusProvider.sApplicationBus.post(new ParkingUserForcedUpdateEvent());
	}

	public static class OnPriceOptionChangedEvent {
		public int mPriceOption;

		public OnPriceOptionChangedEvent(int priceOption) {
			mPriceOption = priceOption;
		}
	}

	public static class ParkingUserForcedUpdateEvent {
	}

	public static class OnPriceTimeSpanChangedEvent {
		public int mPriceTimeSpan;

		public OnPriceTimeSpanChangedEvent(int priceTimeSpan) {
			mPriceTimeSpan = priceTimeSpan;
		}
	}
}
