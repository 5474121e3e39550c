/*
 * Adapts PartnersSubAppModule.provideApplicationContext to Dagger's Factory interface. Both get
 * and the static method call the module method. The result passes through
 * Preconditions.checkNotNullFromProvides, which throws a NullPointerException when the module
 * returns null.
 */
package at.talvenex.subapppartners;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PartnersSubAppModule_ProvideApplicationContextFactory
    implements Factory<Context> {
  private final PartnersSubAppModule module;

  public PartnersSubAppModule_ProvideApplicationContextFactory(
      PartnersSubAppModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    return provideApplicationContext(module);
  }

  public static PartnersSubAppModule_ProvideApplicationContextFactory create(
      PartnersSubAppModule module) {
    return new PartnersSubAppModule_ProvideApplicationContextFactory(module);
  }

  public static Context provideApplicationContext(PartnersSubAppModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideApplicationContext());
  }
}
