/*
 * Dagger factory for the AssistanceEngine binding of an AssistanceModule. Each get() calls the
 * module's provideAssistanceEngine and passes the result through checkNotNullFromProvides. That
 * check throws a NullPointerException instead of returning null, so the lookup fails whenever the
 * method returns null.
 */
package at.talvenex.baseassistance;

import at.talvenex.baseassistance.backend.assistance.AssistanceEngine;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AssistanceModule_ProvideAssistanceEngineFactory implements Factory<AssistanceEngine> {
  private final AssistanceModule module;

  public AssistanceModule_ProvideAssistanceEngineFactory(AssistanceModule module) {
    this.module = module;
  }

  @Override
  public AssistanceEngine get() {
    return provideAssistanceEngine(module);
  }

  public static AssistanceModule_ProvideAssistanceEngineFactory create(AssistanceModule module) {
    return new AssistanceModule_ProvideAssistanceEngineFactory(module);
  }

  public static AssistanceEngine provideAssistanceEngine(AssistanceModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideAssistanceEngine());
  }
}
