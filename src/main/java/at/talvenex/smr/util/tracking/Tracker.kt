/*
 * Passes each TrackingEvent's name and Bundle parameters directly to Firebase Analytics logEvent.
 */
package at.talvenex.smr.util.tracking

import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase

object Tracker {
    fun track(event: TrackingEvent) {
        Firebase.analytics.logEvent(event.name, event.parameters)
    }
}
