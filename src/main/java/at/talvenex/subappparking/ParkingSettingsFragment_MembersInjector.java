/*
 * Fills the injected navigation-controller field of a ParkingSettingsFragment from a Provider.
 * Each injectMembers call asks the provider for a value, so how often that value is shared depends
 * on the provider.
 */
package at.talvenex.subappparking;

import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ParkingSettingsFragment_MembersInjector implements MembersInjector<ParkingSettingsFragment> {
  private final Provider<SharedNavigationController> mNavigationControllerProvider;

  public ParkingSettingsFragment_MembersInjector(
      Provider<SharedNavigationController> mNavigationControllerProvider) {
    this.mNavigationControllerProvider = mNavigationControllerProvider;
  }

  public static MembersInjector<ParkingSettingsFragment> create(
      Provider<SharedNavigationController> mNavigationControllerProvider) {
    return new ParkingSettingsFragment_MembersInjector(mNavigationControllerProvider);
  }

  @Override
  public void injectMembers(ParkingSettingsFragment instance) {
    // The provider is queried on every injection, not once per injector.
    injectMNavigationController(instance, mNavigationControllerProvider.get());
  }

  /**
   * Writes the field directly, which works because the field is package-visible and this class is
   * in the same package.
   */
  public static void injectMNavigationController(ParkingSettingsFragment instance,
      SharedNavigationController mNavigationController) {
    instance.mNavigationController = mNavigationController;
  }
}
