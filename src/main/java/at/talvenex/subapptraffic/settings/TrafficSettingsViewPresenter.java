/*
 * Mortar presenter behind TrafficSettingsView, backed by TrafficPreferences injected in the
 * constructor. On each load it records a page view through the traffic analytics helper and copies
 * the stored show-flow value into the view. User actions go the other way. A switch change is
 * saved and then announced on the application bus. A forced update shows a message and posts an
 * empty event, so the refresh itself is left to subscribers of that event.
 */
package at.talvenex.subapptraffic.settings;

import android.os.Bundle;

import at.talvenex.android.analytics.AnalyticsManager;
import at.talvenex.core.ottobus.BusProvider;
import at.talvenex.settings.SettingsHelper;
import at.talvenex.subapptraffic.TrafficSubApp;
import at.talvenex.subapptraffic.analytics.TrafficAnalyticsHelper;
import at.talvenex.subapptraffic.analytics.TrafficAnalyticsHelperImpl;
import at.talvenex.subapptraffic.preferences.TrafficPreferences;

import javax.inject.Inject;

import mortar.ViewPresenter;

public class TrafficSettingsViewPresenter extends ViewPresenter<TrafficSettingsView> {
    @Inject
    TrafficPreferences mPreferences;

    private TrafficAnalyticsHelper mAnalyticsHelper;

    public TrafficSettingsViewPresenter() {
        super();
        TrafficSubApp.getComponent().inject(this);
    }

    @Override
    protected void onLoad(Bundle savedState) {
        super.onLoad(savedState);

        // The helper is fetched and the page view tracked on every load, that is, each time a view
        // is taken.
        mAnalyticsHelper = (TrafficAnalyticsHelper) AnalyticsManager.getInstance().getAnalyticsHelper(TrafficAnalyticsHelperImpl.class);
        mAnalyticsHelper.trackPageOptionenVerkehr();

        updateViewWithCheckedState();
    }

    private void updateViewWithCheckedState() {
        // getView() is set here because onLoad follows takeView. The view's guard keeps this call
        // from being saved back.
        getView().setChecked(mPreferences.getShowTrafficFlow());
    }

    public void setChecked(boolean isChecked) {
        mPreferences.setShowTrafficFlow(isChecked);
        // The preference is written before the event is posted, and mCheckedState carries the same
        // value.
        BusProvider.sApplicationBus.post(new OnSwitchedChangedEvent(isChecked));
    }

    public void userForceUpdate() {
        // Needs an attached view, since getView() supplies the context for the message.
        SettingsHelper.displayDataUpdatingMessage(getView().getContext());
        BusProvider.sApplicationBus.post(new TrafficUserForcedUpdateEvent());
    }

    // bus events
    public static class OnSwitchedChangedEvent {
        /**
         * Public so subscribers can read the new switch state directly.
         */
        public boolean mCheckedState;

        public OnSwitchedChangedEvent(boolean checked) {
            mCheckedState = checked;
        }
    }

    public static class TrafficUserForcedUpdateEvent {
    }
}
