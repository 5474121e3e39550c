/*
 * Dagger members injector that sets the navigation controller field of an AddAlarmDialogFragment,
 * fetching it from the stored Provider each time injectMembers runs, either through the instance
 * method or through the static setter.
 */
package at.talvenex.trafficinformationservices.alarm.dialog;

import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AddAlarmDialogFragment_MembersInjector implements MembersInjector<AddAlarmDialogFragment> {
  private final Provider<SharedNavigationController> mNavigationControllerProvider;

  public AddAlarmDialogFragment_MembersInjector(
      Provider<SharedNavigationController> mNavigationControllerProvider) {
    this.mNavigationControllerProvider = mNavigationControllerProvider;
  }

  public static MembersInjector<AddAlarmDialogFragment> create(
      Provider<SharedNavigationController> mNavigationControllerProvider) {
    return new AddAlarmDialogFragment_MembersInjector(mNavigationControllerProvider);
  }

  @Override
  public void injectMembers(AddAlarmDialogFragment instance) {
    // The provider is read only at injection time, so each call may return a different controller
    // depending on its scope.
    injectMNavigationController(instance, mNavigationControllerProvider.get());
  }

  public static void injectMNavigationController(
      AddAlarmDialogFragment instance,
      SharedNavigationController mNavigationController) {
    // The field is assigned directly and must not be private.
    instance.mNavigationController = mNavigationController;
  }
}
