/*
 * Wraps SharedModule.provideActivityProvider as a Factory. get() delegates to the static
 * provideActivityProvider, which calls the module and throws if the module returns null. The
 * component calls that static method directly for each SharedActivity injection.
 */
package at.talvenex.baseshared;

import at.talvenex.core.activityprovider.CoreActivityProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SharedModule_ProvideActivityProviderFactory
    implements Factory<CoreActivityProvider> {
  private final SharedModule module;

  public SharedModule_ProvideActivityProviderFactory(SharedModule module) {
    this.module = module;
  }

  @Override
  public CoreActivityProvider get() {
    return provideActivityProvider(module);
  }

  public static SharedModule_ProvideActivityProviderFactory create(SharedModule module) {
    return new SharedModule_ProvideActivityProviderFactory(module);
  }

  public static CoreActivityProvider provideActivityProvider(SharedModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideActivityProvider());
  }
}
