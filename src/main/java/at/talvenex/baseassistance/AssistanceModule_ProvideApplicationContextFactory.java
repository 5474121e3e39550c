/*
 * Dagger factory for the application Context held by an AssistanceModule. get() forwards to the
 * static provideApplicationContext, so callers can use it without creating a factory object.
 */
package at.talvenex.baseassistance;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AssistanceModule_ProvideApplicationContextFactory implements Factory<Context> {
  private final AssistanceModule module;

  public AssistanceModule_ProvideApplicationContextFactory(AssistanceModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    return provideApplicationContext(module);
  }

  public static AssistanceModule_ProvideApplicationContextFactory create(AssistanceModule module) {
    return new AssistanceModule_ProvideApplicationContextFactory(module);
  }

  /**
   * A null from the module is not passed on; checkNotNullFromProvides throws instead.
   */
  public static Context provideApplicationContext(AssistanceModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideApplicationContext());
  }
}
