/*
 * Drives the ORPush singleton and PushEngine behind PushWrapper. configurePushFramework must run
 * before the registration calls, because it installs the config carrying the context, sender id,
 * channel, intent and listener. Later calls act on that same ORPush instance. Registration results
 * arrive asynchronously through PushListener, not through these returns, which are true in every
 * method here.
 */
package at.talvenex.android.pushnotification

import android.content.Context
import android.content.Intent
import at.talvenex.android.R
import at.talvenex.baseassistance.backend.push.PushEngine
import com.zalroto.push.ORPush
import com.zalroto.push.ORPushConfig
import pepper.android.content.SharedPreferences

class PushWrapperImpl : PushWrapper {

    override fun configurePushFramework(context: Context, notificationIntent: Intent, pushListener: PushListener, shouldRegisterAtORPushBackend: Boolean): Boolean {
        val pushConfig = pushConfig(context, notificationIntent, pushListener, shouldRegisterAtORPushBackend)
        val instance = ORPush.instance()
        instance.setConfig(pushConfig)

        return true
    }

    /**
     * A fresh config is built on each call. The sender id and the channel id and name come from
     * string resources, so changing them means editing resources.
     */
    private fun pushConfig(context: Context, notificationIntent: Intent, pushListener: PushListener, shouldRegisterAtORPushBackend: Boolean): ORPushConfig {
        val config = ORPushConfig()
        config.applicationKey = "YOUR_ORPUSH_APPLICATION_KEY"
        config.senderId = context.getString(R.string.gcm_defaultSenderId)
        config.shouldRegisterAtORPushBackend = shouldRegisterAtORPushBackend
        config.channedId = context.getString(R.string.talvenex_notification_channel_id)
        config.channelName = context.getString(R.string.talvenex_notification_channel_name)
        config.context = context
        config.notificationIntent = notificationIntent
        config.listener = pushListener

        return config
    }

    override fun registerAppToStartReceivingPushNotifications(): Boolean {
        val instance = ORPush.instance()
        instance.registerEndpoint()

        return true
    }

   override fun sendRegistrationIdToBackend(): Boolean {
        val currentInstance = ORPush.instance()
        val currentRegistrationId = currentInstance.registrationId
        // A null or empty id means no registration has completed, so the endpoint is registered
        // again, and PushListener later hands the new id to PushEngine. Otherwise the follow-up is
        // left to PushEngine.
        if (currentRegistrationId == null || currentRegistrationId.isEmpty()) {
            // No registration id yet, register the endpoint again
            currentInstance.registerEndpoint()
        } else {
            PushEngine.getInstance().ensurePushRegistrationIfRegIdValid()
        }

        return true
    }

    override fun unRegisterAppToStopReceivingPushNotifications(): Boolean {
        PushEngine.getInstance().unregisterPush()

        return true
    }

    override fun onPauseApplication() {
        ORPush.instance().applicationPaused()
    }

    override fun onResumeApplication(intent: Intent) {
        ORPush.instance().applicationResumed(intent)
    }

    override fun removePushRegistrationId(applicationContext: Context): Boolean {
        // Clears the id in two stores: the app preferences key, and ORPush's own preferences file
        // named after the ORPush class. apply() writes both changes asynchronously.
        SharedPreferences.getApplicationPreferences(applicationContext).edit().remove("sPushRegistrationId").apply()
        applicationContext.getSharedPreferences(ORPush::class.java.simpleName, Context.MODE_PRIVATE).edit().remove("ORPush_registration_id").apply()
        return true
    }
}
