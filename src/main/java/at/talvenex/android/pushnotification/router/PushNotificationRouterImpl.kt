/*
 * Maps subscription keys to handlers. The map is filled by registerPushNotificationHandler and
 * read by PushListener for each incoming push.
 */
package at.talvenex.android.pushnotification.router

import at.talvenex.android.pushnotification.handler.PushNotificationHandler
import java.util.HashMap

class PushNotificationRouterImpl : PushNotificationRouter {

    private val pushNotificationHandlers = HashMap<String, PushNotificationHandler>()

    override fun registerPushNotificationHandler(pushNotificationHandler: PushNotificationHandler, subscriptionKey: String): Boolean {
        // Registering the same key twice replaces the earlier handler. HashMap is not
        // synchronized, so access is not guarded across threads.
        pushNotificationHandlers[subscriptionKey] = pushNotificationHandler
        return true
    }

    override fun pushNotificationHandler(subscriptionKey: String): PushNotificationHandler? {
        return pushNotificationHandlers[subscriptionKey]
    }
}
