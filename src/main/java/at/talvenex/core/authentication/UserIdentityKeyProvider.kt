package at.talvenex.core.authentication

/**
 * Provides the user's identity key when available.
 */
interface UserIdentityKeyProvider {
    suspend fun userIdentityKey(): String
}
