/*
 * Fills the single navigationController field of a ChooseNotificationChannelsActionController for
 * Dagger. It skips any supertype injection and reads the provider each time injectMembers is
 * called. The constructor and create only store that provider.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.rules.view.rule.actions;

import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChooseNotificationChannelsActionController_MembersInjector implements MembersInjector<ChooseNotificationChannelsActionController> {
  private final Provider<SharedNavigationController> navigationControllerProvider;

  public ChooseNotificationChannelsActionController_MembersInjector(
      Provider<SharedNavigationController> navigationControllerProvider) {
    this.navigationControllerProvider = navigationControllerProvider;
  }

  @Override
  public void injectMembers(ChooseNotificationChannelsActionController instance) {
    // The null check runs before the provider is touched, so a null target never triggers a
    // lookup.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Overwrites any value the field already held.
    instance.navigationController = navigationControllerProvider.get();
  }

  public static MembersInjector<ChooseNotificationChannelsActionController> create(
      Provider<SharedNavigationController> navigationControllerProvider) {
    return new ChooseNotificationChannelsActionController_MembersInjector(navigationControllerProvider);
  }
}
