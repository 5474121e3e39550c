/*
 * Supplies a WidgetSettings instance with its preferences object: create wraps a provider, and
 * injectMembers asks that provider for a DashboardPreferences on every call and passes it to the
 * static injectMPreferences, which writes it straight into the instance's mPreferences field.
 */
package dashboard.widget.settings;

import dagger.MembersInjector;

import dashboard.preferences.DashboardPreferences;

import javax.inject.Provider;

public final class WidgetSettings_MembersInjector implements MembersInjector<WidgetSettings> {
  private final Provider<DashboardPreferences> mPreferencesProvider;

  public WidgetSettings_MembersInjector(Provider<DashboardPreferences> mPreferencesProvider) {
    this.mPreferencesProvider = mPreferencesProvider;
  }

  public static MembersInjector<WidgetSettings> create(
      Provider<DashboardPreferences> mPreferencesProvider) {
    return new WidgetSettings_MembersInjector(mPreferencesProvider);
  }

  @Override
  public void injectMembers(WidgetSettings instance) {
    injectMPreferences(instance, mPreferencesProvider.get());
  }

  public static void injectMPreferences(WidgetSettings instance, DashboardPreferences mPreferences) {
    instance.mPreferences = mPreferences;
  }
}
