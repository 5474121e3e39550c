/*
 * Sets the injectable fields of a DriversViewPresenterImpl after construction, following the
 * Dagger MembersInjector contract. A stored injector for GenericViewPresenter<DriversView> fills
 * the superclass part of the object. Two Providers then yield the application Context and the
 * SharedNavigationController assigned on the presenter.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.drivers.view;

import android.content.Context;

import at.talvenex.baseshared.fragment.presenter.GenericViewPresenter;
import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DriversViewPresenterImpl_MembersInjector
    implements MembersInjector<DriversViewPresenterImpl> {
  private final MembersInjector<GenericViewPresenter<DriversView>> supertypeInjector;

  private final Provider<Context> applicationContextProvider;

  private final Provider<SharedNavigationController> navigationControllerProvider;

  public DriversViewPresenterImpl_MembersInjector(
      MembersInjector<GenericViewPresenter<DriversView>> supertypeInjector,
      Provider<Context> applicationContextProvider,
      Provider<SharedNavigationController> navigationControllerProvider) {
    this.supertypeInjector = supertypeInjector;
    this.applicationContextProvider = applicationContextProvider;
    this.navigationControllerProvider = navigationControllerProvider;
  }

  @Override
  public void injectMembers(DriversViewPresenterImpl instance) {
    // A null presenter is rejected with NullPointerException, so nothing is fetched or written for
    // it.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // Each call pulls fresh values from the Providers; the fields are assigned directly, so they
    // must be accessible from this package.
    instance.applicationContext = applicationContextProvider.get();
    instance.navigationController = navigationControllerProvider.get();
  }

  /**
   * Static counterpart to the constructor, returning the injector typed as
   * MembersInjector<DriversViewPresenterImpl>.
   */
  public static MembersInjector<DriversViewPresenterImpl> create(
      MembersInjector<GenericViewPresenter<DriversView>> supertypeInjector,
      Provider<Context> applicationContextProvider,
      Provider<SharedNavigationController> navigationControllerProvider) {
    return new DriversViewPresenterImpl_MembersInjector(
        supertypeInjector, applicationContextProvider, navigationControllerProvider);
  }
}
