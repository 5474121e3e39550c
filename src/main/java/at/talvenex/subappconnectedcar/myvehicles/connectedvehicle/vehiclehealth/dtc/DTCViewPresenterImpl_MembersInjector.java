/*
 * Dagger members injector for DTCViewPresenterImpl, built like the vehicle health one. The
 * GenericViewPresenter base injector runs first, then applicationContext and navigationController
 * are assigned from their providers, in that order.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.vehiclehealth.dtc;

import android.content.Context;

import at.talvenex.baseshared.fragment.presenter.GenericViewPresenter;
import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DTCViewPresenterImpl_MembersInjector implements MembersInjector<DTCViewPresenterImpl> {
  private final MembersInjector<GenericViewPresenter<DTCView>> supertypeInjector;

  private final Provider<Context> applicationContextProvider;

  private final Provider<SharedNavigationController> navigationControllerProvider;

  public DTCViewPresenterImpl_MembersInjector(
      MembersInjector<GenericViewPresenter<DTCView>> supertypeInjector,
      Provider<Context> applicationContextProvider,
      Provider<SharedNavigationController> navigationControllerProvider) {
    this.supertypeInjector = supertypeInjector;
    this.applicationContextProvider = applicationContextProvider;
    this.navigationControllerProvider = navigationControllerProvider;
  }

  @Override
  public void injectMembers(DTCViewPresenterImpl instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Inherited fields are filled before the two subclass fields. A null instance has already
    // thrown, so no provider is called for it.
    supertypeInjector.injectMembers(instance);
    instance.applicationContext = applicationContextProvider.get();
    instance.navigationController = navigationControllerProvider.get();
  }

  /**
   * Static factory that only forwards to the constructor. Its arguments are the base injector,
   * then the context provider, then the navigation provider, which differs from the vehicle health
   * injector's order.
   */
  public static MembersInjector<DTCViewPresenterImpl> create(
      MembersInjector<GenericViewPresenter<DTCView>> supertypeInjector,
      Provider<Context> applicationContextProvider,
      Provider<SharedNavigationController> navigationControllerProvider) {
    return new DTCViewPresenterImpl_MembersInjector(
        supertypeInjector, applicationContextProvider, navigationControllerProvider);
  }
}
