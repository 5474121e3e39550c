/*
 * Wraps the push framework lifecycle. The framework is configured with a context, notification
 * intent and listener, then registered, resent or unregistered. The wrapper also forwards app
 * pause and resume and wipes stored registration ids, and each operation returns a Boolean status.
 */
package at.talvenex.android.pushnotification

import android.content.Context
import android.content.Intent

interface PushWrapper {
    fun configurePushFramework(
        context: Context,
        notificationIntent: Intent,
        pushListener: PushListener,
        shouldRegisterAtORPushBackend: Boolean
    ): Boolean
    fun registerAppToStartReceivingPushNotifications(): Boolean
    fun sendRegistrationIdToBackend(): Boolean
    fun unRegisterAppToStopReceivingPushNotifications(): Boolean
    fun onPauseApplication()
    fun onResumeApplication(intent: Intent)
    fun removePushRegistrationId(applicationContext: Context): Boolean
}
