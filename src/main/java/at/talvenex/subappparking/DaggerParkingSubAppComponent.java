/*
 * Wires the parking sub-app's dependencies with Dagger. The Builder takes one ParkingSubAppModule,
 * and build() checks that it was set and hands it to a private component implementation. Each
 * getter and each inject method calls the module's provide methods again on every request. The
 * component itself caches no instances, so whether callers share an object is decided by the
 * module. Injection fills fields on objects that already exist, so a target is constructed first
 * and then passed to inject.
 */
package at.talvenex.subappparking;

import android.content.Context;

import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;
import at.talvenex.core.DataPersistanceHelper;
import at.talvenex.poi.dashboard.DashboardControllerDelegate;
import at.talvenex.subappparking.backend.engines.ParkingEngine;
import at.talvenex.subappparking.backend.engines.ParkingEngine_MembersInjector;
import at.talvenex.subappparking.details.ParkingPOIDetailsController;
import at.talvenex.subappparking.details.ParkingPOIDetailsController_MembersInjector;
import at.talvenex.subappparking.details.ParkingZonePOIDetailsController;
import at.talvenex.subappparking.details.ParkingZonePOIDetailsController_MembersInjector;
import at.talvenex.subappparking.preferences.ParkingPreferences;
import at.talvenex.subappparking.view.ParkingSettingsViewPresenter;
import at.talvenex.subappparking.view.ParkingSettingsViewPresenter_MembersInjector;

import dagger.internal.Preconditions;

/**
 * Holds only the builder entry point, and its private constructor keeps it from being
 * instantiated.
 */
public final class DaggerParkingSubAppComponent {
  private DaggerParkingSubAppComponent() {
  }

  /**
   * Each call returns a new Builder, so two components built this way share only what their
   * modules share.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * The module passed in by the Builder is the only state here, and every dependency is produced
   * from it on demand.
   */
  private static final class ParkingSubAppComponentImpl implements ParkingSubAppComponent {
    private final ParkingSubAppModule parkingSubAppModule;

    private final ParkingSubAppComponentImpl parkingSubAppComponentImpl = this;

    private ParkingSubAppComponentImpl(ParkingSubAppModule parkingSubAppModuleParam) {
      this.parkingSubAppModule = parkingSubAppModuleParam;
    }

    @Override
    public Context getContext() {
      // Asks the module each time rather than holding the result, so repeated calls return
      // whatever the module's provide method returns on that call.
      return ParkingSubAppModule_ProvideApplicationContextFactory.provideApplicationContext(parkingSubAppModule);
    }

    @Override
    public DataPersistanceHelper getDataPersistanceHelper() {
      return ParkingSubAppModule_ProvideDataPersistanceHelperFactory.provideDataPersistanceHelper(parkingSubAppModule);
    }

    /**
     * Despite the getter's name, this returns the same ParkingPreferences provision that
     * injectParkingEngine and injectParkingPOIController use.
     */
    @Override
    public ParkingPreferences getTrafficPreferences() {
      return ParkingSubAppModule_ProvidePreferencesFactory.providePreferences(parkingSubAppModule);
    }

    @Override
    public SharedNavigationController getNavigationController() {
      return ParkingSubAppModule_ProvideNavigationControllerFactory.provideNavigationController(parkingSubAppModule);
    }

    @Override
    public DashboardControllerDelegate getDashboardControllerDelegate() {
      return ParkingSubAppModule_ProvideDashboardControllerDelegateFactory.provideDashboardControllerDelegate(parkingSubAppModule);
    }

    /**
     * The inject overloads are chosen by the static type of the argument and forward to a private
     * helper. The helper's returned instance is discarded because the fields are set in place.
     */
    @Override
    public void inject(ParkingEngine parkingEngine) {
      injectParkingEngine(parkingEngine);
    }

    @Override
    public void inject(ParkingZonePOIDetailsController parkingZonePOIDetailsController) {
      injectParkingZonePOIDetailsController(parkingZonePOIDetailsController);
    }

    @Override
    public void inject(ParkingPOIDetailsController parkingPOIDetailsController) {
      injectParkingPOIDetailsController(parkingPOIDetailsController);
    }

    @Override
    public void inject(ParkingPOIController parkingPOIController) {
      injectParkingPOIController(parkingPOIController);
    }

    @Override
    public void inject(ParkingMapMarkerFactory parkingMapMarkerFactory) {
      injectParkingMapMarkerFactory(parkingMapMarkerFactory);
    }

    @Override
    public void inject(ParkingSettingsFragment parkingSettingsFragment) {
      injectParkingSettingsFragment(parkingSettingsFragment);
    }

    @Override
    public void inject(ParkingSettingsViewPresenter parkingSettingsViewPresenter) {
      injectParkingSettingsViewPresenter(parkingSettingsViewPresenter);
    }

    /**
     * Sets three fields on the engine, each from a fresh call to the module: preferences,
     * application context and persistence helper.
     */
    private ParkingEngine injectParkingEngine(ParkingEngine instance) {
      ParkingEngine_MembersInjector.injectMPreferences(instance, ParkingSubAppModule_ProvidePreferencesFactory.providePreferences(parkingSubAppModule));
      ParkingEngine_MembersInjector.injectMContext(instance, ParkingSubAppModule_ProvideApplicationContextFactory.provideApplicationContext(parkingSubAppModule));
      ParkingEngine_MembersInjector.injectMDataPersistanceHelper(instance, ParkingSubAppModule_ProvideDataPersistanceHelperFactory.provideDataPersistanceHelper(parkingSubAppModule));
      return instance;
    }

    /**
     * Gives the zone details controller only the dashboard delegate, and nothing else about it is
     * touched.
     */
    private ParkingZonePOIDetailsController injectParkingZonePOIDetailsController(
        ParkingZonePOIDetailsController instance) {
      ParkingZonePOIDetailsController_MembersInjector.injectMDashboardControllerDelegate(instance, ParkingSubAppModule_ProvideDashboardControllerDelegateFactory.provideDashboardControllerDelegate(parkingSubAppModule));
      return instance;
    }

    private ParkingPOIDetailsController injectParkingPOIDetailsController(
        ParkingPOIDetailsController instance) {
      ParkingPOIDetailsController_MembersInjector.injectDashboardController(instance, ParkingSubAppModule_ProvideDashboardControllerDelegateFactory.provideDashboardControllerDelegate(parkingSubAppModule));
      return instance;
    }

    /**
     * The POI controller needs preferences, the application context and the navigation controller,
     * each requested separately from the module.
     */
    private ParkingPOIController injectParkingPOIController(ParkingPOIController instance) {
      ParkingPOIController_MembersInjector.injectMPreferences(instance, ParkingSubAppModule_ProvidePreferencesFactory.providePreferences(parkingSubAppModule));
      ParkingPOIController_MembersInjector.injectMApplicationContext(instance, ParkingSubAppModule_ProvideApplicationContextFactory.provideApplicationContext(parkingSubAppModule));
      ParkingPOIController_MembersInjector.injectNavigationController(instance, ParkingSubAppModule_ProvideNavigationControllerFactory.provideNavigationController(parkingSubAppModule));
      return instance;
    }

    /**
     * The marker factory receives only the application context, which it needs later for
     * utilisation colours and dot size.
     */
    private ParkingMapMarkerFactory injectParkingMapMarkerFactory(
        ParkingMapMarkerFactory instance) {
      ParkingMapMarkerFactory_MembersInjector.injectMApplicationContext(instance, ParkingSubAppModule_ProvideApplicationContextFactory.provideApplicationContext(parkingSubAppModule));
      return instance;
    }

    private ParkingSettingsFragment injectParkingSettingsFragment(
        ParkingSettingsFragment instance) {
      ParkingSettingsFragment_MembersInjector.injectMNavigationController(instance, ParkingSubAppModule_ProvideNavigationControllerFactory.provideNavigationController(parkingSubAppModule));
      return instance;
    }

    private ParkingSettingsViewPresenter injectParkingSettingsViewPresenter(
        ParkingSettingsViewPresenter instance) {
      ParkingSettingsViewPresenter_MembersInjector.injectMPreferences(instance, ParkingSubAppModule_ProvidePreferencesFactory.providePreferences(parkingSubAppModule));
      return instance;
    }
  }

  /**
   * The module must be supplied before build(), because the Builder has no default for it.
   */
  public static final class Builder {
    private ParkingSubAppModule parkingSubAppModule;

    private Builder() {
    }

    /**
     * A null module fails right here rather than at build(). Calling this twice keeps the second
     * module.
     */
    public Builder parkingSubAppModule(ParkingSubAppModule parkingSubAppModule) {
      this.parkingSubAppModule = Preconditions.checkNotNull(parkingSubAppModule);
      return this;
    }

    public ParkingSubAppComponent build() {
      // Throws if parkingSubAppModule() was never called, so a component cannot exist without its
      // module.
      Preconditions.checkBuilderRequirement(parkingSubAppModule, ParkingSubAppModule.class);
      return new ParkingSubAppComponentImpl(parkingSubAppModule);
    }
  }
}
