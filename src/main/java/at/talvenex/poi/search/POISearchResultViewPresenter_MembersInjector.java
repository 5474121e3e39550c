/*
 * Dagger members injector that fills the presenter's two @Inject fields, the navigation controller
 * and the application context, from their providers.
 */
package at.talvenex.poi.search;

import android.content.Context;

import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class POISearchResultViewPresenter_MembersInjector implements MembersInjector<POISearchResultViewPresenter> {
  private final Provider<SharedNavigationController> mNavigationControllerProvider;

  private final Provider<Context> mApplicationContextProvider;

  public POISearchResultViewPresenter_MembersInjector(
      Provider<SharedNavigationController> mNavigationControllerProvider,
      Provider<Context> mApplicationContextProvider) {
    this.mNavigationControllerProvider = mNavigationControllerProvider;
    this.mApplicationContextProvider = mApplicationContextProvider;
  }

  /**
   * Factory that does the same as the constructor.
   */
  public static MembersInjector<POISearchResultViewPresenter> create(
      Provider<SharedNavigationController> mNavigationControllerProvider,
      Provider<Context> mApplicationContextProvider) {
    return new POISearchResultViewPresenter_MembersInjector(
        mNavigationControllerProvider, mApplicationContextProvider);
  }

  @Override
  public void injectMembers(POISearchResultViewPresenter instance) {
    // Each call takes a value from each provider; whether that value is shared depends on the
    // provider's binding.
    injectMNavigationController(instance, mNavigationControllerProvider.get());
    injectMApplicationContext(instance, mApplicationContextProvider.get());
  }

  /**
   * The static setters write the package-private fields directly, so a single field can be
   * injected without an injector instance.
   */
  public static void injectMNavigationController(
      POISearchResultViewPresenter instance, SharedNavigationController mNavigationController) {
    instance.mNavigationController = mNavigationController;
  }

  public static void injectMApplicationContext(
      POISearchResultViewPresenter instance, Context mApplicationContext) {
    instance.mApplicationContext = mApplicationContext;
  }
}
