/*
 * Holds one process-wide component in a static field: buildWith creates the component from the
 * given context and stores, and getComponent returns whichever component was built last.
 */
package at.talvenex.android.common.datapersistence;

import android.content.Context;

import at.talvenex.android.manager.TALVENEXPreferences;
import at.talvenex.core.DataPersistanceHelper;
import at.talvenex.subapptrafficreporter.preferences.TrafficReporterPreferences;

public class DataPersistenceComponentBuilder {

    /**
     * Null until buildWith first runs; each later buildWith replaces it, while references obtained
     * earlier keep pointing at the old component.
     */
    private static DataPersistenceComponent sComponent;

    protected DataPersistenceComponentBuilder() {
        //exists only to defeat instantiation
    }

    public static DataPersistenceComponent buildWith(Context context,
                                                     DataPersistanceHelper dataPersistanceHelper,
                                                     TALVENEXPreferences talvenexPreferences,
                                                     TrafficReporterPreferences trafficReporterPreferences) {
        // The module receives context.getApplicationContext() rather than the passed context, so
        // the component holds the application context. A null context throws right here, while a
        // null store fails only when its factory's get runs.
        sComponent =
                DaggerDataPersistenceComponent.builder()
                        .dataPersistenceModule(
                                new DataPersistenceModule(context.getApplicationContext(),
                                        dataPersistanceHelper,
                                        talvenexPreferences,
                                        trafficReporterPreferences))
                        .build();

        return sComponent;
    }

    public static DataPersistenceComponent getComponent() {
        return sComponent;
    }
}
