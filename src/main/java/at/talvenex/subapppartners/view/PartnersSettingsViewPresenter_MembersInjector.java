/*
 * Assigns PartnersPreferences into the presenter's package-private field. injectMembers asks the
 * provider for a value on each call and passes it to injectMPreferences, which only writes the
 * field.
 */
package at.talvenex.subapppartners.view;

import at.talvenex.subapppartners.preferences.PartnersPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PartnersSettingsViewPresenter_MembersInjector implements MembersInjector<PartnersSettingsViewPresenter> {
  private final Provider<PartnersPreferences> mPreferencesProvider;

  public PartnersSettingsViewPresenter_MembersInjector(Provider<PartnersPreferences> mPreferencesProvider) {
    this.mPreferencesProvider = mPreferencesProvider;
  }

  public static MembersInjector<PartnersSettingsViewPresenter> create(Provider<PartnersPreferences> mPreferencesProvider) {
    return new PartnersSettingsViewPresenter_MembersInjector(mPreferencesProvider);
  }

  @Override
  public void injectMembers(PartnersSettingsViewPresenter instance) {
    // A fresh get happens per injection; whether it returns the same instance depends on the
    // provider's binding.
    injectMPreferences(instance, mPreferencesProvider.get());
  }

  public static void injectMPreferences(PartnersSettingsViewPresenter instance,
      PartnersPreferences mPreferences) {
    instance.mPreferences = mPreferences;
  }
}
