/*
 * Builds the traffic sub-app's dependency graph for Dagger. builder() returns a Builder that must
 * be given a TrafficSubAppModule, and build() wraps that module in TrafficSubAppComponentImpl.
 * Each getter of the component calls the matching static module factory method anew. Each inject
 * overload fills the fields of one traffic type through that type's MembersInjector, again asking
 * the module for every value. No instance is cached here, so whether callers share objects depends
 * entirely on the module's provide methods.
 */
package at.talvenex.subapptraffic;

import android.content.Context;

import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;
import at.talvenex.core.DataPersistanceHelper;
import at.talvenex.poi.dashboard.DashboardControllerDelegate;
import at.talvenex.subapptraffic.backend.engines.TrafficEngine;
import at.talvenex.subapptraffic.backend.engines.TrafficEngine_MembersInjector;
import at.talvenex.subapptraffic.detail.TrafficEventsPOIDetailsController;
import at.talvenex.subapptraffic.detail.TrafficEventsPOIDetailsController_MembersInjector;
import at.talvenex.subapptraffic.detail.TrafficWebcamsPOIDetailsController;
import at.talvenex.subapptraffic.detail.TrafficWebcamsPOIDetailsController_MembersInjector;
import at.talvenex.subapptraffic.preferences.TrafficPreferences;
import at.talvenex.subapptraffic.settings.TrafficSettingsFragment;
import at.talvenex.subapptraffic.settings.TrafficSettingsFragment_MembersInjector;
import at.talvenex.subapptraffic.settings.TrafficSettingsViewPresenter;
import at.talvenex.subapptraffic.settings.TrafficSettingsViewPresenter_MembersInjector;
import at.talvenex.subapptraffic.trafficalert.TrafficAlertFragment;
import at.talvenex.subapptraffic.trafficalert.TrafficAlertFragment_MembersInjector;
import at.talvenex.subapptraffic.trafficalert.TrafficAlertFragment_TrafficListDataSource_MembersInjector;
import at.talvenex.subapptraffic.trafficalert.createroute.TrafficAlertCreateRouteController;
import at.talvenex.subapptraffic.trafficalert.createroute.TrafficAlertCreateRouteController_MembersInjector;
import at.talvenex.subapptraffic.trafficalert.createroute.TrafficAlertRouteSelectionFragment;
import at.talvenex.subapptraffic.trafficalert.createroute.TrafficAlertRouteSelectionFragment_MembersInjector;
import at.talvenex.subapptraffic.trafficalert.createroute.TrafficAlertRouteSelectionViewPresenter;
import at.talvenex.subapptraffic.trafficalert.createroute.TrafficAlertRouteSelectionViewPresenter_MembersInjector;
import at.talvenex.subapptraffic.trafficalert.dialog.VibsPushNotificationUpdateDialogFragment;
import at.talvenex.subapptraffic.trafficalert.dialog.VibsPushNotificationUpdateDialogFragment_MembersInjector;

import com.google.gson.Gson;

import dagger.internal.Preconditions;

/**
 * The private constructor leaves builder() as the only way in.
 */
public final class DaggerTrafficSubAppComponent {
  private DaggerTrafficSubAppComponent() {
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Holds nothing but the module; every dependency is obtained from it at the moment of each call.
   */
  private static final class TrafficSubAppComponentImpl implements TrafficSubAppComponent {
    private final TrafficSubAppModule trafficSubAppModule;

    private final TrafficSubAppComponentImpl trafficSubAppComponentImpl = this;

    /**
     * Reached only through Builder.build(), which has already checked that the module was set.
     */
    private TrafficSubAppComponentImpl(TrafficSubAppModule trafficSubAppModuleParam) {
      this.trafficSubAppModule = trafficSubAppModuleParam;
    }

    @Override
    public Context getContext() {
      // Called on each getContext(); the same object comes back only if the module returns one.
      return TrafficSubAppModule_ProvideApplicationContextFactory.provideApplicationContext(trafficSubAppModule);
    }

    @Override
    public DataPersistanceHelper getDataPersistanceHelper() {
      return TrafficSubAppModule_ProvideDataPersistanceHelperFactory.provideDataPersistanceHelper(trafficSubAppModule);
    }

    @Override
    public TrafficPreferences getTrafficPreferences() {
      // Preferences are requested from the module on every call, just as they are when the engine
      // and presenters are injected below.
      return TrafficSubAppModule_ProvidePreferencesFactory.providePreferences(trafficSubAppModule);
    }

    @Override
    public SharedNavigationController getNavigationController() {
      return TrafficSubAppModule_ProvideNavigationControllerFactory.provideNavigationController(trafficSubAppModule);
    }

    @Override
    public DashboardControllerDelegate getDashboardControllerDelegate() {
      // The delegate handed out here comes from the same factory method used to inject the two
      // details controllers.
      return TrafficSubAppModule_ProvideDashboardControllerDelegateFactory.provideDashboardControllerDelegate(trafficSubAppModule);
    }

    @Override
    public Gson getGson() {
      // This Gson and the one injected into the engine are each requested from the module
      // separately.
      return TrafficSubAppModule_ProvideGsonFactory.provideGson(trafficSubAppModule);
    }

    /**
     * The inject overloads are picked by the argument's static type, so nested types such as
     * TrafficSecondaryListDataSource have their own overload; each one delegates to a private
     * helper that returns the same instance.
     */
    @Override
    public void inject(TrafficEngine engine) {
      injectTrafficEngine(engine);
    }

    @Override
    public void inject(TrafficWebcamsPOIDetailsController controller) {
      injectTrafficWebcamsPOIDetailsController(controller);
    }

    @Override
    public void inject(TrafficEventsPOIDetailsController controller) {
      injectTrafficEventsPOIDetailsController(controller);
    }

    /**
     * TrafficPOIController, its injector and the module factories share this class's package, so
     * they are used without imports.
     */
    @Override
    public void inject(TrafficPOIController controller) {
      injectTrafficPOIController(controller);
    }

    @Override
    public void inject(TrafficSettingsFragment trafficSettingsFragment) {
      injectTrafficSettingsFragment(trafficSettingsFragment);
    }

    @Override
    public void inject(TrafficSettingsViewPresenter trafficSettingsViewPresenter) {
      injectTrafficSettingsViewPresenter(trafficSettingsViewPresenter);
    }

    @Override
    public void inject(TrafficAlertRouteSelectionFragment trafficAlertRouteSelectionFragment) {
      injectTrafficAlertRouteSelectionFragment(trafficAlertRouteSelectionFragment);
    }

    @Override
    public void inject(TrafficAlertCreateRouteController controller) {
      injectTrafficAlertCreateRouteController(controller);
    }

    @Override
    public void inject(TrafficPOIController.TrafficSecondaryListDataSource trafficSecondaryListDataSource) {
      injectTrafficSecondaryListDataSource(trafficSecondaryListDataSource);
    }

    @Override
    public void inject(TrafficAlertRouteSelectionViewPresenter trafficAlertRouteSelectionViewPresenter) {
      injectTrafficAlertRouteSelectionViewPresenter(trafficAlertRouteSelectionViewPresenter);
    }

    @Override
    public void inject(VibsPushNotificationUpdateDialogFragment vibsPushNotificationUpdateDialogFragment) {
      injectVibsPushNotificationUpdateDialogFragment(vibsPushNotificationUpdateDialogFragment);
    }

    @Override
    public void inject(TrafficAlertFragment trafficAlertFragment) {
      injectTrafficAlertFragment(trafficAlertFragment);
    }

    @Override
    public void inject(TrafficAlertFragment.TrafficListDataSource trafficListDataSource) {
      injectTrafficListDataSource(trafficListDataSource);
    }

    /**
     * Sets four fields on the engine, preferences, context, persistence helper and Gson, in that
     * order, each from its own module call, so none of them is set before this call.
     */
    private TrafficEngine injectTrafficEngine(TrafficEngine instance) {
      TrafficEngine_MembersInjector.injectMPreferences(instance, TrafficSubAppModule_ProvidePreferencesFactory.providePreferences(trafficSubAppModule));
      TrafficEngine_MembersInjector.injectMContext(instance, TrafficSubAppModule_ProvideApplicationContextFactory.provideApplicationContext(trafficSubAppModule));
      TrafficEngine_MembersInjector.injectMDataPersistanceHelper(instance, TrafficSubAppModule_ProvideDataPersistanceHelperFactory.provideDataPersistanceHelper(trafficSubAppModule));
      TrafficEngine_MembersInjector.injectMGson(instance, TrafficSubAppModule_ProvideGsonFactory.provideGson(trafficSubAppModule));
      return instance;
    }

    /**
     * Both details controllers receive only the dashboard delegate.
     */
    private TrafficWebcamsPOIDetailsController injectTrafficWebcamsPOIDetailsController(
        TrafficWebcamsPOIDetailsController instance) {
      TrafficWebcamsPOIDetailsController_MembersInjector.injectMDashboardControllerDelegate(instance, TrafficSubAppModule_ProvideDashboardControllerDelegateFactory.provideDashboardControllerDelegate(trafficSubAppModule));
      return instance;
    }

    private TrafficEventsPOIDetailsController injectTrafficEventsPOIDetailsController(
        TrafficEventsPOIDetailsController instance) {
      TrafficEventsPOIDetailsController_MembersInjector.injectMDashboardControllerDelegate(instance, TrafficSubAppModule_ProvideDashboardControllerDelegateFactory.provideDashboardControllerDelegate(trafficSubAppModule));
      return instance;
    }

    /**
     * Gets context, navigation controller and preferences.
     */
    private TrafficPOIController injectTrafficPOIController(TrafficPOIController instance) {
      TrafficPOIController_MembersInjector.injectMApplicationContext(instance, TrafficSubAppModule_ProvideApplicationContextFactory.provideApplicationContext(trafficSubAppModule));
      TrafficPOIController_MembersInjector.injectMNavigationController(instance, TrafficSubAppModule_ProvideNavigationControllerFactory.provideNavigationController(trafficSubAppModule));
      TrafficPOIController_MembersInjector.injectMPreferences(instance, TrafficSubAppModule_ProvidePreferencesFactory.providePreferences(trafficSubAppModule));
      return instance;
    }

    /**
     * The settings fragment gets only the navigation controller, while its presenter below gets
     * only the preferences.
     */
    private TrafficSettingsFragment injectTrafficSettingsFragment(
        TrafficSettingsFragment instance) {
      TrafficSettingsFragment_MembersInjector.injectMNavigationController(instance, TrafficSubAppModule_ProvideNavigationControllerFactory.provideNavigationController(trafficSubAppModule));
      return instance;
    }

    private TrafficSettingsViewPresenter injectTrafficSettingsViewPresenter(
        TrafficSettingsViewPresenter instance) {
      TrafficSettingsViewPresenter_MembersInjector.injectMPreferences(instance, TrafficSubAppModule_ProvidePreferencesFactory.providePreferences(trafficSubAppModule));
      return instance;
    }

    /**
     * In route selection, the fragment and the create-route controller get only the navigation
     * controller; the presenter further down also gets the application context.
     */
    private TrafficAlertRouteSelectionFragment injectTrafficAlertRouteSelectionFragment(
        TrafficAlertRouteSelectionFragment instance) {
      TrafficAlertRouteSelectionFragment_MembersInjector.injectMNavigationController(instance, TrafficSubAppModule_ProvideNavigationControllerFactory.provideNavigationController(trafficSubAppModule));
      return instance;
    }

    private TrafficAlertCreateRouteController injectTrafficAlertCreateRouteController(
        TrafficAlertCreateRouteController instance) {
      TrafficAlertCreateRouteController_MembersInjector.injectMNavigationController(instance, TrafficSubAppModule_ProvideNavigationControllerFactory.provideNavigationController(trafficSubAppModule));
      return instance;
    }

    /**
     * The secondary list data source gets context and navigation controller, but not the
     * preferences its enclosing controller receives.
     */
    private TrafficPOIController.TrafficSecondaryListDataSource injectTrafficSecondaryListDataSource(
        TrafficPOIController.TrafficSecondaryListDataSource instance) {
      TrafficPOIController_TrafficSecondaryListDataSource_MembersInjector.injectMApplicationContext(instance, TrafficSubAppModule_ProvideApplicationContextFactory.provideApplicationContext(trafficSubAppModule));
      TrafficPOIController_TrafficSecondaryListDataSource_MembersInjector.injectMNavigationController(instance, TrafficSubAppModule_ProvideNavigationControllerFactory.provideNavigationController(trafficSubAppModule));
      return instance;
    }

    private TrafficAlertRouteSelectionViewPresenter injectTrafficAlertRouteSelectionViewPresenter(
        TrafficAlertRouteSelectionViewPresenter instance) {
      TrafficAlertRouteSelectionViewPresenter_MembersInjector.injectMApplicationContext(instance, TrafficSubAppModule_ProvideApplicationContextFactory.provideApplicationContext(trafficSubAppModule));
      TrafficAlertRouteSelectionViewPresenter_MembersInjector.injectMNavigationController(instance, TrafficSubAppModule_ProvideNavigationControllerFactory.provideNavigationController(trafficSubAppModule));
      return instance;
    }

    /**
     * The dialog fragment receives only the navigation controller.
     */
    private VibsPushNotificationUpdateDialogFragment injectVibsPushNotificationUpdateDialogFragment(
        VibsPushNotificationUpdateDialogFragment instance) {
      VibsPushNotificationUpdateDialogFragment_MembersInjector.injectMNavigationController(instance, TrafficSubAppModule_ProvideNavigationControllerFactory.provideNavigationController(trafficSubAppModule));
      return instance;
    }

    /**
     * Here the injector methods carry no m prefix; the fragment and its list data source both
     * receive navigation controller and context, in opposite orders.
     */
    private TrafficAlertFragment injectTrafficAlertFragment(TrafficAlertFragment instance) {
      TrafficAlertFragment_MembersInjector.injectNavigationController(instance, TrafficSubAppModule_ProvideNavigationControllerFactory.provideNavigationController(trafficSubAppModule));
      TrafficAlertFragment_MembersInjector.injectApplicationContext(instance, TrafficSubAppModule_ProvideApplicationContextFactory.provideApplicationContext(trafficSubAppModule));
      return instance;
    }

    /**
     * The nested list data source is injected separately from its fragment, so each needs its own
     * inject call.
     */
    private TrafficAlertFragment.TrafficListDataSource injectTrafficListDataSource(TrafficAlertFragment.TrafficListDataSource instance) {
      TrafficAlertFragment_TrafficListDataSource_MembersInjector.injectApplicationContext(instance, TrafficSubAppModule_ProvideApplicationContextFactory.provideApplicationContext(trafficSubAppModule));
      TrafficAlertFragment_TrafficListDataSource_MembersInjector.injectNavigationController(instance, TrafficSubAppModule_ProvideNavigationControllerFactory.provideNavigationController(trafficSubAppModule));
      return instance;
    }
  }

  /**
   * Collects the single required module before building the component.
   */
  public static final class Builder {
    private TrafficSubAppModule trafficSubAppModule;

    private Builder() {
    }

    public Builder trafficSubAppModule(TrafficSubAppModule trafficSubAppModule) {
      // A null module fails here with a NullPointerException instead of at build time.
      this.trafficSubAppModule = Preconditions.checkNotNull(trafficSubAppModule);
      return this;
    }

    public TrafficSubAppComponent build() {
      // Fails with an IllegalStateException when trafficSubAppModule was never called.
      Preconditions.checkBuilderRequirement(trafficSubAppModule, TrafficSubAppModule.class);
      // Every build() returns a new component over the same module instance.
      return new TrafficSubAppComponentImpl(trafficSubAppModule);
    }
  }
}
