/*
 * Dagger members injector for DtcDetailViewPresenterImpl. injectMembers first runs the injector
 * for the GenericViewPresenter superclass, then fills mNavigationController from its provider. The
 * field can be written directly because it is package-private and this class is in the same
 * package. create is a static factory that calls the same constructor.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.vehiclehealth.legacy.dtcdetail;

import at.talvenex.baseshared.fragment.presenter.GenericViewPresenter;
import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DtcDetailViewPresenterImpl_MembersInjector implements MembersInjector<DtcDetailViewPresenterImpl> {
  private final MembersInjector<GenericViewPresenter<DtcDetailView>> supertypeInjector;
  private final Provider<SharedNavigationController> mNavigationControllerProvider;

  public DtcDetailViewPresenterImpl_MembersInjector(
      MembersInjector<GenericViewPresenter<DtcDetailView>> supertypeInjector,
      Provider<SharedNavigationController> mNavigationControllerProvider) {
    this.supertypeInjector = supertypeInjector;
    this.mNavigationControllerProvider = mNavigationControllerProvider;
  }

  @Override
  public void injectMembers(DtcDetailViewPresenterImpl instance) {
    // A null instance is rejected before any injection takes place.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The superclass members are injected before the subclass field.
    supertypeInjector.injectMembers(instance);
    // get() is called on each injection, so whether the same controller comes back each time
    // depends on the provider's scope.
    instance.mNavigationController = mNavigationControllerProvider.get();
  }

  public static MembersInjector<DtcDetailViewPresenterImpl> create(
      MembersInjector<GenericViewPresenter<DtcDetailView>> supertypeInjector,
      Provider<SharedNavigationController> mNavigationControllerProvider) {
    return new DtcDetailViewPresenterImpl_MembersInjector(
        supertypeInjector, mNavigationControllerProvider);
  }
}
