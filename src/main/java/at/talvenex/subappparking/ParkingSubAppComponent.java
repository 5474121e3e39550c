/*
 * Declares the parking dependency graph, backed by ParkingSubAppModule. It exposes five shared
 * objects directly and offers field injection for seven parking types, each of which must be
 * injected through this component before its injected fields are used.
 */
package at.talvenex.subappparking;

import android.content.Context;

import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;
import at.talvenex.core.DataPersistanceHelper;
import at.talvenex.poi.dashboard.DashboardControllerDelegate;
import at.talvenex.subappparking.backend.engines.ParkingEngine;
import at.talvenex.subappparking.details.ParkingPOIDetailsController;
import at.talvenex.subappparking.details.ParkingZonePOIDetailsController;
import at.talvenex.subappparking.preferences.ParkingPreferences;
import at.talvenex.subappparking.view.ParkingSettingsViewPresenter;

import dagger.Component;

@Component(modules = ParkingSubAppModule.class)
public interface ParkingSubAppComponent {
    /**
     * Each getter returns the object handed to the module in ParkingSubApp.buildWith.
     */
    Context getContext();
    DataPersistanceHelper getDataPersistanceHelper();
    /**
     * Despite its name this returns the ParkingPreferences given to the module.
     */
    ParkingPreferences getTrafficPreferences();
    SharedNavigationController getNavigationController();
    DashboardControllerDelegate getDashboardControllerDelegate();

    void inject(ParkingEngine poiEngine);
    void inject(ParkingSettingsViewPresenter presenter);
    void inject(ParkingMapMarkerFactory parkingMapMarkerFactory);
    void inject(ParkingPOIController parkingPOIController);
    void inject(ParkingSettingsFragment fragment);
    void inject(ParkingPOIDetailsController parkingPOIDetailsController);
    void inject(ParkingZonePOIDetailsController parkingPOIDetailsController);
}
