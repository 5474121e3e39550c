/*
 * Dagger factory for the Context from CoreModule: get() passes the stored module to the static
 * provideContext, which asks the module again on every call.
 */
package at.talvenex.core;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Dagger factory that delegates to CoreModule.provideContext.
 */
public final class CoreModule_ProvideContextFactory implements Factory<Context> {
  private final CoreModule module;

  public CoreModule_ProvideContextFactory(CoreModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    return provideContext(module);
  }

  public static CoreModule_ProvideContextFactory create(CoreModule module) {
    return new CoreModule_ProvideContextFactory(module);
  }

  public static Context provideContext(CoreModule instance) {
    // Throws NullPointerException when the module returns null; otherwise the module's Context is
    // returned as is.
    return Preconditions.checkNotNullFromProvides(instance.provideContext());
  }
}
