/*
 * Dagger members injector for LiveStatusCameraFragment. It keeps a provider and, on each
 * injectMembers call, writes the provider's current navigation controller into the fragment's
 * package-visible mNavigationController field through the static setter.
 */
package at.talvenex.livestatusfeature;

import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LiveStatusCameraFragment_MembersInjector implements MembersInjector<LiveStatusCameraFragment> {
  private final Provider<SharedNavigationController> mNavigationControllerProvider;

  public LiveStatusCameraFragment_MembersInjector(
      Provider<SharedNavigationController> mNavigationControllerProvider) {
    this.mNavigationControllerProvider = mNavigationControllerProvider;
  }

  public static MembersInjector<LiveStatusCameraFragment> create(
      Provider<SharedNavigationController> mNavigationControllerProvider) {
    return new LiveStatusCameraFragment_MembersInjector(mNavigationControllerProvider);
  }

  @Override
  public void injectMembers(LiveStatusCameraFragment instance) {
    // get runs on every injection, so a fresh or shared controller comes down to how the provider
    // is scoped.
    injectMNavigationController(instance, mNavigationControllerProvider.get());
  }

  public static void injectMNavigationController(LiveStatusCameraFragment instance,
      SharedNavigationController mNavigationController) {
    instance.mNavigationController = mNavigationController;
  }
}
