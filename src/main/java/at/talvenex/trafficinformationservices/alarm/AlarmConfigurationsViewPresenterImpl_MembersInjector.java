/*
 * Injects the navigationController field of an already constructed
 * AlarmConfigurationsViewPresenterImpl. The injector holds a Provider, and injectMembers asks it
 * for a SharedNavigationController at injection time. It then hands that value to the static
 * injectNavigationController, which writes the field directly.
 */
package at.talvenex.trafficinformationservices.alarm;

import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AlarmConfigurationsViewPresenterImpl_MembersInjector implements MembersInjector<AlarmConfigurationsViewPresenterImpl> {
  private final Provider<SharedNavigationController> navigationControllerProvider;

  public AlarmConfigurationsViewPresenterImpl_MembersInjector(
      Provider<SharedNavigationController> navigationControllerProvider) {
    this.navigationControllerProvider = navigationControllerProvider;
  }

  public static MembersInjector<AlarmConfigurationsViewPresenterImpl> create(
      Provider<SharedNavigationController> navigationControllerProvider) {
    return new AlarmConfigurationsViewPresenterImpl_MembersInjector(navigationControllerProvider);
  }

  @Override
  public void injectMembers(AlarmConfigurationsViewPresenterImpl instance) {
    injectNavigationController(instance, navigationControllerProvider.get());
  }

  public static void injectNavigationController(AlarmConfigurationsViewPresenterImpl instance,
      SharedNavigationController navigationController) {
    // Direct assignment requires the field to be accessible from this package. The value is not
    // null-checked, and a null instance throws NullPointerException here.
    instance.navigationController = navigationController;
  }
}
