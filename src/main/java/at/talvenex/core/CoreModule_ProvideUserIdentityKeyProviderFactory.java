/*
 * Adapts CoreModule.provideUserIdentityKeyProvider to a Factory, through get or the static method
 * the component calls directly. A null key provider, as left by the two-argument CoreModule
 * constructor, makes the static method throw NullPointerException.
 */
package at.talvenex.core;

import at.talvenex.core.authentication.UserIdentityKeyProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CoreModule_ProvideUserIdentityKeyProviderFactory implements Factory<UserIdentityKeyProvider> {
  private final CoreModule module;

  public CoreModule_ProvideUserIdentityKeyProviderFactory(CoreModule module) {
    this.module = module;
  }

  @Override
  public UserIdentityKeyProvider get() {
    return provideUserIdentityKeyProvider(module);
  }

  public static CoreModule_ProvideUserIdentityKeyProviderFactory create(CoreModule module) {
    return new CoreModule_ProvideUserIdentityKeyProviderFactory(module);
  }

  public static UserIdentityKeyProvider provideUserIdentityKeyProvider(CoreModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideUserIdentityKeyProvider());
  }
}
