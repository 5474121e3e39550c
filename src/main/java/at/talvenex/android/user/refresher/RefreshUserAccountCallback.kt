/*
 * Reacts to the outcomes published by UserAccountRefresher. Every outcome is logged, and a 401
 * status on either a refresh error or an authentication error also triggers
 * authenticationInvalidationHandler. The overloads without a status code only log, so errors
 * delivered through them never invalidate authentication; the publisher decides which overload
 * runs.
 */
package at.talvenex.android.user.refresher

import android.util.Log
import at.talvenex.android.authentication.invalidator.AuthenticationInvalidationHandler
import at.talvenex.fusion.user.User
import java.net.HttpURLConnection

class RefreshUserAccountCallback (private val authenticationInvalidationHandler: AuthenticationInvalidationHandler) : UserAccountRefresher.Callback {

    override fun onRefreshUserSuccess(user: User) {
        Log.d(javaClass.name, "Refresh user was successful")
    }

    override fun onRefreshUserError(exception: RuntimeException) {
        // exception.message can be null, in which case the log line contains the text null.
        Log.e(javaClass.name, "Refresh user failed with exception: ${exception.message}")
    }

    override fun onRefreshUserError(statusCode: Int, exception: RuntimeException) {
        // Only HTTP_UNAUTHORIZED (401) leads to invalidation; a 403 or 500 is just logged.
        if (statusCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
            authenticationInvalidationHandler.handleAuthenticationInvalidation()
        }
        Log.e(javaClass.name, "Refresh user failed: StatusCode: $statusCode, Exception: ${exception.message}")
    }

    override fun onAuthenticationError(exception: Exception) {
        Log.e(javaClass.name, "Authentication failed with exception: ${exception.message}")
    }

    override fun onAuthenticationError(statusCode: Int, exception: Exception) {
        if (statusCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
            authenticationInvalidationHandler.handleAuthenticationInvalidation()
        }
        Log.e(javaClass.name, "Authentication failed: StatusCode: $statusCode, Exception: ${exception.message}")
    }
}
