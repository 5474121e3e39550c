/*
 * Completes an InformationFragmentViewPresenterImpl after it has been constructed, following the
 * Dagger MembersInjector contract. The injector stored for
 * GenericViewPresenter<StackContainerLayout> runs first and handles that superclass's fields. The
 * presenter then receives mApplicationContext and mNavigationController, each read from its own
 * Provider at the moment of injection.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.information;

import android.content.Context;

import at.talvenex.baseshared.fragment.presenter.GenericViewPresenter;
import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;
import at.talvenex.shared.stackcontainer.StackContainerLayout;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class InformationFragmentViewPresenterImpl_MembersInjector
    implements MembersInjector<InformationFragmentViewPresenterImpl> {
  /**
   * Delegate for the StackContainerLayout-typed superclass; the same injector type also appears in
   * other presenters that share that superclass.
   */
  private final MembersInjector<GenericViewPresenter<StackContainerLayout>> supertypeInjector;

  private final Provider<Context> mApplicationContextProvider;

  private final Provider<SharedNavigationController> mNavigationControllerProvider;

  public InformationFragmentViewPresenterImpl_MembersInjector(
      MembersInjector<GenericViewPresenter<StackContainerLayout>> supertypeInjector,
      Provider<Context> mApplicationContextProvider,
      Provider<SharedNavigationController> mNavigationControllerProvider) {
    this.supertypeInjector = supertypeInjector;
    this.mApplicationContextProvider = mApplicationContextProvider;
    this.mNavigationControllerProvider = mNavigationControllerProvider;
  }

  @Override
  public void injectMembers(InformationFragmentViewPresenterImpl instance) {
    // NullPointerException for a null target, raised before any delegate or Provider runs.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    instance.mApplicationContext = mApplicationContextProvider.get();
    // No null check is made on Provider results; whatever get() returns, including null, is stored
    // as is.
    instance.mNavigationController = mNavigationControllerProvider.get();
  }

  /**
   * Static factory equivalent to the constructor, with the arguments in the same order.
   */
  public static MembersInjector<InformationFragmentViewPresenterImpl> create(
      MembersInjector<GenericViewPresenter<StackContainerLayout>> supertypeInjector,
      Provider<Context> mApplicationContextProvider,
      Provider<SharedNavigationController> mNavigationControllerProvider) {
    return new InformationFragmentViewPresenterImpl_MembersInjector(
        supertypeInjector, mApplicationContextProvider, mNavigationControllerProvider);
  }
}
