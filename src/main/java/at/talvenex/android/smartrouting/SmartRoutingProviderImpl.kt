/*
 * Turns the two traffic-alert actions, saved routes and route planner, into smart routing deep
 * links. It starts MainActivity with them, and MainActivity hands the intent data on to Fusion.
 */
package at.talvenex.android.smartrouting

import android.content.Context
import android.content.Intent
import android.net.Uri

import at.talvenex.android.MainActivity
import at.talvenex.trafficinformationservices.alarm.detail.trafficalerttransport.trafficalertpublictransport.SmartRoutingProvider

import java.lang.ref.WeakReference

/**
 * Opens smart routing from traffic alerts through its deep links on the main screen.
 */
class SmartRoutingProviderImpl(private val context: WeakReference<Context>) : SmartRoutingProvider {

    override fun showAllSavedRoutes() {
        open("appoeamtc://app/${smartRoutingFeatureIdentifier()}/route/favoriten")
    }

    override fun showRoutePlanner() {
        open("appoeamtc://app/${smartRoutingFeatureIdentifier()}/route")
    }

    private fun open(link: String) {
        // Once the context has been collected, nothing is opened.
        val currentContext = context.get() ?: return
        currentContext.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link)).apply {
            setClass(currentContext, MainActivity::class.java)
            // NEW_TASK lets a non-activity context start the screen. CLEAR_TOP removes activities
            // stacked above an existing MainActivity, so the main screen is the one that shows the
            // link.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        })
    }
}
