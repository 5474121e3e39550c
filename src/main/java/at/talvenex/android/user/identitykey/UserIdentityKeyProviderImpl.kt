/*
 * Turns a callback-based user load into a suspend call that returns the current user's identity
 * key. It registers a one-shot observer, triggers currentUser(), and resumes with the key or an
 * exception, unsubscribing on a result or on cancellation.
 */
package at.talvenex.android.user.identitykey

import at.talvenex.core.authentication.UserIdentityKeyProvider
import at.talvenex.fusion.user.User
import at.talvenex.fusion.user.service.observer.UserStateObserver
import at.talvenex.fusion.user.service.provider.UserServiceProvider
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class UserIdentityKeyProviderImpl(private val userServiceProvider: UserServiceProvider?): UserIdentityKeyProvider {
    override suspend fun userIdentityKey(): String {
        return suspendCancellableCoroutine { continuation ->
            val userService = userServiceProvider?.createUserService()
            if (userService == null) {
                // Fails fast when there is no provider or the provider creates no service; the
                // safe calls below then do nothing.
                continuation.resumeWithException(IllegalStateException("Could not load user identity key: User service is null"))
            }
            val callback = object : UserStateObserver.LoadCurrentUserCallback {
                override fun onUserResult(user: User?) {
                    if (user != null) {
                        continuation.resume(user.identityKey)
                    } else {
                        continuation.resumeWithException(NoSuchElementException("Could not find user identity key. User object is null"))
                    }
                    // Unsubscribing after the first result keeps the callback one-shot.
                    userService?.userStateObserver?.unsubscribe(this)
                }
            }
            // The callback is registered before currentUser() is called, so a result delivered
            // during that call still reaches it.
            userService?.userStateObserver?.subscribe(callback)
            continuation.invokeOnCancellation { userService?.userStateObserver?.unsubscribe(callback) }
            userService?.currentUser()
        }
    }
}
