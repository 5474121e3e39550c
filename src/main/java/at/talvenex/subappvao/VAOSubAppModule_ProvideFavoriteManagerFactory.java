/*
 * Dagger factory that exposes VAOSubAppModule.provideFavoriteManager as a provider. Each get calls
 * the module again, and a null result is rejected because the provides method is not marked
 * @Nullable.
 */
package at.talvenex.subappvao;

import at.talvenex.core.favorites.FavoriteManager;

import dagger.internal.Factory;

public final class VAOSubAppModule_ProvideFavoriteManagerFactory implements Factory<FavoriteManager> {
  private final VAOSubAppModule module;

  public VAOSubAppModule_ProvideFavoriteManagerFactory(VAOSubAppModule module) {  
    this.module = module;
  }

  @Override
  public FavoriteManager get() {  
    FavoriteManager provided = module.provideFavoriteManager();
    // A null favorite manager passed to the module fails here, on the first lookup.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<FavoriteManager> create(VAOSubAppModule module) {  
    return new VAOSubAppModule_ProvideFavoriteManagerFactory(module);
  }
}
