/*
 * Fills the three @Inject fields of TrafficReportEngine from their providers. Each injectMembers
 * call asks every provider again through get(), so whether a fresh or shared object arrives
 * depends on that provider's binding. A null instance throws before any field is written, and
 * create is a static factory for the same injector.
 */
package at.talvenex.subapptrafficreporter.backend;

import android.content.Context;

import at.talvenex.core.DataPersistanceHelper;
import at.talvenex.subapptrafficreporter.preferences.TrafficReporterPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TrafficReportEngine_MembersInjector implements MembersInjector<TrafficReportEngine> {
    private final Provider<Context> mApplicationContextProvider;
    private final Provider<DataPersistanceHelper> mDataPersistanceHelperProvider;
    private final Provider<TrafficReporterPreferences> mPreferencesProvider;

    public TrafficReportEngine_MembersInjector(Provider<Context> mApplicationContextProvider, Provider<DataPersistanceHelper> mDataPersistanceHelperProvider, Provider<TrafficReporterPreferences> mPreferencesProvider) {
        this.mApplicationContextProvider = mApplicationContextProvider;
        this.mDataPersistanceHelperProvider = mDataPersistanceHelperProvider;
        this.mPreferencesProvider = mPreferencesProvider;
    }

    @Override
    public void injectMembers(TrafficReportEngine instance) {
        // Fails fast with a clear message instead of an NPE on the first field write.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            instance.mApplicationContext = this.mApplicationContextProvider.get();
            instance.mDataPersistanceHelper = this.mDataPersistanceHelperProvider.get();
            instance.mPreferences = this.mPreferencesProvider.get();
        }
    }

    public static MembersInjector<TrafficReportEngine> create(Provider<Context> mApplicationContextProvider, Provider<DataPersistanceHelper> mDataPersistanceHelperProvider, Provider<TrafficReporterPreferences> mPreferencesProvider) {
        return new TrafficReportEngine_MembersInjector(mApplicationContextProvider, mDataPersistanceHelperProvider, mPreferencesProvider);
    }
}
