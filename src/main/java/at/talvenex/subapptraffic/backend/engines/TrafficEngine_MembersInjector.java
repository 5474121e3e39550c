/*
 * Fills the four injectable fields of a TrafficEngine from providers. create builds an injector
 * that holds one provider per field. injectMembers asks each provider for a value and writes it
 * straight onto the instance through the static inject helpers, always in the same order:
 * preferences, context, persistence helper, Gson. Each static helper can also be called on its own
 * to set just that one field.
 */
package at.talvenex.subapptraffic.backend.engines;

import android.content.Context;

import at.talvenex.core.DataPersistanceHelper;
import at.talvenex.subapptraffic.preferences.TrafficPreferences;

import com.google.gson.Gson;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TrafficEngine_MembersInjector implements MembersInjector<TrafficEngine> {
  private final Provider<TrafficPreferences> mPreferencesProvider;

  private final Provider<Context> mContextProvider;

  private final Provider<DataPersistanceHelper> mDataPersistanceHelperProvider;

  private final Provider<Gson> mGsonProvider;

  public TrafficEngine_MembersInjector(Provider<TrafficPreferences> mPreferencesProvider,
      Provider<Context> mContextProvider,
      Provider<DataPersistanceHelper> mDataPersistanceHelperProvider, Provider<Gson> mGsonProvider) {
    this.mPreferencesProvider = mPreferencesProvider;
    this.mContextProvider = mContextProvider;
    this.mDataPersistanceHelperProvider = mDataPersistanceHelperProvider;
    this.mGsonProvider = mGsonProvider;
  }

  public static MembersInjector<TrafficEngine> create(Provider<TrafficPreferences> mPreferencesProvider,
      Provider<Context> mContextProvider,
      Provider<DataPersistanceHelper> mDataPersistanceHelperProvider, Provider<Gson> mGsonProvider) {
    return new TrafficEngine_MembersInjector(mPreferencesProvider, mContextProvider, mDataPersistanceHelperProvider, mGsonProvider);
  }

  @Override
  public void injectMembers(TrafficEngine instance) {
    // Each provider is queried on every injectMembers call, so whether two engines receive the
    // same object depends on how the provider is scoped, not on this class.
    injectMPreferences(instance, mPreferencesProvider.get());
    injectMContext(instance, mContextProvider.get());
    injectMDataPersistanceHelper(instance, mDataPersistanceHelperProvider.get());
    injectMGson(instance, mGsonProvider.get());
  }

  /**
   * Writes the field directly, so TrafficEngine must keep mPreferences (and the other injected
   * fields) non-private and in this package.
   */
  public static void injectMPreferences(TrafficEngine instance, TrafficPreferences mPreferences) {
    instance.mPreferences = mPreferences;
  }

  public static void injectMContext(TrafficEngine instance, Context mContext) {
    instance.mContext = mContext;
  }

  public static void injectMDataPersistanceHelper(TrafficEngine instance,
      DataPersistanceHelper mDataPersistanceHelper) {
    instance.mDataPersistanceHelper = mDataPersistanceHelper;
  }

  public static void injectMGson(TrafficEngine instance, Gson mGson) {
    instance.mGson = mGson;
  }
}
