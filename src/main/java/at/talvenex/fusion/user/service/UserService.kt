package at.talvenex.fusion.user.service

import at.talvenex.fusion.user.User
import at.talvenex.fusion.user.service.observer.UserStateObserver

/**
 * Interface for services related to user login, logout, delete accounts, refresh auth tokens and load current user actions.
 */
interface UserService {
    /**
     * Performs a user login using the provided credentials.
     *
     * @param username The username of the user attempting to log in.
     * @param password The password of the user attempting to log in.
     */
    fun login(username: String, password: String)

    /**
     * Logs out the current user.
     */
    fun logout()

    /**
     * Fetches the user data from the server based on the current session
     */
    fun fetchUser()

    /**
     * Refreshes the authentication token for the current user
     */
    fun refreshAuthToken()

    /**
     * Loads the current logged-in user. If no user is logged-in, this will return null
     *
     * @return The current logged-in [User], or null if not logged-in
     */
    fun loadCurrentUser(): User?

    /**
     * Requests the currently logged-in user.
     */
    fun currentUser()

    /**
     * Deletes the user account from server. The password confirmation is required for deletion
     *
     * @param password The string containing the user's password to confirm the deletion
     */
    fun deleteUserAccount(password: String)

    /**
     * Provides access to the [UserStateObserver] component.
     * The observer can be used to observe or manage state-related operations involving the [User].
     *
     * @return A [UserStateObserver] instance for observing user-related state changes or events.
     */
    val userStateObserver: UserStateObserver
}
