/*
 * Assigns the three injectable fields of an AssistanceEngine: a Context, the AssistancePreferences
 * and the DataPersistanceHelper. injectMembers asks each provider for a value, in the order
 * context, preferences, persistence helper, and writes it straight into the engine's
 * package-visible field. The engine must be injected this way before it reads those fields. The
 * static inject methods set a single field without needing an injector instance.
 */
package at.talvenex.baseassistance.backend.assistance;

import android.content.Context;

import at.talvenex.baseassistance.preferences.AssistancePreferences;
import at.talvenex.core.DataPersistanceHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AssistanceEngine_MembersInjector implements MembersInjector<AssistanceEngine> {
  /**
   * Supplies the value for AssistanceEngine.mContext each time injectMembers runs.
   */
  private final Provider<Context> mContextProvider;

  private final Provider<AssistancePreferences> mPreferencesProvider;

  private final Provider<DataPersistanceHelper> mDataPersistanceHelperProvider;

  public AssistanceEngine_MembersInjector(Provider<Context> mContextProvider, Provider<AssistancePreferences> mPreferencesProvider, Provider<DataPersistanceHelper> mDataPersistanceHelperProvider) {  
    this.mContextProvider = mContextProvider;
    this.mPreferencesProvider = mPreferencesProvider;
    this.mDataPersistanceHelperProvider = mDataPersistanceHelperProvider;
  }

  /**
   * Factory that just wraps the three providers; no provider is queried until injectMembers is
   * called.
   */
  public static MembersInjector<AssistanceEngine> create(Provider<Context> mContextProvider, Provider<AssistancePreferences> mPreferencesProvider, Provider<DataPersistanceHelper> mDataPersistanceHelperProvider) {  
      return new AssistanceEngine_MembersInjector(mContextProvider, mPreferencesProvider, mDataPersistanceHelperProvider);
  }

  /**
   * Calling this again asks each provider once more and overwrites the fields already set.
   */
  @Override
  public void injectMembers(AssistanceEngine instance) {  
    injectMContext(instance, mContextProvider.get());
    injectMPreferences(instance, mPreferencesProvider.get());
    injectMDataPersistanceHelper(instance, mDataPersistanceHelperProvider.get());
  }

  /**
   * Plain field assignment; a null argument is stored as is.
   */
  public static void injectMContext(AssistanceEngine instance, Context mContext) {
    instance.mContext = mContext;
  }

  public static void injectMPreferences(AssistanceEngine instance, AssistancePreferences mPreferences) {
    instance.mPreferences = mPreferences;
  }

  public static void injectMDataPersistanceHelper(AssistanceEngine instance, DataPersistanceHelper mDataPersistanceHelper) {
    instance.mDataPersistanceHelper = mDataPersistanceHelper;
  }
}
