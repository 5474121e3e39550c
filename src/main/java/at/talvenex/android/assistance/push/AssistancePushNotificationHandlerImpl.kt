package at.talvenex.android.assistance.push

import android.content.Context
import android.content.Intent
import android.net.Uri

import at.talvenex.android.MainActivity
import at.talvenex.android.assistance.assistanceFeatureIdentifier
import at.talvenex.android.pushnotification.handler.PushNotificationHandler

import java.lang.ref.WeakReference

import org.json.JSONObject

/**
 * The standard implementation of a [PushNotificationHandler] to handle assistance related push notifications.
 */
class AssistancePushNotificationHandlerImpl(
    private val context: WeakReference<Context?>,
    private val deepLinkingScheme: String,
    private val deepLinkingHost: String
) : PushNotificationHandler {
    companion object {
        const val LIVE_STATUS_PUSH_SUBSCRIPTION_KEY = "assistance.livestatus"
    }

    override fun handleNavigation(data: JSONObject): Boolean {
        // The context is held weakly. If it has been collected, no navigation happens and false is
        // returned.
        val currentContext = context.get()
        return if (currentContext != null) {
            // Create the applink to the live status page
            val liveStatusUri = assistanceLiveStatusUri()
            val navigationIntent = Intent(Intent.ACTION_VIEW, liveStatusUri).apply {
                // Pinning the class routes the intent to MainActivity directly instead of
                // resolving it through intent filters.
                setClass(currentContext, MainActivity::class.java)
                // NEW_TASK is needed because the context may not be an activity, and starting an
                // activity from a non-activity context without it throws.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            // Start the activity and handle the intent
            currentContext.startActivity(navigationIntent)
            true
        } else {
            false
        }
    }

    /**
     * Retrieves the [Uri] to the currently users assistance live status within this apps deeplinking configuration.
     *
     * @return [Uri] pointing to the currently users assistance live status depending on the deeplinking configuration of this app.
     */
    private fun assistanceLiveStatusUri(): Uri {
        val path = "${assistanceFeatureIdentifier()}/nothilfe/livestatus"
        return Uri.Builder()
            .scheme(deepLinkingScheme)
            .authority(deepLinkingHost)
            .path(path)
            .build()
    }
}
