/*
 * Dagger members injector that fills the injectable fields of an already constructed
 * ModifyTagsListViewPresenterImpl. injectMembers first hands the instance to the injector for its
 * GenericViewPresenter supertype, then assigns the application context and the navigation
 * controller by calling get on each provider once per injection. create is a static factory that
 * takes the same three dependencies as the constructor.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog.triptag.modifytags;

import android.content.Context;

import at.talvenex.baseshared.fragment.presenter.GenericViewPresenter;
import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ModifyTagsListViewPresenterImpl_MembersInjector
    implements MembersInjector<ModifyTagsListViewPresenterImpl> {
  private final MembersInjector<GenericViewPresenter<ModifyTagsListView>> supertypeInjector;
  /**
   * Providers are stored rather than values, so each injection obtains its objects at that moment.
   */
  private final Provider<Context> mApplicationContextProvider;
  private final Provider<SharedNavigationController> mNavigationControllerProvider;

  public ModifyTagsListViewPresenterImpl_MembersInjector(
      MembersInjector<GenericViewPresenter<ModifyTagsListView>> supertypeInjector,
      Provider<Context> mApplicationContextProvider,
      Provider<SharedNavigationController> mNavigationControllerProvider) {
    this.supertypeInjector = supertypeInjector;
    this.mApplicationContextProvider = mApplicationContextProvider;
    this.mNavigationControllerProvider = mNavigationControllerProvider;
  }

  @Override
  public void injectMembers(ModifyTagsListViewPresenterImpl instance) {
    // A null target is rejected before any provider is consulted.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Supertype fields are filled before this class's own two fields.
    supertypeInjector.injectMembers(instance);
    instance.mApplicationContext = mApplicationContextProvider.get();
    instance.mNavigationController = mNavigationControllerProvider.get();
  }

  public static MembersInjector<ModifyTagsListViewPresenterImpl> create(
      MembersInjector<GenericViewPresenter<ModifyTagsListView>> supertypeInjector,
      Provider<Context> mApplicationContextProvider,
      Provider<SharedNavigationController> mNavigationControllerProvider) {
    return new ModifyTagsListViewPresenterImpl_MembersInjector(
        supertypeInjector, mApplicationContextProvider, mNavigationControllerProvider);
  }
}
