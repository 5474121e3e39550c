/*
 * Declares the Dagger component for the Partners sub-app, backed by PartnersSubAppModule alone. An
 * instance of each of the five listed classes gets its injectable members only when it is passed
 * to the matching inject method. The six getters expose the objects the module holds.
 */
package at.talvenex.subapppartners;

import android.content.Context;

import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;
import at.talvenex.core.DataPersistanceHelper;
import at.talvenex.poi.dashboard.DashboardControllerDelegate;
import at.talvenex.subapppartners.backend.engines.PartnersHelper;
import at.talvenex.subapppartners.geofencing.DrawerNavigationActivityIntent;
import at.talvenex.subapppartners.geofencing.ReceiveTransitionsIntentService;
import at.talvenex.subapppartners.preferences.PartnersPreferences;
import at.talvenex.subapppartners.view.PartnersSettingsViewPresenter;

import dagger.Component;

/**
 * Component for DAGGER
 */
@Component(
        modules = PartnersSubAppModule.class
)
public interface PartnersSubAppComponent
{
	void inject(PartnersPOIController partnersPOIController);

	void inject(PartnersHelper partnersHelper);

	void inject(ReceiveTransitionsIntentService receiveTransitionsIntentService);

	void inject(PartnersMapMarkerFactory partnersMapMarkerFactory);

	void inject(PartnersSettingsViewPresenter partnersSettingsViewPresenter);

	/**
	 * Despite its name, this getter returns the PartnersPreferences instance stored in the module.
	 */
	PartnersPreferences getTrafficPreferences();

	DataPersistanceHelper getDataPersistanceHelper();

	Context getContext();

	SharedNavigationController getNavigationController();

	DashboardControllerDelegate getDashboardControllerDelegate();

	DrawerNavigationActivityIntent getDrawerNavigationActivityIntent();
}
