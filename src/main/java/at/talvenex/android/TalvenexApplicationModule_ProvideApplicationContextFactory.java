/*
 * Adapts the module's application context method to a Provider: get() calls the module each time
 * and throws NullPointerException on null, and create wraps a module in a new factory.
 */
package at.talvenex.android;

import android.content.Context;

import dagger.internal.Factory;

public final class TalvenexApplicationModule_ProvideApplicationContextFactory
    implements Factory<Context> {
  private final TalvenexApplicationModule module;

  public TalvenexApplicationModule_ProvideApplicationContextFactory(
      TalvenexApplicationModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    Context provided = module.provideApplicationContext();
    // Rejects null because the provide method is not marked @Nullable.
    if (provided == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<Context> create(TalvenexApplicationModule module) {
    return new TalvenexApplicationModule_ProvideApplicationContextFactory(module);
  }
}
