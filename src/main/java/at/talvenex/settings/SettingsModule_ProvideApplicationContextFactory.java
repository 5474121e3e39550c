/*
 * Dagger factory for the module's context: get() and the static provideApplicationContext both
 * read it from SettingsModule. The component calls the static method directly, so it needs no
 * factory instance.
 */
package at.talvenex.settings;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SettingsModule_ProvideApplicationContextFactory implements Factory<Context> {
  private final SettingsModule module;

  public SettingsModule_ProvideApplicationContextFactory(SettingsModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    return provideApplicationContext(module);
  }

  public static SettingsModule_ProvideApplicationContextFactory create(SettingsModule module) {
    return new SettingsModule_ProvideApplicationContextFactory(module);
  }

  public static Context provideApplicationContext(SettingsModule instance) {
    // checkNotNullFromProvides throws a NullPointerException when the module returns null, so a
    // null context never reaches an injected field.
    return Preconditions.checkNotNullFromProvides(instance.provideApplicationContext());
  }
}
