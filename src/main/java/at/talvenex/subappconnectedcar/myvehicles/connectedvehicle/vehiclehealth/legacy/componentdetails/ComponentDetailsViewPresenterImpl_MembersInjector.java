/*
 * Dagger members injector for the presenter. injectMembers first runs the injector for the
 * GenericViewPresenter supertype. It then sets the application context and navigation controller
 * fields, calling get on each provider for every injection.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.vehiclehealth.legacy.componentdetails;

import android.content.Context;

import at.talvenex.baseshared.fragment.presenter.GenericViewPresenter;
import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ComponentDetailsViewPresenterImpl_MembersInjector implements MembersInjector<ComponentDetailsViewPresenterImpl> {
  private final MembersInjector<GenericViewPresenter<ComponentDetailsView>> supertypeInjector;
  private final Provider<Context> mApplicationContextProvider;

  private final Provider<SharedNavigationController> mNavigationControllerProvider;

  public ComponentDetailsViewPresenterImpl_MembersInjector(
      MembersInjector<GenericViewPresenter<ComponentDetailsView>> supertypeInjector,
      Provider<Context> mApplicationContextProvider,
      Provider<SharedNavigationController> mNavigationControllerProvider) {
    this.supertypeInjector = supertypeInjector;
    this.mApplicationContextProvider = mApplicationContextProvider;
    this.mNavigationControllerProvider = mNavigationControllerProvider;
  }

  @Override
  public void injectMembers(ComponentDetailsViewPresenterImpl instance) {
    // Rejects null explicitly, so the failure names its cause instead of surfacing inside a field
    // assignment.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The supertype goes first, so the base presenter's fields are set before this class's own
    // fields.
    supertypeInjector.injectMembers(instance);
    instance.mApplicationContext = mApplicationContextProvider.get();
    instance.mNavigationController = mNavigationControllerProvider.get();
  }

  /**
   * Static factory that is equivalent to the constructor and takes the same three arguments in the
   * same order.
   */
  public static MembersInjector<ComponentDetailsViewPresenterImpl> create(
      MembersInjector<GenericViewPresenter<ComponentDetailsView>> supertypeInjector,
      Provider<Context> mApplicationContextProvider, 
      Provider<SharedNavigationController> mNavigationControllerProvider) {
    return new ComponentDetailsViewPresenterImpl_MembersInjector(supertypeInjector, mApplicationContextProvider, mNavigationControllerProvider);
  }
}
