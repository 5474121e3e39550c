/*
 * Assigns a SharedNavigationController from a provider to the fragment's injected field, asking
 * the provider for a value on each injectMembers call.
 */
package at.talvenex.poi.search;

import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class POISearchFragment_MembersInjector implements MembersInjector<POISearchFragment> {
  private final Provider<SharedNavigationController> mNavigationControllerProvider;

  public POISearchFragment_MembersInjector(
      Provider<SharedNavigationController> mNavigationControllerProvider) {
    this.mNavigationControllerProvider = mNavigationControllerProvider;
  }

  public static MembersInjector<POISearchFragment> create(
      Provider<SharedNavigationController> mNavigationControllerProvider) {
    return new POISearchFragment_MembersInjector(mNavigationControllerProvider);
  }

  @Override
  public void injectMembers(POISearchFragment instance) {
    injectMNavigationController(instance, mNavigationControllerProvider.get());
  }

  public static void injectMNavigationController(POISearchFragment instance,
      SharedNavigationController mNavigationController) {
    // Writes straight to the package-private field, so this class must stay in the fragment's
    // package.
    instance.mNavigationController = mNavigationController;
  }
}
