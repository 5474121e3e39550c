/*
 * Pairs a main payload with an included payload, each separately typed.
 */
package at.talvenex.subappconnectedcar.backend.gsonresponse

data class ObjectGsonResponse<D, I>(
    val data: D,
    val included: I
)
