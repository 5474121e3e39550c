/*
 * Dagger members injector that assigns a navigation controller from a provider to
 * LiveStatusBaseFragment's package-visible mNavigationController field. create and the constructor
 * only store the provider; injectMembers asks it for a value on each call and passes that value to
 * the static setter.
 */
package at.talvenex.livestatusfeature;

import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LiveStatusBaseFragment_MembersInjector implements MembersInjector<LiveStatusBaseFragment> {
  private final Provider<SharedNavigationController> mNavigationControllerProvider;

  public LiveStatusBaseFragment_MembersInjector(
      Provider<SharedNavigationController> mNavigationControllerProvider) {
    this.mNavigationControllerProvider = mNavigationControllerProvider;
  }

  public static MembersInjector<LiveStatusBaseFragment> create(
      Provider<SharedNavigationController> mNavigationControllerProvider) {
    return new LiveStatusBaseFragment_MembersInjector(mNavigationControllerProvider);
  }

  @Override
  public void injectMembers(LiveStatusBaseFragment instance) {
    // Each injection calls get, so whether fragments share one controller depends on the
    // provider's scope.
    injectMNavigationController(instance, mNavigationControllerProvider.get());
  }

  public static void injectMNavigationController(LiveStatusBaseFragment instance,
      SharedNavigationController mNavigationController) {
    instance.mNavigationController = mNavigationController;
  }
}
