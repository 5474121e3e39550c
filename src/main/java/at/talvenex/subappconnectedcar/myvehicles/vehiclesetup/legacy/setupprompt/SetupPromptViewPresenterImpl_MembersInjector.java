/*
 * Injects the dependencies of SetupPromptViewPresenterImpl through Dagger's MembersInjector. The
 * base presenter's injector runs first, and then the navigation controller field is filled from
 * its provider.
 */
package at.talvenex.subappconnectedcar.myvehicles.vehiclesetup.legacy.setupprompt;

import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;
import at.talvenex.subappconnectedcar.myvehicles.MyVehicleViewPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SetupPromptViewPresenterImpl_MembersInjector implements MembersInjector<SetupPromptViewPresenterImpl> {
  private final MembersInjector<MyVehicleViewPresenter<SetupPromptView>> supertypeInjector;
  private final Provider<SharedNavigationController> mNavigationControllerProvider;

  public SetupPromptViewPresenterImpl_MembersInjector(
      MembersInjector<MyVehicleViewPresenter<SetupPromptView>> supertypeInjector,
      Provider<SharedNavigationController> mNavigationControllerProvider) {
    this.supertypeInjector = supertypeInjector;
    this.mNavigationControllerProvider = mNavigationControllerProvider;
  }

  @Override
  public void injectMembers(SetupPromptViewPresenterImpl instance) {
    // A null instance is rejected with a NullPointerException before either injection runs.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    } else {
      // Base class members are injected before this class's own field.
      supertypeInjector.injectMembers(instance);
      // Takes whatever instance the provider returns at injection time.
      instance.mNavigationController = mNavigationControllerProvider.get();
    }
  }

  /**
   * Static factory that wraps the two injectors in a new instance.
   */
  public static MembersInjector<SetupPromptViewPresenterImpl> create(
      MembersInjector<MyVehicleViewPresenter<SetupPromptView>> supertypeInjector,
      Provider<SharedNavigationController> mNavigationControllerProvider) {
    return new SetupPromptViewPresenterImpl_MembersInjector(supertypeInjector, mNavigationControllerProvider);
  }
}
