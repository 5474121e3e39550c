/*
 * Declares key-based routing: a receiver is registered or removed under a key, and dispatch hands
 * it a value.
 */
package at.talvenex.subappconnectedcar.backend.dtodispatcher

import at.talvenex.subappconnectedcar.backend.dtodispatcher.receiver.DtoReceiver

interface Dispatcher {

    fun <T> registerReceiver(receiverKey: String, receiver: DtoReceiver<T>)

    fun unregisterReceiver(receiverKey: String)

    suspend fun <T> dispatch(receiverKey: String, data: T)
}
