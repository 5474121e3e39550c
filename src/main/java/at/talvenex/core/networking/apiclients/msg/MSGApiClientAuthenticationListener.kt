package at.talvenex.core.networking.apiclients.msg

/**
 * Tells its registered callbacks that the MSG API client's session changed (a user signed in or
 * out and the client's SSO id was set anew).
 */
class MSGApiClientAuthenticationListener private constructor() {

    interface MSGApiClientAuthenticationCallback {
        fun onAuthenticationApplied()
    }

    private val callbacks = mutableListOf<MSGApiClientAuthenticationCallback>()

    @Synchronized
    fun register(callback: MSGApiClientAuthenticationCallback) {
        if (!callbacks.contains(callback)) {
            callbacks.add(callback)
        }
    }

    @Synchronized
    fun unregister(callback: MSGApiClientAuthenticationCallback) {
        callbacks.remove(callback)
    }

    fun triggerAuthenticationApplied() {
        val current = synchronized(this) { callbacks.toList() }
        current.forEach { it.onAuthenticationApplied() }
    }

    companion object {
        private val instance = MSGApiClientAuthenticationListener()

        fun getInstance(): MSGApiClientAuthenticationListener = instance
    }
}
