/*
 * Dagger members injector for TrafficSettingsFragment. It holds a provider for
 * SharedNavigationController. On injectMembers it asks the provider for an instance and writes it
 * straight into the fragment's field. The static helper performs the same assignment with an
 * instance supplied by the caller.
 */
package at.talvenex.subapptraffic.settings;

import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TrafficSettingsFragment_MembersInjector implements MembersInjector<TrafficSettingsFragment> {
  private final Provider<SharedNavigationController> mNavigationControllerProvider;

  public TrafficSettingsFragment_MembersInjector(
      Provider<SharedNavigationController> mNavigationControllerProvider) {
    this.mNavigationControllerProvider = mNavigationControllerProvider;
  }

  public static MembersInjector<TrafficSettingsFragment> create(
      Provider<SharedNavigationController> mNavigationControllerProvider) {
    return new TrafficSettingsFragment_MembersInjector(mNavigationControllerProvider);
  }

  @Override
  public void injectMembers(TrafficSettingsFragment instance) {
    // Calls get() once per injection, so whether instances are shared depends on the provider.
    injectMNavigationController(instance, mNavigationControllerProvider.get());
  }

  public static void injectMNavigationController(
      TrafficSettingsFragment instance,
      SharedNavigationController mNavigationController) {
    // The direct write works only because mNavigationController is package-private and this class
    // shares its package.
    instance.mNavigationController = mNavigationController;
  }
}
