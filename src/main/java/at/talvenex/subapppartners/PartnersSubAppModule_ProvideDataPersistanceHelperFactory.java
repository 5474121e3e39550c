/*
 * Exposes the module's DataPersistanceHelper through Dagger's Factory interface. The factory keeps
 * the module it was created with, and get routes through the static provider, which rejects a null
 * module result with a NullPointerException. The same stored helper is therefore returned on every
 * request.
 */
package at.talvenex.subapppartners;

import at.talvenex.core.DataPersistanceHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PartnersSubAppModule_ProvideDataPersistanceHelperFactory
    implements Factory<DataPersistanceHelper> {
  private final PartnersSubAppModule module;

  public PartnersSubAppModule_ProvideDataPersistanceHelperFactory(PartnersSubAppModule module) {
    this.module = module;
  }

  @Override
  public DataPersistanceHelper get() {
    return provideDataPersistanceHelper(module);
  }

  public static PartnersSubAppModule_ProvideDataPersistanceHelperFactory create(
      PartnersSubAppModule module) {
    return new PartnersSubAppModule_ProvideDataPersistanceHelperFactory(module);
  }

  public static DataPersistanceHelper provideDataPersistanceHelper(
      PartnersSubAppModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideDataPersistanceHelper());
  }
}
