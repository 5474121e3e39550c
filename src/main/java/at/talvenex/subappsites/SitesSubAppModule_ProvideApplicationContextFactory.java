/*
 * Adapts a SitesSubAppModule into a Factory<Context> by routing get through a static helper. The
 * helper calls the module method and passes the result through Dagger's not-null check.
 */
package at.talvenex.subappsites;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SitesSubAppModule_ProvideApplicationContextFactory implements Factory<Context> {
  private final SitesSubAppModule module;

  public SitesSubAppModule_ProvideApplicationContextFactory(SitesSubAppModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    return provideApplicationContext(module);
  }

  public static SitesSubAppModule_ProvideApplicationContextFactory create(SitesSubAppModule module) {
    return new SitesSubAppModule_ProvideApplicationContextFactory(module);
  }

  /**
   * Callable without a factory instance. A null from the module turns into an exception here
   * instead of a null Context.
   */
  public static Context provideApplicationContext(SitesSubAppModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideApplicationContext());
  }
}
