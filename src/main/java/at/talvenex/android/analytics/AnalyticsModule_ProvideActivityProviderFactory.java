/*
 * Supplies the activity provider from an AnalyticsModule, either through a Factory instance that
 * wraps the module or through the static method that takes the module directly.
 */
package at.talvenex.android.analytics;

import at.talvenex.core.activityprovider.CoreActivityProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AnalyticsModule_ProvideActivityProviderFactory implements Factory<CoreActivityProvider> {
  private final AnalyticsModule module;

  public AnalyticsModule_ProvideActivityProviderFactory(AnalyticsModule module) {
    this.module = module;
  }

  @Override
  public CoreActivityProvider get() {
    return provideActivityProvider(module);
  }

  public static AnalyticsModule_ProvideActivityProviderFactory create(AnalyticsModule module) {
    return new AnalyticsModule_ProvideActivityProviderFactory(module);
  }

  public static CoreActivityProvider provideActivityProvider(AnalyticsModule instance) {
    // Returns the module's value only if it is non-null; a null from provideActivityProvider
    // causes an exception instead.
    return Preconditions.checkNotNullFromProvides(instance.provideActivityProvider());
  }
}
