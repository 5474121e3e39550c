package at.talvenex.trafficinformationservices.alarm.deeplinking

import android.net.Uri

/**
 * The in-app link paths of traffic alerts (VIBS):
 * - `/vibs`: the list of monitored routes,
 * - `/vibs/app/notification[/{routeId}[/{monitoringConfigId}]]` or with the query parameters
 *   `route_id` and `monitoring_config_id`: an alert (from a push),
 * - `/vibs/route[/{routeId}]` or with `route_id`: a monitored route's details,
 * - `/vibs/add?reconstructioncontext=…&id=…`: add an alarm.
 */
object AlarmInAppLinks {
    private const val ROOT_PATH = "/vibs"
    private const val TRAFFIC_ALERT_PATH = "/vibs/app/notification"
    private const val ROUTE_DETAIL_PATH = "/vibs/route"
    private const val CREATE_ALARM_PATH = "/vibs/add"

    @JvmStatic
    fun isVIBSRootPath(uri: Uri?): Boolean = normalize(uri?.path) == ROOT_PATH

    @JvmStatic
    fun isVIBSTrafficAlertPath(path: String?): Boolean = hasPrefix(path, TRAFFIC_ALERT_PATH)

    @JvmStatic
    fun isVIBSTrafficAlertCreateAlarmPath(path: String?): Boolean = hasPrefix(path, CREATE_ALARM_PATH)

    @JvmStatic
    fun isRouteDetailPath(path: String?): Boolean = hasPrefix(path, ROUTE_DETAIL_PATH)

    /** The route of an alert link: query `route_id`, else the path segment after the alert path. */
    @JvmStatic
    fun getTrafficAlertIdentifier(uri: Uri?): String? =
        uri?.getQueryParameter("route_id") ?: segmentsAfter(uri?.path, TRAFFIC_ALERT_PATH).getOrNull(0)

    /** The monitoring config of an alert link: the path segment after the route. */
    @JvmStatic
    fun getMonitoringConfigIdentifier(path: String?): String? = segmentsAfter(path, TRAFFIC_ALERT_PATH).getOrNull(1)

    /** The route of a route detail link: the path segment after the route detail path. */
    @JvmStatic
    fun getRouteIdentifier(path: String?): String? = segmentsAfter(path, ROUTE_DETAIL_PATH).getOrNull(0)

    private fun normalize(path: String?): String? = path?.trimEnd('/')

    private fun hasPrefix(path: String?, prefix: String): Boolean {
        val normalized = normalize(path) ?: return false
        return normalized == prefix || normalized.startsWith("$prefix/")
    }

    private fun segmentsAfter(path: String?, prefix: String): List<String> {
        if (!hasPrefix(path, prefix)) {
            return emptyList()
        }
        return normalize(path)!!.removePrefix(prefix).split('/').filter { it.isNotEmpty() }
    }
}
