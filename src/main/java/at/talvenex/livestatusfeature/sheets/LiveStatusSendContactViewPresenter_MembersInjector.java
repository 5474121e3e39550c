/*
 * Injects the presenter's navigation controller. injectMembers takes one instance from the stored
 * provider and assigns it to the presenter's package-visible mNavigationController field. The
 * static injectMNavigationController sets that field directly without a provider.
 */
package at.talvenex.livestatusfeature.sheets;

import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class LiveStatusSendContactViewPresenter_MembersInjector implements MembersInjector<LiveStatusSendContactViewPresenter> {
  private final Provider<SharedNavigationController> mNavigationControllerProvider;

  public LiveStatusSendContactViewPresenter_MembersInjector(
      Provider<SharedNavigationController> mNavigationControllerProvider) {
    this.mNavigationControllerProvider = mNavigationControllerProvider;
  }

  public static MembersInjector<LiveStatusSendContactViewPresenter> create(
      Provider<SharedNavigationController> mNavigationControllerProvider) {
    return new LiveStatusSendContactViewPresenter_MembersInjector(mNavigationControllerProvider);
  }

  @Override
  public void injectMembers(LiveStatusSendContactViewPresenter instance) {
    // The provider is asked again on each call, so every injected presenter receives whatever the
    // provider returns at that moment.
    injectMNavigationController(instance, mNavigationControllerProvider.get());
  }

  public static void injectMNavigationController(LiveStatusSendContactViewPresenter instance,
      SharedNavigationController mNavigationController) {
    instance.mNavigationController = mNavigationController;
  }
}
