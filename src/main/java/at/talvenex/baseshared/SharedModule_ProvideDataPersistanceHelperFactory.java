/*
 * Supplies DataPersistanceHelper instances to the Dagger graph by calling
 * provideDataPersistanceHelper() on the SharedModule passed at construction. get() and the static
 * method follow one path, so a null result from the module raises NullPointerException instead of
 * being handed on.
 */
package at.talvenex.baseshared;

import at.talvenex.core.DataPersistanceHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SharedModule_ProvideDataPersistanceHelperFactory implements Factory<DataPersistanceHelper> {
  private final SharedModule module;

  public SharedModule_ProvideDataPersistanceHelperFactory(SharedModule module) {
    this.module = module;
  }

  @Override
  public DataPersistanceHelper get() {
    return provideDataPersistanceHelper(module);
  }

  public static SharedModule_ProvideDataPersistanceHelperFactory create(SharedModule module) {
    return new SharedModule_ProvideDataPersistanceHelperFactory(module);
  }

  public static DataPersistanceHelper provideDataPersistanceHelper(SharedModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideDataPersistanceHelper());
  }
}
