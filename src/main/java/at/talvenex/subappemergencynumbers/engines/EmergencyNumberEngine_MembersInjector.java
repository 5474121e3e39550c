/*
 * Sets the three injected fields of EmergencyNumberEngine, namely context, preferences and
 * persistence helper, from providers held since construction. injectMembers asks each provider for
 * a value once per call, in field order, and hands it to the matching static setter, which assigns
 * the field directly.
 */
package at.talvenex.subappemergencynumbers.engines;

import android.content.Context;

import at.talvenex.core.DataPersistanceHelper;
import at.talvenex.subappemergencynumbers.preferences.EmergencyNumbersPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EmergencyNumberEngine_MembersInjector implements MembersInjector<EmergencyNumberEngine> {
  private final Provider<Context> mContextProvider;

  private final Provider<EmergencyNumbersPreferences> mPreferencesProvider;

  private final Provider<DataPersistanceHelper> mDataPersistanceHelperProvider;

  public EmergencyNumberEngine_MembersInjector(
      Provider<Context> mContextProvider,
      Provider<EmergencyNumbersPreferences> mPreferencesProvider,
      Provider<DataPersistanceHelper> mDataPersistanceHelperProvider) {
    this.mContextProvider = mContextProvider;
    this.mPreferencesProvider = mPreferencesProvider;
    this.mDataPersistanceHelperProvider = mDataPersistanceHelperProvider;
  }

  /**
   * Factory that wraps the three providers; equivalent to calling the constructor.
   */
  public static MembersInjector<EmergencyNumberEngine> create(
      Provider<Context> mContextProvider,
      Provider<EmergencyNumbersPreferences> mPreferencesProvider,
      Provider<DataPersistanceHelper> mDataPersistanceHelperProvider) {
    return new EmergencyNumberEngine_MembersInjector(
        mContextProvider, mPreferencesProvider, mDataPersistanceHelperProvider);
  }

  @Override
  public void injectMembers(EmergencyNumberEngine instance) {
    // The engine reads its data through the context and persistence helper right after its
    // injection call, so these fields have to be set by then.
    injectMContext(instance, mContextProvider.get());
    injectMPreferences(instance, mPreferencesProvider.get());
    injectMDataPersistanceHelper(instance, mDataPersistanceHelperProvider.get());
  }

  /**
   * The static setters write the engine's package-private fields directly, which works because
   * this class sits in the engine's package.
   */
  public static void injectMContext(EmergencyNumberEngine instance, Context mContext) {
    instance.mContext = mContext;
  }

  public static void injectMPreferences(EmergencyNumberEngine instance, EmergencyNumbersPreferences mPreferences) {
    instance.mPreferences = mPreferences;
  }

  public static void injectMDataPersistanceHelper(EmergencyNumberEngine instance, DataPersistanceHelper mDataPersistanceHelper) {
    instance.mDataPersistanceHelper = mDataPersistanceHelper;
  }
}
