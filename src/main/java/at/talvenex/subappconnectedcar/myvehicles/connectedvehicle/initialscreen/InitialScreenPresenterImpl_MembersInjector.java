/*
 * Fills the injectable fields of an InitialScreenPresenterImpl under Dagger's MembersInjector
 * contract. GenericViewPresenter's injector runs first. The navigation controller and then the
 * application context are read from their providers and assigned directly to package-visible
 * fields on the instance.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.initialscreen;

import android.content.Context;

import at.talvenex.baseshared.fragment.presenter.GenericViewPresenter;
import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class InitialScreenPresenterImpl_MembersInjector implements
    MembersInjector<InitialScreenPresenterImpl> {
  private final MembersInjector<GenericViewPresenter<InitialScreenView>> supertypeInjector;
  private final Provider<SharedNavigationController> mNavigationControllerProvider;
  private final Provider<Context> applicationContextProvider;

  public InitialScreenPresenterImpl_MembersInjector(
      MembersInjector<GenericViewPresenter<InitialScreenView>> supertypeInjector,
      Provider<SharedNavigationController> mNavigationControllerProvider,
      Provider<Context> applicationContextProvider) {
    this.supertypeInjector = supertypeInjector;
    this.mNavigationControllerProvider = mNavigationControllerProvider;
    this.applicationContextProvider = applicationContextProvider;
  }

  @Override
  public void injectMembers(InitialScreenPresenterImpl instance) {
    // A null target is rejected before any provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The superclass fields are filled first, so the subclass assignments below always see a fully
    // injected base.
    supertypeInjector.injectMembers(instance);
    instance.mNavigationController = mNavigationControllerProvider.get();
    instance.applicationContext = applicationContextProvider.get();
  }

  /**
   * Static factory that does the same as the constructor, with the same three arguments in the
   * same order.
   */
  public static MembersInjector<InitialScreenPresenterImpl> create(
      MembersInjector<GenericViewPresenter<InitialScreenView>> supertypeInjector,
      Provider<SharedNavigationController> mNavigationControllerProvider,
      Provider<Context> applicationContextProvider) {
    return new InitialScreenPresenterImpl_MembersInjector(
        supertypeInjector, mNavigationControllerProvider, applicationContextProvider);
  }
}
