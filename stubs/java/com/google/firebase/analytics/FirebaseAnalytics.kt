// Stand-in for Firebase Analytics (a service): keeps the events logged in this process, sends nothing.
package com.google.firebase.analytics

import android.os.Bundle

class FirebaseAnalytics private constructor() {
    /** The events logged so far, oldest first. */
    val loggedEvents: MutableList<Pair<String, Bundle?>> = mutableListOf()

    fun logEvent(name: String, params: Bundle?) {
        loggedEvents.add(name to params)
    }

    companion object {
        @JvmStatic
        val instance = FirebaseAnalytics()
    }
}
