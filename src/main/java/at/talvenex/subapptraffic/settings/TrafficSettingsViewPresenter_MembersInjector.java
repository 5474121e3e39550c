/*
 * Dagger members injector for TrafficSettingsViewPresenter. It assigns TrafficPreferences from a
 * provider into the presenter's package-private field, taking one instance from the provider per
 * injectMembers call. The static helper performs the same write with an instance supplied by the
 * caller.
 */
package at.talvenex.subapptraffic.settings;

import at.talvenex.subapptraffic.preferences.TrafficPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TrafficSettingsViewPresenter_MembersInjector implements MembersInjector<TrafficSettingsViewPresenter> {
  private final Provider<TrafficPreferences> mPreferencesProvider;

  public TrafficSettingsViewPresenter_MembersInjector(
      Provider<TrafficPreferences> mPreferencesProvider) {
    this.mPreferencesProvider = mPreferencesProvider;
  }

  public static MembersInjector<TrafficSettingsViewPresenter> create(
      Provider<TrafficPreferences> mPreferencesProvider) {
    return new TrafficSettingsViewPresenter_MembersInjector(mPreferencesProvider);
  }

  @Override
  public void injectMembers(TrafficSettingsViewPresenter instance) {
    injectMPreferences(instance, mPreferencesProvider.get());
  }

  public static void injectMPreferences(
      TrafficSettingsViewPresenter instance, TrafficPreferences mPreferences) {
    // The direct write depends on mPreferences being package-private in the same package.
    instance.mPreferences = mPreferences;
  }
}
