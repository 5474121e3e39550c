/*
 * Fills a RulesViewPresenterImpl for Dagger. The GenericViewPresenter<StackContainerLayout>
 * supertype injector runs first. Then the application context and the SharedNavigationController
 * are set from their providers, in that order. The constructor and create only store the three
 * collaborators, so every lookup happens inside injectMembers.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.rules.view;

import android.content.Context;

import at.talvenex.baseshared.fragment.presenter.GenericViewPresenter;
import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;
import at.talvenex.shared.stackcontainer.StackContainerLayout;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RulesViewPresenterImpl_MembersInjector implements MembersInjector<RulesViewPresenterImpl> {
  /**
   * Fills the base presenter fields, typed to the StackContainerLayout view this presenter drives.
   */
  private final MembersInjector<GenericViewPresenter<StackContainerLayout>> supertypeInjector;

  private final Provider<Context> applicationContextProvider;

  private final Provider<SharedNavigationController> navigationControllerProvider;

  public RulesViewPresenterImpl_MembersInjector(
      MembersInjector<GenericViewPresenter<StackContainerLayout>> supertypeInjector,
      Provider<Context> applicationContextProvider,
      Provider<SharedNavigationController> navigationControllerProvider) {
    this.supertypeInjector = supertypeInjector;
    this.applicationContextProvider = applicationContextProvider;
    this.navigationControllerProvider = navigationControllerProvider;
  }

  @Override
  public void injectMembers(RulesViewPresenterImpl instance) {
    // A null target throws before the supertype injector or either provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base fields come first, so both the base presenter and this subclass's fields are set once
    // injectMembers returns.
    supertypeInjector.injectMembers(instance);
    instance.applicationContext = applicationContextProvider.get();
    // Each injection asks the provider again; the controller instance is not held by this
    // injector.
    instance.navigationController = navigationControllerProvider.get();
  }

  /**
   * Static factory with the same argument order as the constructor; it adds no checks of its own.
   */
  public static MembersInjector<RulesViewPresenterImpl> create(
      MembersInjector<GenericViewPresenter<StackContainerLayout>> supertypeInjector,
      Provider<Context> applicationContextProvider,
      Provider<SharedNavigationController> navigationControllerProvider) {
    return new RulesViewPresenterImpl_MembersInjector(supertypeInjector, applicationContextProvider, navigationControllerProvider);
  }
}
