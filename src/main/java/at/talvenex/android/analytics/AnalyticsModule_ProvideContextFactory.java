/*
 * Supplies an Android Context to Dagger's object graph from an AnalyticsModule instance. get() and
 * the static provideContext both call the module's provideContext and check the result before
 * returning it.
 */
package at.talvenex.android.analytics;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Dagger factory that delegates to AnalyticsModule.provideContext.
 */
public final class AnalyticsModule_ProvideContextFactory implements Factory<Context> {
  private final AnalyticsModule module;

  public AnalyticsModule_ProvideContextFactory(AnalyticsModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    return provideContext(module);
  }

  public static AnalyticsModule_ProvideContextFactory create(AnalyticsModule module) {
    return new AnalyticsModule_ProvideContextFactory(module);
  }

  public static Context provideContext(AnalyticsModule instance) {
    // checkNotNullFromProvides throws when the module returns null, so a missing context fails at
    // injection time instead of later at use.
    return Preconditions.checkNotNullFromProvides(instance.provideContext());
  }
}
