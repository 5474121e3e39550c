/*
 * Supplies the module's DataPersistanceHelper to the Dagger graph. create() wraps a module, and
 * get() forwards to the static provideDataPersistanceHelper. That method calls the module each
 * time, so no value is cached here.
 */
package at.talvenex.baseassistance;

import at.talvenex.core.DataPersistanceHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AssistanceModule_ProvideDataPersistanceHelperFactory implements Factory<DataPersistanceHelper> {
  private final AssistanceModule module;

  public AssistanceModule_ProvideDataPersistanceHelperFactory(AssistanceModule module) {
    this.module = module;
  }

  @Override
  public DataPersistanceHelper get() {
    return provideDataPersistanceHelper(module);
  }

  public static AssistanceModule_ProvideDataPersistanceHelperFactory create(AssistanceModule module) {
    return new AssistanceModule_ProvideDataPersistanceHelperFactory(module);
  }

  /**
   * A null from the module becomes a NullPointerException instead of being injected.
   */
  public static DataPersistanceHelper provideDataPersistanceHelper(AssistanceModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideDataPersistanceHelper());
  }
}
