/*
 * Fills a RuleViewPresenterImpl for Dagger. The GenericViewPresenter<RuleView> supertype injector
 * runs first. Then applicationContext and navigationController are set from their providers. The
 * constructor and create only store the three collaborators, so each provider's get() happens
 * during injectMembers, once per call.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.rules.view.rule.view;

import android.content.Context;

import at.talvenex.baseshared.fragment.presenter.GenericViewPresenter;
import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RuleViewPresenterImpl_MembersInjector implements MembersInjector<RuleViewPresenterImpl> {
  /**
   * Fills the base presenter fields typed to RuleView, before this class's own fields.
   */
  private final MembersInjector<GenericViewPresenter<RuleView>> supertypeInjector;

  private final Provider<Context> applicationContextProvider;

  private final Provider<SharedNavigationController> navigationControllerProvider;

  public RuleViewPresenterImpl_MembersInjector(
      MembersInjector<GenericViewPresenter<RuleView>> supertypeInjector,
      Provider<Context> applicationContextProvider,
      Provider<SharedNavigationController> navigationControllerProvider) {
    this.supertypeInjector = supertypeInjector;
    this.applicationContextProvider = applicationContextProvider;
    this.navigationControllerProvider = navigationControllerProvider;
  }

  @Override
  public void injectMembers(RuleViewPresenterImpl instance) {
    // A null presenter is rejected before any collaborator is used.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Order matters for readers of the base fields: they are filled before either subclass field
    // below.
    supertypeInjector.injectMembers(instance);
    instance.applicationContext = applicationContextProvider.get();
    // Read fresh from the provider on every injection, like the context above.
    instance.navigationController = navigationControllerProvider.get();
  }

  /**
   * Static factory with the constructor's argument order; it does no validation of its own.
   */
  public static MembersInjector<RuleViewPresenterImpl> create(
      MembersInjector<GenericViewPresenter<RuleView>> supertypeInjector,
      Provider<Context> applicationContextProvider,
      Provider<SharedNavigationController> navigationControllerProvider) {
    return new RuleViewPresenterImpl_MembersInjector(supertypeInjector, applicationContextProvider, navigationControllerProvider);
  }
}
