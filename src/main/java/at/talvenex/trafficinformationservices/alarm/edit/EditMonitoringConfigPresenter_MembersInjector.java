/*
 * Dagger members injector that sets the navigation controller field of an
 * EditMonitoringConfigPresenter, fetching it from the stored Provider each time injectMembers
 * runs, either through the instance method or through the static setter.
 */
package at.talvenex.trafficinformationservices.alarm.edit;

import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EditMonitoringConfigPresenter_MembersInjector implements MembersInjector<EditMonitoringConfigPresenter> {
  private final Provider<SharedNavigationController> mNavigationControllerProvider;

  public EditMonitoringConfigPresenter_MembersInjector(
      Provider<SharedNavigationController> mNavigationControllerProvider) {
    this.mNavigationControllerProvider = mNavigationControllerProvider;
  }

  public static MembersInjector<EditMonitoringConfigPresenter> create(
      Provider<SharedNavigationController> mNavigationControllerProvider) {
    return new EditMonitoringConfigPresenter_MembersInjector(mNavigationControllerProvider);
  }

  @Override
  public void injectMembers(EditMonitoringConfigPresenter instance) {
    // The provider is read only at injection time, so each call may return a different controller
    // depending on its scope.
    injectMNavigationController(instance, mNavigationControllerProvider.get());
  }

  public static void injectMNavigationController(
      EditMonitoringConfigPresenter instance,
      SharedNavigationController mNavigationController) {
    // The field is assigned directly, so the presenter must keep it non-private.
    instance.mNavigationController = mNavigationController;
  }
}
