package at.talvenex.fusion.user.service.observer

import at.talvenex.fusion.user.User

/**
 * Interface for observing the state of a [User] across different operations like login, logout,
 * delete account, refresh auth token, or retrieving current user data.
 * Provides methods to subscribe or unsubscribe to these actions for callback notification,
 * and register or unregister for user state changes.
 */
interface UserStateObserver {

    /**
     * Represents a listener interface for observing and responding to changes in the state of a [User]
     */
    interface UserChangedListener {
        /**
         * Receives the updated [User], or null after a logout; unlike the operation callbacks below,
         * this is not tied to a single login, logout or fetch call.
         */
        fun onUserStateChanged(user: User?)
    }

    /**
     * Callback for observing the status of a `fetchUser` operation.
     *
     */
    interface FetchUserDataCallback {
        /**
         * Called when the `fetchUser` operation was successful.
         *
         * @param user The logged in [User] retrieved from the server
         */
        fun onFetchUserDataSuccess(user: User)

        /**
         * Called when the `fetchUser` operation fails.
         *
         * @param exception The exception describing the failure
         */
        fun onFetchUserDataFailure(exception: RuntimeException)

        /**
         * Called when the `fetchUser` operation fails with a status code.
         * @param statusCode StatusCode of the [exception]
         * @param exception The exception describing the failure
         */
        fun onFetchUserDataFailure(statusCode: Int, exception: RuntimeException)
    }

    /**
     * Callback interface for handling login operation events and results.
     * Provides methods to respond to successful and failed logins.
     */
    interface LoginCallback {
        /**
         * Called when a login operation is successful.
         *
         * @param user The authenticated [User] instance containing details of the logged-in user.
         */
        fun onLoginSuccess(user: User)

        /**
         * Invoked when a login operation fails.
         *
         * @param exception The exception describing the failure
         */
        fun onLoginFailure(exception: RuntimeException)

        /**
         * Invoked when a login operation fails with a status code.
         *
         * @param statusCode StatusCode of the [exception]
         * @param exception The exception encountered during the login attempt.
         */
        fun onLoginFailure(statusCode: Int, exception: RuntimeException)
    }

    /**
     * Callback for the result of deleteUserAccount. Success carries no data, and a failure arrives
     * either with or without a status code, so implementations must handle both failure overloads.
     */
    interface DeleteUserAccountCallback {
        /**
         * Called when the `deleteUserAccount` operation fails.
         *
         * @param exception The [RuntimeException] encountered during the deletion process.
         */
        fun onDeleteUserAccountFailure(exception: RuntimeException)

        /**
         * Called when the `deleteUserAccount` operation fails with a status code.
         *
         * @param statusCode The HTTP status code associated with the failure.
         * @param exception The [RuntimeException] encountered during the server interaction.
         */
        fun onDeleteUserAccountFailure(statusCode: Int, exception: RuntimeException)

        /**
         * Called when the `deleteUserAccount` operation completes successfully.
         */
        fun onDeleteUserAccountSuccess()
    }

    /**
     * Callback for the result of refreshAuthToken. Success delivers only the new token string, not
     * a [User].
     */
    interface RefreshAuthTokenCallback {
        /**
         * Called when the `refreshAuthToken` operation succeeds.
         *
         * @param authToken The new authentication token.
         */
        fun onRefreshAuthTokenSuccess(authToken: String)

        /**
         * Called when the `refreshAuthToken` operation fails.
         *
         * @param exception The exception encountered for authentication token refresh.
         */
        fun onRefreshAuthTokenFailure(exception: RuntimeException)

        /**
         * Called when the `refreshAuthToken` operation fails with a status code.
         *
         * @param statusCode The HTTP status code returned by the server for the refresh auth token operation.
         * @param exception The exception encountered for authentication token refresh.
         */
        fun onRefreshAuthTokenFailure(statusCode: Int, exception: RuntimeException)
    }

    /**
     * Callback interface for receiving the result of a user load operation.
     */
    interface LoadCurrentUserCallback {
        /**
         * Called when the user data is successfully loaded or when it fails to load.
         *
         * @param user The loaded User object; null if loading fails or no current user is available
         */
        fun onUserResult(user: User?)
    }

    /**
     * Logout Callback
     */
    interface LogoutCallback {
        /**
         * Called on logout success
         */
        fun onLogoutSuccess()

        /**
         * Called on logout failure
         * @param exception The exception encountered during the logout process
         */
        fun onLogoutFailure(exception: RuntimeException)
    }

    /**
     * Registers a [UserChangedListener] to observe changes in the user state
     */
    fun register(listener: UserChangedListener): Boolean

    /**
     * Unregisters a previously registered [UserChangedListener] from receiving user state change notifications
     */
    fun unregister(listener: UserChangedListener): Boolean

    /**
     * Each callback interface has its own subscribe and unsubscribe overload, chosen by the static
     * type of the argument. An object implementing several of these interfaces makes a plain
     * subscribe(obj) call ambiguous in Kotlin. Cast it to the wanted interface and subscribe once
     * for each interface it should receive. register is the separate path for ongoing user state
     * changes.
     */
    fun subscribe(callback: LoginCallback): Boolean
    fun unsubscribe(callback: LoginCallback): Boolean

    fun subscribe(callback: LogoutCallback): Boolean
    fun unsubscribe(callback: LogoutCallback): Boolean

    fun subscribe(callback: RefreshAuthTokenCallback): Boolean
    fun unsubscribe(callback: RefreshAuthTokenCallback): Boolean

    fun subscribe(callback: FetchUserDataCallback): Boolean
    fun unsubscribe(callback: FetchUserDataCallback): Boolean

    /**
     * onUserResult gets null both on failure and when nobody is logged in, so subscribers must
     * treat null as a normal result.
     */
    fun subscribe(callback: LoadCurrentUserCallback): Boolean
    fun unsubscribe(callback: LoadCurrentUserCallback): Boolean

    fun subscribe(callback: DeleteUserAccountCallback): Boolean
    fun unsubscribe(callback: DeleteUserAccountCallback): Boolean
}
