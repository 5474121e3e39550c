/*
 * Fills the two @Inject fields of SettingsDashboardPresenter from Dagger providers. injectMembers
 * takes one value from each provider and assigns it directly through the static helpers, which
 * reach the package-private fields from within the same package. The order is preferences, then
 * the navigation controller.
 */
package dashboard.settings;

import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;

import dagger.MembersInjector;

import dashboard.preferences.DashboardPreferences;

import javax.inject.Provider;

public final class SettingsDashboardPresenter_MembersInjector implements MembersInjector<SettingsDashboardPresenter> {
  private final Provider<DashboardPreferences> mPreferencesProvider;

  private final Provider<SharedNavigationController> mNavigationControllerProvider;

  public SettingsDashboardPresenter_MembersInjector(
      Provider<DashboardPreferences> mPreferencesProvider,
      Provider<SharedNavigationController> mNavigationControllerProvider) {
    this.mPreferencesProvider = mPreferencesProvider;
    this.mNavigationControllerProvider = mNavigationControllerProvider;
  }

  public static MembersInjector<SettingsDashboardPresenter> create(
      Provider<DashboardPreferences> mPreferencesProvider,
      Provider<SharedNavigationController> mNavigationControllerProvider) {
    return new SettingsDashboardPresenter_MembersInjector(mPreferencesProvider, mNavigationControllerProvider);
  }

  @Override
  public void injectMembers(SettingsDashboardPresenter instance) {
    // Each call to injectMembers asks the providers again, so whether the values are shared
    // depends on the providers' scoping.
    injectMPreferences(instance, mPreferencesProvider.get());
    injectMNavigationController(instance, mNavigationControllerProvider.get());
  }

  public static void injectMPreferences(
      SettingsDashboardPresenter instance, DashboardPreferences mPreferences) {
    instance.mPreferences = mPreferences;
  }

  public static void injectMNavigationController(
      SettingsDashboardPresenter instance, SharedNavigationController mNavigationController) {
    instance.mNavigationController = mNavigationController;
  }
}
