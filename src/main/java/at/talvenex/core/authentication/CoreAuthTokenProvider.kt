package at.talvenex.core.authentication

/**
 * Provides the user's authToken when available.
 */
interface CoreAuthTokenProvider {
    /**
     * Callers get a null token on failure; nothing is thrown to them.
     */
    fun authToken(callback: (authToken: String?) -> Unit)
}
