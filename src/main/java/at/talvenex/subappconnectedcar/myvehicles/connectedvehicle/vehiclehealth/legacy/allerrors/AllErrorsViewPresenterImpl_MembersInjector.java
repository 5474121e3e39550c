/*
 * Fills the injected fields of AllErrorsViewPresenterImpl through Dagger's MembersInjector. The
 * superclass injector runs first, then mNavigationController is taken from its provider; create is
 * a static factory over the same two arguments.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.vehiclehealth.legacy.allerrors;

import at.talvenex.baseshared.fragment.presenter.GenericViewPresenter;
import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AllErrorsViewPresenterImpl_MembersInjector
    implements MembersInjector<AllErrorsViewPresenterImpl> {
  private final MembersInjector<GenericViewPresenter<AllErrorsView>> supertypeInjector;
  private final Provider<SharedNavigationController> mNavigationControllerProvider;

  public AllErrorsViewPresenterImpl_MembersInjector(
      MembersInjector<GenericViewPresenter<AllErrorsView>> supertypeInjector,
      Provider<SharedNavigationController> mNavigationControllerProvider) {
    this.supertypeInjector = supertypeInjector;
    this.mNavigationControllerProvider = mNavigationControllerProvider;
  }

  @Override
  public void injectMembers(AllErrorsViewPresenterImpl instance) {
    // A null target throws NullPointerException before any injector runs.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields of GenericViewPresenter are filled before this class's own field.
    supertypeInjector.injectMembers(instance);
    // Provider.get() is called on each injection, so the provider decides whether instances are
    // shared.
    instance.mNavigationController = mNavigationControllerProvider.get();
  }

  public static MembersInjector<AllErrorsViewPresenterImpl> create(
      MembersInjector<GenericViewPresenter<AllErrorsView>> supertypeInjector,
      Provider<SharedNavigationController> mNavigationControllerProvider) {
    return new AllErrorsViewPresenterImpl_MembersInjector(supertypeInjector, mNavigationControllerProvider);
  }
}
