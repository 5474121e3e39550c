/*
 * Assigns the settings fragment's two injected fields from javax.inject providers. injectMembers
 * asks each provider for a value on every call and hands it to the matching static setter. The
 * setters write the fragment's package-private fields directly, which is why those fields cannot
 * be private.
 */
package at.talvenex.subappfuel;

import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;
import at.talvenex.subappfuel.preferences.FuelPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FuelSettingsFragment_MembersInjector
    implements MembersInjector<FuelSettingsFragment> {
  private final Provider<FuelPreferences> mPreferencesProvider;

  private final Provider<SharedNavigationController> mNavigationControllerProvider;

  public FuelSettingsFragment_MembersInjector(
      Provider<FuelPreferences> mPreferencesProvider,
      Provider<SharedNavigationController> mNavigationControllerProvider) {
    this.mPreferencesProvider = mPreferencesProvider;
    this.mNavigationControllerProvider = mNavigationControllerProvider;
  }

  public static MembersInjector<FuelSettingsFragment> create(
      Provider<FuelPreferences> mPreferencesProvider,
      Provider<SharedNavigationController> mNavigationControllerProvider) {
    return new FuelSettingsFragment_MembersInjector(
        mPreferencesProvider, mNavigationControllerProvider);
  }

  @Override
  public void injectMembers(FuelSettingsFragment instance) {
    // Each provider is asked again on every injection, so whether the same instance comes back
    // depends on the provider, not on this class.
    injectMPreferences(instance, mPreferencesProvider.get());
    injectMNavigationController(instance, mNavigationControllerProvider.get());
  }

  /**
   * Static, so a value already in hand can be assigned without building an injector instance.
   */
  public static void injectMPreferences(
      FuelSettingsFragment instance, FuelPreferences mPreferences) {
    instance.mPreferences = mPreferences;
  }

  public static void injectMNavigationController(
      FuelSettingsFragment instance, SharedNavigationController mNavigationController) {
    instance.mNavigationController = mNavigationController;
  }
}
