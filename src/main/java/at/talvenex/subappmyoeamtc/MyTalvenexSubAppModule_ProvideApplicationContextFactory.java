/*
 * Adapts the module's provideApplicationContext to a Dagger Factory, calling the module again on
 * every get and turning a null result into a NullPointerException.
 */
package at.talvenex.subappmyoeamtc;

import android.content.Context;

import dagger.internal.Factory;

public final class MyTalvenexSubAppModule_ProvideApplicationContextFactory
    implements Factory<Context> {
  private final MyTalvenexSubAppModule module;

  public MyTalvenexSubAppModule_ProvideApplicationContextFactory(MyTalvenexSubAppModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    Context provided = module.provideApplicationContext();
    // A module built with a null context fails only here, at lookup, not when the component is
    // built.
    if (provided == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  /**
   * Each call makes a new factory over the given module.
   */
  public static Factory<Context> create(MyTalvenexSubAppModule module) {
    return new MyTalvenexSubAppModule_ProvideApplicationContextFactory(module);
  }
}
