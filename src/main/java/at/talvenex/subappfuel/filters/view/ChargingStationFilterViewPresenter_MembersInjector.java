/*
 * Supplies ChargingStationFilterViewPresenter's mNavigationController from a Provider. create
 * wraps the provider, and each injectMembers call asks it for an instance and writes that instance
 * straight into the field. The field is package-private, which lets the static
 * injectMNavigationController in the same package assign it directly.
 */
package at.talvenex.subappfuel.filters.view;

import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChargingStationFilterViewPresenter_MembersInjector implements MembersInjector<ChargingStationFilterViewPresenter> {
  private final Provider<SharedNavigationController> mNavigationControllerProvider;

  public ChargingStationFilterViewPresenter_MembersInjector(Provider<SharedNavigationController> mNavigationControllerProvider) {
    this.mNavigationControllerProvider = mNavigationControllerProvider;
  }

  public static MembersInjector<ChargingStationFilterViewPresenter> create(Provider<SharedNavigationController> mNavigationControllerProvider) {
    return new ChargingStationFilterViewPresenter_MembersInjector(mNavigationControllerProvider);
  }

  @Override
  public void injectMembers(ChargingStationFilterViewPresenter instance) {
    injectMNavigationController(instance, mNavigationControllerProvider.get());
  }

  public static void injectMNavigationController(ChargingStationFilterViewPresenter instance, SharedNavigationController mNavigationController) {
    instance.mNavigationController = mNavigationController;
  }
}
