/*
 * Creates a new TALVENEXAuthenticator on each bind and returns its binder as the service
 * interface.
 */
package at.talvenex.fusion.user.authentication

import android.app.Service
import android.content.Intent
import android.os.IBinder

class UserAuthService : Service() {
    override fun onBind(intent: Intent?): IBinder {
        val authenticator = TALVENEXAuthenticator(this)
        return authenticator.iBinder
    }
}
