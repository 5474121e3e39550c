/*
 * Drives the shared MsgApiClient singleton's SSO id from the first account. A fetched token is
 * installed, while a missing account or an HTTP 401 clears it. Each change fires the shared
 * authentication listener.
 */
package at.talvenex.android.authentication.apiclient.monitor.authenticator

import android.accounts.Account
import at.talvenex.android.authentication.AuthTokenProvider
import at.talvenex.core.networking.apiclients.msg.MSGApiClientAuthenticationListener
import at.talvenex.core.networking.apiclients.msg.MsgApiClient
import java.net.HttpURLConnection

internal class ApiClientAuthenticatorImpl(
    private val authTokenProvider: AuthTokenProvider
) : ApiClientAuthenticator {

    /**
     * Only the first account counts. Token failures without a code, or with any code other than
     * 401 (for example 500), leave the current SSO id untouched. Returns true in every branch.
     */
    override fun setupApiClientAccordingToAuthenticationState(
        accounts: Array<Account>?
    ): Boolean = accounts?.firstOrNull()?.let { account ->
        authTokenProvider.authToken(
            account = account,
            onSuccess = { token -> authenticateApiClient(token) },
            onFailure = {/* nothing to do here */},
            onFailureWithErrorCode = { responseCode, _ ->
                if (responseCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
                    deAuthenticateApiClient()
                }
            }
        )
        true
    } ?: run {
        // A null or empty account array means signed out.
        deAuthenticateApiClient()
        true
    }

    override fun authenticateApiClient(
        authToken: String
    ): Boolean {
        MsgApiClient.getInstance().setSSOId(authToken)
        MSGApiClientAuthenticationListener.getInstance().triggerAuthenticationApplied()
        return true
    }

    override fun deAuthenticateApiClient(): Boolean {
        // Null removes the SSO id, and listeners are notified the same way as on sign-in.
        MsgApiClient.getInstance().setSSOId(null)
        MSGApiClientAuthenticationListener.getInstance().triggerAuthenticationApplied()
        return true
    }

}
