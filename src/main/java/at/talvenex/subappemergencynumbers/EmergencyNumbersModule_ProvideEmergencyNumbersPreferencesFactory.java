/*
 * Supplies the module's emergency numbers preferences. The static helper does the work, and get()
 * calls it with the module passed to the constructor. The component calls the helper for
 * getEmergencyNumbersPreferences and when injecting the engine.
 */
package at.talvenex.subappemergencynumbers;

import at.talvenex.subappemergencynumbers.preferences.EmergencyNumbersPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class EmergencyNumbersModule_ProvideEmergencyNumbersPreferencesFactory implements Factory<EmergencyNumbersPreferences> {
  private final EmergencyNumbersModule module;

  public EmergencyNumbersModule_ProvideEmergencyNumbersPreferencesFactory(
      EmergencyNumbersModule module) {
    this.module = module;
  }

  @Override
  public EmergencyNumbersPreferences get() {
    return provideEmergencyNumbersPreferences(module);
  }

  public static EmergencyNumbersModule_ProvideEmergencyNumbersPreferencesFactory create(
      EmergencyNumbersModule module) {
    return new EmergencyNumbersModule_ProvideEmergencyNumbersPreferencesFactory(module);
  }

  public static EmergencyNumbersPreferences provideEmergencyNumbersPreferences(
      EmergencyNumbersModule instance) {
    // The module's value is checked for null, and a null throws NullPointerException, so both the
    // getter and engine injection fail on a module built without preferences.
    return Preconditions.checkNotNullFromProvides(instance.provideEmergencyNumbersPreferences());
  }
}
