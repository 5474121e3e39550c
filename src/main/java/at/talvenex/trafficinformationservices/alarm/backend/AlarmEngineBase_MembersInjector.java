/*
 * Fills the five dependency fields of an AlarmEngineBase that already exists, following Dagger's
 * MembersInjector contract. Each field has its own javax.inject Provider, which is stored when the
 * injector is built. injectMembers asks every provider for a value at call time and passes it to a
 * static setter, which writes the matching field directly. The static setters can also be called
 * on their own to set a single field. Providers are asked again on each injectMembers call, so
 * whether two engines share one Gson or preferences object depends on how those providers are
 * scoped.
 */
package at.talvenex.trafficinformationservices.alarm.backend;

import android.content.Context;

import at.talvenex.core.DataPersistanceHelper;
import at.talvenex.trafficinformationservices.alarm.error.TrafficInformationServicesErrorHandler;
import at.talvenex.trafficinformationservices.alarm.preferences.TrafficInformationServicePreferences;

import com.google.gson.Gson;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AlarmEngineBase_MembersInjector implements MembersInjector<AlarmEngineBase> {
  private final Provider<Context> mContextProvider;

  private final Provider<Gson> mGsonProvider;

  private final Provider<DataPersistanceHelper> mDataPersistanceHelperProvider;

  private final Provider<TrafficInformationServicePreferences> mPreferencesProvider;

  private final Provider<TrafficInformationServicesErrorHandler> errorHandlerProvider;

  public AlarmEngineBase_MembersInjector(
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

  /**
   * Only wraps the providers. None of them is called here, so the values are resolved when members
   * are injected, not when the injector is created.
   */
  public static MembersInjector<AlarmEngineBase> create(
      Provider<Context> mContextProvider,
      Provider<Gson> mGsonProvider,
      Provider<DataPersistanceHelper> mDataPersistanceHelperProvider,
      Provider<TrafficInformationServicePreferences> mPreferencesProvider,
      Provider<TrafficInformationServicesErrorHandler> errorHandlerProvider) {
    return new AlarmEngineBase_MembersInjector(
        mContextProvider,
        mGsonProvider,
        mDataPersistanceHelperProvider,
        mPreferencesProvider,
        errorHandlerProvider);
  }

  /**
   * Calls get() on the providers in a fixed order: context, Gson, persistence helper, preferences,
   * error handler. If one provider throws, the fields after it stay unset.
   */
  @Override
  public void injectMembers(AlarmEngineBase instance) {
    injectMContext(instance, mContextProvider.get());
    injectMGson(instance, mGsonProvider.get());
    injectMDataPersistanceHelper(instance, mDataPersistanceHelperProvider.get());
    injectMPreferences(instance, mPreferencesProvider.get());
    injectErrorHandler(instance, errorHandlerProvider.get());
  }

  /**
   * Assigns the field directly, so the field must be visible from this package. Neither argument
   * is checked, and a null instance throws NullPointerException.
   */
  public static void injectMContext(AlarmEngineBase instance, Context mContext) {
    instance.mContext = mContext;
  }

  public static void injectMGson(AlarmEngineBase instance, Gson mGson) {
    instance.mGson = mGson;
  }

  public static void injectMDataPersistanceHelper(
      AlarmEngineBase instance, DataPersistanceHelper mDataPersistanceHelper) {
    instance.mDataPersistanceHelper = mDataPersistanceHelper;
  }

  public static void injectMPreferences(
      AlarmEngineBase instance, TrafficInformationServicePreferences mPreferences) {
    instance.mPreferences = mPreferences;
  }

  public static void injectErrorHandler(
      AlarmEngineBase instance, TrafficInformationServicesErrorHandler errorHandler) {
    instance.errorHandler = errorHandler;
  }
}
