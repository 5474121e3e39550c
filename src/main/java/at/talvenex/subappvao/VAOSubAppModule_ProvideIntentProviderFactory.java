/*
 * Dagger factory that exposes VAOSubAppModule.provideIntentProvider as a provider. Each get calls
 * the module again, and a null result is rejected because the provides method is not marked
 * @Nullable.
 */
package at.talvenex.subappvao;

import at.talvenex.subappvao.intent.VAOIntentProvider;

import dagger.internal.Factory;

public final class VAOSubAppModule_ProvideIntentProviderFactory implements Factory<VAOIntentProvider> {
  private final VAOSubAppModule module;

  public VAOSubAppModule_ProvideIntentProviderFactory(VAOSubAppModule module) {  
    this.module = module;
  }

  @Override
  public VAOIntentProvider get() {  
    VAOIntentProvider provided = module.provideIntentProvider();
    // A null intent provider passed to the module fails here, on the first lookup.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<VAOIntentProvider> create(VAOSubAppModule module) {  
    return new VAOSubAppModule_ProvideIntentProviderFactory(module);
  }
}
