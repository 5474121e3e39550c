/*
 * Dagger members injector for FeatureNeedsLoginDialogFragment. It keeps a provider for the
 * navigation controller and, on each injectMembers call, writes a value from that provider into
 * the fragment's package-visible field. The static injectMNavigationController sets the field
 * directly from a value the caller already holds.
 */
package at.talvenex.poi.dialog;

import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FeatureNeedsLoginDialogFragment_MembersInjector implements
        MembersInjector<FeatureNeedsLoginDialogFragment> {
  private final Provider<SharedNavigationController> mNavigationControllerProvider;

  public FeatureNeedsLoginDialogFragment_MembersInjector(
      Provider<SharedNavigationController> mNavigationControllerProvider) {
    this.mNavigationControllerProvider = mNavigationControllerProvider;
  }

  public static MembersInjector<FeatureNeedsLoginDialogFragment> create(
      Provider<SharedNavigationController> mNavigationControllerProvider) {
    return new FeatureNeedsLoginDialogFragment_MembersInjector(mNavigationControllerProvider);
  }

  @Override
  public void injectMembers(FeatureNeedsLoginDialogFragment instance) {
    // The provider is asked on every call, so its scope decides whether fragments share one
    // controller.
    injectMNavigationController(instance, mNavigationControllerProvider.get());
  }

  public static void injectMNavigationController(FeatureNeedsLoginDialogFragment instance,
      SharedNavigationController mNavigationController) {
    instance.mNavigationController = mNavigationController;
  }
}
