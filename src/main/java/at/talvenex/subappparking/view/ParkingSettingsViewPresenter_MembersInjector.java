/*
 * Fills the package-visible mPreferences field of ParkingSettingsViewPresenter for Dagger. Each
 * injectMembers call pulls one ParkingPreferences from the provider and assigns it through the
 * static injectMPreferences, which callers can also use directly with an instance they already
 * have.
 */
package at.talvenex.subappparking.view;

import at.talvenex.subappparking.preferences.ParkingPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ParkingSettingsViewPresenter_MembersInjector implements MembersInjector<ParkingSettingsViewPresenter> {
  private final Provider<ParkingPreferences> mPreferencesProvider;

  public ParkingSettingsViewPresenter_MembersInjector(Provider<ParkingPreferences> mPreferencesProvider) {
    this.mPreferencesProvider = mPreferencesProvider;
  }

  public static MembersInjector<ParkingSettingsViewPresenter> create(Provider<ParkingPreferences> mPreferencesProvider) {
      return new ParkingSettingsViewPresenter_MembersInjector(mPreferencesProvider);
  }

  @Override
  public void injectMembers(ParkingSettingsViewPresenter instance) {
    // Each injection calls get() again, so whether presenters share one preferences object depends
    // on how the provider is bound.
    injectMPreferences(instance, mPreferencesProvider.get());
  }

  public static void injectMPreferences(ParkingSettingsViewPresenter instance, ParkingPreferences mPreferences) {
    instance.mPreferences = mPreferences;
  }
}
