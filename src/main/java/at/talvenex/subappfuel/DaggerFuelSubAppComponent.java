/*
 * Builds the fuel sub-app's component from one FuelSubAppModule and fills fields of the fuel
 * engine, presenters, POI controllers and settings fragment with values from that module. The
 * builder requires the module, and build fails without it. Every getter and every injection calls
 * the module's provider factory again, and the component caches nothing, so whether callers share
 * an instance depends on the module. Each inject overload hands off to a private helper that sets
 * fields through that class's MembersInjector static methods.
 */
package at.talvenex.subappfuel;

import android.content.Context;

import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;
import at.talvenex.core.DataPersistanceHelper;
import at.talvenex.poi.dashboard.DashboardControllerDelegate;
import at.talvenex.subappfuel.backend.engines.FuelEngine;
import at.talvenex.subappfuel.backend.engines.FuelEngine_MembersInjector;
import at.talvenex.subappfuel.filters.view.ChargingStationFilterViewPresenter;
import at.talvenex.subappfuel.filters.view.ChargingStationFilterViewPresenter_MembersInjector;
import at.talvenex.subappfuel.filters.view.FiltersStationViewPresenter;
import at.talvenex.subappfuel.filters.view.FiltersStationViewPresenter_MembersInjector;
import at.talvenex.subappfuel.preferences.FuelPreferences;
import at.talvenex.subappfuel.pricereporter.PriceReporterViewPresenter;
import at.talvenex.subappfuel.pricereporter.PriceReporterViewPresenter_MembersInjector;

import dagger.internal.Preconditions;

/**
 * Serves only as the entry point to the builder; the private constructor prevents creating an
 * instance.
 */
public final class DaggerFuelSubAppComponent {
  private DaggerFuelSubAppComponent() {
  }

  public static DaggerFuelSubAppComponent.Builder builder() {
    return new DaggerFuelSubAppComponent.Builder();
  }

  /**
   * The real component; its only state is the module given at build time.
   */
  private static final class FuelSubAppComponentImpl implements FuelSubAppComponent {
    private final FuelSubAppComponentImpl fuelSubAppComponentImpl = this;

    private final FuelSubAppModule fuelSubAppModule;

    private FuelSubAppComponentImpl(FuelSubAppModule fuelSubAppModuleParam) {
      this.fuelSubAppModule = fuelSubAppModuleParam;
    }

    @Override
    public Context getContext() {
      // Each call asks the module again; nothing is kept here, and the same holds for the other
      // getters.
      return FuelSubAppModule_ProvideApplicationContextFactory.provideApplicationContext(fuelSubAppModule);
    }

    @Override
    public DataPersistanceHelper getDataPersistanceHelper() {
      return FuelSubAppModule_ProvideDataPersistanceHelperFactory.provideDataPersistanceHelper(fuelSubAppModule);
    }

    @Override
    public FuelPreferences getFuelPreferences() {
      return FuelSubAppModule_ProvidePreferencesFactory.providePreferences(fuelSubAppModule);
    }

    @Override
    public SharedNavigationController getNavigationController() {
      return FuelSubAppModule_ProvideNavigationControllerFactory.provideNavigationController(fuelSubAppModule);
    }

    @Override
    public DashboardControllerDelegate getDashboardControllerDelegate() {
      return FuelSubAppModule_ProvideDashboardControllerDelegateFactory.provideDashboardControllerDelegate(fuelSubAppModule);
    }

    /**
     * The overload is chosen at compile time by the argument's declared type, so a reference
     * declared as a supertype does not match.
     */
    @Override
    public void inject(FuelEngine fuelEngine) {
      injectFuelEngine(fuelEngine);
    }

    @Override
    public void inject(PriceReporterViewPresenter PriceReporterViewPresenter) {
      injectPriceReporterViewPresenter(PriceReporterViewPresenter);
    }

    @Override
    public void inject(FuelSettingsFragment fuelSettingsFragment) {
      injectFuelSettingsFragment(fuelSettingsFragment);
    }

    @Override
    public void inject(FuelPOIDetailsController fuelPOIDetailsController) {
      injectFuelPOIDetailsController(fuelPOIDetailsController);
    }

    @Override
    public void inject(FuelPOIController fuelPOIController) {
      injectFuelPOIController(fuelPOIController);
    }

    @Override
    public void inject(FiltersStationViewPresenter FiltersStationViewPresenter) {
      injectFiltersStationViewPresenter(FiltersStationViewPresenter);
    }

    @Override
    public void inject(ChargingStationFilterViewPresenter ChargingStationFilterViewPresenter) {
      injectChargingStationFilterViewPresenter(ChargingStationFilterViewPresenter);
    }

    /**
     * Sets preferences, application context and persistence helper, each from a fresh module call,
     * and returns the same instance.
     */
    private FuelEngine injectFuelEngine(FuelEngine instance) {
      FuelEngine_MembersInjector.injectMPreferences(instance, FuelSubAppModule_ProvidePreferencesFactory.providePreferences(fuelSubAppModule));
      FuelEngine_MembersInjector.injectMContext(instance, FuelSubAppModule_ProvideApplicationContextFactory.provideApplicationContext(fuelSubAppModule));
      FuelEngine_MembersInjector.injectMDataPersistanceHelper(instance, FuelSubAppModule_ProvideDataPersistanceHelperFactory.provideDataPersistanceHelper(fuelSubAppModule));
      return instance;
    }

    /**
     * The price reporter gets the navigation controller and the dashboard delegate.
     */
    private PriceReporterViewPresenter injectPriceReporterViewPresenter(PriceReporterViewPresenter instance) {
      PriceReporterViewPresenter_MembersInjector.injectMNavigationController(instance, FuelSubAppModule_ProvideNavigationControllerFactory.provideNavigationController(fuelSubAppModule));
      PriceReporterViewPresenter_MembersInjector.injectMDashboardControllerDelegate(instance, FuelSubAppModule_ProvideDashboardControllerDelegateFactory.provideDashboardControllerDelegate(fuelSubAppModule));
      return instance;
    }

    /**
     * The settings fragment gets preferences and the navigation controller.
     */
    private FuelSettingsFragment injectFuelSettingsFragment(FuelSettingsFragment instance) {
      FuelSettingsFragment_MembersInjector.injectMPreferences(instance, FuelSubAppModule_ProvidePreferencesFactory.providePreferences(fuelSubAppModule));
      FuelSettingsFragment_MembersInjector.injectMNavigationController(instance, FuelSubAppModule_ProvideNavigationControllerFactory.provideNavigationController(fuelSubAppModule));
      return instance;
    }

    /**
     * The details controller gets the dashboard delegate and the application context.
     */
    private FuelPOIDetailsController injectFuelPOIDetailsController(FuelPOIDetailsController instance) {
      FuelPOIDetailsController_MembersInjector.injectDashboardControllerDelegate(instance, FuelSubAppModule_ProvideDashboardControllerDelegateFactory.provideDashboardControllerDelegate(fuelSubAppModule));
      FuelPOIDetailsController_MembersInjector.injectContext(instance, FuelSubAppModule_ProvideApplicationContextFactory.provideApplicationContext(fuelSubAppModule));
      return instance;
    }

    /**
     * The POI controller gets preferences and the application context.
     */
    private FuelPOIController injectFuelPOIController(FuelPOIController instance) {
      FuelPOIController_MembersInjector.injectMPreferences(instance, FuelSubAppModule_ProvidePreferencesFactory.providePreferences(fuelSubAppModule));
      FuelPOIController_MembersInjector.injectMApplicationContext(instance, FuelSubAppModule_ProvideApplicationContextFactory.provideApplicationContext(fuelSubAppModule));
      return instance;
    }

    /**
     * Both filter presenters receive only the navigation controller.
     */
    private FiltersStationViewPresenter injectFiltersStationViewPresenter(FiltersStationViewPresenter instance) {
      FiltersStationViewPresenter_MembersInjector.injectMNavigationController(instance, FuelSubAppModule_ProvideNavigationControllerFactory.provideNavigationController(fuelSubAppModule));
      return instance;
    }

    private ChargingStationFilterViewPresenter injectChargingStationFilterViewPresenter(ChargingStationFilterViewPresenter instance) {
      ChargingStationFilterViewPresenter_MembersInjector.injectMNavigationController(instance, FuelSubAppModule_ProvideNavigationControllerFactory.provideNavigationController(fuelSubAppModule));
      return instance;
    }
  }

  /**
   * Calling fuelSubAppModule again replaces the module, and the last one wins; each build call
   * creates a separate component over the current module.
   */
  public static final class Builder {
    private FuelSubAppModule fuelSubAppModule;

    private Builder() {
    }

    public DaggerFuelSubAppComponent.Builder fuelSubAppModule(FuelSubAppModule fuelSubAppModule) {
      // A null module throws NullPointerException here rather than at build time.
      this.fuelSubAppModule = Preconditions.checkNotNull(fuelSubAppModule);
      return this;
    }

    public FuelSubAppComponent build() {
      // Throws IllegalStateException if no module was set.
      Preconditions.checkBuilderRequirement(fuelSubAppModule, FuelSubAppModule.class);
      return new DaggerFuelSubAppComponent.FuelSubAppComponentImpl(fuelSubAppModule);
    }
  }
}
