/*
 * Forwards every account change reported by AccountManager to the authenticator, which uses the
 * accounts to decide whether the API client is signed in or out.
 */
package at.talvenex.android.authentication.apiclient.monitor

import android.accounts.Account
import android.accounts.OnAccountsUpdateListener
import at.talvenex.android.authentication.apiclient.monitor.authenticator.ApiClientAuthenticator

class ApiClientAuthenticationListener(
    private val apiClientAuthenticator: ApiClientAuthenticator
) : OnAccountsUpdateListener {
    override fun onAccountsUpdated(accounts: Array<Account>?) {
        apiClientAuthenticator.setupApiClientAccordingToAuthenticationState(accounts)
    }
}
