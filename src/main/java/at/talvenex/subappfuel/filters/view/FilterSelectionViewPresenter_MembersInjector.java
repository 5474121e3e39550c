/*
 * Fills FilterSelectionViewPresenter's mNavigationController from a Provider held in this object.
 * injectMembers takes a new value from the provider on every call and passes it to the static
 * setter, which assigns the package-private field directly from the same package.
 */
package at.talvenex.subappfuel.filters.view;

import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FilterSelectionViewPresenter_MembersInjector implements MembersInjector<FilterSelectionViewPresenter> {
  private final Provider<SharedNavigationController> mNavigationControllerProvider;

  public FilterSelectionViewPresenter_MembersInjector(Provider<SharedNavigationController> mNavigationControllerProvider) {
    this.mNavigationControllerProvider = mNavigationControllerProvider;
  }

  public static MembersInjector<FilterSelectionViewPresenter> create(Provider<SharedNavigationController> mNavigationControllerProvider) {
    return new FilterSelectionViewPresenter_MembersInjector(mNavigationControllerProvider);
  }

  @Override
  public void injectMembers(FilterSelectionViewPresenter instance) {
    injectMNavigationController(instance, mNavigationControllerProvider.get());
  }

  public static void injectMNavigationController(FilterSelectionViewPresenter instance, SharedNavigationController mNavigationController) {
    instance.mNavigationController = mNavigationController;
  }
}
