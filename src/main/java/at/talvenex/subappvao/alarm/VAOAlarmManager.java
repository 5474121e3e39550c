/*
 * Listens on the app-local broadcast bus for alarm requests and turns each one that carries a
 * favorite trip search and a reconstruction context string into an alarm through the traffic
 * information services singleton. The constructor fills the injected fields from the sub-app
 * component, so registerReceiver can use the application context right after construction. A
 * request passes from a local broadcast with the filtered action into onReceive, which reads both
 * extras and calls createAlarm only when both give non-null strings.
 */
package at.talvenex.subappvao.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import at.talvenex.subappvao.VAOSubApp;
import at.talvenex.subappvao.intent.VAOIntentProvider;
import at.talvenex.trafficinformationservices.TrafficInformationServicesInterface;

import de.talnolor.data.history.HAFExternalFavoriteTripSearch;

import java.io.Serializable;

import javax.inject.Inject;

/**
 * Use the method {@link VAOAlarmManager#registerReceiver() registerReceiver()} to register
 * the receiver to listen to alarm creation events.
 * You can unregister by calling {@link LocalBroadcastManager#unregisterReceiver(BroadcastReceiver) LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver)}
 */
public class VAOAlarmManager extends BroadcastReceiver {
    @Inject VAOIntentProvider mIntentProvider;
    @Inject Context mApplicationContext;

    /**
     * Only local broadcasts with this exact action string reach onReceive.
     */
    private static final String VAO_ALARM_MANAGER_RECONSTRUCTION_CONTEXT_INTENT_FILTER = "de.talnolor.push.subscribe";

    private static final String VAO_ALARM_MANAGER_TRIP_SEARCH_ARG_KEY = "de.talnolor.extras.trip_search";
    private static final String VAO_ALARM_MANAGER_RECONSTRUCTION_CONTEXT_ARG_KEY = "de.talnolor.extras.ctx_recon";

    public VAOAlarmManager() {
        VAOSubApp.getComponent().inject(this);
    }

    public void registerReceiver() {
        LocalBroadcastManager.getInstance(mApplicationContext).registerReceiver(this, new IntentFilter(VAO_ALARM_MANAGER_RECONSTRUCTION_CONTEXT_INTENT_FILTER));
    }

    @Override public void onReceive(Context context, Intent intent) {
        String connectionId = null;
        String reconstructionContext;

        // A missing extra reads as null, and instanceof is false for null, so connectionId stays
        // null unless the extra is a HAFExternalFavoriteTripSearch.
        Serializable tripSearch = intent.getSerializableExtra(VAO_ALARM_MANAGER_TRIP_SEARCH_ARG_KEY);
        if (tripSearch instanceof HAFExternalFavoriteTripSearch) {
            connectionId = ((HAFExternalFavoriteTripSearch) tripSearch).getExternalReferenceId();
        }

        reconstructionContext = intent.getStringExtra(VAO_ALARM_MANAGER_RECONSTRUCTION_CONTEXT_ARG_KEY);

        // Both values are required, so an intent with a trip search but no context string is
        // dropped without creating an alarm.
        if (connectionId != null && reconstructionContext != null) {
            TrafficInformationServicesInterface.INSTANCE.createAlarm(mApplicationContext, connectionId, reconstructionContext);
        }
    }
}
