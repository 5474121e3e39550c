/*
 * Dagger provider for DataPersistanceHelper. Both get and the static provideDataPersistanceHelper
 * read the helper from the wrapped PersistenceModule. checkNotNullFromProvides throws when that
 * value is null, so a module constructed with a null helper fails as soon as something requests
 * it.
 */
package at.talvenex.core;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PersistenceModule_ProvideDataPersistanceHelperFactory
    implements Factory<DataPersistanceHelper> {
  private final PersistenceModule module;

  public PersistenceModule_ProvideDataPersistanceHelperFactory(PersistenceModule module) {
    this.module = module;
  }

  @Override
  public DataPersistanceHelper get() {
    return provideDataPersistanceHelper(module);
  }

  public static PersistenceModule_ProvideDataPersistanceHelperFactory create(
      PersistenceModule module) {
    return new PersistenceModule_ProvideDataPersistanceHelperFactory(module);
  }

  public static DataPersistanceHelper provideDataPersistanceHelper(PersistenceModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideDataPersistanceHelper());
  }
}
