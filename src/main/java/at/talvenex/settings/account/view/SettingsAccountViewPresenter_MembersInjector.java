/*
 * A Dagger MembersInjector that fills the presenter's three @Inject fields. injectMembers takes
 * one value from each provider, in order: context, navigation controller, intent filter. Each
 * value is assigned through a static helper.
 */
package at.talvenex.settings.account.view;

import android.content.Context;

import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;

import com.zalroto.common.intentfiltering.ClientIntentFilter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SettingsAccountViewPresenter_MembersInjector
    implements MembersInjector<SettingsAccountViewPresenter> {
  private final Provider<Context> mApplicationContextProvider;

  private final Provider<SharedNavigationController> mNavigationControllerProvider;

  private final Provider<ClientIntentFilter> mClientIntentFilterProvider;

  /**
   * Only stores the providers. No value is obtained until injectMembers runs.
   */
  public SettingsAccountViewPresenter_MembersInjector(
      Provider<Context> mApplicationContextProvider,
      Provider<SharedNavigationController> mNavigationControllerProvider,
      Provider<ClientIntentFilter> mClientIntentFilterProvider) {
    this.mApplicationContextProvider = mApplicationContextProvider;
    this.mNavigationControllerProvider = mNavigationControllerProvider;
    this.mClientIntentFilterProvider = mClientIntentFilterProvider;
  }

  /**
   * Static factory that builds an injector from the three providers.
   */
  public static MembersInjector<SettingsAccountViewPresenter> create(
      Provider<Context> mApplicationContextProvider,
      Provider<SharedNavigationController> mNavigationControllerProvider,
      Provider<ClientIntentFilter> mClientIntentFilterProvider) {
    return new SettingsAccountViewPresenter_MembersInjector(
        mApplicationContextProvider,
        mNavigationControllerProvider,
        mClientIntentFilterProvider);
  }

  @Override
  public void injectMembers(SettingsAccountViewPresenter instance) {
    // get() runs on each injection, so whether a call yields a new or a shared instance depends on
    // how each provider is bound.
    injectMApplicationContext(instance, mApplicationContextProvider.get());
    injectMNavigationController(instance, mNavigationControllerProvider.get());
    injectMClientIntentFilter(instance, mClientIntentFilterProvider.get());
  }

  /**
   * The helpers write the fields directly, which works only because those fields in the presenter
   * are not private and this class is in the same package.
   */
  public static void injectMApplicationContext(
      SettingsAccountViewPresenter instance, Context mApplicationContext) {
    instance.mApplicationContext = mApplicationContext;
  }

  public static void injectMNavigationController(
      SettingsAccountViewPresenter instance,
      SharedNavigationController mNavigationController) {
    instance.mNavigationController = mNavigationController;
  }

  public static void injectMClientIntentFilter(
      SettingsAccountViewPresenter instance,
      ClientIntentFilter mClientIntentFilter) {
    instance.mClientIntentFilter = mClientIntentFilter;
  }
}
