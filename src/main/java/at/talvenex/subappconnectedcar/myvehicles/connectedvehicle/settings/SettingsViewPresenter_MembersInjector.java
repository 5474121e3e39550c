/*
 * Fills the dependency fields of a SettingsViewPresenter after it has been constructed, following
 * the Dagger MembersInjector contract. The constructor or create stores one injector for the
 * GenericViewPresenter<SettingsView> superclass and two Providers. injectMembers then runs the
 * superclass injector and copies one value from each Provider into the presenter's fields.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings;

import android.content.Context;

import at.talvenex.baseshared.fragment.presenter.GenericViewPresenter;
import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SettingsViewPresenter_MembersInjector implements MembersInjector<SettingsViewPresenter> {
  private final MembersInjector<GenericViewPresenter<SettingsView>> supertypeInjector;
  private final Provider<Context> applicationContextProvider;
  private final Provider<SharedNavigationController> mNavigationControllerProvider;

  public SettingsViewPresenter_MembersInjector(
      MembersInjector<GenericViewPresenter<SettingsView>> supertypeInjector,
      Provider<Context> applicationContextProvider,
      Provider<SharedNavigationController> mNavigationControllerProvider) {
    this.supertypeInjector = supertypeInjector;
    this.applicationContextProvider = applicationContextProvider;
    this.mNavigationControllerProvider = mNavigationControllerProvider;
  }

  @Override
  public void injectMembers(SettingsViewPresenter instance) {
    // A null target is rejected with NullPointerException before any Provider is queried, so
    // nothing is fetched for a call that cannot complete.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Superclass fields are filled first; applicationContext and mNavigationController are
    // assigned only after that call returns.
    supertypeInjector.injectMembers(instance);
    instance.applicationContext = applicationContextProvider.get();
    instance.mNavigationController = mNavigationControllerProvider.get();
  }

  public static MembersInjector<SettingsViewPresenter> create(
      MembersInjector<GenericViewPresenter<SettingsView>> supertypeInjector,
      Provider<Context> applicationContextProvider,
      Provider<SharedNavigationController> mNavigationControllerProvider) {
    return new SettingsViewPresenter_MembersInjector(
        supertypeInjector, applicationContextProvider, mNavigationControllerProvider);
  }
}
