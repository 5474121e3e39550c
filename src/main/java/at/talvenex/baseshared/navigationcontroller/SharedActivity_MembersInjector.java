/*
 * Fills the three @Inject fields of SharedActivity from Providers: injectMembers asks each
 * provider for one instance, in the order navigation controller, permission controller, activity
 * provider, and assigns it straight to the field. The static inject methods each set a single
 * field and can be called on their own. It writes package-private fields, so it must live in the
 * activity's package.
 */
package at.talvenex.baseshared.navigationcontroller;

import at.talvenex.baseshared.sharedpermissioncontroller.SharedPermissionController;
import at.talvenex.core.activityprovider.CoreActivityProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SharedActivity_MembersInjector implements MembersInjector<SharedActivity> {
  /**
   * Providers are stored unresolved; nothing is fetched until injectMembers runs.
   */
  private final Provider<SharedNavigationController> mNavigationControllerProvider;

  private final Provider<SharedPermissionController> mPermissionControllerProvider;

  private final Provider<CoreActivityProvider> mActivityProvider;

  public SharedActivity_MembersInjector(
      Provider<SharedNavigationController> mNavigationControllerProvider,
      Provider<SharedPermissionController> mPermissionControllerProvider,
      Provider<CoreActivityProvider> mActivityProvider) {
    this.mNavigationControllerProvider = mNavigationControllerProvider;
    this.mPermissionControllerProvider = mPermissionControllerProvider;
    this.mActivityProvider = mActivityProvider;
  }

  public static MembersInjector<SharedActivity> create(
      Provider<SharedNavigationController> mNavigationControllerProvider,
      Provider<SharedPermissionController> mPermissionControllerProvider,
      Provider<CoreActivityProvider> mActivityProvider) {
    return new SharedActivity_MembersInjector(mNavigationControllerProvider, mPermissionControllerProvider, mActivityProvider);
  }

  /**
   * Calls get() on every provider each time it runs, so whether the activity receives a shared or
   * a new instance depends on how each provider is scoped.
   */
  @Override
  public void injectMembers(SharedActivity instance) {
    injectMNavigationController(instance, mNavigationControllerProvider.get());
    injectMPermissionController(instance, mPermissionControllerProvider.get());
    injectMActivityProvider(instance, mActivityProvider.get());
  }

  /**
   * Assigns the given value directly, including null, without any check.
   */
  public static void injectMNavigationController(SharedActivity instance,
      SharedNavigationController mNavigationController) {
    instance.mNavigationController = mNavigationController;
  }

  public static void injectMPermissionController(SharedActivity instance,
      SharedPermissionController mPermissionController) {
    instance.mPermissionController = mPermissionController;
  }

  public static void injectMActivityProvider(SharedActivity instance,
      CoreActivityProvider mActivityProvider) {
    instance.mActivityProvider = mActivityProvider;
  }
}
