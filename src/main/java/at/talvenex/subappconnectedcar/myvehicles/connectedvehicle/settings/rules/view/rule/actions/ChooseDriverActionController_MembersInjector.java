/*
 * Fills the single navigationController field of a ChooseDriverActionController for Dagger. There
 * is no supertype injector, so only that field is set. create and the constructor just keep the
 * provider, and each injectMembers call reads it anew.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.rules.view.rule.actions;

import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChooseDriverActionController_MembersInjector implements MembersInjector<ChooseDriverActionController> {
  private final Provider<SharedNavigationController> navigationControllerProvider;

  public ChooseDriverActionController_MembersInjector(
      Provider<SharedNavigationController> navigationControllerProvider) {
    this.navigationControllerProvider = navigationControllerProvider;
  }

  @Override
  public void injectMembers(ChooseDriverActionController instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Takes a fresh get() on every call instead of caching the controller.
    instance.navigationController = navigationControllerProvider.get();
  }

  /**
   * Factory matching the constructor; it does no null check on the provider.
   */
  public static MembersInjector<ChooseDriverActionController> create(
      Provider<SharedNavigationController> navigationControllerProvider) {
    return new ChooseDriverActionController_MembersInjector(navigationControllerProvider);
  }
}
