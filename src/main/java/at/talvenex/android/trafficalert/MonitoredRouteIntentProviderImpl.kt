/*
 * Builds the Intent that opens MainActivity on a monitored route's detail deep link.
 */
package at.talvenex.android.trafficalert

import android.content.Context
import android.content.Intent
import android.net.Uri
import at.talvenex.android.MainActivity
import at.talvenex.trafficinformationservices.alarm.detail.activity.MonitoredRouteIntentProvider

class MonitoredRouteIntentProviderImpl : MonitoredRouteIntentProvider {

    override fun createMonitoredRouteDetailIntent(context: Context, routeIdentifier: String): Intent {
        val intent = Intent(context, MainActivity::class.java)

        val uriString = String.format("%s%s?route_id=%s", "appoeamtc://app", "/vibs/route", routeIdentifier)

        intent.data = Uri.parse(uriString)
        // NEW_TASK allows starting from a non-activity context, and CLEAR_TOP finishes any
        // activities above an existing MainActivity in that task.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        return intent
    }
}
