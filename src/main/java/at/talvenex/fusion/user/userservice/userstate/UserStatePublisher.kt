/*
 * Lists the outbound events of the user-state hub: success and failure for login, token refresh,
 * user data fetch, logout and account deletion, plus user-changed and current-user results. The
 * login, refresh, fetch and delete failures each come in two overloads, with and without a status
 * code. The logout failure has only the exception form.
 */
package at.talvenex.fusion.user.userservice.userstate

import at.talvenex.fusion.user.User

interface UserStatePublisher {

    /**
     * The user is nullable, so a change event can carry no user.
     */
    fun publishUserChanged(user: User?)

    fun publishUserLoginSuccess(user: User)

    fun publishUserLoginFailure(exception: RuntimeException)

    fun publishUserLoginFailure(statusCode: Int, exception: RuntimeException)

    fun publishRefreshAuthTokenSuccess(authToken: String)

    fun publishRefreshAuthTokenFailure(exception: RuntimeException)

    fun publishRefreshAuthTokenFailure(statusCode: Int, exception: RuntimeException)

    fun publishFetchUserDataSuccess(user: User)

    fun publishFetchUserDataFailure(exception: RuntimeException)

    fun publishFetchUserDataFailure(statusCode: Int, exception: RuntimeException)

    fun publishLoadCurrentUserResult(user: User?)

    fun publishLogoutSuccess()

    fun publishLogoutFailure(exception: RuntimeException)

    fun publishDeleteUserAccountSuccess()

    fun publishDeleteUserAccountFailure(exception: RuntimeException)

    fun publishDeleteUserAccountFailure(statusCode: Int, exception: RuntimeException)
}
