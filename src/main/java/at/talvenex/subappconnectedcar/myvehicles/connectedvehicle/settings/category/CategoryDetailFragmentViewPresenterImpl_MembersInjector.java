/*
 * Supplies a CategoryDetailFragmentViewPresenterImpl with an application Context and a
 * SharedNavigationController after construction, following the Dagger MembersInjector contract.
 * injectMembers first delegates to the injector for
 * GenericViewPresenter<CategoryDetailFragmentView>. It then assigns mApplicationContext and
 * mNavigationController from the two Providers stored by the constructor.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.category;

import android.content.Context;

import at.talvenex.baseshared.fragment.presenter.GenericViewPresenter;
import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CategoryDetailFragmentViewPresenterImpl_MembersInjector
    implements MembersInjector<CategoryDetailFragmentViewPresenterImpl> {
  /**
   * Injector for the GenericViewPresenter<CategoryDetailFragmentView> part of the object; it runs
   * before this class assigns its two fields.
   */
  private final MembersInjector<GenericViewPresenter<CategoryDetailFragmentView>> supertypeInjector;

  private final Provider<Context> mApplicationContextProvider;

  private final Provider<SharedNavigationController> mNavigationControllerProvider;

  public CategoryDetailFragmentViewPresenterImpl_MembersInjector(
      MembersInjector<GenericViewPresenter<CategoryDetailFragmentView>> supertypeInjector,
      Provider<Context> mApplicationContextProvider,
      Provider<SharedNavigationController> mNavigationControllerProvider) {
    this.supertypeInjector = supertypeInjector;
    this.mApplicationContextProvider = mApplicationContextProvider;
    this.mNavigationControllerProvider = mNavigationControllerProvider;
  }

  @Override
  public void injectMembers(CategoryDetailFragmentViewPresenterImpl instance) {
    // A null target fails fast with NullPointerException, so no Provider is called and no field is
    // touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // get() is called once per injection, so injecting two presenters asks the Provider twice, and
    // the Provider's binding decides whether both receive the same Context.
    instance.mApplicationContext = mApplicationContextProvider.get();
    instance.mNavigationController = mNavigationControllerProvider.get();
  }

  public static MembersInjector<CategoryDetailFragmentViewPresenterImpl> create(
      MembersInjector<GenericViewPresenter<CategoryDetailFragmentView>> supertypeInjector,
      Provider<Context> mApplicationContextProvider,
      Provider<SharedNavigationController> mNavigationControllerProvider) {
    return new CategoryDetailFragmentViewPresenterImpl_MembersInjector(
        supertypeInjector, mApplicationContextProvider, mNavigationControllerProvider);
  }
}
