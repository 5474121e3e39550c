/*
 * Injects a DriverViewPresenterImpl with a Context and a SharedNavigationController, following the
 * Dagger MembersInjector contract. The three collaborators are fixed at construction through the
 * constructor or create. Each injectMembers call runs the GenericViewPresenter<DriverView>
 * injector first and then reads both Providers into the presenter's fields.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.drivers.driver.view;

import android.content.Context;

import at.talvenex.baseshared.fragment.presenter.GenericViewPresenter;
import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DriverViewPresenterImpl_MembersInjector
    implements MembersInjector<DriverViewPresenterImpl> {
  private final MembersInjector<GenericViewPresenter<DriverView>> supertypeInjector;

  private final Provider<Context> applicationContextProvider;

  private final Provider<SharedNavigationController> navigationControllerProvider;

  public DriverViewPresenterImpl_MembersInjector(
      MembersInjector<GenericViewPresenter<DriverView>> supertypeInjector,
      Provider<Context> applicationContextProvider,
      Provider<SharedNavigationController> navigationControllerProvider) {
    this.supertypeInjector = supertypeInjector;
    this.applicationContextProvider = applicationContextProvider;
    this.navigationControllerProvider = navigationControllerProvider;
  }

  @Override
  public void injectMembers(DriverViewPresenterImpl instance) {
    // Null input throws NullPointerException before the supertype injector or either Provider is
    // used.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The order is superclass first, then this class's two assignments, so applicationContext and
    // navigationController are the last fields written.
    supertypeInjector.injectMembers(instance);
    instance.applicationContext = applicationContextProvider.get();
    instance.navigationController = navigationControllerProvider.get();
  }

  /**
   * Equivalent to calling the public constructor with the same three arguments.
   */
  public static MembersInjector<DriverViewPresenterImpl> create(
      MembersInjector<GenericViewPresenter<DriverView>> supertypeInjector,
      Provider<Context> applicationContextProvider,
      Provider<SharedNavigationController> navigationControllerProvider) {
    return new DriverViewPresenterImpl_MembersInjector(
        supertypeInjector, applicationContextProvider, navigationControllerProvider);
  }
}
