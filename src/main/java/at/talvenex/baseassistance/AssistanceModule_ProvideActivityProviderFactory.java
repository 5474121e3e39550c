/*
 * Supplies the module's CoreActivityProvider to the graph. create() only wraps the module, and
 * each get() asks the module again, so the result is whatever provideActivityProvider returns at
 * that moment.
 */
package at.talvenex.baseassistance;

import at.talvenex.core.activityprovider.CoreActivityProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AssistanceModule_ProvideActivityProviderFactory implements Factory<CoreActivityProvider> {
  private final AssistanceModule module;

  public AssistanceModule_ProvideActivityProviderFactory(AssistanceModule module) {
    this.module = module;
  }

  @Override
  public CoreActivityProvider get() {
    return provideActivityProvider(module);
  }

  public static AssistanceModule_ProvideActivityProviderFactory create(AssistanceModule module) {
    return new AssistanceModule_ProvideActivityProviderFactory(module);
  }

  /**
   * A null from the module raises a NullPointerException here instead of being injected.
   */
  public static CoreActivityProvider provideActivityProvider(AssistanceModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideActivityProvider());
  }
}
