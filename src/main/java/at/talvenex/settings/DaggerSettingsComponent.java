/*
 * Implements SettingsComponent for Dagger on top of a single SettingsModule. A builder requires
 * that module, and the resulting component answers each getter and inject call by asking the
 * module's factory helpers. Nothing is cached in the component: every call reads the module again,
 * so all targets receive the same objects the module was built with. Each inject method sets a
 * presenter's or fragment's fields through its members injector.
 */
package at.talvenex.settings;

import android.content.Context;

import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;
import at.talvenex.settings.account.SettingsAccountFragment;
import at.talvenex.settings.account.SettingsAccountFragment_MembersInjector;
import at.talvenex.settings.account.view.SettingsAccountViewPresenter;
import at.talvenex.settings.account.view.SettingsAccountViewPresenter_MembersInjector;
import at.talvenex.settings.googleanalytics.SettingsGoogleAnalyticViewPresenter;
import at.talvenex.settings.googleanalytics.SettingsGoogleAnalyticViewPresenter_MembersInjector;
import at.talvenex.settings.privacy.SettingsLicenceAgreementViewPresenter;
import at.talvenex.settings.privacy.SettingsLicenceAgreementViewPresenter_MembersInjector;
import at.talvenex.settings.root.SettingsAccountLoschenViewPresenter;
import at.talvenex.settings.root.SettingsAccountLoschenViewPresenter_MembersInjector;
import at.talvenex.settings.root.SettingsRootViewPresenter;
import at.talvenex.settings.root.SettingsRootViewPresenter_MembersInjector;

import com.zalroto.common.intentfiltering.ClientIntentFilter;

import dagger.internal.Preconditions;

public final class DaggerSettingsComponent {
  private DaggerSettingsComponent() {
  }

  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    /**
     * Stays null until settingsModule(...) is called; build() refuses to run without it.
     */
    private SettingsModule settingsModule;

    private Builder() {
    }

    public Builder settingsModule(SettingsModule settingsModule) {
      // A null module fails here with a NullPointerException, not later in build().
      this.settingsModule = Preconditions.checkNotNull(settingsModule);
      return this;
    }

    public SettingsComponent build() {
      // Throws IllegalStateException naming SettingsModule when settingsModule(...) was never
      // called.
      Preconditions.checkBuilderRequirement(settingsModule, SettingsModule.class);
      // Calling build() twice gives two components that share the one module instance.
      return new SettingsComponentImpl(settingsModule);
    }
  }

  private static final class SettingsComponentImpl implements SettingsComponent {
    /**
     * The component's only state; every provision and injection reads from it.
     */
    private final SettingsModule settingsModule;

    private final SettingsComponentImpl settingsComponentImpl = this;

    private SettingsComponentImpl(
        SettingsModule settingsModuleParam) {

      this.settingsModule = settingsModuleParam;
    }

    @Override
    public Context getContext() {
      // Each call reads the module again; a null context in the module throws here, not at build
      // time.
      return SettingsModule_ProvideApplicationContextFactory.provideApplicationContext(settingsModule);
    }

    @Override
    public ClientIntentFilter getClientIntentFilter() {
      return SettingsModule_ProvideClientIntentFilterFactory.provideClientIntentFilter(settingsModule);
    }

    @Override
    public SharedNavigationController getSharedNavigationController() {
      return SettingsModule_ProvideNavigationControllerFactory.provideNavigationController(settingsModule);
    }

    /**
     * The public inject overloads delegate to private helpers and drop the instance those helpers
     * return.
     */
    @Override
    public void inject(SettingsRootViewPresenter settingsRootViewPresenter) {
      injectSettingsRootViewPresenter(settingsRootViewPresenter);
    }

    @Override
    public void inject(SettingsLicenceAgreementViewPresenter settingsLicenceAgreementViewPresenter) {
      injectSettingsLicenceAgreementViewPresenter(settingsLicenceAgreementViewPresenter);
    }

    @Override
    public void inject(SettingsAccountFragment settingsAccountFragment) {
      injectSettingsAccountFragment(settingsAccountFragment);
    }

    @Override
    public void inject(SettingsAccountViewPresenter settingsAccountViewPresenter) {
      injectSettingsAccountViewPresenter(settingsAccountViewPresenter);
    }

    @Override
    public void inject(
        SettingsGoogleAnalyticViewPresenter settingsGoogleAnalyticViewPresenter) {
      injectSettingsGoogleAnalyticViewPresenter(settingsGoogleAnalyticViewPresenter);
    }

    @Override
    public void inject(SettingsAccountLoschenViewPresenter settingsAccountLoschenViewPresenter) {
      injectSettingsAccountLoschenViewPresenter(settingsAccountLoschenViewPresenter);
    }

    private SettingsRootViewPresenter injectSettingsRootViewPresenter(
        SettingsRootViewPresenter instance) {
      // The root presenter gets three fields, including the settings configuration delegate, which
      // this component injects nowhere else and exposes through no getter.
      SettingsRootViewPresenter_MembersInjector.injectMNavigationController(instance, SettingsModule_ProvideNavigationControllerFactory.provideNavigationController(settingsModule));
      SettingsRootViewPresenter_MembersInjector.injectMApplicationContext(instance, SettingsModule_ProvideApplicationContextFactory.provideApplicationContext(settingsModule));
      SettingsRootViewPresenter_MembersInjector.injectMSettingsConfigurationDelegate(instance, SettingsModule_ProvideSettingsConfigurationDelegateFactory.provideSettingsConfigurationDelegate(settingsModule));
      return instance;
    }

    private SettingsLicenceAgreementViewPresenter injectSettingsLicenceAgreementViewPresenter(
        SettingsLicenceAgreementViewPresenter instance) {
      // Only the navigation controller is injected for this presenter.
      SettingsLicenceAgreementViewPresenter_MembersInjector.injectMNavigationController(instance, SettingsModule_ProvideNavigationControllerFactory.provideNavigationController(settingsModule));
      return instance;
    }

    private SettingsAccountFragment injectSettingsAccountFragment(
        SettingsAccountFragment instance) {
      SettingsAccountFragment_MembersInjector.injectMNavigationController(instance, SettingsModule_ProvideNavigationControllerFactory.provideNavigationController(settingsModule));
      return instance;
    }

    private SettingsAccountViewPresenter injectSettingsAccountViewPresenter(
        SettingsAccountViewPresenter instance) {
      // This is the only injection that receives the ClientIntentFilter; other access to it goes
      // through getClientIntentFilter().
      SettingsAccountViewPresenter_MembersInjector.injectMApplicationContext(instance, SettingsModule_ProvideApplicationContextFactory.provideApplicationContext(settingsModule));
      SettingsAccountViewPresenter_MembersInjector.injectMNavigationController(instance, SettingsModule_ProvideNavigationControllerFactory.provideNavigationController(settingsModule));
      SettingsAccountViewPresenter_MembersInjector.injectMClientIntentFilter(instance, SettingsModule_ProvideClientIntentFilterFactory.provideClientIntentFilter(settingsModule));
      return instance;
    }

    private SettingsGoogleAnalyticViewPresenter injectSettingsGoogleAnalyticViewPresenter(
        SettingsGoogleAnalyticViewPresenter instance) {
      SettingsGoogleAnalyticViewPresenter_MembersInjector.injectMNavigationController(instance, SettingsModule_ProvideNavigationControllerFactory.provideNavigationController(settingsModule));
      return instance;
    }

    private SettingsAccountLoschenViewPresenter injectSettingsAccountLoschenViewPresenter(
        SettingsAccountLoschenViewPresenter instance) {
      // Each value comes straight from the module, so the order of these two calls does not change
      // what is injected.
      SettingsAccountLoschenViewPresenter_MembersInjector.injectMNavigationController(instance, SettingsModule_ProvideNavigationControllerFactory.provideNavigationController(settingsModule));
      SettingsAccountLoschenViewPresenter_MembersInjector.injectMApplicationContext(instance, SettingsModule_ProvideApplicationContextFactory.provideApplicationContext(settingsModule));
      return instance;
    }
  }
}
