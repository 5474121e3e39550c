/*
 * Supplies the module's action bar provider. Both the instance method get() and the static helper
 * call the module's provide method. The component implementation calls the static helper directly,
 * without creating a factory.
 */
package at.talvenex.subappemergencynumbers;

import at.talvenex.baseshared.actionbar.ActionBarProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class EmergencyNumbersModule_ProvideActionBarProviderFactory implements Factory<ActionBarProvider> {
  private final EmergencyNumbersModule module;

  public EmergencyNumbersModule_ProvideActionBarProviderFactory(
      EmergencyNumbersModule module) {
    this.module = module;
  }

  @Override
  public ActionBarProvider get() {
    return provideActionBarProvider(module);
  }

  public static EmergencyNumbersModule_ProvideActionBarProviderFactory create(
      EmergencyNumbersModule module) {
    return new EmergencyNumbersModule_ProvideActionBarProviderFactory(module);
  }

  public static ActionBarProvider provideActionBarProvider(EmergencyNumbersModule instance) {
    // A null from the module throws NullPointerException here instead of reaching the caller.
    return Preconditions.checkNotNullFromProvides(instance.provideActionBarProvider());
  }
}
