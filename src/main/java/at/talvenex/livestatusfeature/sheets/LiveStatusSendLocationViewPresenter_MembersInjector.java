/*
 * Dagger members injector for LiveStatusSendLocationViewPresenter: it holds one provider for each
 * @Inject field and, in injectMembers, writes their values straight into the presenter's
 * package-visible fields.
 */
package at.talvenex.livestatusfeature.sheets;

import android.content.Context;

import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LiveStatusSendLocationViewPresenter_MembersInjector implements MembersInjector<LiveStatusSendLocationViewPresenter> {
  private final Provider<SharedNavigationController> mNavigationControllerProvider;

  private final Provider<Context> mApplicationContextProvider;

  public LiveStatusSendLocationViewPresenter_MembersInjector(
      Provider<SharedNavigationController> mNavigationControllerProvider,
      Provider<Context> mApplicationContextProvider) {
    this.mNavigationControllerProvider = mNavigationControllerProvider;
    this.mApplicationContextProvider = mApplicationContextProvider;
  }

  public static MembersInjector<LiveStatusSendLocationViewPresenter> create(
      Provider<SharedNavigationController> mNavigationControllerProvider,
      Provider<Context> mApplicationContextProvider) {
    return new LiveStatusSendLocationViewPresenter_MembersInjector(mNavigationControllerProvider, mApplicationContextProvider);
  }

  /**
   * Each call asks both providers for a value, so whether instances are shared depends on the
   * providers' scope; the navigation controller is set before the context.
   */
  @Override
  public void injectMembers(LiveStatusSendLocationViewPresenter instance) {
    injectMNavigationController(instance, mNavigationControllerProvider.get());
    injectMApplicationContext(instance, mApplicationContextProvider.get());
  }

  /**
   * These direct field writes require the presenter's fields to stay non-private and in this
   * package.
   */
  public static void injectMNavigationController(
      LiveStatusSendLocationViewPresenter instance,
      SharedNavigationController mNavigationController) {
    instance.mNavigationController = mNavigationController;
  }

  public static void injectMApplicationContext(
      LiveStatusSendLocationViewPresenter instance, Context mApplicationContext) {
    instance.mApplicationContext = mApplicationContext;
  }
}
