/*
 * Keeps the partners list and map sync preference and the settings switch in step. On load it
 * reads the stored value into the view and records a page view for analytics. When the user
 * toggles the switch, it stores the new value and posts an event on the application bus.
 */
package at.talvenex.subapppartners.view;

import android.os.Bundle;

import at.talvenex.android.analytics.AnalyticsManager;
import at.talvenex.core.ottobus.BusProvider;
import at.talvenex.subapppartners.PartnersSubApp;
import at.talvenex.subapppartners.analytics.PartnersAnalyticsHelper;
import at.talvenex.subapppartners.analytics.PartnersAnalyticsHelperImpl;
import at.talvenex.subapppartners.preferences.PartnersPreferences;

import javax.inject.Inject;

import mortar.ViewPresenter;

public class PartnersSettingsViewPresenter extends ViewPresenter<PartnersSettingsView>
{

    @Inject
    PartnersPreferences mPreferences;
    private PartnersAnalyticsHelper mAnalyticsHelper;

    public PartnersSettingsViewPresenter()
    {
        // Injection runs in the constructor, so mPreferences is set before onLoad or setChecked
        // can use it.
        PartnersSubApp.getComponent().inject(this);
    }

    @Override
    protected void onLoad(final Bundle savedInstanceState)
    {
        super.onLoad(savedInstanceState);
        updateViewWithCheckedState();

        mAnalyticsHelper = (PartnersAnalyticsHelper) AnalyticsManager.getInstance().getAnalyticsHelper(PartnersAnalyticsHelperImpl.class);
        mAnalyticsHelper.trackPageOptionenVorteilspartner();
    }

    private void updateViewWithCheckedState()
    {
        // The view applies this value with its flag raised, so the switch change does not come
        // back here as a user change.
        getView().setChecked(mPreferences.getPartnersListMapSync());
    }

    public void setChecked(final boolean isChecked)
    {
        mPreferences.setPartnersListMapSync(isChecked);
        // The event carries no data, and subscribers read the new value from the preferences, so
        // the value is saved before the event is posted.
        BusProvider.sApplicationBus.post(new OnPartnerMapListSyncStateChangedEvent());
    }

    public static class OnPartnerMapListSyncStateChangedEvent
    {

    }
}
