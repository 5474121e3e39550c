/*
 * Supplies the Context binding from FuelSubAppModule. get delegates to the static
 * provideApplicationContext, which calls the module and throws if the result is null, so a missing
 * context fails at injection time.
 */
package at.talvenex.subappfuel;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FuelSubAppModule_ProvideApplicationContextFactory
    implements Factory<Context> {
  private final FuelSubAppModule module;

  public FuelSubAppModule_ProvideApplicationContextFactory(FuelSubAppModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    return provideApplicationContext(module);
  }

  /**
   * create only wraps the module; no context is fetched until get is called.
   */
  public static FuelSubAppModule_ProvideApplicationContextFactory create(FuelSubAppModule module) {
    return new FuelSubAppModule_ProvideApplicationContextFactory(module);
  }

  public static Context provideApplicationContext(FuelSubAppModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideApplicationContext());
  }
}
