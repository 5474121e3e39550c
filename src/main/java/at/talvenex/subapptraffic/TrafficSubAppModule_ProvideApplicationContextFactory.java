/*
 * Supplies the context binding by delegating to TrafficSubAppModule.provideApplicationContext. get
 * calls the static provider, so both paths share one null check.
 */
package at.talvenex.subapptraffic;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class TrafficSubAppModule_ProvideApplicationContextFactory implements Factory<Context> {
  private final TrafficSubAppModule module;

  public TrafficSubAppModule_ProvideApplicationContextFactory(TrafficSubAppModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    return provideApplicationContext(module);
  }

  public static TrafficSubAppModule_ProvideApplicationContextFactory create(
      TrafficSubAppModule module) {
    return new TrafficSubAppModule_ProvideApplicationContextFactory(module);
  }

  public static Context provideApplicationContext(TrafficSubAppModule instance) {
    // checkNotNullFromProvides throws a NullPointerException when the module returns null, so a
    // missing context fails at injection time.
    return Preconditions.checkNotNullFromProvides(instance.provideApplicationContext());
  }
}
