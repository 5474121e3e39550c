/*
 * Turns PartnersSubAppModule.provideDrawerNavigationActivityIntent into a Dagger Factory. create
 * and the constructor only capture the module. Every get call asks the module again and passes the
 * answer through checkNotNullFromProvides, so a module built with a null intent object throws on
 * first use.
 */
package at.talvenex.subapppartners;

import at.talvenex.subapppartners.geofencing.DrawerNavigationActivityIntent;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PartnersSubAppModule_ProvideDrawerNavigationActivityIntentFactory
    implements Factory<DrawerNavigationActivityIntent> {
  private final PartnersSubAppModule module;

  public PartnersSubAppModule_ProvideDrawerNavigationActivityIntentFactory(
      PartnersSubAppModule module) {
    this.module = module;
  }

  @Override
  public DrawerNavigationActivityIntent get() {
    return provideDrawerNavigationActivityIntent(module);
  }

  public static PartnersSubAppModule_ProvideDrawerNavigationActivityIntentFactory create(
      PartnersSubAppModule module) {
    return new PartnersSubAppModule_ProvideDrawerNavigationActivityIntentFactory(module);
  }

  public static DrawerNavigationActivityIntent provideDrawerNavigationActivityIntent(
      PartnersSubAppModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideDrawerNavigationActivityIntent());
  }
}
