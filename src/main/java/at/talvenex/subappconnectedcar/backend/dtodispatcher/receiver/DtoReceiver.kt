/*
 * Takes one value at a time through a suspending call.
 */
package at.talvenex.subappconnectedcar.backend.dtodispatcher.receiver

interface DtoReceiver <T> {

    suspend fun onReceive(data: T)

}
