/*
 * Supplies the account type and auth token type strings for account handling.
 */
package dashboard.authentication

interface AccountManagerParams {
    fun accountType(): String

    fun authTokenType(): String
}
