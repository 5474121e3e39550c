/*
 * Fills a PersonalZoneDetailFragmentViewPresenterImpl's dependencies after construction. The
 * constructor and create keep a GenericViewPresenter supertype injector together with providers
 * for the application Context and the SharedNavigationController. injectMembers delegates the
 * base-class members to the supertype injector first, then sets applicationContext and
 * navigationController from the providers. Since only these final references are held, one
 * injector instance can inject any number of presenters.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.personalzone.personalzonedetail;

import android.content.Context;

import at.talvenex.baseshared.fragment.presenter.GenericViewPresenter;
import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PersonalZoneDetailFragmentViewPresenterImpl_MembersInjector
        implements MembersInjector<PersonalZoneDetailFragmentViewPresenterImpl> {
  /**
   * Handles the fields declared on the generic presenter base class rather than assigning them
   * here.
   */
  private final MembersInjector<GenericViewPresenter<PersonalZoneDetailFragmentView>>
      supertypeInjector;

  private final Provider<Context> applicationContextProvider;

  private final Provider<SharedNavigationController> navigationControllerProvider;

  public PersonalZoneDetailFragmentViewPresenterImpl_MembersInjector(
      MembersInjector<GenericViewPresenter<PersonalZoneDetailFragmentView>> supertypeInjector,
      Provider<Context> applicationContextProvider,
      Provider<SharedNavigationController> navigationControllerProvider) {
    this.supertypeInjector = supertypeInjector;
    this.applicationContextProvider = applicationContextProvider;
    this.navigationControllerProvider = navigationControllerProvider;
  }

  public static MembersInjector<PersonalZoneDetailFragmentViewPresenterImpl> create(
      MembersInjector<GenericViewPresenter<PersonalZoneDetailFragmentView>> supertypeInjector,
      Provider<Context> applicationContextProvider,
      Provider<SharedNavigationController> navigationControllerProvider) {
      return new PersonalZoneDetailFragmentViewPresenterImpl_MembersInjector(
              supertypeInjector,
              applicationContextProvider,
              navigationControllerProvider);
  }

  @Override
  public void injectMembers(PersonalZoneDetailFragmentViewPresenterImpl instance) {
      // A null target is rejected before any injection work starts.
      if (instance == null) {
          throw new NullPointerException("Cannot inject members into a null reference");
      }
      // The base class is injected first, then the two subclass fields, each taken from its own
      // provider at call time.
      supertypeInjector.injectMembers(instance);
      instance.applicationContext = applicationContextProvider.get();
      instance.navigationController = navigationControllerProvider.get();
  }
}
