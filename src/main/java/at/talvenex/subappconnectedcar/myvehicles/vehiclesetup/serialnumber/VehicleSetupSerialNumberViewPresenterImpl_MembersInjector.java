/*
 * Dagger injector that fills the injectable fields of a VehicleSetupSerialNumberViewPresenterImpl
 * after the object has been constructed. injectMembers first passes the instance to the injector
 * for its GenericViewPresenter supertype, then sets applicationContext and navigationController
 * from the two providers. Inherited fields are therefore set before the subclass ones. The static
 * create factory only wraps the three dependencies in a new injector.
 */
package at.talvenex.subappconnectedcar.myvehicles.vehiclesetup.serialnumber;

import android.content.Context;

import at.talvenex.baseshared.fragment.presenter.GenericViewPresenter;
import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class VehicleSetupSerialNumberViewPresenterImpl_MembersInjector implements MembersInjector<VehicleSetupSerialNumberViewPresenterImpl> {
  private final MembersInjector<GenericViewPresenter<VehicleSetupSerialNumberView>> supertypeInjector;

  private final Provider<Context> applicationContextProvider;

  private final Provider<SharedNavigationController> navigationControllerProvider;

  public VehicleSetupSerialNumberViewPresenterImpl_MembersInjector(
      MembersInjector<GenericViewPresenter<VehicleSetupSerialNumberView>> supertypeInjector,
      Provider<Context> applicationContextProvider,
      Provider<SharedNavigationController> navigationControllerProvider) {
    this.supertypeInjector = supertypeInjector;
    this.applicationContextProvider = applicationContextProvider;
    this.navigationControllerProvider = navigationControllerProvider;
  }

  @Override
  public void injectMembers(VehicleSetupSerialNumberViewPresenterImpl instance) {
    // A null instance is rejected with a NullPointerException before any provider is asked for a
    // value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The supertype injector runs first, so the inherited GenericViewPresenter fields are in place
    // before the two fields declared on the subclass.
    supertypeInjector.injectMembers(instance);
    // Each injection calls get() again, so whether the presenter shares an object with others
    // depends on how the provider was bound.
    instance.applicationContext = applicationContextProvider.get();
    instance.navigationController = navigationControllerProvider.get();
  }

  public static MembersInjector<VehicleSetupSerialNumberViewPresenterImpl> create(
      MembersInjector<GenericViewPresenter<VehicleSetupSerialNumberView>> supertypeInjector,
      Provider<Context> applicationContextProvider,
      Provider<SharedNavigationController> navigationControllerProvider) {
    return new VehicleSetupSerialNumberViewPresenterImpl_MembersInjector(supertypeInjector, applicationContextProvider, navigationControllerProvider);
  }
}
