/*
 * Holds an analytics event name with its Bundle of parameters for Tracker.
 */
package at.talvenex.smr.util.tracking

import android.os.Bundle

data class TrackingEvent(
    val name: String,
    val parameters: Bundle
)
