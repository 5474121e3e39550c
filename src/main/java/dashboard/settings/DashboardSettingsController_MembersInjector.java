/*
 * Implements Dagger's MembersInjector for DashboardSettingsController: it keeps a Provider and, on
 * each injection, fetches a DashboardPreferences and assigns it to the controller's mPreferences
 * field.
 */
package dashboard.settings;

import dagger.MembersInjector;

import dashboard.preferences.DashboardPreferences;

import javax.inject.Provider;

public final class DashboardSettingsController_MembersInjector implements MembersInjector<DashboardSettingsController> {
  private final Provider<DashboardPreferences> mPreferencesProvider;

  public DashboardSettingsController_MembersInjector(Provider<DashboardPreferences> mPreferencesProvider) {  
    this.mPreferencesProvider = mPreferencesProvider;
  }

  public static MembersInjector<DashboardSettingsController> create(Provider<DashboardPreferences> mPreferencesProvider) {  
      return new DashboardSettingsController_MembersInjector(mPreferencesProvider);
  }

  @Override
  public void injectMembers(DashboardSettingsController instance) {  
    // A fresh get() on every call, so the provider decides whether instances are shared.
    injectMPreferences(instance, mPreferencesProvider.get());
  }

  public static void injectMPreferences(DashboardSettingsController instance, DashboardPreferences mPreferences) {  
    instance.mPreferences = mPreferences;
  }
}
