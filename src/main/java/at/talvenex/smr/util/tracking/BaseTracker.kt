/*
 * Builds a named event from string pairs and hands it to Tracker, skipping everything when no
 * FirebaseApp exists. When tracking notifications are enabled, each event is also logged and shown
 * as a notification. Dependencies come lazily from Koin, so Koin must be started before track
 * runs.
 */
package at.talvenex.smr.util.tracking

import android.app.Application
import android.os.Bundle
import android.util.Log
import at.talvenex.smr.util.notification.NotificationHelper
import com.google.firebase.FirebaseApp
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

abstract class BaseTracker(private val eventName: String) : KoinComponent {

    private val app: Application by inject()
    private val notificationHelper: NotificationHelper by inject()

    fun track(vararg params: Pair<String, String>) {
        if (FirebaseApp.getApps(app).isEmpty()) return

        val bundle = Bundle()
        // Bundle keeps the last value when a key repeats.
        params.forEach { bundle.putString(it.first, it.second) }
        val trackingEvent = TrackingEvent(eventName, bundle)
        if (notificationHelper.trackingNotificationsEnabled) logEvent(trackingEvent)
        Tracker.track(trackingEvent)
    }

    private fun logEvent(event: TrackingEvent) {
        val parametersString = event.parameters.keySet().map { "$it: ${event.parameters[it]}" }
        Log.i("Tracker ${event.name}", parametersString.joinToString(System.lineSeparator()))

        // All trackers share this counter; resetting at MAX_VALUE keeps the increment from
        // overflowing, so MAX_VALUE is never used and the next id is 0.
        if (notificationId == Int.MAX_VALUE) notificationId = 0

        notificationHelper.showNotification(
            "TRACKING_LOG",
            notificationId++,
            event.name,
            parametersString.joinToString(System.lineSeparator()),
        )
    }

    companion object {

        var notificationId = 0

    }

}
