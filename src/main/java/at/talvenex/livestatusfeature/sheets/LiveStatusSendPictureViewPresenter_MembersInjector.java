/*
 * Assigns the presenter's three injected fields from providers. injectMembers fetches one value
 * from each provider on every call and writes the navigation controller, the application context
 * and the permission controller, in that order. Each static inject method makes the same
 * assignment for a single field, which works because the fields are package-private in this
 * package. create is a factory that matches the constructor.
 */
package at.talvenex.livestatusfeature.sheets;

import android.content.Context;

import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;
import at.talvenex.baseshared.sharedpermissioncontroller.SharedPermissionController;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LiveStatusSendPictureViewPresenter_MembersInjector
    implements MembersInjector<LiveStatusSendPictureViewPresenter> {
  /**
   * The provider is asked again on each injectMembers call, so whether instances are shared across
   * presenters depends on the provider's scope.
   */
  private final Provider<SharedNavigationController> mNavigationControllerProvider;

  private final Provider<Context> mApplicationContextProvider;

  private final Provider<SharedPermissionController> mPermissionControllerProvider;

  public LiveStatusSendPictureViewPresenter_MembersInjector(
      Provider<SharedNavigationController> mNavigationControllerProvider,
      Provider<Context> mApplicationContextProvider,
      Provider<SharedPermissionController> mPermissionControllerProvider) {
    this.mNavigationControllerProvider = mNavigationControllerProvider;
    this.mApplicationContextProvider = mApplicationContextProvider;
    this.mPermissionControllerProvider = mPermissionControllerProvider;
  }

  public static MembersInjector<LiveStatusSendPictureViewPresenter> create(
      Provider<SharedNavigationController> mNavigationControllerProvider,
      Provider<Context> mApplicationContextProvider,
      Provider<SharedPermissionController> mPermissionControllerProvider) {
    return new LiveStatusSendPictureViewPresenter_MembersInjector(mNavigationControllerProvider, mApplicationContextProvider, mPermissionControllerProvider);
  }

  @Override
  public void injectMembers(LiveStatusSendPictureViewPresenter instance) {
    // get is called at injection time, not at construction, so each binding resolves only when a
    // presenter is injected.
    injectMNavigationController(instance, mNavigationControllerProvider.get());
    injectMApplicationContext(instance, mApplicationContextProvider.get());
    injectMPermissionController(instance, mPermissionControllerProvider.get());
  }

  public static void injectMNavigationController(LiveStatusSendPictureViewPresenter instance,
      SharedNavigationController mNavigationController) {
    instance.mNavigationController = mNavigationController;
  }

  public static void injectMApplicationContext(LiveStatusSendPictureViewPresenter instance,
      Context mApplicationContext) {
    instance.mApplicationContext = mApplicationContext;
  }

  public static void injectMPermissionController(LiveStatusSendPictureViewPresenter instance,
      SharedPermissionController mPermissionController) {
    instance.mPermissionController = mPermissionController;
  }
}
