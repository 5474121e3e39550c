/*
 * Wires the application's dependency graph: the Builder takes one TalvenexApplicationModule,
 * initialize turns each module provide method into a Provider, and the getters and inject methods
 * read from those providers. Four providers are wrapped in DoubleCheck, so the first get() result
 * is cached and returned on every later call, while the navigation controller and intent filter
 * providers call into the module on each request. The members injectors are built from the same
 * provider objects, so an injected object receives the same cached context that the getters
 * return. A component can only be created through
 * builder().talvenexApplicationModule(...).build().
 */
package at.talvenex.android;

import android.content.Context;

import at.talvenex.android.manager.TALVENEXPreferences;
import at.talvenex.android.manager.appwidget.TALVENEXAppWidgetManager;
import at.talvenex.android.manager.appwidget.TALVENEXAppWidgetManager_MembersInjector;
import at.talvenex.android.smart_widgets.NativeWidgetEngine;
import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;
import at.talvenex.poi.subappnavigationhelper.SubAppNavigationHelperDelegate;
import at.talvenex.settings.account.SettingsAccountFragment;
import at.talvenex.settings.account.SettingsAccountFragment_MembersInjector;
import at.talvenex.settings.account.view.SettingsAccountViewPresenter;
import at.talvenex.settings.account.view.SettingsAccountViewPresenter_MembersInjector;

import com.zalroto.common.intentfiltering.ClientIntentFilter;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.DoubleCheck;

import dashboard.favorites.FavoritesPOIController;
import dashboard.favorites.FavoritesPOIController_MembersInjector;

import javax.inject.Provider;

public final class DaggerTalvenexApplicationComponent implements TalvenexApplicationComponent {
  /**
   * Each of the six provider fields is assigned in initialize, which the constructor calls, so
   * none is null by the time a getter or inject method can run.
   */
  private Provider<TalvenexApplication> provideTalvenexApplicationProvider;
  private Provider<Context> provideApplicationContextProvider;
  private Provider<TALVENEXPreferences> providePreferencesProvider;
  private Provider<SubAppNavigationHelperDelegate>
      provideSubAppNavigationHelperDelegateProvider;
  private Provider<SharedNavigationController> provideNavigationControllerProvider;
  private Provider<ClientIntentFilter> provideClientIntentFilterProvider;
  private MembersInjector<FavoritesPOIController> favoritesPOIControllerMembersInjector;
  private MembersInjector<SettingsAccountFragment> settingsAccountFragmentMembersInjector;
  private MembersInjector<SettingsAccountViewPresenter>
      settingsAccountViewPresenterMembersInjector;
  private MembersInjector<TALVENEXAppWidgetManager> talveNexAppWidgetManagerMembersInjector;

  /**
   * Private so that a component only exists after Builder.build has checked that a module was
   * supplied.
   */
  private DaggerTalvenexApplicationComponent(Builder builder) {
    this.initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters: the provider fields must be assigned before the members injectors further down,
   * because each injector captures the provider references at creation time, and moving them
   * earlier would hand the injectors null.
   */
  private void initialize(final Builder builder) {
    this.provideTalvenexApplicationProvider =
        DoubleCheck.provider(
            TalvenexApplicationModule_ProvideTalvenexApplicationFactory.create(
                builder.talvenexApplicationModule));
    this.provideApplicationContextProvider =
        DoubleCheck.provider(
            TalvenexApplicationModule_ProvideApplicationContextFactory.create(
                builder.talvenexApplicationModule));
    this.providePreferencesProvider =
        DoubleCheck.provider(
            TalvenexApplicationModule_ProvidePreferencesFactory.create(
                builder.talvenexApplicationModule));
    this.provideSubAppNavigationHelperDelegateProvider =
        DoubleCheck.provider(
            TalvenexApplicationModule_ProvideSubAppNavigationHelperDelegateFactory.create(
                builder.talvenexApplicationModule));
    // Not wrapped in DoubleCheck, so each get() calls the module again and repeats the null check;
    // the module returns its stored field, so callers still receive the same object.
    this.provideNavigationControllerProvider =
        TalvenexApplicationModule_ProvideNavigationControllerFactory.create(
            builder.talvenexApplicationModule);
    this.provideClientIntentFilterProvider =
        TalvenexApplicationModule_ProvideClientIntentFilterFactory.create(
            builder.talvenexApplicationModule);
    this.favoritesPOIControllerMembersInjector =
        FavoritesPOIController_MembersInjector.create(provideApplicationContextProvider);
    this.settingsAccountFragmentMembersInjector =
        SettingsAccountFragment_MembersInjector.create(provideNavigationControllerProvider);
    // The argument order must match the injector's create signature: context, navigation
    // controller, then intent filter.
    this.settingsAccountViewPresenterMembersInjector =
        SettingsAccountViewPresenter_MembersInjector.create(
            provideApplicationContextProvider,
            provideNavigationControllerProvider,
            provideClientIntentFilterProvider);
    this.talveNexAppWidgetManagerMembersInjector =
        TALVENEXAppWidgetManager_MembersInjector.create(provideApplicationContextProvider);
  }

  @Override
  public TalvenexApplication getApplication() {
    // Returns the same application instance on every call, because DoubleCheck keeps the first
    // result.
    return provideTalvenexApplicationProvider.get();
  }

  @Override
  public Context getApplicationContext() {
    return provideApplicationContextProvider.get();
  }

  @Override
  public TALVENEXPreferences getPreferences() {
    return providePreferencesProvider.get();
  }

  @Override
  public SubAppNavigationHelperDelegate getSubAppNavigationHelperDelegate() {
    return provideSubAppNavigationHelperDelegateProvider.get();
  }

  @Override
  public SharedNavigationController getNavigationController() {
    return provideNavigationControllerProvider.get();
  }

  @Override
  public ClientIntentFilter getClientIntentFilter() {
    return provideClientIntentFilterProvider.get();
  }

  @Override
  public void inject(FavoritesPOIController target) {
    favoritesPOIControllerMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(SettingsAccountFragment target) {
    settingsAccountFragmentMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(SettingsAccountViewPresenter target) {
    settingsAccountViewPresenterMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(TALVENEXAppWidgetManager target) {
    talveNexAppWidgetManagerMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(NativeWidgetEngine target) {
    // No injector field exists for this type; the no-op injector leaves the target untouched, so
    // this call changes none of its fields.
    MembersInjectors.<NativeWidgetEngine>noOp().injectMembers(target);
  }

  public static final class Builder {
    private TalvenexApplicationModule talvenexApplicationModule;

    private Builder() {}

    /**
     * Fails fast with IllegalStateException when no module was set, instead of failing later on
     * the first provider lookup.
     */
    public TalvenexApplicationComponent build() {
      if (talvenexApplicationModule == null) {
        throw new IllegalStateException("talvenexApplicationModule must be set");
      }
      return new DaggerTalvenexApplicationComponent(this);
    }

    public Builder talvenexApplicationModule(TalvenexApplicationModule talvenexApplicationModule) {
      // Rejects null immediately; calling this again replaces the module stored earlier.
      if (talvenexApplicationModule == null) {
        throw new NullPointerException("talvenexApplicationModule");
      }
      this.talvenexApplicationModule = talvenexApplicationModule;
      return this;
    }
  }
}
