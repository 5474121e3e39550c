/*
 * Builds the sites sub-app dependency graph from a single SitesSubAppModule. The builder requires
 * the module. The component then serves each getter and each inject method by calling the module's
 * provider methods through their static factory classes. Nothing is cached in the component, so
 * each call reaches the module again, and whether instances are shared is up to the module.
 */
package at.talvenex.subappsites;

import android.content.Context;

import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;
import at.talvenex.core.DataPersistanceHelper;
import at.talvenex.poi.dashboard.DashboardControllerDelegate;
import at.talvenex.subappsites.backend.engines.SitesEngine;
import at.talvenex.subappsites.backend.engines.SitesEngine_MembersInjector;
import at.talvenex.subappsites.details.SitesPOIDetailsController;
import at.talvenex.subappsites.details.SitesPOIDetailsController_MembersInjector;
import at.talvenex.subappsites.preferences.SitesPreferences;

import dagger.internal.Preconditions;

public final class DaggerSitesSubAppComponent {
  private DaggerSitesSubAppComponent() {
  }

  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    private SitesSubAppModule sitesSubAppModule;

    private Builder() {
    }

    public Builder sitesSubAppModule(SitesSubAppModule sitesSubAppModule) {
      // A null module fails right here instead of at build time.
      this.sitesSubAppModule = Preconditions.checkNotNull(sitesSubAppModule);
      return this;
    }

    public SitesSubAppComponent build() {
      // Building without first setting the module throws instead of producing a component with a
      // null module.
      Preconditions.checkBuilderRequirement(sitesSubAppModule, SitesSubAppModule.class);
      return new SitesSubAppComponentImpl(sitesSubAppModule);
    }
  }

  private static final class SitesSubAppComponentImpl implements SitesSubAppComponent {
    private final SitesSubAppComponentImpl sitesSubAppComponentImpl = this;
    /**
     * The only dependency source; every provided value is obtained from this module.
     */
    private final SitesSubAppModule sitesSubAppModule;

    private SitesSubAppComponentImpl(SitesSubAppModule sitesSubAppModuleParam) {
      this.sitesSubAppModule = sitesSubAppModuleParam;
    }

    @Override
    public Context getContext() {
      // Each getter delegates straight to the module through its factory, with no scoping held
      // here.
      return SitesSubAppModule_ProvideApplicationContextFactory.provideApplicationContext(sitesSubAppModule);
    }

    @Override
    public DataPersistanceHelper getDataPersistanceHelper() {
      return SitesSubAppModule_ProvideDataPersistanceHelperFactory.provideDataPersistanceHelper(sitesSubAppModule);
    }

    @Override
    public SitesPreferences getTrafficPreferences() {
      // Returns the SitesPreferences from the module's preferences provider, the same provider
      // used when injecting the engine and the POI controller.
      return SitesSubAppModule_ProvidePreferencesFactory.providePreferences(sitesSubAppModule);
    }

    @Override
    public SharedNavigationController getNavigationController() {
      return SitesSubAppModule_ProvideNavigationControllerFactory.provideNavigationController(sitesSubAppModule);
    }

    @Override
    public DashboardControllerDelegate getDashboardControllerDelegate() {
      return SitesSubAppModule_ProvideDashboardControllerDelegateFactory.provideDashboardControllerDelegate(sitesSubAppModule);
    }

    @Override
    public void inject(SitesEngine sitesEngine) {
      // Each inject overload fills the fields of an object that already exists; the caller creates
      // the object and passes it in.
      injectSitesEngine(sitesEngine);
    }

    @Override
    public void inject(SitesPOIDetailsController sitesPOIDetailsController) {
      injectSitesPOIDetailsController(sitesPOIDetailsController);
    }

    @Override
    public void inject(SitesPOIController sitesPOIController) {
      injectSitesPOIController(sitesPOIController);
    }

    private SitesEngine injectSitesEngine(SitesEngine instance) {
      // The engine gets preferences, the persistence helper and the application context, each
      // fetched from the module separately.
      SitesEngine_MembersInjector.injectMPreferences(instance, SitesSubAppModule_ProvidePreferencesFactory.providePreferences(sitesSubAppModule));
      SitesEngine_MembersInjector.injectMDataPersistanceHelper(instance, SitesSubAppModule_ProvideDataPersistanceHelperFactory.provideDataPersistanceHelper(sitesSubAppModule));
      SitesEngine_MembersInjector.injectMApplicationContext(instance, SitesSubAppModule_ProvideApplicationContextFactory.provideApplicationContext(sitesSubAppModule));
      return instance;
    }

    private SitesPOIDetailsController injectSitesPOIDetailsController(
        SitesPOIDetailsController instance) {
      // The details controller receives only the dashboard delegate.
      SitesPOIDetailsController_MembersInjector.injectDashboardController(instance, SitesSubAppModule_ProvideDashboardControllerDelegateFactory.provideDashboardControllerDelegate(sitesSubAppModule));
      return instance;
    }

    private SitesPOIController injectSitesPOIController(SitesPOIController instance) {
      // The POI controller receives the application context and preferences.
      SitesPOIController_MembersInjector.injectMApplicationContext(instance, SitesSubAppModule_ProvideApplicationContextFactory.provideApplicationContext(sitesSubAppModule));
      SitesPOIController_MembersInjector.injectMPreferences(instance, SitesSubAppModule_ProvidePreferencesFactory.providePreferences(sitesSubAppModule));
      return instance;
    }
  }
}
