package at.talvenex.android.pushnotification.router

import at.talvenex.android.pushnotification.handler.PushNotificationHandler

/**
 * Routes push notifications dynamically to the registered push notification handlers.
 */
interface PushNotificationRouter {
    fun registerPushNotificationHandler(pushNotificationHandler: PushNotificationHandler, subscriptionKey: String): Boolean

    /**
     * Null means no handler is registered for the key; PushListener then drops the notification.
     */
    fun pushNotificationHandler(subscriptionKey: String): PushNotificationHandler?
}
