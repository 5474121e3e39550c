/*
 * Dagger factory that exposes VAOSubAppModule.provideApplicationContext as a provider. Each get
 * calls the module again and rejects null, since the provides method is not marked @Nullable.
 */
package at.talvenex.subappvao;

import android.content.Context;

import dagger.internal.Factory;

public final class VAOSubAppModule_ProvideApplicationContextFactory implements Factory<Context> {
  private final VAOSubAppModule module;

  public VAOSubAppModule_ProvideApplicationContextFactory(VAOSubAppModule module) {  
    this.module = module;
  }

  @Override
  public Context get() {  
    Context provided = module.provideApplicationContext();
    // A null context given to the module's constructor surfaces here, at first use, not when the
    // module is built.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<Context> create(VAOSubAppModule module) {  
    return new VAOSubAppModule_ProvideApplicationContextFactory(module);
  }
}
