/*
 * Declares what the dashboard object graph offers: getters that hand out module-supplied objects,
 * and inject overloads that fill fields of presenters, engines, controllers, fragments, dialogs
 * and views built outside the graph. @Component makes DashboardModule the only source of values,
 * and DaggerDashboardComponent implements the interface. DashboardComponentBuilder is where an
 * instance is built and kept.
 */
package dashboard;

import android.content.Context;

import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;
import at.talvenex.core.activityprovider.CoreActivityProvider;
import at.talvenex.poi.subappnavigationhelper.SubAppNavigationHelperDelegate;
import at.talvenex.subappfuel.preferences.FuelPreferences;

import dagger.Component;

import dashboard.accessibility.DashboardAccessibilityFocusNavigator;
import dashboard.authentication.AccountManagerParams;
import dashboard.compact.DashboardCompactFragment;
import dashboard.compact.view.DashboardCompactViewPresenter;
import dashboard.details.MapDirectionsPOIDetailsController;
import dashboard.details.MapItemPOIDetailsController;
import dashboard.engines.DashboardEngine;
import dashboard.engines.WidgetEngine;
import dashboard.engines.WidgetsEngine;
import dashboard.favorites.FavoritesPOIController;
import dashboard.permission.LocationPermissionInfoDialog;
import dashboard.preferences.DashboardPreferences;
import dashboard.settings.DashboardSettingsController;
import dashboard.settings.SettingsDashboardPresenter;
import dashboard.useragent.DashboardUserAgentProvider;
import dashboard.view.DashboardViewPresenter;
import dashboard.widget.clubcard.DashboardWidgetClubCardPresenter;
import dashboard.widget.connectedcar.view.DashboardConnectedCarWidgetViewHolderPresenter;
import dashboard.widget.electricstations.DashboardElectricStationsWidgetView;
import dashboard.widget.electricstations.ElectricStationsWidgetPresenter;
import dashboard.widget.epower.DashboardEPowerWidgetPresenter;
import dashboard.widget.favorites.DashboardFavoritesWidgetView;
import dashboard.widget.fuel.DashboardSmrPreferencesDelegate;
import dashboard.widget.fuel.FuelWidgetPresenter;
import dashboard.widget.parking.DashboardParkingWidgetView;
import dashboard.widget.parking.ParkingWidgetPresenter;
import dashboard.widget.settings.WidgetSettings;

import javax.inject.Singleton;

@Singleton
@Component(modules = DashboardModule.class)
public interface DashboardComponent {

    /**
     * The getters serve code that is not injected itself. Each returns the same kind of value an
     * injected field of that type receives from this component.
     */
    Context getApplicationContext();

    CoreActivityProvider getCoreActivityProvider();

    SharedNavigationController getSharedNavigationController();

    DashboardPreferences getPreferences();

    SubAppNavigationHelperDelegate getSubAppNavigationHelperDelegate();

    FuelPreferences getFuelPreferences();

    AccountManagerParams getAccountManagerParams();

    DashboardSmrPreferencesDelegate getDashboardSmrPreferencesDelegate();

    DashboardAccessibilityFocusNavigator getAccessibilityFocusNavigator();

    DashboardUserAgentProvider getDashboardUserAgentProvider();

    //Inject
    void inject(DashboardViewPresenter presenter);
    /**
     * Each inject call sets the fields of an object the caller already holds and returns nothing.
     * The overload is chosen by the argument's static type, so the argument must be declared as
     * the exact listed type.
     */
    void inject(DashboardCompactViewPresenter presenter);
    void inject(ElectricStationsWidgetPresenter presenter);
    void inject(DashboardEPowerWidgetPresenter presenter);
    void inject(ParkingWidgetPresenter parkingWidgetPresenter);
    void inject(FuelWidgetPresenter fuelWidgetPresenter);
    void inject(SettingsDashboardPresenter presenter);
    void inject(LocationPermissionInfoDialog dialog);
    void inject(DashboardWidgetClubCardPresenter presenter);
    /**
     * In the implementation this presenter receives only the SharedNavigationController.
     */
    void inject(DashboardConnectedCarWidgetViewHolderPresenter presenter);

    void inject(DashboardEngine presenter);
    void inject(WidgetEngine presenter);
    /**
     * WidgetsEngine is filled through its base type's injector and is given FuelPreferences, not
     * DashboardPreferences.
     */
    void inject(WidgetsEngine presenter);
    void inject(DashboardSettingsController controller);
    void inject(FavoritesPOIController controller);
    void inject(MapItemPOIDetailsController controller);
    void inject(MapDirectionsPOIDetailsController controller);

    /**
     * DashboardFragment is declared in this same package and receives only DashboardPreferences.
     */
    void inject(DashboardFragment dashboardFragment);
    void inject(DashboardCompactFragment dashboardCompactFragment);
    void inject(WidgetSettings widgetSettings);

    void inject(DashboardElectricStationsWidgetView dashboardElectricStationsWidgetView);
    /**
     * The favorites and parking views both receive the DashboardSmrPreferencesDelegate from the
     * module.
     */
    void inject(DashboardFavoritesWidgetView dashboardFavoritesWidgetView);
    void inject(DashboardParkingWidgetView dashboardParkingWidgetView);
}
