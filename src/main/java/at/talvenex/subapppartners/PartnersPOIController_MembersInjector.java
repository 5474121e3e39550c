/*
 * Assigns PartnersPOIController's two injected fields from Dagger providers. injectMembers takes
 * one value from each provider per call and writes it through the static setters, which can also
 * be called on their own with values supplied directly.
 */
package at.talvenex.subapppartners;

import android.content.Context;

import at.talvenex.subapppartners.preferences.PartnersPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PartnersPOIController_MembersInjector implements MembersInjector<PartnersPOIController> {
  private final Provider<Context> mApplicationContextProvider;

  private final Provider<PartnersPreferences> mPreferencesProvider;

  public PartnersPOIController_MembersInjector(
      Provider<Context> mApplicationContextProvider,
      Provider<PartnersPreferences> mPreferencesProvider) {
    this.mApplicationContextProvider = mApplicationContextProvider;
    this.mPreferencesProvider = mPreferencesProvider;
  }

  public static MembersInjector<PartnersPOIController> create(
      Provider<Context> mApplicationContextProvider,
      Provider<PartnersPreferences> mPreferencesProvider) {
    return new PartnersPOIController_MembersInjector(
        mApplicationContextProvider, mPreferencesProvider);
  }

  @Override
  public void injectMembers(PartnersPOIController instance) {
    // The context is set before the preferences; both are plain field writes with no checks on the
    // values.
    injectMApplicationContext(instance, mApplicationContextProvider.get());
    injectMPreferences(instance, mPreferencesProvider.get());
  }

  public static void injectMApplicationContext(
      PartnersPOIController instance, Context mApplicationContext) {
    // The setters write the package-private fields directly, so this class has to stay in the
    // controller's package.
    instance.mApplicationContext = mApplicationContext;
  }

  public static void injectMPreferences(
      PartnersPOIController instance, PartnersPreferences mPreferences) {
    instance.mPreferences = mPreferences;
  }
}
