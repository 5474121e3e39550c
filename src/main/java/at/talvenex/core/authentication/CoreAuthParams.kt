package at.talvenex.core.authentication

/**
 * Provides the authentication-related parameters (account type and auth token type)
 * needed when working with the AccountManager APIs.
 */
interface CoreAuthParams {
    /**
     * Account type used to look up the user's accounts in AccountManager.
     */
    fun accountType(): String

    /**
     * Token type requested from AccountManager for those accounts.
     */
    fun authTokenType(): String
}
