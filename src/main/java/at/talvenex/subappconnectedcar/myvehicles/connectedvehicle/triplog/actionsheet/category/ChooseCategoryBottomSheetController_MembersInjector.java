/*
 * Sets the navigationController field of a ChooseCategoryBottomSheetController from a
 * SharedNavigationController provider. No supertype injector is involved, so only this one field
 * is filled.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog.actionsheet.category;

import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChooseCategoryBottomSheetController_MembersInjector
    implements MembersInjector<ChooseCategoryBottomSheetController> {
  private final Provider<SharedNavigationController> navigationControllerProvider;

  public ChooseCategoryBottomSheetController_MembersInjector(
      Provider<SharedNavigationController> navigationControllerProvider) {
    this.navigationControllerProvider = navigationControllerProvider;
  }

  @Override
  public void injectMembers(ChooseCategoryBottomSheetController instance) {
    // Rejects a null target with NullPointerException before reading the provider.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider is asked once per injection, so how many controllers share one navigation
    // controller depends on its scope.
    instance.navigationController = navigationControllerProvider.get();
  }

  public static MembersInjector<ChooseCategoryBottomSheetController> create(
      Provider<SharedNavigationController> navigationControllerProvider) {
    return new ChooseCategoryBottomSheetController_MembersInjector(navigationControllerProvider);
  }
}
