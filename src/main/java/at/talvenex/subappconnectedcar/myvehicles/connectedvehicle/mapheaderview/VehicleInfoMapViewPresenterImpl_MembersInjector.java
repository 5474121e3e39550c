/*
 * Fills the injectable fields of a VehicleInfoMapViewPresenterImpl under Dagger's MembersInjector
 * contract. The GenericViewPresenter injector runs first. Then the application context is
 * assigned, followed by the navigation controller, each from its own provider. This order differs
 * from the other presenter injectors in this package, and the constructor and create take their
 * arguments in that order too.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.mapheaderview;

import android.content.Context;

import at.talvenex.baseshared.fragment.presenter.GenericViewPresenter;
import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class VehicleInfoMapViewPresenterImpl_MembersInjector implements
    MembersInjector<VehicleInfoMapViewPresenterImpl> {
  private final MembersInjector<GenericViewPresenter<VehicleInfoMapView>> supertypeInjector;
  private final Provider<Context> mApplicationContextProvider;
  private final Provider<SharedNavigationController> mNavigationControllerProvider;

  public VehicleInfoMapViewPresenterImpl_MembersInjector(
      MembersInjector<GenericViewPresenter<VehicleInfoMapView>> supertypeInjector,
      Provider<Context> mApplicationContextProvider,
      Provider<SharedNavigationController> mNavigationControllerProvider) {
    this.supertypeInjector = supertypeInjector;
    this.mApplicationContextProvider = mApplicationContextProvider;
    this.mNavigationControllerProvider = mNavigationControllerProvider;
  }

  @Override
  public void injectMembers(VehicleInfoMapViewPresenterImpl instance) {
    // A null target is rejected before any provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The superclass is injected before the two subclass fields are set.
    supertypeInjector.injectMembers(instance);
    instance.mApplicationContext = mApplicationContextProvider.get();
    instance.mNavigationController = mNavigationControllerProvider.get();
  }

  /**
   * Static factory that does the same as the constructor; its context and navigation-controller
   * arguments must not be swapped.
   */
  public static MembersInjector<VehicleInfoMapViewPresenterImpl> create(
      MembersInjector<GenericViewPresenter<VehicleInfoMapView>> supertypeInjector,
      Provider<Context> mApplicationContextProvider,
      Provider<SharedNavigationController> mNavigationControllerProvider) {
    return new VehicleInfoMapViewPresenterImpl_MembersInjector(
        supertypeInjector, mApplicationContextProvider, mNavigationControllerProvider);
  }
}
