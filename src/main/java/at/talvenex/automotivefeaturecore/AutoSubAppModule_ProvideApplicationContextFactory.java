/*
 * Dagger Factory that obtains the Context from an AutoSubAppModule. get() and the static
 * provideApplicationContext both delegate to the module's provider method, and create() wraps a
 * module instance.
 */
package at.talvenex.automotivefeaturecore;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({
        "unchecked",
        "rawtypes"
})
public final class AutoSubAppModule_ProvideApplicationContextFactory implements Factory<Context> {
  private final AutoSubAppModule module;

  public AutoSubAppModule_ProvideApplicationContextFactory(AutoSubAppModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    return provideApplicationContext(module);
  }

  public static AutoSubAppModule_ProvideApplicationContextFactory create(AutoSubAppModule module) {
    return new AutoSubAppModule_ProvideApplicationContextFactory(module);
  }

  // checkNotNullFromProvides throws NullPointerException if the module returns null, because the
  // provider method is not marked @Nullable.
  public static Context provideApplicationContext(AutoSubAppModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideApplicationContext());
  }
}
