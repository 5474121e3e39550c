/*
 * Dagger members injector that fills the navigationController field of a
 * TelemedicineRootViewModelFactory: create wraps a provider, and injectMembers asks that provider
 * for an instance on every call and hands it to the static injectNavigationController, which
 * writes the field directly.
 */
package at.talvenex.subappassistance.root.telemedicine.viewmodel;

import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TelemedicineRootViewModelFactory_MembersInjector implements MembersInjector<TelemedicineRootViewModelFactory> {
  private final Provider<SharedNavigationController> navigationControllerProvider;

  public TelemedicineRootViewModelFactory_MembersInjector(
      Provider<SharedNavigationController> navigationControllerProvider) {
    this.navigationControllerProvider = navigationControllerProvider;
  }

  public static MembersInjector<TelemedicineRootViewModelFactory> create(
      Provider<SharedNavigationController> navigationControllerProvider) {
    return new TelemedicineRootViewModelFactory_MembersInjector(navigationControllerProvider);
  }

  @Override
  public void injectMembers(TelemedicineRootViewModelFactory instance) {
    // A fresh get() runs per injection, so whether factories share one controller depends on how
    // the provider is bound, not on this class.
    injectNavigationController(instance, navigationControllerProvider.get());
  }

  public static void injectNavigationController(TelemedicineRootViewModelFactory instance,
      SharedNavigationController navigationController) {
    instance.navigationController = navigationController;
  }
}
