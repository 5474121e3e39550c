/*
 * Fills the five injected fields of an already constructed AlarmEngineImpl from Dagger providers.
 * The static create method only builds the injector from five providers. Later, injectMembers
 * pulls one value from each provider and writes it directly into the instance, so those fields
 * must stay reachable from this package. Whether each get returns a shared or a fresh object
 * depends on how that provider was bound.
 */
package at.talvenex.trafficinformationservices.alarm.backend;

import android.content.Context;

import at.talvenex.core.DataPersistanceHelper;
import at.talvenex.trafficinformationservices.alarm.error.TrafficInformationServicesErrorHandler;
import at.talvenex.trafficinformationservices.alarm.preferences.TrafficInformationServicePreferences;

import com.google.gson.Gson;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AlarmEngineImpl_MembersInjector implements MembersInjector<AlarmEngineImpl> {
  private final Provider<Context> mContextProvider;

  private final Provider<Gson> mGsonProvider;

  private final Provider<DataPersistanceHelper> mDataPersistanceHelperProvider;

  private final Provider<TrafficInformationServicePreferences> mPreferencesProvider;

  private final Provider<TrafficInformationServicesErrorHandler> errorHandlerProvider;

  public AlarmEngineImpl_MembersInjector(
      Provider<Context> mContextProvider,
      Provider<Gson> mGsonProvider,
      Provider<DataPersistanceHelper> mDataPersistanceHelperProvider,
      Provider<TrafficInformationServicePreferences> mPreferencesProvider,
      Provider<TrafficInformationServicesErrorHandler> errorHandlerProvider) {
    this.mContextProvider = mContextProvider;
    this.mGsonProvider = mGsonProvider;
    this.mDataPersistanceHelperProvider = mDataPersistanceHelperProvider;
    this.mPreferencesProvider = mPreferencesProvider;
    this.errorHandlerProvider = errorHandlerProvider;
  }

  @Override
  public void injectMembers(AlarmEngineImpl instance) {
    // A null target is rejected before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are set in declaration order, so if a provider throws, the fields before it are
    // already set and the later ones keep their old values.
    instance.mContext = mContextProvider.get();
    instance.mGson = mGsonProvider.get();
    instance.mDataPersistanceHelper = mDataPersistanceHelperProvider.get();
    instance.mPreferences = mPreferencesProvider.get();
    instance.errorHandler = errorHandlerProvider.get();
  }

  /**
   * Forwards to the constructor and keeps no cache, so each call yields a new injector.
   */
  public static MembersInjector<AlarmEngineImpl> create(
      Provider<Context> mContextProvider,
      Provider<Gson> mGsonProvider,
      Provider<DataPersistanceHelper> mDataPersistanceHelperProvider,
      Provider<TrafficInformationServicePreferences> mPreferencesProvider,
      Provider<TrafficInformationServicesErrorHandler> errorHandlerProvider) {
    return new AlarmEngineImpl_MembersInjector(
        mContextProvider,
        mGsonProvider,
        mDataPersistanceHelperProvider,
        mPreferencesProvider,
        errorHandlerProvider);
  }
}
