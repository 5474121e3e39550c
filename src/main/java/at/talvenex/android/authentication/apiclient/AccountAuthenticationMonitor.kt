/*
 * Entry points that connect account changes to the API client. A listener wraps an authenticator,
 * which is backed by a token provider using the "ssoid" token type. Start and stop each build a
 * new monitor over the system AccountManager and register or unregister that listener with it.
 */
package at.talvenex.android.authentication.apiclient

import android.accounts.AccountManager
import android.content.Context
import at.talvenex.android.authentication.AuthTokenProviderImpl
import at.talvenex.android.authentication.apiclient.monitor.ApiClientAuthenticationListener
import at.talvenex.android.authentication.apiclient.monitor.AuthenticationMonitor
import at.talvenex.android.authentication.apiclient.monitor.AuthenticationMonitorImpl
import at.talvenex.android.authentication.apiclient.monitor.authenticator.ApiClientAuthenticator
import at.talvenex.android.authentication.apiclient.monitor.authenticator.ApiClientAuthenticatorImpl

/**
 * Registration calls the listener at once with the current accounts, so the API client's SSO id is
 * set up right away and again after every account change.
 */
fun startAccountMonitoringForApiClient(
    applicationContext: Context,
    apiClientAuthenticationListener: ApiClientAuthenticationListener
): AuthenticationMonitor = createAuthenticationMonitor(applicationContext).apply {
    addListenerToStartMonitoringAccountAuthentication(apiClientAuthenticationListener)
}

/**
 * A new monitor is built here, but removal matches by listener, so pass the same instance that was
 * given to start; a different instance leaves the earlier registration in place.
 */
fun stopAccountMonitoringForApiClient(
    applicationContext: Context,
    apiClientAuthenticationListener: ApiClientAuthenticationListener
): AuthenticationMonitor = createAuthenticationMonitor(applicationContext).apply {
    removeListenerToStopMonitoringAccountAuthentication(apiClientAuthenticationListener)
}

private fun createAuthenticationMonitor(applicationContext: Context): AuthenticationMonitor = AuthenticationMonitorImpl(
    AccountManager.get(applicationContext)
)

/**
 * Create one listener and keep it, so the same object can be handed to both start and stop.
 */
fun createApiClientAuthenticationListener(applicationContext: Context): ApiClientAuthenticationListener =
    ApiClientAuthenticationListener(createApiClientAuthenticator(applicationContext))

// the auth token type used for the SSO id of the API client
private fun createApiClientAuthenticator(applicationContext: Context): ApiClientAuthenticator = ApiClientAuthenticatorImpl(
    AuthTokenProviderImpl(
        AccountManager.get(applicationContext),
        "ssoid"
    )
)
