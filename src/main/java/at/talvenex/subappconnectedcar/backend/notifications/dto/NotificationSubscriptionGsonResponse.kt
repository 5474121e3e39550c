/*
 * Raw subscription entry in which both fields may be absent.
 */
package at.talvenex.subappconnectedcar.backend.notifications.dto

data class NotificationSubscriptionGsonResponse(val event: String?, val channels: List<String>?) {
    /**
     * These three strings are the only channel values NotificationMapper accepts.
     */
    companion object {
        const val CHANNEL_EMAIL = "Email"
        const val CHANNEL_SMS = "SMS"
        const val CHANNEL_APP_PUSH = "AppPush"
    }
}
