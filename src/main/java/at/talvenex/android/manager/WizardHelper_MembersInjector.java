/*
 * Supplies WizardHelper's only injected field from a provider each time injectMembers is called;
 * create is a static factory that just calls the constructor.
 */
package at.talvenex.android.manager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WizardHelper_MembersInjector
    implements MembersInjector<WizardHelper> {
  private final Provider<TALVENEXPreferences> mPreferencesProvider;

  public WizardHelper_MembersInjector(final Provider<TALVENEXPreferences> mPreferencesProvider) {
    this.mPreferencesProvider = mPreferencesProvider;
  }

  @Override
  public void injectMembers(final WizardHelper instance) {
    // A null target throws NullPointerException before the provider is used.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mPreferences = mPreferencesProvider.get();
  }

  public static MembersInjector<WizardHelper> create(
      final Provider<TALVENEXPreferences> mPreferencesProvider) {
    return new WizardHelper_MembersInjector(mPreferencesProvider);
  }
}
