/*
 * Fills a NotificationCategoryFragmentViewPresenterImpl's dependencies after it has been
 * constructed. The constructor and the static create method only capture an injector for the
 * GenericViewPresenter supertype and two providers. injectMembers then runs the supertype injector
 * and afterwards assigns an application Context and a SharedNavigationController from the
 * providers. The injector keeps no state beyond these three references, so one injector can serve
 * many presenters.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.notifications;

import android.content.Context;

import at.talvenex.baseshared.fragment.presenter.GenericViewPresenter;
import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NotificationCategoryFragmentViewPresenterImpl_MembersInjector
        implements MembersInjector<NotificationCategoryFragmentViewPresenterImpl> {
  /**
   * Sets the fields declared on the generic presenter base class, which this injector does not
   * assign itself.
   */
  private final MembersInjector<GenericViewPresenter<NotificationCategoryFragmentView>>
      supertypeInjector;

  private final Provider<Context> mApplicationContextProvider;

  private final Provider<SharedNavigationController> mNavigationControllerProvider;

  public NotificationCategoryFragmentViewPresenterImpl_MembersInjector(
      MembersInjector<GenericViewPresenter<NotificationCategoryFragmentView>> supertypeInjector,
      Provider<Context> mApplicationContextProvider,
      Provider<SharedNavigationController> mNavigationControllerProvider) {
    this.supertypeInjector = supertypeInjector;
    this.mApplicationContextProvider = mApplicationContextProvider;
    this.mNavigationControllerProvider = mNavigationControllerProvider;
  }

  public static MembersInjector<NotificationCategoryFragmentViewPresenterImpl> create(
      MembersInjector<GenericViewPresenter<NotificationCategoryFragmentView>> supertypeInjector,
      Provider<Context> mApplicationContextProvider,
      Provider<SharedNavigationController> mNavigationControllerProvider) {
      return new NotificationCategoryFragmentViewPresenterImpl_MembersInjector(
              supertypeInjector,
              mApplicationContextProvider,
              mNavigationControllerProvider);
  }

  @Override
  public void injectMembers(NotificationCategoryFragmentViewPresenterImpl instance) {
      // A null target fails here, before any injector or provider is used.
      if (instance == null) {
          throw new NullPointerException("Cannot inject members into a null reference");
      }
      // Base-class members are injected before the subclass fields, and each subclass field then
      // gets its value from a separate provider get call.
      supertypeInjector.injectMembers(instance);
      instance.mApplicationContext = mApplicationContextProvider.get();
      instance.mNavigationController = mNavigationControllerProvider.get();
  }
}
