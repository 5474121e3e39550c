/*
 * Contract for refreshing the current user. Callers subscribe a Callback and call fetchUserInfo,
 * then learn the outcome through a success call, a refresh error or an authentication error, with
 * each error kind available with or without an HTTP status code.
 */
package at.talvenex.android.user.refresher

import at.talvenex.fusion.user.User

interface UserAccountRefresher {

    interface Callback {

        fun onRefreshUserSuccess(user: User)

        fun onRefreshUserError(exception: RuntimeException)

        fun onRefreshUserError(statusCode: Int, exception: RuntimeException)

        fun onAuthenticationError(exception: Exception)

        fun onAuthenticationError(statusCode: Int, exception: Exception)
    }

    fun fetchUserInfo()

    fun onSubscribe(callback: Callback): Boolean

    fun onUnSubscribe(callback: Callback): Boolean
}
