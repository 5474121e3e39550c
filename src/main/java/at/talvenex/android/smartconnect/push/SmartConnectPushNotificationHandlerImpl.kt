package at.talvenex.android.smartconnect.push

import android.content.Context
import android.content.Intent
import android.net.Uri

import at.talvenex.android.MainActivity
import at.talvenex.android.pushnotification.handler.PushNotificationHandler
import at.talvenex.android.smartconnect.SmartConnectInAppLinks

import java.lang.ref.WeakReference

import org.json.JSONException
import org.json.JSONObject

/**
 * Turns a connected-car push into a deep link to the trip log or the vehicle health feature and
 * opens MainActivity with it. The trigger picks the page: unplugging, maintenance, error codes and
 * battery go to vehicle health, every other trigger to the trip log.
 */
class SmartConnectPushNotificationHandlerImpl(
    private val context: WeakReference<Context>,
    private val deepLinkingScheme: String,
    private val deepLinkingHost: String
) : PushNotificationHandler {

    /**
     * getJSONObject and getString throw JSONException when "connectedcar" or "trigger" is missing.
     */
    @Throws(JSONException::class)
    override fun handleNavigation(data: JSONObject): Boolean {
        val smartConnectPayload = data.getJSONObject(SmartConnectInAppLinks.sSmartConnectPushObjectFieldName)
        val trigger = smartConnectPayload.getString(SmartConnectInAppLinks.sSmartConnectPushTriggerFieldName)

        val uri = Uri.Builder()
            .scheme(deepLinkingScheme)
            .authority(deepLinkingHost)
            .path(pathForTrigger(trigger))
            .build()

        val currentContext = context.get() ?: return false
        val intent = Intent(Intent.ACTION_VIEW, uri).apply {
            setClass(currentContext, MainActivity::class.java)
            // The context may be the application, which needs NEW_TASK to start an activity.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        currentContext.startActivity(intent)
        return true
    }

    private fun pathForTrigger(trigger: String): String = when (trigger.trim()) {
        SmartConnectInAppLinks.sSmartConnectTriggerDeviceUnplug,
        SmartConnectInAppLinks.sSmartConnectTriggerAlarmDeviceUnplug,
        SmartConnectInAppLinks.sSmartConnectTriggerMaintenance,
        SmartConnectInAppLinks.sSmartConnectTriggerDtc,
        SmartConnectInAppLinks.sSmartConnectTriggerBattery ->
            SmartConnectInAppLinks.sSmartConnectPushVehicleHealthPathName
        else -> SmartConnectInAppLinks.sSmartConnectPushTripLogPathName
    }

}
