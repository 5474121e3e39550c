/*
 * Declares the traffic sub app's dependency component, whose bindings all come from
 * TrafficSubAppModule. Provision methods hand the module's objects to code that asks for them
 * directly. The inject methods fill the injected members of the listed controllers, fragments,
 * presenters and data sources. Each of those classes must be passed to its inject method, using
 * the component from TrafficSubApp, before it uses its injected members.
 */
package at.talvenex.subapptraffic;

import android.content.Context;

import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;
import at.talvenex.core.DataPersistanceHelper;
import at.talvenex.poi.dashboard.DashboardControllerDelegate;
import at.talvenex.subapptraffic.backend.engines.TrafficEngine;
import at.talvenex.subapptraffic.detail.TrafficEventsPOIDetailsController;
import at.talvenex.subapptraffic.detail.TrafficWebcamsPOIDetailsController;
import at.talvenex.subapptraffic.preferences.TrafficPreferences;
import at.talvenex.subapptraffic.settings.TrafficSettingsFragment;
import at.talvenex.subapptraffic.settings.TrafficSettingsViewPresenter;
import at.talvenex.subapptraffic.trafficalert.TrafficAlertFragment;
import at.talvenex.subapptraffic.trafficalert.createroute.TrafficAlertCreateRouteController;
import at.talvenex.subapptraffic.trafficalert.createroute.TrafficAlertRouteSelectionFragment;
import at.talvenex.subapptraffic.trafficalert.createroute.TrafficAlertRouteSelectionViewPresenter;
import at.talvenex.subapptraffic.trafficalert.dialog.VibsPushNotificationUpdateDialogFragment;

import com.google.gson.Gson;

import dagger.Component;

/**
 * No scope annotation is present, but each provider returns a field stored in the module, so every
 * request yields the same instance.
 */
@Component(modules = TrafficSubAppModule.class)
public interface TrafficSubAppComponent {
    /**
     * Returns the context passed to the module, which TrafficSubApp.buildWith sets to the
     * application context.
     */
    Context getContext();
    TrafficPreferences getTrafficPreferences();
    DataPersistanceHelper getDataPersistanceHelper();
    SharedNavigationController getNavigationController();
    DashboardControllerDelegate getDashboardControllerDelegate();
    Gson getGson();

    /**
     * Nested data source classes need their own overloads, because injecting only the outer
     * controller does not reach them.
     */
    void inject(TrafficPOIController.TrafficSecondaryListDataSource trafficSecondaryListDataSource);
    void inject(TrafficPOIController trafficPOIController);
    void inject(TrafficEngine trafficEngine);
    void inject(TrafficEventsPOIDetailsController trafficEventsPOIDetailsController);
    void inject(TrafficWebcamsPOIDetailsController trafficWebcamsPOIDetailsController);
    void inject(TrafficSettingsFragment trafficSettingsFragment);
    void inject(TrafficSettingsViewPresenter trafficSettingsViewPresenter);
    void inject(TrafficAlertFragment.TrafficListDataSource trafficListDataSource);
    void inject(TrafficAlertFragment trafficAlertFragment);
    void inject(TrafficAlertCreateRouteController trafficAlertCreateRouteController);
    void inject(TrafficAlertRouteSelectionFragment trafficAlertRouteSelectionFragment);
    void inject(TrafficAlertRouteSelectionViewPresenter trafficAlertRouteSelectionViewPresenter);
    void inject(VibsPushNotificationUpdateDialogFragment vibsPushNotificationUpdateDialogFragment);
}
