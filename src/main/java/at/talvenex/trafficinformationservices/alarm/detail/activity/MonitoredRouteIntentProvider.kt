package at.talvenex.trafficinformationservices.alarm.detail.activity

import android.content.Context
import android.content.Intent

/**
 * Lets the host application supply the Intent for a monitored route's detail screen, so this
 * module never names the Activity itself.
 */
interface MonitoredRouteIntentProvider {

    /**
     * Allows the application to register an Intent receiver that is able to resolve the correct Activity.
     *
     * @param context           An Android context
     * @param routeIdentifier   The identifier of the [at.talvenex.trafficinformationservices.alarm.backend.model.alarm.MonitoredRoute] to visualize.
     *
     * @return An Intent that matches the service constellation, so that an Activity can be launched.
     */
    fun createMonitoredRouteDetailIntent(context: Context, routeIdentifier: String): Intent
}
