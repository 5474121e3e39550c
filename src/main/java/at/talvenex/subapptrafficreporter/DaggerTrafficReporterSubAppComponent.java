/*
 * Assembles the sub-app's object graph from one TrafficReporterSubAppModule. The Builder collects
 * the module and build() passes it to the private constructor. initialize() then wraps each module
 * provision method in a factory provider and combines those providers into members injectors for
 * the engine and the two presenters. The getters read straight from the providers, so each call
 * asks the module again instead of caching a result. The inject methods only fill fields of
 * objects the caller has already created.
 */
package at.talvenex.subapptrafficreporter;

import android.content.Context;

import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;
import at.talvenex.baseshared.sharedpermissioncontroller.SharedPermissionController;
import at.talvenex.core.DataPersistanceHelper;
import at.talvenex.subapptrafficreporter.backend.TrafficReportEngine;
import at.talvenex.subapptrafficreporter.backend.TrafficReportEngine_MembersInjector;
import at.talvenex.subapptrafficreporter.fragment.view.TrafficReportViewPresenter;
import at.talvenex.subapptrafficreporter.fragment.view.TrafficReportViewPresenter_MembersInjector;
import at.talvenex.subapptrafficreporter.fragment.view.TrafficReporterCausesViewPresenter;
import at.talvenex.subapptrafficreporter.fragment.view.TrafficReporterCausesViewPresenter_MembersInjector;
import at.talvenex.subapptrafficreporter.preferences.TrafficReporterPreferences;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class DaggerTrafficReporterSubAppComponent implements TrafficReporterSubAppComponent {
  /**
   * Fills context, persistence helper and preferences into a TrafficReportEngine; it is built in
   * initialize from the three matching providers.
   */
  private MembersInjector<TrafficReportEngine> trafficReportEngineMembersInjector;

  private Provider<Context> provideApplicationContextProvider;

  private Provider<DataPersistanceHelper> provideDataPersistanceHelperProvider;

  private Provider<TrafficReporterPreferences> providePreferencesProvider;

  private Provider<SharedNavigationController> provideNavigationControllerProvider;

  private Provider<SharedPermissionController> providePermissionControllerProvider;

  private MembersInjector<TrafficReporterCausesViewPresenter>
      trafficReporterCausesViewPresenterMembersInjector;

  private MembersInjector<TrafficReportViewPresenter> trafficReportViewPresenterMembersInjector;

  private DaggerTrafficReporterSubAppComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters here: the five providers are assigned before the three injectors because the
   * injector create calls read the provider fields at that moment, and a provider not yet assigned
   * would be passed in as null.
   */
  private void initialize(final Builder builder) {

    this.provideApplicationContextProvider =
        TrafficReporterSubAppModule_ProvideApplicationContextFactory.create(
            builder.trafficReporterSubAppModule);

    this.provideDataPersistanceHelperProvider =
        TrafficReporterSubAppModule_ProvideDataPersistanceHelperFactory.create(
            builder.trafficReporterSubAppModule);

    this.providePreferencesProvider =
        TrafficReporterSubAppModule_ProvidePreferencesFactory.create(
            builder.trafficReporterSubAppModule);

    this.provideNavigationControllerProvider =
        TrafficReporterSubAppModule_ProvideNavigationControllerFactory.create(
            builder.trafficReporterSubAppModule);

    this.providePermissionControllerProvider =
        TrafficReporterSubAppModule_ProvidePermissionControllerFactory.create(
            builder.trafficReporterSubAppModule);

    this.trafficReportEngineMembersInjector =
        TrafficReportEngine_MembersInjector.create(
            provideApplicationContextProvider,
            provideDataPersistanceHelperProvider,
            providePreferencesProvider);

    // The no-op injector does nothing for the mortar.ViewPresenter part, so only the navigation
    // controller and context providers feed this presenter.
    this.trafficReporterCausesViewPresenterMembersInjector =
        TrafficReporterCausesViewPresenter_MembersInjector.create(
            MembersInjectors.<mortar.ViewPresenter<at.talvenex.subapptrafficreporter.fragment.view.TrafficReporterCausesView>>noOp(),
            provideNavigationControllerProvider,
            provideApplicationContextProvider);

    // Same pattern as the causes presenter, with the permission controller provider added as a
    // fourth source.
    this.trafficReportViewPresenterMembersInjector =
        TrafficReportViewPresenter_MembersInjector.create(
            MembersInjectors.<mortar.ViewPresenter<at.talvenex.subapptrafficreporter.fragment.view.TrafficReportView>>noOp(),
            provideNavigationControllerProvider,
            provideApplicationContextProvider,
            providePermissionControllerProvider);
  }

  /**
   * Each getter delegates to a provider's get(), which throws NullPointerException when the module
   * holds null for that dependency.
   */
  @Override
  public Context getContext() {
    return provideApplicationContextProvider.get();
  }

  @Override
  public TrafficReporterPreferences getPreferences() {
    return providePreferencesProvider.get();
  }

  @Override
  public DataPersistanceHelper getDataPersistanceHelper() {
    return provideDataPersistanceHelperProvider.get();
  }

  @Override
  public SharedNavigationController getSharedNavigationController() {
    return provideNavigationControllerProvider.get();
  }

  @Override
  public SharedPermissionController getSharedPermissionController() {
    return providePermissionControllerProvider.get();
  }

  /**
   * Fills fields of an engine the caller already constructed; the component never creates one
   * itself.
   */
  @Override
  public void inject(TrafficReportEngine clazz) {
    trafficReportEngineMembersInjector.injectMembers(clazz);
  }

  @Override
  public void inject(TrafficReporterCausesViewPresenter presenter) {
    trafficReporterCausesViewPresenterMembersInjector.injectMembers(presenter);
  }

  @Override
  public void inject(TrafficReportViewPresenter presenter) {
    trafficReportViewPresenterMembersInjector.injectMembers(presenter);
  }

  /**
   * Holds the single required module until build(). The setter rejects null at once and build()
   * rejects a module that was never set, so no component exists without a module.
   */
  public static final class Builder {
    private TrafficReporterSubAppModule trafficReporterSubAppModule;

    private Builder() {}

    public TrafficReporterSubAppComponent build() {
      if (trafficReporterSubAppModule == null) {
        throw new IllegalStateException("trafficReporterSubAppModule must be set");
      }
      return new DaggerTrafficReporterSubAppComponent(this);
    }

    public Builder trafficReporterSubAppModule(
        TrafficReporterSubAppModule trafficReporterSubAppModule) {
      if (trafficReporterSubAppModule == null) {
        throw new NullPointerException("trafficReporterSubAppModule");
      }
      this.trafficReporterSubAppModule = trafficReporterSubAppModule;
      return this;
    }
  }
}
