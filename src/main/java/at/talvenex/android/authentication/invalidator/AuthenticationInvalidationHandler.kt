/*
 * Contract for reacting to invalidated authentication; it returns whether the invalidation was
 * handled.
 */
package at.talvenex.android.authentication.invalidator

interface AuthenticationInvalidationHandler {
    fun handleAuthenticationInvalidation(): Boolean
}
