/*
 * Declares the sub-app's dependency graph, built from FuelSubAppModule alone. The seven inject
 * methods fill the @Inject fields of the listed controllers, presenters, engine and settings
 * fragment. The five getters expose the module's bindings to code that does not use field
 * injection. Because the module returns stored fields, every getter hands out the same instance
 * each time.
 */
package at.talvenex.subappfuel;

import android.content.Context;

import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;
import at.talvenex.core.DataPersistanceHelper;
import at.talvenex.poi.dashboard.DashboardControllerDelegate;
import at.talvenex.subappfuel.backend.engines.FuelEngine;
import at.talvenex.subappfuel.filters.view.ChargingStationFilterViewPresenter;
import at.talvenex.subappfuel.filters.view.FiltersStationViewPresenter;
import at.talvenex.subappfuel.preferences.FuelPreferences;
import at.talvenex.subappfuel.pricereporter.PriceReporterViewPresenter;

import dagger.Component;

@Component(modules = { FuelSubAppModule.class })
public interface FuelSubAppComponent {
    void inject(FuelPOIController fuelPOIController);
    void inject(FuelPOIDetailsController fuelPOIDetailsController);
    void inject(FuelEngine pend);
    void inject(PriceReporterViewPresenter pr);
    void inject(FuelSettingsFragment fragment);
    void inject(FiltersStationViewPresenter pFiltersStationViewPresenter);
    // Reuses the parameter name from the line above; the parameter type, not the name, decides
    // which injection runs.
    void inject(ChargingStationFilterViewPresenter pFiltersStationViewPresenter);

    FuelPreferences getFuelPreferences();
    SharedNavigationController getNavigationController();
    DataPersistanceHelper getDataPersistanceHelper();
    Context getContext();
    DashboardControllerDelegate getDashboardControllerDelegate();

}
