/*
 * Assigns the three injectable fields of a MasterData: a Context, the AssistancePreferences and
 * the DataPersistanceHelper. injectMembers asks each provider for a value, in the order context,
 * preferences, helper, and writes it straight into the package-visible field. MasterData's
 * constructor triggers injection through the module component before it loads any brands, because
 * loading reads the context and helper. The static methods set one field each without an injector
 * instance.
 */
package at.talvenex.baseassistance.backend.masterdata;

import android.content.Context;

import at.talvenex.baseassistance.preferences.AssistancePreferences;
import at.talvenex.core.DataPersistanceHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MasterData_MembersInjector implements MembersInjector<MasterData> {
  /**
   * Supplies MasterData.mContext, which is needed to open the bundled brand asset.
   */
  private final Provider<Context> mContextProvider;

  private final Provider<AssistancePreferences> mPreferencesProvider;

  private final Provider<DataPersistanceHelper> mDataPersistanceHelperProvider;

  public MasterData_MembersInjector(Provider<Context> mContextProvider, Provider<AssistancePreferences> mPreferencesProvider, Provider<DataPersistanceHelper> mDataPersistanceHelperProvider) {  
    this.mContextProvider = mContextProvider;
    this.mPreferencesProvider = mPreferencesProvider;
    this.mDataPersistanceHelperProvider = mDataPersistanceHelperProvider;
  }

  /**
   * Factory that only stores the providers; none is queried until injectMembers runs.
   */
  public static MembersInjector<MasterData> create(Provider<Context> mContextProvider, Provider<AssistancePreferences> mPreferencesProvider, Provider<DataPersistanceHelper> mDataPersistanceHelperProvider) {  
      return new MasterData_MembersInjector(mContextProvider, mPreferencesProvider, mDataPersistanceHelperProvider);
  }

  /**
   * Calling this again queries every provider once more and overwrites the fields.
   */
  @Override
  public void injectMembers(MasterData instance) {  
    injectMContext(instance, mContextProvider.get());
    injectMPreferences(instance, mPreferencesProvider.get());
    injectMDataPersistanceHelper(instance, mDataPersistanceHelperProvider.get());
  }

  public static void injectMContext(MasterData instance, Context mContext) {
    instance.mContext = mContext;
  }

  public static void injectMPreferences(MasterData instance, AssistancePreferences mPreferences) {
    instance.mPreferences = mPreferences;
  }

  public static void injectMDataPersistanceHelper(MasterData instance, DataPersistanceHelper mDataPersistanceHelper) {
    instance.mDataPersistanceHelper = mDataPersistanceHelper;
  }
}
