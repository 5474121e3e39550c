/*
 * Turns an account list into the API client's signed-in or signed-out state, or sets either state
 * directly.
 */
package at.talvenex.android.authentication.apiclient.monitor.authenticator

import android.accounts.Account

interface ApiClientAuthenticator {

    fun setupApiClientAccordingToAuthenticationState(
        accounts: Array<Account>?
    ): Boolean

    fun authenticateApiClient(
        authToken: String
    ): Boolean

    fun deAuthenticateApiClient(): Boolean

}
