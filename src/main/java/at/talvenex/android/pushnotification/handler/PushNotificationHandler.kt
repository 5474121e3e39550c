/*
 * Contract for handlers that act on a push payload routed to them by its subscription key.
 */
package at.talvenex.android.pushnotification.handler

import org.json.JSONException
import org.json.JSONObject

/**
 * Contract for push notification handling.
 */
interface PushNotificationHandler {
    @Throws(JSONException::class)
    fun handleNavigation(data: JSONObject): Boolean
}
