/*
 * Fills mNavigationController on a ChooseDriverBottomSheetController with a value from the held
 * provider. There is no base-class injection step, so that field is the only one set.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog.actionsheet.driver;

import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChooseDriverBottomSheetController_MembersInjector
    implements MembersInjector<ChooseDriverBottomSheetController> {
  private final Provider<SharedNavigationController> mNavigationControllerProvider;

  public ChooseDriverBottomSheetController_MembersInjector(
      Provider<SharedNavigationController> mNavigationControllerProvider) {
    this.mNavigationControllerProvider = mNavigationControllerProvider;
  }

  @Override
  public void injectMembers(ChooseDriverBottomSheetController instance) {
    // A null instance fails fast with NullPointerException, and the provider is never read.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mNavigationController = mNavigationControllerProvider.get();
  }

  /**
   * Static factory equivalent to the constructor.
   */
  public static MembersInjector<ChooseDriverBottomSheetController> create(
      Provider<SharedNavigationController> mNavigationControllerProvider) {
    return new ChooseDriverBottomSheetController_MembersInjector(mNavigationControllerProvider);
  }
}
