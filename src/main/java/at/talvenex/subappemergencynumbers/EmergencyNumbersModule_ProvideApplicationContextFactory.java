/*
 * Supplies the module's application context, either through get() on a factory bound to one module
 * or through the static helper that takes any module. The component calls the static helper for
 * its getter and for both injections.
 */
package at.talvenex.subappemergencynumbers;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class EmergencyNumbersModule_ProvideApplicationContextFactory implements Factory<Context> {
  private final EmergencyNumbersModule module;

  public EmergencyNumbersModule_ProvideApplicationContextFactory(
      EmergencyNumbersModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    return provideApplicationContext(module);
  }

  public static EmergencyNumbersModule_ProvideApplicationContextFactory create(
      EmergencyNumbersModule module) {
    return new EmergencyNumbersModule_ProvideApplicationContextFactory(module);
  }

  public static Context provideApplicationContext(EmergencyNumbersModule instance) {
    // Fails with NullPointerException if the module holds a null context.
    return Preconditions.checkNotNullFromProvides(instance.provideApplicationContext());
  }
}
