/*
 * Fills the injectable fields of a ConnectedVehiclePresenterImpl under Dagger's MembersInjector
 * contract. The superclass injector runs first. Then the navigation controller and the application
 * context are taken from their providers and written straight into the instance's fields, so those
 * fields must stay visible to this package.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle;

import android.content.Context;

import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;
import at.talvenex.subappconnectedcar.myvehicles.MyVehicleViewPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ConnectedVehiclePresenterImpl_MembersInjector implements
    MembersInjector<ConnectedVehiclePresenterImpl> {
  private final MembersInjector<MyVehicleViewPresenter<ConnectedVehicleView>>
      supertypeInjector;
  private final Provider<SharedNavigationController> mNavigationControllerProvider;
  private final Provider<Context> applicationContextProvider;

  public ConnectedVehiclePresenterImpl_MembersInjector(
      MembersInjector<MyVehicleViewPresenter<ConnectedVehicleView>> supertypeInjector,
      Provider<SharedNavigationController> mNavigationControllerProvider,
      Provider<Context> applicationContextProvider) {
    this.supertypeInjector = supertypeInjector;
    this.mNavigationControllerProvider = mNavigationControllerProvider;
    this.applicationContextProvider = applicationContextProvider;
  }

  @Override
  public void injectMembers(ConnectedVehiclePresenterImpl instance) {
    // A null target fails at once, before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // MyVehicleViewPresenter's fields are filled before the subclass fields, so superclass
    // injection is complete by the time the two assignments below run.
    supertypeInjector.injectMembers(instance);
    instance.mNavigationController = mNavigationControllerProvider.get();
    instance.applicationContext = applicationContextProvider.get();
  }

  /**
   * Static factory that does the same as the constructor, with the same three arguments in the
   * same order.
   */
  public static MembersInjector<ConnectedVehiclePresenterImpl> create(
      MembersInjector<MyVehicleViewPresenter<ConnectedVehicleView>> supertypeInjector,
      Provider<SharedNavigationController> mNavigationControllerProvider,
      Provider<Context> applicationContextProvider) {
    return new ConnectedVehiclePresenterImpl_MembersInjector(
        supertypeInjector, mNavigationControllerProvider, applicationContextProvider);
  }
}
