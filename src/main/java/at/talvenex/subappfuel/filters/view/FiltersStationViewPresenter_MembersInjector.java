/*
 * Sets the navigation controller on a FiltersStationViewPresenter from a Provider. create wraps
 * the provider, and each injectMembers call fetches one value from it. That value is assigned to
 * the presenter's package-visible field through the static helper.
 */
package at.talvenex.subappfuel.filters.view;

import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FiltersStationViewPresenter_MembersInjector
    implements MembersInjector<FiltersStationViewPresenter> {
  private final Provider<SharedNavigationController> mNavigationControllerProvider;

  public FiltersStationViewPresenter_MembersInjector(
      Provider<SharedNavigationController> mNavigationControllerProvider) {
    this.mNavigationControllerProvider = mNavigationControllerProvider;
  }

  public static MembersInjector<FiltersStationViewPresenter> create(
      Provider<SharedNavigationController> mNavigationControllerProvider) {
    return new FiltersStationViewPresenter_MembersInjector(mNavigationControllerProvider);
  }

  @Override
  public void injectMembers(FiltersStationViewPresenter instance) {
    injectMNavigationController(instance, mNavigationControllerProvider.get());
  }

  /**
   * Static, so a caller that already holds a controller can assign it without a Provider.
   */
  public static void injectMNavigationController(FiltersStationViewPresenter instance,
      SharedNavigationController mNavigationController) {
    instance.mNavigationController = mNavigationController;
  }
}
