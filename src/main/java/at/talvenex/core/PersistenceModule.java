/*
 * Dagger module exposing the Preferences and DataPersistanceHelper given to its constructor; every
 * injection receives those same two objects, so the code that builds the module decides their
 * lifetime and sharing.
 */
package at.talvenex.core;

import dagger.Provides;

@dagger.Module
public class PersistenceModule {

    private Preferences mPreferences;
    private DataPersistanceHelper mDataPersistanceHelper;

    public PersistenceModule(Preferences preferences, DataPersistanceHelper dataPersistanceHelper) {
        mPreferences = preferences;
        mDataPersistanceHelper = dataPersistanceHelper;
    }

    @Provides
    Preferences providePreferences(){
        return mPreferences;
    }

    @Provides
    DataPersistanceHelper provideDataPersistanceHelper(){
        return mDataPersistanceHelper;
    }
}
