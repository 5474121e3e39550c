/*
 * Wraps DataPersistenceModule.provideApplicationContext as a Dagger Factory that calls the module
 * on each get and turns a null result into a NullPointerException.
 */
package at.talvenex.android.common.datapersistence;

import android.content.Context;

import dagger.internal.Factory;

public final class DataPersistenceModule_ProvideApplicationContextFactory implements Factory<Context> {
  private final DataPersistenceModule module;

  public DataPersistenceModule_ProvideApplicationContextFactory(DataPersistenceModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    Context provided = module.provideApplicationContext();
    // The module accepts null, so this check is where a missing context is caught, at lookup time
    // rather than at construction.
    if (provided == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<Context> create(DataPersistenceModule module) {
    return new DataPersistenceModule_ProvideApplicationContextFactory(module);
  }
}
