/*
 * Dagger members injector for ReceiveTransitionsIntentService. It keeps a provider of the intent
 * builder and, on each injectMembers call, writes the provider's current value into the service's
 * package-visible field.
 */
package at.talvenex.subapppartners.geofencing;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ReceiveTransitionsIntentService_MembersInjector
    implements MembersInjector<ReceiveTransitionsIntentService> {
  private final Provider<DrawerNavigationActivityIntent> mDrawerNavigationActivityIntentProvider;

  public ReceiveTransitionsIntentService_MembersInjector(
      Provider<DrawerNavigationActivityIntent> mDrawerNavigationActivityIntentProvider) {
    this.mDrawerNavigationActivityIntentProvider = mDrawerNavigationActivityIntentProvider;
  }

  public static MembersInjector<ReceiveTransitionsIntentService> create(
      Provider<DrawerNavigationActivityIntent> mDrawerNavigationActivityIntentProvider) {
    return new ReceiveTransitionsIntentService_MembersInjector(mDrawerNavigationActivityIntentProvider);
  }

  @Override
  public void injectMembers(ReceiveTransitionsIntentService instance) {
    // get() is called on every injection, so the provider decides whether services share one
    // builder.
    injectDrawerNavigationActivityIntent(instance, mDrawerNavigationActivityIntentProvider.get());
  }

  public static void injectDrawerNavigationActivityIntent(
      ReceiveTransitionsIntentService instance,
      DrawerNavigationActivityIntent drawerNavigationActivityIntent) {
    // A direct field write, which only works because the field is package-private and this class
    // is in the same package.
    instance.mDrawerNavigationActivityIntent = drawerNavigationActivityIntent;
  }
}
