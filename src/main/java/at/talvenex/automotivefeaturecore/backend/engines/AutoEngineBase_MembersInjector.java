/*
 * Fills the autoPreferences and autoSmrPreferences fields of an AutoEngineBase after it has been
 * constructed. injectMembers takes one value from each Provider and hands it to the matching
 * static inject method, which assigns the field directly. The static methods also work on their
 * own, so a component can pass values it already has without wrapping them in Providers. The
 * fields must be visible from this package, since they are written here and not through setters.
 */
package at.talvenex.automotivefeaturecore.backend.engines;

import at.talvenex.automotivefeaturecore.backend.storage.AutoPreferences;
import at.talvenex.automotivefeaturecore.components.smr.AutoSmrPreferencesDelegate;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AutoEngineBase_MembersInjector implements MembersInjector<AutoEngineBase> {
  private final Provider<AutoPreferences> autoPreferencesProvider;

  private final Provider<AutoSmrPreferencesDelegate> autoSmrPreferencesProvider;

  public AutoEngineBase_MembersInjector(Provider<AutoPreferences> autoPreferencesProvider,
      Provider<AutoSmrPreferencesDelegate> autoSmrPreferencesProvider) {
    this.autoPreferencesProvider = autoPreferencesProvider;
    this.autoSmrPreferencesProvider = autoSmrPreferencesProvider;
  }

  public static MembersInjector<AutoEngineBase> create(
      Provider<AutoPreferences> autoPreferencesProvider,
      Provider<AutoSmrPreferencesDelegate> autoSmrPreferencesProvider) {
    return new AutoEngineBase_MembersInjector(autoPreferencesProvider, autoSmrPreferencesProvider);
  }

  @Override
  public void injectMembers(AutoEngineBase instance) {
    // Preferences are set before the SMR delegate. Each get() may return a new or a shared object,
    // depending on the Provider passed to the constructor.
    injectAutoPreferences(instance, autoPreferencesProvider.get());
    injectAutoSmrPreferences(instance, autoSmrPreferencesProvider.get());
  }

  public static void injectAutoPreferences(AutoEngineBase instance,
      AutoPreferences autoPreferences) {
    instance.autoPreferences = autoPreferences;
  }

  public static void injectAutoSmrPreferences(AutoEngineBase instance,
      AutoSmrPreferencesDelegate autoSmrPreferences) {
    instance.autoSmrPreferences = autoSmrPreferences;
  }
}
