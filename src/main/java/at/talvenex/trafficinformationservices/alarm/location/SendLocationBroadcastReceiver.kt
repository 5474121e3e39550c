package at.talvenex.trafficinformationservices.alarm.location

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import at.talvenex.trafficinformationservices.alarm.backend.AlarmEngineImpl

/**
 * Fired by the repeating AlarmManager alarm (request code 12345) that
 * TrafficAlertPrivateTransportController sets while GPS tracking is on: sends the latest position
 * of LocationMonitoringService to the traffic alert server. Without a fix nothing is sent.
 */
class SendLocationBroadcastReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent?) {
        val location = LocationMonitoringService.lastLocation ?: return
        AlarmEngineImpl.sendUserLocation(location)
    }
}
