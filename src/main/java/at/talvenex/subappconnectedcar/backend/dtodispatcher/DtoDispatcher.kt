/*
 * Stores at most one receiver per key in a plain map, so registering an existing key replaces the
 * earlier receiver, and dispatch suspends while that receiver handles the value.
 */
package at.talvenex.subappconnectedcar.backend.dtodispatcher

import at.talvenex.subappconnectedcar.backend.dtodispatcher.receiver.DtoReceiver

class DtoDispatcher : Dispatcher {

    private val _receivers = HashMap<String, DtoReceiver<*>>()

    override fun <T> registerReceiver(receiverKey: String, receiver: DtoReceiver<T>) {
        _receivers[receiverKey] = receiver
    }

    override fun unregisterReceiver(receiverKey: String) {
        _receivers.remove(receiverKey)
    }

    override suspend fun <T> dispatch(receiverKey: String, data: T) {
        // With an unknown or removed key the lookup gives null and nothing is called.
        @Suppress("UNCHECKED_CAST")
        val receiver = _receivers[receiverKey] as? DtoReceiver<T>
        receiver?.onReceive(data)
    }
}
