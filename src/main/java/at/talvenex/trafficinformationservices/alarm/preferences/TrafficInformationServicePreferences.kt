/*
 * Persists the entity tag of the route alert monitoring config options in the shared preferences
 * inherited from Preferences. Reading returns null when no tag is stored.
 */
package at.talvenex.trafficinformationservices.alarm.preferences

import android.content.Context

import at.talvenex.core.DataPersistanceHelper
import at.talvenex.core.Preferences

class TrafficInformationServicePreferences(
    context: Context,
    persistanceHelper: DataPersistanceHelper
) : Preferences(context, persistanceHelper) {
    private val sRouteAlertMonitoringConfigOptionsEtagKey = "sRouteAlertMonitoringConfigOptionsEtagKey"

    var routeAlertMonitoringConfigOptionsEtag: String?
        get() = mSharedPreferences.getString(sRouteAlertMonitoringConfigOptionsEtagKey, null)
        set(etag) {
            // apply writes asynchronously, and setting null removes the key.
            mSharedPreferences.edit().putString(sRouteAlertMonitoringConfigOptionsEtagKey, etag).apply()
        }
}
