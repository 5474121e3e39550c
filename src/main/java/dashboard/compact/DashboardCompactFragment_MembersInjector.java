/*
 * Dagger members injector that sets DashboardCompactFragment's navigation controller from a
 * Provider. injectMembers asks the provider for a value on every call, and the static
 * injectMNavigationController lets a component assign a given instance directly without going
 * through a provider.
 */
package dashboard.compact;

import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DashboardCompactFragment_MembersInjector implements
    MembersInjector<DashboardCompactFragment> {
  private final Provider<SharedNavigationController> mNavigationControllerProvider;

  public DashboardCompactFragment_MembersInjector(
      Provider<SharedNavigationController> mNavigationControllerProvider) {
    this.mNavigationControllerProvider = mNavigationControllerProvider;
  }

  public static MembersInjector<DashboardCompactFragment> create(
      Provider<SharedNavigationController> mNavigationControllerProvider) {
    return new DashboardCompactFragment_MembersInjector(mNavigationControllerProvider);
  }

  @Override
  public void injectMembers(DashboardCompactFragment instance) {
    // A fresh get() on each call, so whether fragments share one controller depends on the
    // provider's scope.
    injectMNavigationController(instance, mNavigationControllerProvider.get());
  }

  public static void injectMNavigationController(
      DashboardCompactFragment instance,
      SharedNavigationController mNavigationController) {
    // Writes the package-private field directly, which is why this class must sit in the same
    // package as the fragment.
    instance.mNavigationController = mNavigationController;
  }
}
