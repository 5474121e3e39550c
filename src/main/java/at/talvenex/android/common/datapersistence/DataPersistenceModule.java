/*
 * Dagger module that keeps the application context, the persistence helper and the two preference
 * stores passed at construction, and returns the same stored object from each provider method.
 */
package at.talvenex.android.common.datapersistence;

import android.content.Context;

import at.talvenex.android.manager.TALVENEXPreferences;
import at.talvenex.core.DataPersistanceHelper;
import at.talvenex.subapptrafficreporter.preferences.TrafficReporterPreferences;

import dagger.Module;
import dagger.Provides;

@Module
public class DataPersistenceModule {

    private Context mApplicationContext;

    private DataPersistanceHelper mDataPersistanceHelper;

    private TALVENEXPreferences mTalvenexPreferences;

    private TrafficReporterPreferences mTrafficReporterPreferences;

    /**
     * No null checks are made here. A null argument is stored as it is, and the matching factory
     * throws NullPointerException when that dependency is first requested. The fields are never
     * reassigned, so every request returns the instance passed in.
     */
    public DataPersistenceModule(Context applicationContext,
                                 DataPersistanceHelper dataPersistanceHelper,
                                 TALVENEXPreferences talvenexPreferences,
                                 TrafficReporterPreferences trafficReporterPreferences) {
        mApplicationContext = applicationContext;
        mDataPersistanceHelper = dataPersistanceHelper;
        mTalvenexPreferences = talvenexPreferences;
        mTrafficReporterPreferences = trafficReporterPreferences;

    }

    /**
     * The provider methods are package-private; the factories in this package call them.
     */
    @Provides
    Context provideApplicationContext() {
        return this.mApplicationContext;
    }

    @Provides
    DataPersistanceHelper provideDataPersistanceHelper() {
        return this.mDataPersistanceHelper;
    }

    @Provides
    TALVENEXPreferences provideTalvenexPreferences() {
        return this.mTalvenexPreferences;
    }

    @Provides
    TrafficReporterPreferences provideTrafficReporterPreferences() {
        return this.mTrafficReporterPreferences;
    }
}
