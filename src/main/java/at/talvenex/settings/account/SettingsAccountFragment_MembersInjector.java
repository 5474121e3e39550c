/*
 * Dagger members injector that fills SettingsAccountFragment's mNavigationController from a
 * provider. injectMembers asks the provider for a value on each call and passes it to the static
 * helper, which assigns the field directly. That works because the field is package-private and
 * this class is in the same package.
 */
package at.talvenex.settings.account;

import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SettingsAccountFragment_MembersInjector implements MembersInjector<SettingsAccountFragment> {
  private final Provider<SharedNavigationController> mNavigationControllerProvider;

  public SettingsAccountFragment_MembersInjector(
      Provider<SharedNavigationController> mNavigationControllerProvider) {
    this.mNavigationControllerProvider = mNavigationControllerProvider;
  }

  public static MembersInjector<SettingsAccountFragment> create(
      Provider<SharedNavigationController> mNavigationControllerProvider) {
    return new SettingsAccountFragment_MembersInjector(mNavigationControllerProvider);
  }

  @Override
  public void injectMembers(SettingsAccountFragment instance) {
    injectMNavigationController(instance, mNavigationControllerProvider.get());
  }

  public static void injectMNavigationController(SettingsAccountFragment instance,
      SharedNavigationController mNavigationController) {
    instance.mNavigationController = mNavigationController;
  }
}
