/*
 * Wraps provideDataPersistanceHelper as a Dagger Factory; each get asks the module again and
 * returns its stored helper unchanged.
 */
package at.talvenex.android.common.datapersistence;

import at.talvenex.core.DataPersistanceHelper;

import dagger.internal.Factory;

public final class DataPersistenceModule_ProvideDataPersistanceHelperFactory implements Factory<DataPersistanceHelper> {
  private final DataPersistenceModule module;

  public DataPersistenceModule_ProvideDataPersistanceHelperFactory(DataPersistenceModule module) {
    this.module = module;
  }

  @Override
  public DataPersistanceHelper get() {
    DataPersistanceHelper provided = module.provideDataPersistanceHelper();
    // A helper passed to the module as null is first detected here, when the component's getter is
    // called, not when the component is built.
    if (provided == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<DataPersistanceHelper> create(DataPersistenceModule module) {
    return new DataPersistenceModule_ProvideDataPersistanceHelperFactory(module);
  }
}
