/*
 * Declares the contract for the notification engine. Callers register NotificationEngineCallback
 * listeners, start loads with the fetch methods, and read data through the getters. The fetch
 * methods and updateSubscription return nothing, so their results can only reach callers through
 * the callback interfaces that extend NotificationEngineCallback.
 */
package at.talvenex.subappconnectedcar.backend.notifications

import at.talvenex.subappconnectedcar.backend.notifications.model.Notification
import at.talvenex.subappconnectedcar.backend.notifications.model.NotificationChannel
import at.talvenex.subappconnectedcar.backend.notifications.model.NotificationSubscription

interface NotificationEngine {

    /**
     * Takes the base callback type, so any of the fetch or update listener interfaces can be
     * registered here.
     */
    fun register(callback: NotificationEngineCallback)
    fun unRegister(callback: NotificationEngineCallback)

    fun fetchNotifications()
    fun getNotification(id: String): Notification?
    fun getAvailableNotificationChannels(category: String): List<String>?

    fun fetchSubscriptionStatus()
    /**
     * Overloaded: with no argument it returns every subscription, and with a category it returns
     * at most one, matched by category.
     */
    fun getSubscriptionStatus(): List<NotificationSubscription>?
    fun getSubscriptionStatus(category: String?): NotificationSubscription?
    fun updateSubscription(category: String, channels: List<String>?)

    fun getDefaultNotificationChannels(): List<NotificationChannel>
    fun getDefaultNotificationChannel(channelId: String): NotificationChannel?

}
