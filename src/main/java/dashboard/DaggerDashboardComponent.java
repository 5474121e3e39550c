/*
 * Builds the dashboard's object graph from one DashboardModule and hands its objects out in two
 * ways: getter methods, and inject overloads that fill fields of objects created elsewhere.
 * Builder collects the module, and build() creates DashboardComponentImpl, whose constructor at
 * once wires six providers wrapped in DoubleCheck. Each of those six values is fetched from the
 * module on first use and then reused for the life of the component. The remaining four values
 * (navigation controller, account manager params, DashboardSmrPreferencesDelegate, user agent
 * provider) are asked of the module on every use, so whether callers share one object depends on
 * the module. Most inject overloads forward to a private helper that passes values to the matching
 * MembersInjector class.
 */
package dashboard;

import android.content.Context;

import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;
import at.talvenex.core.activityprovider.CoreActivityProvider;
import at.talvenex.poi.subappnavigationhelper.SubAppNavigationHelperDelegate;
import at.talvenex.subappfuel.preferences.FuelPreferences;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import dashboard.accessibility.DashboardAccessibilityFocusNavigator;
import dashboard.authentication.AccountManagerParams;
import dashboard.compact.DashboardCompactFragment;
import dashboard.compact.DashboardCompactFragment_MembersInjector;
import dashboard.compact.view.DashboardCompactViewPresenter;
import dashboard.compact.view.DashboardCompactViewPresenter_MembersInjector;
import dashboard.details.MapDirectionsPOIDetailsController;
import dashboard.details.MapDirectionsPOIDetailsController_MembersInjector;
import dashboard.details.MapItemPOIDetailsController;
import dashboard.details.MapItemPOIDetailsController_MembersInjector;
import dashboard.engines.DashboardEngine;
import dashboard.engines.DashboardEngine_MembersInjector;
import dashboard.engines.WidgetEngine;
import dashboard.engines.WidgetEngine_MembersInjector;
import dashboard.engines.WidgetsEngine;
import dashboard.engines.WidgetsEngineBase_MembersInjector;
import dashboard.favorites.FavoritesPOIController;
import dashboard.favorites.FavoritesPOIController_MembersInjector;
import dashboard.permission.LocationPermissionInfoDialog;
import dashboard.permission.LocationPermissionInfoDialog_MembersInjector;
import dashboard.preferences.DashboardPreferences;
import dashboard.settings.DashboardSettingsController;
import dashboard.settings.DashboardSettingsController_MembersInjector;
import dashboard.settings.SettingsDashboardPresenter;
import dashboard.settings.SettingsDashboardPresenter_MembersInjector;
import dashboard.useragent.DashboardUserAgentProvider;
import dashboard.view.DashboardViewPresenter;
import dashboard.view.DashboardViewPresenter_MembersInjector;
import dashboard.widget.clubcard.DashboardWidgetClubCardPresenter;
import dashboard.widget.clubcard.DashboardWidgetClubCardPresenter_MembersInjector;
import dashboard.widget.connectedcar.view.DashboardConnectedCarWidgetViewHolderPresenter;
import dashboard.widget.connectedcar.view.DashboardConnectedCarWidgetViewHolderPresenter_MembersInjector;
import dashboard.widget.electricstations.DashboardElectricStationsWidgetView;
import dashboard.widget.electricstations.ElectricStationsWidgetPresenter;
import dashboard.widget.epower.DashboardEPowerWidgetPresenter;
import dashboard.widget.favorites.DashboardFavoritesWidgetView;
import dashboard.widget.favorites.DashboardFavoritesWidgetView_MembersInjector;
import dashboard.widget.fuel.DashboardSmrPreferencesDelegate;
import dashboard.widget.fuel.FuelWidgetPresenter;
import dashboard.widget.fuel.FuelWidgetPresenter_MembersInjector;
import dashboard.widget.parking.DashboardParkingWidgetView;
import dashboard.widget.parking.DashboardParkingWidgetView_MembersInjector;
import dashboard.widget.parking.ParkingWidgetPresenter;
import dashboard.widget.parking.ParkingWidgetPresenter_MembersInjector;
import dashboard.widget.settings.WidgetSettings;
import dashboard.widget.settings.WidgetSettings_MembersInjector;

import javax.inject.Provider;

/**
 * Holds no state of its own; the private constructor leaves the static builder() as the way in.
 */
public final class DaggerDashboardComponent {
  private DaggerDashboardComponent() {}

  /**
   * Returns a new Builder on every call, so separate builder chains yield independent components,
   * each with its own empty caches.
   */
  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    /**
     * Null until dashboardModule(...) is called; build() refuses to continue while it is still
     * null.
     */
    private DashboardModule dashboardModule;

    private Builder() {
    }

    public Builder dashboardModule(DashboardModule dashboardModule) {
      // checkNotNull throws a NullPointerException on a null module, so a null never reaches
      // build(). Calling this twice keeps the later module.
      this.dashboardModule = Preconditions.checkNotNull(dashboardModule);
      return this;
    }

    public DashboardComponent build() {
      // Throws IllegalStateException when no module was supplied, because every provider and every
      // uncached getter below reads from the module.
      Preconditions.checkBuilderRequirement(dashboardModule, DashboardModule.class);
      // Each build() call makes a fresh graph, so nothing cached by an earlier component is
      // shared, even when the same module object is reused.
      return new DashboardComponentImpl(dashboardModule);
    }
  }

  /**
   * The component implementation, reached only through Builder.build(); callers see it only as
   * DashboardComponent.
   */
  private static final class DashboardComponentImpl implements DashboardComponent {
    /**
     * Kept for the uncached bindings, which call the module's provision method directly on each
     * request instead of going through a stored provider.
     */
    private final DashboardModule dashboardModule;

    private final DashboardComponentImpl dashboardComponentImpl = this;

    /**
     * Each provider field is assigned once in initialize() and wraps a module factory in
     * DoubleCheck. The first get() asks the module, and later get() calls return that same cached
     * object.
     */
    private Provider<DashboardPreferences> providePreferencesProvider;

    private Provider<CoreActivityProvider> provideCoreActivityProvider;

    private Provider<SubAppNavigationHelperDelegate> provideSubAppNavigationHelperDelegateProvider;

    private Provider<FuelPreferences> provideFuelPreferencesProvider;

    private Provider<Context> provideApplicationContextProvider;

    private Provider<DashboardAccessibilityFocusNavigator> provideAccessibilityFocusNavigatorProvider;

    /**
     * The module is stored before initialize runs, so the uncached getters and the cached
     * providers both read from the same module.
     */
    private DashboardComponentImpl(DashboardModule dashboardModuleParam) {
      this.dashboardModule = dashboardModuleParam;
      // Must run inside the constructor: every getter and inject helper dereferences the provider
      // fields, which stay null until this call.
      initialize(dashboardModuleParam);

    }

    /**
     * Only creates providers and invokes no module method, because DoubleCheck delays the first
     * factory call until get(). None of the six assignments reads another, so their order has no
     * effect.
     */
    private void initialize(DashboardModule dashboardModuleParam) {
      this.provideApplicationContextProvider = DoubleCheck.provider(DashboardModule_ProvideApplicationContextFactory.create(dashboardModuleParam));
      this.provideCoreActivityProvider = DoubleCheck.provider(DashboardModule_ProvideCoreActivityProviderFactory.create(dashboardModuleParam));
      this.providePreferencesProvider = DoubleCheck.provider(DashboardModule_ProvidePreferencesFactory.create(dashboardModuleParam));
      this.provideSubAppNavigationHelperDelegateProvider = DoubleCheck.provider(DashboardModule_ProvideSubAppNavigationHelperDelegateFactory.create(dashboardModuleParam));
      this.provideFuelPreferencesProvider = DoubleCheck.provider(DashboardModule_ProvideFuelPreferencesFactory.create(dashboardModuleParam));
      this.provideAccessibilityFocusNavigatorProvider = DoubleCheck.provider(DashboardModule_ProvideAccessibilityFocusNavigatorFactory.create(dashboardModuleParam));
    }

    @Override
    public Context getApplicationContext() {
      // Example: calling getApplicationContext() twice returns the identical Context, because the
      // second get() finds the object cached by the first.
      return provideApplicationContextProvider.get();
    }

    @Override
    public CoreActivityProvider getCoreActivityProvider() {
      return provideCoreActivityProvider.get();
    }

    @Override
    public SharedNavigationController getSharedNavigationController() {
      // Not cached by this component: every call goes to the module's provideNavigationController,
      // so repeated calls return whatever the module returns each time.
      return DashboardModule_ProvideNavigationControllerFactory.provideNavigationController(dashboardModule);
    }

    @Override
    public DashboardPreferences getPreferences() {
      // Cached, so this is the same DashboardPreferences that WidgetSettings,
      // DashboardViewPresenter, LocationPermissionInfoDialog and DashboardFragment receive on
      // injection.
      return providePreferencesProvider.get();
    }

    @Override
    public SubAppNavigationHelperDelegate getSubAppNavigationHelperDelegate() {
      return provideSubAppNavigationHelperDelegateProvider.get();
    }

    @Override
    public FuelPreferences getFuelPreferences() {
      return provideFuelPreferencesProvider.get();
    }

    @Override
    public AccountManagerParams getAccountManagerParams() {
      // Asked of the module on each call, like the navigation controller; the same path feeds
      // DashboardViewPresenter and DashboardWidgetClubCardPresenter.
      return DashboardModule_ProvideAccountManagerParamsFactory.provideAccountManagerParams(dashboardModule);
    }

    @Override
    public DashboardSmrPreferencesDelegate getDashboardSmrPreferencesDelegate() {
      // Also uncached; the parking, favorites and fuel widget types below get their delegate
      // through this same module call.
      return DashboardModule_DashboardSmrPreferencesDelegateFactory.dashboardSmrPreferencesDelegate(dashboardModule);
    }

    @Override
    public DashboardAccessibilityFocusNavigator getAccessibilityFocusNavigator() {
      return provideAccessibilityFocusNavigatorProvider.get();
    }

    @Override
    public DashboardUserAgentProvider getDashboardUserAgentProvider() {
      // Uncached; DashboardWidgetClubCardPresenter is the only injection target shown that
      // receives this value.
      return DashboardModule_ProvideDashboardUserAgentProviderFactory.provideDashboardUserAgentProvider(dashboardModule);
    }

    /**
     * The overloads are picked by the argument's static type at compile time. A subclass passed
     * through a variable of a parent type therefore gets only the parent's fields set.
     */
    @Override
    public void inject(WidgetSettings widgetSettings) {
      injectWidgetSettings(widgetSettings);
    }

    @Override
    public void inject(DashboardEngine dashboardEngine) {
      injectDashboardEngine(dashboardEngine);
    }

    @Override
    public void inject(WidgetEngine widgetEngine) {
      injectWidgetEngine(widgetEngine);
    }

    @Override
    public void inject(WidgetsEngine widgetsEngine) {
      // WidgetsEngine's fields are set through WidgetsEngineBase_MembersInjector, so they are the
      // ones declared on its base type.
      injectWidgetsEngine(widgetsEngine);
    }

    @Override
    public void inject(DashboardSettingsController dashboardSettingsController) {
      injectDashboardSettingsController(dashboardSettingsController);
    }

    @Override
    public void inject(MapDirectionsPOIDetailsController mapDirectionsPOIDetailsController) {
      injectMapDirectionsPOIDetailsController(mapDirectionsPOIDetailsController);
    }

    @Override
    public void inject(MapItemPOIDetailsController mapItemPOIDetailsController) {
      injectMapItemPOIDetailsController(mapItemPOIDetailsController);
    }

    @Override
    public void inject(FavoritesPOIController favoritesPOIController) {
      injectFavoritesPOIController(favoritesPOIController);
    }

    @Override
    public void inject(DashboardViewPresenter dashboardViewPresenter) {
      injectDashboardViewPresenter(dashboardViewPresenter);
    }

    @Override
    public void inject(SettingsDashboardPresenter settingsDashboardPresenter) {
      injectSettingsDashboardPresenter(settingsDashboardPresenter);
    }

    @Override
    public void inject(DashboardCompactFragment dashboardCompactFragment) {
      injectDashboardCompactFragment(dashboardCompactFragment);
    }

    @Override
    public void inject(DashboardCompactViewPresenter dashboardCompactViewPresenter) {
      injectDashboardCompactViewPresenter(dashboardCompactViewPresenter);
    }

    @Override
    public void inject(LocationPermissionInfoDialog locationPermissionInfoDialog) {
      injectLocationPermissionInfoDialog(locationPermissionInfoDialog);
    }

    @Override
    public void inject(DashboardWidgetClubCardPresenter dashboardWidgetClubCardPresenter) {
      injectDashboardWidgetClubCardPresenter(dashboardWidgetClubCardPresenter);
    }

    @Override
    public void inject(DashboardConnectedCarWidgetViewHolderPresenter presenter) {
      // Injected inline instead of through a helper. The presenter receives only the navigation
      // controller, fetched from the module on each call.
      DashboardConnectedCarWidgetViewHolderPresenter_MembersInjector.injectMNavigationController(presenter, DashboardModule_ProvideNavigationControllerFactory.provideNavigationController(dashboardModule));
    }

    @Override
    public void inject(ParkingWidgetPresenter parkingWidgetPresenter) {
      injectParkingWidgetPresenter(parkingWidgetPresenter);
    }

    @Override
    public void inject(DashboardFavoritesWidgetView dashboardFavoritesWidgetView) {
      injectDashboardFavoritesWidgetView(dashboardFavoritesWidgetView);
    }

    @Override
    public void inject(DashboardParkingWidgetView dashboardParkingWidgetView) {
      injectDashboardParkingWidgetView(dashboardParkingWidgetView);
    }

    @Override
    public void inject(FuelWidgetPresenter fuelWidgetPresenter) {
      injectFuelWidgetPresenter(fuelWidgetPresenter);
    }

    @Override
    public void inject(DashboardFragment dashboardFragment) {
      injectDashboardFragment(dashboardFragment);
    }

    @Override
    public void inject(DashboardElectricStationsWidgetView dashboardElectricStationsWidgetView) {
    }

    @Override
    public void inject(ElectricStationsWidgetPresenter electricStationsWidgetPresenter) {
    }

    @Override
    public void inject(DashboardEPowerWidgetPresenter dashboardEPowerWidgetPresenter) {
    }

    /**
     * Each helper sets fields on the given object and returns that same object; the inject
     * overloads ignore the return value.
     */
    private WidgetSettings injectWidgetSettings(WidgetSettings instance) {
      // Every WidgetSettings injected by this component shares one DashboardPreferences, since the
      // value comes from the cached provider.
      WidgetSettings_MembersInjector.injectMPreferences(instance, providePreferencesProvider.get());
      return instance;
    }

    private DashboardEngine injectDashboardEngine(DashboardEngine instance) {
      DashboardEngine_MembersInjector.injectMContext(instance, provideApplicationContextProvider.get());
      return instance;
    }

    private WidgetEngine injectWidgetEngine(WidgetEngine instance) {
      WidgetEngine_MembersInjector.injectMContext(instance, provideApplicationContextProvider.get());
      return instance;
    }

    private WidgetsEngine injectWidgetsEngine(WidgetsEngine instance) {
      WidgetsEngineBase_MembersInjector.injectMContext(instance, provideApplicationContextProvider.get());
      // The base type's preferences field receives FuelPreferences. WidgetSettings and
      // DashboardSettingsController receive DashboardPreferences instead.
      WidgetsEngineBase_MembersInjector.injectMPreferences(instance, provideFuelPreferencesProvider.get());
      return instance;
    }

    private DashboardSettingsController injectDashboardSettingsController(DashboardSettingsController instance) {
      DashboardSettingsController_MembersInjector.injectMPreferences(instance, providePreferencesProvider.get());
      return instance;
    }

    private MapDirectionsPOIDetailsController injectMapDirectionsPOIDetailsController(MapDirectionsPOIDetailsController instance) {
      // Context first, then the navigation helper. MapItemPOIDetailsController below gets only the
      // helper, and FavoritesPOIController only the Context.
      MapDirectionsPOIDetailsController_MembersInjector.injectMApplicationContext(instance, provideApplicationContextProvider.get());
      MapDirectionsPOIDetailsController_MembersInjector.injectMSubAppNavigationHelper(instance, provideSubAppNavigationHelperDelegateProvider.get());
      return instance;
    }

    private MapItemPOIDetailsController injectMapItemPOIDetailsController(MapItemPOIDetailsController instance) {
      MapItemPOIDetailsController_MembersInjector.injectMSubAppNavigationHelper(instance, provideSubAppNavigationHelperDelegateProvider.get());
      return instance;
    }

    private FavoritesPOIController injectFavoritesPOIController(FavoritesPOIController instance) {
      FavoritesPOIController_MembersInjector.injectMApplicationContext(instance, provideApplicationContextProvider.get());
      return instance;
    }

    private DashboardViewPresenter injectDashboardViewPresenter(DashboardViewPresenter instance) {
      // Sets seven values in this order. The navigation controller and account manager params come
      // fresh from the module, and the other five come from cached providers. If a provider's
      // first get() throws, fields set before it stay set and later ones stay unset.
      DashboardViewPresenter_MembersInjector.injectMNavigationController(instance, DashboardModule_ProvideNavigationControllerFactory.provideNavigationController(dashboardModule));
      DashboardViewPresenter_MembersInjector.injectMApplicationContext(instance, provideApplicationContextProvider.get());
      DashboardViewPresenter_MembersInjector.injectActivityProvider(instance, provideCoreActivityProvider.get());
      DashboardViewPresenter_MembersInjector.injectMPreferences(instance, providePreferencesProvider.get());
      DashboardViewPresenter_MembersInjector.injectMSubAppNavigationHelper(instance, provideSubAppNavigationHelperDelegateProvider.get());
      DashboardViewPresenter_MembersInjector.injectAccountManagerParams(instance, DashboardModule_ProvideAccountManagerParamsFactory.provideAccountManagerParams(dashboardModule));
      DashboardViewPresenter_MembersInjector.injectDashboardAccessibilityFocusNavigator(instance, provideAccessibilityFocusNavigatorProvider.get());
      return instance;
    }

    private SettingsDashboardPresenter injectSettingsDashboardPresenter(SettingsDashboardPresenter instance) {
      SettingsDashboardPresenter_MembersInjector.injectMPreferences(instance, providePreferencesProvider.get());
      // Preferences come from the cache and the navigation controller from the module, the reverse
      // of the order used for DashboardViewPresenter.
      SettingsDashboardPresenter_MembersInjector.injectMNavigationController(instance, DashboardModule_ProvideNavigationControllerFactory.provideNavigationController(dashboardModule));
      return instance;
    }

    private DashboardCompactFragment injectDashboardCompactFragment(DashboardCompactFragment instance) {
      DashboardCompactFragment_MembersInjector.injectMNavigationController(instance, DashboardModule_ProvideNavigationControllerFactory.provideNavigationController(dashboardModule));
      return instance;
    }

    private DashboardCompactViewPresenter injectDashboardCompactViewPresenter(DashboardCompactViewPresenter instance) {
      // The compact fragment gets only the navigation controller, while its view presenter gets
      // the Context as well.
      DashboardCompactViewPresenter_MembersInjector.injectMNavigationController(instance, DashboardModule_ProvideNavigationControllerFactory.provideNavigationController(dashboardModule));
      DashboardCompactViewPresenter_MembersInjector.injectMApplicationContext(instance, provideApplicationContextProvider.get());
      return instance;
    }

    private LocationPermissionInfoDialog injectLocationPermissionInfoDialog(LocationPermissionInfoDialog instance) {
      LocationPermissionInfoDialog_MembersInjector.injectDashboardPreferences(instance, providePreferencesProvider.get());
      return instance;
    }

    private DashboardWidgetClubCardPresenter injectDashboardWidgetClubCardPresenter(DashboardWidgetClubCardPresenter instance) {
      // Both values are uncached module calls, so a second injection may receive different objects
      // if the module creates new ones.
      DashboardWidgetClubCardPresenter_MembersInjector.injectAccountManagerParams(instance, DashboardModule_ProvideAccountManagerParamsFactory.provideAccountManagerParams(dashboardModule));
      DashboardWidgetClubCardPresenter_MembersInjector.injectUserAgentProvider(instance, DashboardModule_ProvideDashboardUserAgentProviderFactory.provideDashboardUserAgentProvider(dashboardModule));
      return instance;
    }

    private ParkingWidgetPresenter injectParkingWidgetPresenter(ParkingWidgetPresenter instance) {
      // The parking presenter, favorites view, parking view and fuel presenter each get the
      // delegate by a separate module call. They share one object only if the module returns the
      // same one.
      ParkingWidgetPresenter_MembersInjector.injectDashboardSmrPreferencesDelegate(instance, DashboardModule_DashboardSmrPreferencesDelegateFactory.dashboardSmrPreferencesDelegate(dashboardModule));
      return instance;
    }

    private DashboardFavoritesWidgetView injectDashboardFavoritesWidgetView(DashboardFavoritesWidgetView instance) {
      DashboardFavoritesWidgetView_MembersInjector.injectDashboardSmrPreferencesDelegate(instance, DashboardModule_DashboardSmrPreferencesDelegateFactory.dashboardSmrPreferencesDelegate(dashboardModule));
      return instance;
    }

    private DashboardParkingWidgetView injectDashboardParkingWidgetView(DashboardParkingWidgetView instance) {
      DashboardParkingWidgetView_MembersInjector.injectDashboardSmrPreferencesDelegate(instance, DashboardModule_DashboardSmrPreferencesDelegateFactory.dashboardSmrPreferencesDelegate(dashboardModule));
      return instance;
    }

    private FuelWidgetPresenter injectFuelWidgetPresenter(FuelWidgetPresenter instance) {
      FuelWidgetPresenter_MembersInjector.injectDashboardSmrPreferencesDelegate(instance, DashboardModule_DashboardSmrPreferencesDelegateFactory.dashboardSmrPreferencesDelegate(dashboardModule));
      return instance;
    }

    private DashboardFragment injectDashboardFragment(DashboardFragment instance) {
      // DashboardFragment and its injector are referenced without imports, so both belong to the
      // dashboard package itself.
      DashboardFragment_MembersInjector.injectDashboardPreferences(instance, providePreferencesProvider.get());
      return instance;
    }
  }
}
