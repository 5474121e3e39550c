/*
 * Acts as an in-memory event hub. Observers of several callback interfaces go into one untyped
 * list, and each publish method walks a snapshot of it. A safe cast picks out the entries that
 * implement the matching interface. One object implementing several interfaces is stored once and
 * gets every matching event. Unsubscribing it through any one overload removes it for all event
 * kinds. Registering it again under a second interface returns false, yet it is still notified for
 * that interface.
 */
package at.talvenex.fusion.user.userservice.userstate

import at.talvenex.fusion.user.User
import at.talvenex.fusion.user.service.observer.UserStateObserver
import at.talvenex.fusion.user.service.observer.UserStateObserver.DeleteUserAccountCallback
import at.talvenex.fusion.user.service.observer.UserStateObserver.FetchUserDataCallback
import at.talvenex.fusion.user.service.observer.UserStateObserver.LoadCurrentUserCallback
import at.talvenex.fusion.user.service.observer.UserStateObserver.LoginCallback
import at.talvenex.fusion.user.service.observer.UserStateObserver.LogoutCallback
import at.talvenex.fusion.user.service.observer.UserStateObserver.RefreshAuthTokenCallback
import at.talvenex.fusion.user.service.observer.UserStateObserver.UserChangedListener

internal class UserStateObserverImpl : UserStateObserver,
    UserStatePublisher {
    /**
     * Holds every registered listener and callback regardless of kind. Type filtering happens only
     * at publish time.
     */
    private val bus = mutableListOf<Any>()

    /**
     * Every register/subscribe overload funnels into addObserver and returns its Boolean. Every
     * unregister/unsubscribe overload funnels into removeObserver, which returns true only if the
     * object was present.
     */
    override fun register(listener: UserChangedListener) = addObserver(listener)
    override fun unregister(listener: UserChangedListener) = removeObserver(listener)
    override fun subscribe(callback: LoginCallback) = addObserver(callback)
    override fun unsubscribe(callback: LoginCallback) = removeObserver(callback)
    override fun subscribe(callback: RefreshAuthTokenCallback) = addObserver(callback)
    override fun unsubscribe(callback: RefreshAuthTokenCallback) = removeObserver(callback)
    override fun subscribe(callback: FetchUserDataCallback) = addObserver(callback)
    override fun unsubscribe(callback: FetchUserDataCallback) = removeObserver(callback)
    override fun subscribe(callback: LogoutCallback) = addObserver(callback)
    override fun unsubscribe(callback: LogoutCallback) = removeObserver(callback)
    override fun subscribe(callback: LoadCurrentUserCallback) = addObserver(callback)
    override fun unsubscribe(callback: LoadCurrentUserCallback) = removeObserver(callback)
    override fun subscribe(callback: DeleteUserAccountCallback) = addObserver(callback)
    override fun unsubscribe(callback: DeleteUserAccountCallback) = removeObserver(callback)

    /**
     * contains compares with equals. Subscribing the same LoginCallback twice returns true and
     * then false, and onLoginSuccess then fires once for it.
     */
    private fun addObserver(observer: Any): Boolean {
        if (bus.contains(observer)) {
            return false
        }
        bus.add(observer)
        return true
    }

    /**
     * Because addObserver keeps the list free of equal duplicates, remove deletes the only
     * matching entry.
     */
    private fun removeObserver(observer: Any) = bus.remove(observer)

    override fun publishUserChanged(user: User?) {
        // Entries that are not UserChangedListener cast to null and are skipped. The user is
        // forwarded as given, including null.
        return bus().forEach { (it as? UserChangedListener)?.onUserStateChanged(user) }
    }

    override fun publishUserLoginSuccess(user: User) =
        bus().forEach { (it as? LoginCallback)?.onLoginSuccess(user) }

    override fun publishUserLoginFailure(exception: RuntimeException) =
        bus().forEach { (it as? LoginCallback)?.onLoginFailure(exception) }

    /**
     * The status-code overload calls only the two-argument onLoginFailure; the one-argument
     * callback is not invoked as well.
     */
    override fun publishUserLoginFailure(statusCode: Int, exception: RuntimeException) =
        bus().forEach { (it as? LoginCallback)?.onLoginFailure(statusCode, exception) }

    override fun publishRefreshAuthTokenSuccess(authToken: String) =
        bus().forEach { (it as? RefreshAuthTokenCallback)?.onRefreshAuthTokenSuccess(authToken) }

    override fun publishRefreshAuthTokenFailure(exception: RuntimeException) =
        bus().forEach { (it as? RefreshAuthTokenCallback)?.onRefreshAuthTokenFailure(exception) }

    override fun publishRefreshAuthTokenFailure(statusCode: Int, exception: RuntimeException) =
        bus().forEach {
            (it as? RefreshAuthTokenCallback)?.onRefreshAuthTokenFailure(statusCode,
                exception)
        }

    override fun publishFetchUserDataSuccess(user: User) =
        bus().forEach { (it as? FetchUserDataCallback)?.onFetchUserDataSuccess(user) }

    override fun publishFetchUserDataFailure(exception: RuntimeException) =
        bus().forEach { (it as? FetchUserDataCallback)?.onFetchUserDataFailure(exception) }

    override fun publishFetchUserDataFailure(statusCode: Int, exception: RuntimeException) =
        bus().forEach {
            (it as? FetchUserDataCallback)?.onFetchUserDataFailure(statusCode, exception)
        }

    /**
     * Forwards null unchanged, so LoadCurrentUserCallback implementations receive a null user
     * whenever one is published.
     */
    override fun publishLoadCurrentUserResult(user: User?) =
        bus().forEach { (it as? LoadCurrentUserCallback)?.onUserResult(user) }

    override fun publishLogoutSuccess() = bus().forEach { (it as? LogoutCallback)?.onLogoutSuccess() }
    override fun publishLogoutFailure(exception: RuntimeException) =
        bus().forEach { (it as? LogoutCallback)?.onLogoutFailure(exception) }

    override fun publishDeleteUserAccountSuccess() =
        bus().forEach { (it as? DeleteUserAccountCallback)?.onDeleteUserAccountSuccess() }

    override fun publishDeleteUserAccountFailure(exception: RuntimeException) =
        bus().forEach { (it as? DeleteUserAccountCallback)?.onDeleteUserAccountFailure(exception) }

    override fun publishDeleteUserAccountFailure(statusCode: Int, exception: RuntimeException) =
        bus().forEach {
            (it as? DeleteUserAccountCallback)?.onDeleteUserAccountFailure(statusCode, exception)
        }

    /**
     * Builds a fresh copy for each publish, so callbacks that subscribe or unsubscribe during
     * delivery do not change the list being iterated. Observers added mid-publish are first
     * notified on the next publish.
     */
    private fun bus(): List<Any> {
        val copy = mutableListOf<Any>()
        copy.addAll(bus)
        return copy
    }
}
