/*
 * Receives the outcome of a user-data fetch and passes a fetched user to the menu fragment's
 * profile update. Both failure overloads only log a non-null exception message at debug level, and
 * the status code is ignored.
 */
package at.talvenex.fusion.internal.view.menu.userprofile

import android.util.Log

import at.talvenex.fusion.internal.view.menu.MenuFragment
import at.talvenex.fusion.user.User
import at.talvenex.fusion.user.service.observer.UserStateObserver

import java.lang.ref.WeakReference

/**
 * The weak reference does not keep the fragment alive; once it is collected, results are dropped.
 */
internal class FetchUserCallback(
    private val menuFragment: WeakReference<MenuFragment>,
) : UserStateObserver.FetchUserDataCallback {
    override fun onFetchUserDataSuccess(user: User) {
        menuFragment.get()?.updateUserProfile(user)
    }

    override fun onFetchUserDataFailure(exception: RuntimeException) {
        exception.message?.let { Log.d(MenuFragment::class.java.name, it) }
    }

    override fun onFetchUserDataFailure(statusCode: Int, exception: RuntimeException) {
        exception.message?.let { Log.d(MenuFragment::class.java.name, it) }
    }
}
