/*
 * Receives callbacks from the ORPush library and passes them on. After a successful registration,
 * ORPush's registration id is copied into PushEngine. Each incoming push is sent to the handler
 * the injected router returns for the push's "subscription" value.
 */
package at.talvenex.android.pushnotification

import at.talvenex.android.pushnotification.router.PushNotificationRouter
import at.talvenex.baseassistance.backend.push.PushEngine
import com.zalroto.common.log.Log
import com.zalroto.push.IORPushListener
import com.zalroto.push.ORPush
import org.json.JSONException
import org.json.JSONObject

class PushListener(private val pushNotificationRouter: PushNotificationRouter) : IORPushListener {

    override fun registrationCompleted(success: Boolean, error: String?) {
        Log.d(this, "registrationCompleted() called with: success = [$success], error = [$error]")
        if (success) {
            // The id is read back from the ORPush singleton because the callback only carries a
            // success flag and error text.
            val registrationId = ORPush.instance().registrationId
            PushEngine.getInstance().setRegistrationId(registrationId)
        } else {
            Log.d(this, "registrationCompleted() called with: failure = [$success], error = [$error]")
        }
    }

    override fun onGooglePlayServicesError(resultCode: Int, requestCode: Int) {
        Log.d(this, "onGooglePlayServicesError() called with: resultCode = [$resultCode], requestCode = [$requestCode]")
    }

    override fun pushNotificationReceived(jsonPush: JSONObject) {
        Log.d(this, "pushNotificationReceived() called with: jsonPush = [$jsonPush]")

        // A missing "subscription" key, or a JSONException thrown by the handler, is caught and
        // only logged. With no handler registered for the key, the push is dropped silently, and
        // the handler's Boolean result is never used.
        try {
            val subscriptionKey = jsonPush.getString("subscription")
            pushNotificationRouter.pushNotificationHandler(subscriptionKey)?.handleNavigation(jsonPush)
        } catch (e: JSONException) {
            Log.d(this, e)
        }
    }
}
