/*
 * Fills the one injectable field of a NormalVehicleViewPresenterImpl under Dagger's
 * MembersInjector contract. The MyVehicleViewPresenter injector runs first. Then the navigation
 * controller is taken from its provider and written directly into the package-visible field.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.normalvehicle;

import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;
import at.talvenex.subappconnectedcar.myvehicles.MyVehicleViewPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NormalVehicleViewPresenterImpl_MembersInjector implements
    MembersInjector<NormalVehicleViewPresenterImpl> {
  private final MembersInjector<MyVehicleViewPresenter<NormalVehicleView>> supertypeInjector;
  private final Provider<SharedNavigationController> mNavigationControllerProvider;

  public NormalVehicleViewPresenterImpl_MembersInjector(
      MembersInjector<MyVehicleViewPresenter<NormalVehicleView>> supertypeInjector,
      Provider<SharedNavigationController> mNavigationControllerProvider) {
    this.supertypeInjector = supertypeInjector;
    this.mNavigationControllerProvider = mNavigationControllerProvider;
  }

  @Override
  public void injectMembers(NormalVehicleViewPresenterImpl instance) {
    // A null target is rejected before the provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The superclass fields are filled first, so the base presenter is complete before
    // mNavigationController is set.
    supertypeInjector.injectMembers(instance);
    instance.mNavigationController = mNavigationControllerProvider.get();
  }

  /**
   * Static factory that does the same as the constructor.
   */
  public static MembersInjector<NormalVehicleViewPresenterImpl> create(
      MembersInjector<MyVehicleViewPresenter<NormalVehicleView>> supertypeInjector,
      Provider<SharedNavigationController> mNavigationControllerProvider) {
    return new NormalVehicleViewPresenterImpl_MembersInjector(
        supertypeInjector, mNavigationControllerProvider);
  }
}
