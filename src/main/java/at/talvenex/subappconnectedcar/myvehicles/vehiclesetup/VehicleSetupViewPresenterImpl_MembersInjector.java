/*
 * Fills the injectable fields of a VehicleSetupViewPresenterImpl from the supplied providers.
 * injectMembers first runs the injector for the MyVehicleViewPresenter supertype, then assigns the
 * application context and the navigation controller, each taken from its provider at the moment of
 * injection. create is a static factory that does the same as calling the constructor.
 */
package at.talvenex.subappconnectedcar.myvehicles.vehiclesetup;

import android.content.Context;

import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;
import at.talvenex.subappconnectedcar.myvehicles.MyVehicleViewPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class VehicleSetupViewPresenterImpl_MembersInjector implements MembersInjector<VehicleSetupViewPresenterImpl> {
  private final MembersInjector<MyVehicleViewPresenter<VehicleSetupWelcomeView>> supertypeInjector;
  private final Provider<Context> applicationContextProvider;
  private final Provider<SharedNavigationController> navigationControllerProvider;

  public VehicleSetupViewPresenterImpl_MembersInjector(
      MembersInjector<MyVehicleViewPresenter<VehicleSetupWelcomeView>> supertypeInjector,
      Provider<Context> applicationContextProvider,
      Provider<SharedNavigationController> navigationControllerProvider) {
    this.supertypeInjector = supertypeInjector;
    this.applicationContextProvider = applicationContextProvider;
    this.navigationControllerProvider = navigationControllerProvider;
  }

  @Override
  public void injectMembers(VehicleSetupViewPresenterImpl instance) {
    // A null instance fails at once with a NullPointerException, before any provider is queried.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Supertype fields are injected first, so the two assignments below run after
    // MyVehicleViewPresenter's fields have been set.
    supertypeInjector.injectMembers(instance);
    // The fields are assigned directly, so they cannot be private and must be reachable from this
    // package.
    instance.applicationContext = applicationContextProvider.get();
    instance.navigationController = navigationControllerProvider.get();
  }

  public static MembersInjector<VehicleSetupViewPresenterImpl> create(
      MembersInjector<MyVehicleViewPresenter<VehicleSetupWelcomeView>> supertypeInjector,
      Provider<Context> applicationContextProvider,
      Provider<SharedNavigationController> navigationControllerProvider) {
    return new VehicleSetupViewPresenterImpl_MembersInjector(
        supertypeInjector, applicationContextProvider, navigationControllerProvider);
  }
}
