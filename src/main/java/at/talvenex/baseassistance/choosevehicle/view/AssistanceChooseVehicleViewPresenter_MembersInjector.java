package at.talvenex.baseassistance.choosevehicle.view;

import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the presenter's package-visible `mNavigationController` field from a Dagger provider. The
 * field it fills is the one the presenter's back navigation and dialog methods rely on.
 * `injectMembers` asks the provider for an instance on each call, so scoping of that instance
 * depends on the provider passed to `create`.
 */
public final class AssistanceChooseVehicleViewPresenter_MembersInjector implements MembersInjector<AssistanceChooseVehicleViewPresenter> {
  private final Provider<SharedNavigationController> mNavigationControllerProvider;

  public AssistanceChooseVehicleViewPresenter_MembersInjector(
      Provider<SharedNavigationController> mNavigationControllerProvider) {
    this.mNavigationControllerProvider = mNavigationControllerProvider;
  }

  public static MembersInjector<AssistanceChooseVehicleViewPresenter> create(
      Provider<SharedNavigationController> mNavigationControllerProvider) {
    return new AssistanceChooseVehicleViewPresenter_MembersInjector(mNavigationControllerProvider);
  }

  @Override
  public void injectMembers(AssistanceChooseVehicleViewPresenter instance) {
    injectMNavigationController(instance, mNavigationControllerProvider.get());
  }

  public static void injectMNavigationController(AssistanceChooseVehicleViewPresenter instance,
      SharedNavigationController mNavigationController) {
    // Direct field write. It works only because the presenter field is non-private and both
    // classes share a package.
    instance.mNavigationController = mNavigationController;
  }
}
