/*
 * Supplies the module's persistence helper. get() calls the static helper with the bound module,
 * and the component calls that helper directly, both for its getter and when injecting the engine.
 */
package at.talvenex.subappemergencynumbers;

import at.talvenex.core.DataPersistanceHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class EmergencyNumbersModule_ProvideDataPersistanceHelperFactory implements Factory<DataPersistanceHelper> {
  private final EmergencyNumbersModule module;

  public EmergencyNumbersModule_ProvideDataPersistanceHelperFactory(
      EmergencyNumbersModule module) {
    this.module = module;
  }

  @Override
  public DataPersistanceHelper get() {
    return provideDataPersistanceHelper(module);
  }

  public static EmergencyNumbersModule_ProvideDataPersistanceHelperFactory create(
      EmergencyNumbersModule module) {
    return new EmergencyNumbersModule_ProvideDataPersistanceHelperFactory(module);
  }

  public static DataPersistanceHelper provideDataPersistanceHelper(EmergencyNumbersModule instance) {
    // Throws NullPointerException when the module was built with a null persistence helper, so
    // callers never receive null.
    return Preconditions.checkNotNullFromProvides(instance.provideDataPersistanceHelper());
  }
}
