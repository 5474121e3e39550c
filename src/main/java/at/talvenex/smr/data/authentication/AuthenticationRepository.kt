package at.talvenex.smr.data.authentication

import android.app.Activity
import kotlinx.coroutines.flow.Flow

/**
 * Token, identity-key, login and credential-update calls suspend and must run inside a coroutine,
 * while isLoggedIn and logout return directly. Login and credential updates need the currently
 * presented activity. Login state changes are emitted on loginStateChangeFlow, so observers need
 * not poll isLoggedIn.
 */
interface AuthenticationRepository {

    /**
     * Returns the current authentication token.
     *
     * @return the authentication token
     */
    suspend fun getCurrentAuthenticationToken(): String?

    /**
     * Refreshes and returns the authentication token.
     *
     * @return the authentication token
     */
    suspend fun refreshAuthenticationToken(): String

    /**
     * Returns the identity key of the user.
     *
     * @return the identity key
     */
    suspend fun getCurrentIdentityKey(): String?

    /**
     * Returns true if the user is loggedIn, false otherwise.
     *
     * @return whether the user is loggedIn or not
     */
    fun isLoggedIn(): Boolean

    /**
     * Login a user.
     *
     * @param activity the currently presented activity
     * @return whether the login was successful or not
     */
    suspend fun login(activity: Activity): Boolean

    /**
     * Update the credentials of the user.
     *
     * @param activity the currently presented activity
     * @return whether the login was successful or not
     */
    suspend fun updateCredentials(activity: Activity): Boolean

    /**
     * Logout.
     *
     * @return whether the logout was successful or not
     */
    fun logout(): Boolean

    /**
     * Returns a flow which emits when the login state changes.
     */
    val loginStateChangeFlow: Flow<LoginState>
}
