/*
 * Holds the four objects passed in at construction, and each provides method returns its stored
 * instance, so every request yields the same object for as long as this module lives. The
 * constructor does not check for null. A null argument surfaces later as a NullPointerException
 * from the factory helpers when that object is first requested.
 */
package at.talvenex.subappemergencynumbers;

import android.content.Context;

import at.talvenex.baseshared.actionbar.ActionBarProvider;
import at.talvenex.core.DataPersistanceHelper;
import at.talvenex.subappemergencynumbers.preferences.EmergencyNumbersPreferences;

import dagger.Module;
import dagger.Provides;

@Module
public class EmergencyNumbersModule {

    private final Context mApplicationContext;
    private final ActionBarProvider mActionBarProvider;
    private final EmergencyNumbersPreferences mPreferences;

    private final DataPersistanceHelper mDataPersistanceHelper;

    /**
     * EmergencyNumbersSubApp passes the application context here, not the caller's own context.
     */
    public EmergencyNumbersModule(Context applicationContext, ActionBarProvider actionBarProvider, EmergencyNumbersPreferences preferences, DataPersistanceHelper dataPersistanceHelper) {
        mApplicationContext = applicationContext;
        mActionBarProvider = actionBarProvider;
        mPreferences = preferences;
        mDataPersistanceHelper = dataPersistanceHelper;
    }

    @Provides
    Context provideApplicationContext() {
        return mApplicationContext;
    }

    @Provides
    ActionBarProvider provideActionBarProvider() {
        return mActionBarProvider;
    }

    @Provides
    EmergencyNumbersPreferences provideEmergencyNumbersPreferences() {
        return mPreferences;
    }

    @Provides
    DataPersistanceHelper provideDataPersistanceHelper() {
        return mDataPersistanceHelper;
    }
}
