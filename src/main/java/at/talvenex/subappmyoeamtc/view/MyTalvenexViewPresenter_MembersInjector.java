/*
 * Fills the injectable fields of a MyTalvenexViewPresenter for Dagger. The base ViewPresenter part
 * is injected first through the supertype injector. Then preferences, the shared navigation
 * controller and the client intent filter are each taken from their own Provider and written
 * straight into the presenter's fields. The static create method is the factory that builds this
 * injector from those four dependencies.
 */
package at.talvenex.subappmyoeamtc.view;

import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;
import at.talvenex.core.Preferences;

import com.zalroto.common.intentfiltering.ClientIntentFilter;

import dagger.MembersInjector;

import javax.inject.Provider;

import mortar.ViewPresenter;

public final class MyTalvenexViewPresenter_MembersInjector implements MembersInjector<MyTalvenexViewPresenter> {
  /**
   * Covers the members declared on the mortar ViewPresenter base, so this class only sets the
   * three fields declared on the presenter itself.
   */
  private final MembersInjector<ViewPresenter<MyTalvenexView>> supertypeInjector;
  private final Provider<Preferences> mPreferencesProvider;
  private final Provider<SharedNavigationController> mNavigationControllerProvider;
  private final Provider<ClientIntentFilter> mClientIntentFilterProvider;

  public MyTalvenexViewPresenter_MembersInjector(
      MembersInjector<ViewPresenter<MyTalvenexView>> supertypeInjector,
      Provider<Preferences> mPreferencesProvider,
      Provider<SharedNavigationController> mNavigationControllerProvider,
      Provider<ClientIntentFilter> mClientIntentFilterProvider) {
    this.supertypeInjector = supertypeInjector;
    this.mPreferencesProvider = mPreferencesProvider;
    this.mNavigationControllerProvider = mNavigationControllerProvider;
    this.mClientIntentFilterProvider = mClientIntentFilterProvider;
  }

  @Override
  public void injectMembers(MyTalvenexViewPresenter instance) {
    // Fails at once with a clear message instead of failing later, partway through the field
    // assignments.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The base part is injected before the subclass fields, so superclass members are in place
    // first.
    supertypeInjector.injectMembers(instance);
    // Each get() is called once per injection, and whether it returns a shared or a new object
    // depends on how the binding is scoped. The fields are assigned directly from this class, so
    // on the presenter they must not be private.
    instance.mPreferences = mPreferencesProvider.get();
    instance.mNavigationController = mNavigationControllerProvider.get();
    instance.mClientIntentFilter = mClientIntentFilterProvider.get();
  }

  public static MembersInjector<MyTalvenexViewPresenter> create(
      MembersInjector<ViewPresenter<MyTalvenexView>> supertypeInjector,
      Provider<Preferences> mPreferencesProvider,
      Provider<SharedNavigationController> mNavigationControllerProvider,
      Provider<ClientIntentFilter> mClientIntentFilterProvider) {
    return new MyTalvenexViewPresenter_MembersInjector(
        supertypeInjector,
        mPreferencesProvider,
        mNavigationControllerProvider,
        mClientIntentFilterProvider);
  }
}
