/*
 * Dagger MembersInjector that fills POIDetailFragment's mNavigationController field. create wraps
 * a Provider, and each injectMembers call takes a fresh value from that provider and writes it
 * through the static helper.
 */
package at.talvenex.poi.details;

import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class POIDetailFragment_MembersInjector implements MembersInjector<POIDetailFragment> {
  private final Provider<SharedNavigationController> mNavigationControllerProvider;

  public POIDetailFragment_MembersInjector(Provider<SharedNavigationController> mNavigationControllerProvider) {
    this.mNavigationControllerProvider = mNavigationControllerProvider;
  }

  public static MembersInjector<POIDetailFragment> create(Provider<SharedNavigationController> mNavigationControllerProvider) {
    return new POIDetailFragment_MembersInjector(mNavigationControllerProvider);
  }

  @Override
  public void injectMembers(POIDetailFragment instance) {
    injectMNavigationController(instance, mNavigationControllerProvider.get());
  }

  /**
   * Writes the field directly, so mNavigationController must stay visible to this package and must
   * not be private.
   */
  public static void injectMNavigationController(POIDetailFragment instance, SharedNavigationController mNavigationController) {
    instance.mNavigationController = mNavigationController;
  }
}
