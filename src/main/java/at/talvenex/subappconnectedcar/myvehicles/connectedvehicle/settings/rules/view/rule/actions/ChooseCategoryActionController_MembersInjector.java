/*
 * Fills a ChooseCategoryActionController for Dagger. Unlike the presenter injectors, it has no
 * supertype injector, so only the two fields declared for this class are set. The navigation
 * controller is set first, then the application context, each read fresh from its provider on
 * every injectMembers call.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.rules.view.rule.actions;

import android.content.Context;

import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChooseCategoryActionController_MembersInjector implements MembersInjector<ChooseCategoryActionController> {
  private final Provider<SharedNavigationController> navigationControllerProvider;

  private final Provider<Context> applicationContextProvider;

  public ChooseCategoryActionController_MembersInjector(
      Provider<SharedNavigationController> navigationControllerProvider,
      Provider<Context> applicationContextProvider) {
    this.navigationControllerProvider = navigationControllerProvider;
    this.applicationContextProvider = applicationContextProvider;
  }

  @Override
  public void injectMembers(ChooseCategoryActionController instance) {
    // A null controller fails at once with an explicit message.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Set before the context; the two assignments do not depend on each other.
    instance.navigationController = navigationControllerProvider.get();
    // The provider's get() runs per call, so repeated injections may see whatever Context it
    // supplies then.
    instance.applicationContext = applicationContextProvider.get();
  }

  public static MembersInjector<ChooseCategoryActionController> create(
      Provider<SharedNavigationController> navigationControllerProvider,
      Provider<Context> applicationContextProvider) {
    return new ChooseCategoryActionController_MembersInjector(navigationControllerProvider, applicationContextProvider);
  }
}
