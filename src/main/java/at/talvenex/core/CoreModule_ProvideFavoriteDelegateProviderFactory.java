/*
 * Adapts CoreModule.provideFavoriteDelegateProvider to a Factory, used either per instance through
 * get or through the static method the component calls directly. The static method rejects a null
 * result with NullPointerException, so the module must hold a delegate provider.
 */
package at.talvenex.core;

import at.talvenex.core.favorites.FavoriteDelegateProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CoreModule_ProvideFavoriteDelegateProviderFactory implements Factory<FavoriteDelegateProvider> {
  private final CoreModule module;

  public CoreModule_ProvideFavoriteDelegateProviderFactory(CoreModule module) {
    this.module = module;
  }

  @Override
  public FavoriteDelegateProvider get() {
    return provideFavoriteDelegateProvider(module);
  }

  public static CoreModule_ProvideFavoriteDelegateProviderFactory create(CoreModule module) {
    return new CoreModule_ProvideFavoriteDelegateProviderFactory(module);
  }

  public static FavoriteDelegateProvider provideFavoriteDelegateProvider(CoreModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideFavoriteDelegateProvider());
  }
}
