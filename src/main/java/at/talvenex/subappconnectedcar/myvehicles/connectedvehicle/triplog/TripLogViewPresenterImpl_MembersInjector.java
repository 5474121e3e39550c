/*
 * Prepares a TripLogViewPresenterImpl by first running the base GenericViewPresenter<TripLogView>
 * injection and then setting mApplicationContext and mNavigationController from the providers held
 * since construction. The base step runs before the subclass assignments, and each call to
 * injectMembers pulls values from both providers again.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog;

import android.content.Context;

import at.talvenex.baseshared.fragment.presenter.GenericViewPresenter;
import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TripLogViewPresenterImpl_MembersInjector
    implements MembersInjector<TripLogViewPresenterImpl> {
  private final MembersInjector<GenericViewPresenter<TripLogView>> supertypeInjector;
  private final Provider<Context> mApplicationContextProvider;
  private final Provider<SharedNavigationController> mNavigationControllerProvider;

  public TripLogViewPresenterImpl_MembersInjector(
      MembersInjector<GenericViewPresenter<TripLogView>> supertypeInjector,
      Provider<Context> mApplicationContextProvider,
      Provider<SharedNavigationController> mNavigationControllerProvider) {
    this.supertypeInjector = supertypeInjector;
    this.mApplicationContextProvider = mApplicationContextProvider;
    this.mNavigationControllerProvider = mNavigationControllerProvider;
  }

  @Override
  public void injectMembers(TripLogViewPresenterImpl instance) {
    // A null target is rejected with NullPointerException before any injection starts.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // These are direct field writes, so both fields must be non-private and visible from this
    // package.
    instance.mApplicationContext = mApplicationContextProvider.get();
    instance.mNavigationController = mNavigationControllerProvider.get();
  }

  /**
   * Static factory equivalent to the constructor, taking the same arguments in the same order.
   */
  public static MembersInjector<TripLogViewPresenterImpl> create(
      MembersInjector<GenericViewPresenter<TripLogView>> supertypeInjector,
      Provider<Context> mApplicationContextProvider,
      Provider<SharedNavigationController> mNavigationControllerProvider) {
    return new TripLogViewPresenterImpl_MembersInjector(
        supertypeInjector, mApplicationContextProvider, mNavigationControllerProvider);
  }
}
