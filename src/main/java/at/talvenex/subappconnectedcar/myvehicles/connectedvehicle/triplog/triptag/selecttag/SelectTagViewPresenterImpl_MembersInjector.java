/*
 * Dagger members injector for SelectTagViewPresenterImpl. injectMembers passes the instance to the
 * GenericViewPresenter supertype injector, then sets mNavigationController from its provider;
 * create is a static factory that takes the constructor's arguments.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog.triptag.selecttag;

import at.talvenex.baseshared.fragment.presenter.GenericViewPresenter;
import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SelectTagViewPresenterImpl_MembersInjector
    implements MembersInjector<SelectTagViewPresenterImpl> {
  private final MembersInjector<GenericViewPresenter<SelectTagView>> supertypeInjector;
  /**
   * The provider is kept, so each injectMembers call asks it for the controller anew.
   */
  private final Provider<SharedNavigationController> mNavigationControllerProvider;

  public SelectTagViewPresenterImpl_MembersInjector(
      MembersInjector<GenericViewPresenter<SelectTagView>> supertypeInjector,
      Provider<SharedNavigationController> mNavigationControllerProvider) {
    this.supertypeInjector = supertypeInjector;
    this.mNavigationControllerProvider = mNavigationControllerProvider;
  }

  @Override
  public void injectMembers(SelectTagViewPresenterImpl instance) {
    // A null target fails with NullPointerException before any injection.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base-class fields are injected before the subclass field.
    supertypeInjector.injectMembers(instance);
    instance.mNavigationController = mNavigationControllerProvider.get();
  }

  public static MembersInjector<SelectTagViewPresenterImpl> create(
      MembersInjector<GenericViewPresenter<SelectTagView>> supertypeInjector,
      Provider<SharedNavigationController> mNavigationControllerProvider) {
    return new SelectTagViewPresenterImpl_MembersInjector(
        supertypeInjector, mNavigationControllerProvider);
  }
}
