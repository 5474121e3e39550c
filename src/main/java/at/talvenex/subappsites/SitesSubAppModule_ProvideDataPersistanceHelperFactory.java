/*
 * Wraps SitesSubAppModule as a Factory<DataPersistanceHelper>. Both get and the static helper end
 * in the module's provide method, and Dagger's not-null check guards the result.
 */
package at.talvenex.subappsites;

import at.talvenex.core.DataPersistanceHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SitesSubAppModule_ProvideDataPersistanceHelperFactory implements Factory<DataPersistanceHelper> {
  private final SitesSubAppModule module;

  public SitesSubAppModule_ProvideDataPersistanceHelperFactory(SitesSubAppModule module) {
    this.module = module;
  }

  @Override
  public DataPersistanceHelper get() {
    return provideDataPersistanceHelper(module);
  }

  public static SitesSubAppModule_ProvideDataPersistanceHelperFactory create(
      SitesSubAppModule module) {
    return new SitesSubAppModule_ProvideDataPersistanceHelperFactory(module);
  }

  /**
   * If the module was built with a null helper, this throws on the first request instead of
   * returning null.
   */
  public static DataPersistanceHelper provideDataPersistanceHelper(SitesSubAppModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideDataPersistanceHelper());
  }
}
