/*
 * Fills the three injected fields of a SitesEngine instance from Dagger providers. A Provider is
 * asked for its value on each injectMembers call, and the value is written straight into the
 * matching SitesEngine field. The static inject methods let callers set one field without building
 * the injector. They write package-visible fields, so SitesEngine must keep those fields
 * non-private and in this package.
 */
package at.talvenex.subappsites.backend.engines;

import android.content.Context;

import at.talvenex.core.DataPersistanceHelper;
import at.talvenex.subappsites.preferences.SitesPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SitesEngine_MembersInjector implements MembersInjector<SitesEngine> {
  private final Provider<SitesPreferences> mPreferencesProvider;

  private final Provider<DataPersistanceHelper> mDataPersistanceHelperProvider;

  private final Provider<Context> mApplicationContextProvider;

  public SitesEngine_MembersInjector(
      Provider<SitesPreferences> mPreferencesProvider,
      Provider<DataPersistanceHelper> mDataPersistanceHelperProvider,
      Provider<Context> mApplicationContextProvider) {
    this.mPreferencesProvider = mPreferencesProvider;
    this.mDataPersistanceHelperProvider = mDataPersistanceHelperProvider;
    this.mApplicationContextProvider = mApplicationContextProvider;
  }

  public static MembersInjector<SitesEngine> create(
      Provider<SitesPreferences> mPreferencesProvider,
      Provider<DataPersistanceHelper> mDataPersistanceHelperProvider,
      Provider<Context> mApplicationContextProvider) {
    return new SitesEngine_MembersInjector(
        mPreferencesProvider, mDataPersistanceHelperProvider, mApplicationContextProvider);
  }

  @Override
  public void injectMembers(SitesEngine instance) {
    // Calls each provider once per injected instance, in the order preferences, persistence
    // helper, application context.
    injectMPreferences(instance, mPreferencesProvider.get());
    injectMDataPersistanceHelper(instance, mDataPersistanceHelperProvider.get());
    injectMApplicationContext(instance, mApplicationContextProvider.get());
  }

  /**
   * Assigns the field directly with no null check, so a null argument leaves the field null.
   */
  public static void injectMPreferences(SitesEngine instance, SitesPreferences mPreferences) {
    instance.mPreferences = mPreferences;
  }

  public static void injectMDataPersistanceHelper(
      SitesEngine instance, DataPersistanceHelper mDataPersistanceHelper) {
    instance.mDataPersistanceHelper = mDataPersistanceHelper;
  }

  public static void injectMApplicationContext(SitesEngine instance, Context mApplicationContext) {
    instance.mApplicationContext = mApplicationContext;
  }
}
