/*
 * Fills the three injected fields of LicenceAgreementEngine from Dagger providers. Callers build
 * it through create with one provider per field, and injectMembers pulls one value from each
 * provider. The static inject methods assign fields directly, which works because those fields are
 * package-private in the same package.
 */
package at.talvenex.baseshared.licenseagreement;

import android.content.Context;

import at.talvenex.baseshared.preferences.TALVENEXSharedPreferences;
import at.talvenex.core.DataPersistanceHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LicenceAgreementEngine_MembersInjector implements MembersInjector<LicenceAgreementEngine> {
  private final Provider<Context> mApplicationContextProvider;
  private final Provider<TALVENEXSharedPreferences> mPreferencesProvider;
  private final Provider<DataPersistanceHelper> mDataPersistanceHelperProvider;

  public LicenceAgreementEngine_MembersInjector(Provider<Context> mApplicationContextProvider, Provider<TALVENEXSharedPreferences> mPreferencesProvider, Provider<DataPersistanceHelper> mDataPersistanceHelperProvider) {
    this.mApplicationContextProvider = mApplicationContextProvider;
    this.mPreferencesProvider = mPreferencesProvider;
    this.mDataPersistanceHelperProvider = mDataPersistanceHelperProvider;
  }

  public static MembersInjector<LicenceAgreementEngine> create(Provider<Context> mApplicationContextProvider, Provider<TALVENEXSharedPreferences> mPreferencesProvider, Provider<DataPersistanceHelper> mDataPersistanceHelperProvider) {
    return new LicenceAgreementEngine_MembersInjector(mApplicationContextProvider, mPreferencesProvider, mDataPersistanceHelperProvider);
  }

  /**
   * Calls each provider's get once per injection and assigns the results in a fixed order:
   * context, then preferences, then persistence helper.
   */
  @Override
  public void injectMembers(LicenceAgreementEngine instance) {
    injectMApplicationContext(instance, mApplicationContextProvider.get());
    injectMPreferences(instance, mPreferencesProvider.get());
    injectMDataPersistanceHelper(instance, mDataPersistanceHelperProvider.get());
  }

  /**
   * Can set a single field without providers, for example to supply a different context instance.
   */
  public static void injectMApplicationContext(LicenceAgreementEngine instance, Context mApplicationContext) {
    instance.mApplicationContext = mApplicationContext;
  }

  public static void injectMPreferences(LicenceAgreementEngine instance, TALVENEXSharedPreferences mPreferences) {
    instance.mPreferences = mPreferences;
  }

  public static void injectMDataPersistanceHelper(LicenceAgreementEngine instance, DataPersistanceHelper mDataPersistanceHelper) {
    instance.mDataPersistanceHelper = mDataPersistanceHelper;
  }
}
