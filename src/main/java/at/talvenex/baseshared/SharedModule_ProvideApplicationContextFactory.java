/*
 * Wraps SharedModule.provideApplicationContext as a Factory. get() delegates to the static method,
 * which calls the module and throws when the module returns a null context. The component uses
 * that static method for getContext and for each injection that needs the context.
 */
package at.talvenex.baseshared;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SharedModule_ProvideApplicationContextFactory
    implements Factory<Context> {
  private final SharedModule module;

  public SharedModule_ProvideApplicationContextFactory(SharedModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    return provideApplicationContext(module);
  }

  public static SharedModule_ProvideApplicationContextFactory create(SharedModule module) {
    return new SharedModule_ProvideApplicationContextFactory(module);
  }

  public static Context provideApplicationContext(SharedModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideApplicationContext());
  }
}
