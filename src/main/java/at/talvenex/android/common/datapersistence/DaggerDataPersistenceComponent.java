/*
 * Implements the data-persistence Dagger component. The builder takes one DataPersistenceModule.
 * initialize turns the module's four provider methods into factories, and those factories feed
 * members injectors for the app classes named in the component interface. The getters and inject
 * methods delegate to the stored providers and injectors, and nothing is cached here, so each
 * request fetches the module's object again. A module that returns null surfaces as a
 * NullPointerException from the factory on the first get, not at build time.
 */
package at.talvenex.android.common.datapersistence;

import android.content.Context;

import at.talvenex.android.manager.TALVENEXPreferences;
import at.talvenex.android.manager.VersionMigrator;
import at.talvenex.android.manager.VersionMigrator_MembersInjector;
import at.talvenex.android.manager.WizardHelper;
import at.talvenex.android.manager.WizardHelper_MembersInjector;
import at.talvenex.android.smart_widgets.NativeWidgetEngine;
import at.talvenex.android.wizard.views.WizardLicenceAgreementView;
import at.talvenex.android.wizard.views.WizardLicenceAgreementView_MembersInjector;
import at.talvenex.core.DataPersistanceHelper;
import at.talvenex.subapptrafficreporter.preferences.TrafficReporterPreferences;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import dashboard.engines.DashboardEngine;
import dashboard.engines.DashboardEngine_MembersInjector;
import dashboard.engines.WidgetEngine;
import dashboard.engines.WidgetEngine_MembersInjector;
import dashboard.favorites.FavoritesPOIController;
import dashboard.favorites.FavoritesPOIController_MembersInjector;

import javax.inject.Provider;

public final class DaggerDataPersistenceComponent implements DataPersistenceComponent {
  /**
   * Each provider calls the matching module method on every get().
   */
  private Provider<Context> provideApplicationContextProvider;

  private Provider<TALVENEXPreferences> provideTalvenexPreferencesProvider;

  private Provider<TrafficReporterPreferences> provideTrafficReporterPreferencesProvider;

  private Provider<DataPersistanceHelper> provideDataPersistanceHelperProvider;

  private MembersInjector<VersionMigrator> versionMigratorMembersInjector;

  private MembersInjector<WizardHelper> wizardHelperMembersInjector;

  private MembersInjector<DashboardEngine> dashboardEngineMembersInjector;

  private MembersInjector<WidgetEngine> widgetEngineMembersInjector;

  private MembersInjector<FavoritesPOIController> favoritesPOIControllerMembersInjector;

  private MembersInjector<WizardLicenceAgreementView> wizardLicenceAgreementViewMembersInjector;

  private DaggerDataPersistenceComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters: the four providers must be assigned before the members injectors, because each
   * injector captures the provider references when it is created and would otherwise capture null.
   */
  private void initialize(final Builder builder) {

    this.provideApplicationContextProvider =
        DataPersistenceModule_ProvideApplicationContextFactory.create(builder.dataPersistenceModule);

    this.provideTalvenexPreferencesProvider =
        DataPersistenceModule_ProvideTalvenexPreferencesFactory.create(builder.dataPersistenceModule);

    this.provideTrafficReporterPreferencesProvider =
        DataPersistenceModule_ProvideTrafficReporterPreferencesFactory.create(
            builder.dataPersistenceModule);

    this.provideDataPersistanceHelperProvider =
        DataPersistenceModule_ProvideDataPersistanceHelperFactory.create(
            builder.dataPersistenceModule);

    // VersionMigrator is the only injector given context, app preferences and traffic reporter
    // preferences together. No injector receives the DataPersistanceHelper provider, so that
    // helper is reachable only through its getter.
    this.versionMigratorMembersInjector =
        VersionMigrator_MembersInjector.create(
            provideApplicationContextProvider,
            provideTalvenexPreferencesProvider,
            provideTrafficReporterPreferencesProvider);

    this.wizardHelperMembersInjector =
        WizardHelper_MembersInjector.create(provideTalvenexPreferencesProvider);

    this.dashboardEngineMembersInjector =
        DashboardEngine_MembersInjector.create(provideApplicationContextProvider);

    this.widgetEngineMembersInjector =
        WidgetEngine_MembersInjector.create(provideApplicationContextProvider);

    this.favoritesPOIControllerMembersInjector =
        FavoritesPOIController_MembersInjector.create(provideApplicationContextProvider);

    // The first argument is a no-op injector for the WizardBasePageView supertype, so nothing is
    // injected for the supertype's own members; the view receives only what the preferences
    // provider supplies.
    this.wizardLicenceAgreementViewMembersInjector =
        WizardLicenceAgreementView_MembersInjector.create(
            MembersInjectors.<at.talvenex.android.wizard.views.WizardBasePageView>noOp(), provideTalvenexPreferencesProvider);
  }

  /**
   * Each call runs the factory again, which re-reads the module field and throws if that field is
   * null.
   */
  @Override
  public Context getApplicationContext() {
    return provideApplicationContextProvider.get();
  }

  @Override
  public TALVENEXPreferences getTalvenexPreferences() {
    return provideTalvenexPreferencesProvider.get();
  }

  @Override
  public TrafficReporterPreferences getTrafficReporterPreferences() {
    return provideTrafficReporterPreferencesProvider.get();
  }

  @Override
  public DataPersistanceHelper getDataPersistanceHelper() {
    return provideDataPersistanceHelperProvider.get();
  }

  @Override
  public void inject(VersionMigrator versionMigrator) {
    versionMigratorMembersInjector.injectMembers(versionMigrator);
  }

  @Override
  public void inject(WizardHelper wizardHelper) {
    wizardHelperMembersInjector.injectMembers(wizardHelper);
  }

  @Override
  public void inject(DashboardEngine dashboardEngine) {
    dashboardEngineMembersInjector.injectMembers(dashboardEngine);
  }

  @Override
  public void inject(WidgetEngine widgetEngine) {
    widgetEngineMembersInjector.injectMembers(widgetEngine);
  }

  /**
   * A no-op injector is used, so this call leaves the engine unchanged while still satisfying the
   * interface method.
   */
  @Override
  public void inject(NativeWidgetEngine nativeWidgetEngine) {
    MembersInjectors.<NativeWidgetEngine>noOp().injectMembers(nativeWidgetEngine);
  }

  @Override
  public void inject(FavoritesPOIController favoritesPOIController) {
    favoritesPOIControllerMembersInjector.injectMembers(favoritesPOIController);
  }

  @Override
  public void inject(WizardLicenceAgreementView wizardLicenceAgreementView) {
    wizardLicenceAgreementViewMembersInjector.injectMembers(wizardLicenceAgreementView);
  }

  /**
   * Collects the single required module. build rejects a missing module with IllegalStateException
   * and the setter rejects null with NullPointerException, so a built component always has a
   * non-null module.
   */
  public static final class Builder {
    private DataPersistenceModule dataPersistenceModule;

    private Builder() {}

    public DataPersistenceComponent build() {
      if (dataPersistenceModule == null) {
        throw new IllegalStateException("dataPersistenceModule must be set");
      }
      return new DaggerDataPersistenceComponent(this);
    }

    public Builder dataPersistenceModule(DataPersistenceModule dataPersistenceModule) {
      if (dataPersistenceModule == null) {
        throw new NullPointerException("dataPersistenceModule");
      }
      this.dataPersistenceModule = dataPersistenceModule;
      return this;
    }
  }
}
