/*
 * Fills the presenter's three @Inject fields from Dagger providers. injectMembers calls get() on
 * each provider once per injection, so whether the instance is new or shared depends on how the
 * provider is bound. The static setters assign the package-private fields directly, so they can
 * also be used on their own.
 */
package at.talvenex.settings.root;

import android.content.Context;

import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;
import at.talvenex.settings.configuration.SettingsConfigurationDelegate;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * SettingsRootViewPresenter's onEnterScope triggers this injection through
 * SettingsComponentBuilder, before onLoad reads these fields.
 */
public final class SettingsRootViewPresenter_MembersInjector implements MembersInjector<SettingsRootViewPresenter> {
  private final Provider<SharedNavigationController> mNavigationControllerProvider;
  private final Provider<Context> mApplicationContextProvider;
  private final Provider<SettingsConfigurationDelegate> mSettingsConfigurationDelegateProvider;

  public SettingsRootViewPresenter_MembersInjector(Provider<SharedNavigationController> mNavigationControllerProvider, Provider<Context> mApplicationContextProvider, Provider<SettingsConfigurationDelegate> mSettingsConfigurationDelegateProvider) {  
    this.mNavigationControllerProvider = mNavigationControllerProvider;
    this.mApplicationContextProvider = mApplicationContextProvider;
    this.mSettingsConfigurationDelegateProvider = mSettingsConfigurationDelegateProvider;
  }

  public static MembersInjector<SettingsRootViewPresenter> create(Provider<SharedNavigationController> mNavigationControllerProvider, Provider<Context> mApplicationContextProvider, Provider<SettingsConfigurationDelegate> mSettingsConfigurationDelegateProvider) {  
      return new SettingsRootViewPresenter_MembersInjector(mNavigationControllerProvider, mApplicationContextProvider, mSettingsConfigurationDelegateProvider);
  }

  @Override
  public void injectMembers(SettingsRootViewPresenter instance) {  
    // The three fields are assigned independently, so their order does not matter; a provider that
    // throws leaves the later fields unset.
    injectMNavigationController(instance, mNavigationControllerProvider.get());
    injectMApplicationContext(instance, mApplicationContextProvider.get());
    injectMSettingsConfigurationDelegate(instance, mSettingsConfigurationDelegateProvider.get());
  }

  /**
   * The static setters write the field as given, with no null check.
   */
  public static void injectMNavigationController(SettingsRootViewPresenter instance, SharedNavigationController mNavigationController) {  
    instance.mNavigationController = mNavigationController;
  }

  public static void injectMApplicationContext(SettingsRootViewPresenter instance, Context mApplicationContext) {  
    instance.mApplicationContext = mApplicationContext;
  }

  public static void injectMSettingsConfigurationDelegate(SettingsRootViewPresenter instance, SettingsConfigurationDelegate mSettingsConfigurationDelegate) {  
    instance.mSettingsConfigurationDelegate = mSettingsConfigurationDelegate;
  }
}
