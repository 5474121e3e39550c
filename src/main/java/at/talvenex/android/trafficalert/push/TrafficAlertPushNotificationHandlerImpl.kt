/*
 * Converts a push payload into an in-app deep link and starts MainActivity with it.
 * handleNavigation reads both ids from the nested vibs object and builds a URI from the scheme and
 * host given to the constructor. It then records an analytics event and fires a VIEW intent. The
 * Boolean result tells whether an activity start was attempted.
 */
package at.talvenex.android.trafficalert.push

import android.content.Context
import android.content.Intent
import android.net.Uri

import at.talvenex.android.MainActivity
import at.talvenex.android.analytics.AnalyticsManager
import at.talvenex.android.pushnotification.handler.PushNotificationHandler
import at.talvenex.trafficinformationservices.alarm.analytics.AlarmAnalyticsHelperImpl

import java.lang.ref.WeakReference

import org.json.JSONException
import org.json.JSONObject

class TrafficAlertPushNotificationHandlerImpl(
    private val context: WeakReference<Context>,
    private val deepLinkingScheme: String,
    private val deepLinkingHost: String
) : PushNotificationHandler {

    @Throws(JSONException::class)
    override fun handleNavigation(data: JSONObject): Boolean {
        // getJSONObject and getString throw JSONException for a missing key, and the @Throws
        // declaration passes that on to the caller.
        val vibsPayloadData = data.getJSONObject("vibs")
        val routeId = vibsPayloadData.getString("route_id")
        val monitoringId = vibsPayloadData.getString("monitoring_id")

        val uriBuilder = Uri.Builder().apply {
            scheme(deepLinkingScheme)
            authority(deepLinkingHost)

            if (routeId != null) {
                path("/vibs/app/notification")
                appendQueryParameter("route_id", routeId)
                if (monitoringId != null) {
                    appendQueryParameter("monitoring_config_id", monitoringId)
                }
            } else {
                path("/vibs")
            }
        }

        // tracking
        (AnalyticsManager.getInstance().getAnalyticsHelper(AlarmAnalyticsHelperImpl::class.java) as AlarmAnalyticsHelperImpl)
            .trackTrafficAlertOpenedFromNotification()

        // Tracking has already run, so it is counted even when the weak context is gone. In that
        // case no intent is built and false is returned.
        val intent = context.get()?.let {
            Intent(Intent.ACTION_VIEW, uriBuilder.build()).apply {
                setClass(it, MainActivity::class.java)
                // NEW_TASK lets the activity start from a context that is not an Activity.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
                it.startActivity(this)
            }
        }

        return intent != null
    }

    companion object {
        const val TRAFFIC_ALERT_PUSH_SUBSCRIPTION_KEY = "vibs.alert"
    }
}
