/*
 * Passes the current user, which may be null, to the menu fragment's profile update. If the weakly
 * held fragment has been collected, the result is dropped.
 */
package at.talvenex.fusion.internal.view.menu.userprofile

import at.talvenex.fusion.internal.view.menu.MenuFragment
import at.talvenex.fusion.user.User
import at.talvenex.fusion.user.service.observer.UserStateObserver

import java.lang.ref.WeakReference

internal class LoadUserCallback(
    private val menuFragment: WeakReference<MenuFragment>,
) : UserStateObserver.LoadCurrentUserCallback {
    override fun onUserResult(user: User?) {
        menuFragment.get()?.updateUserProfile(user)
    }
}
