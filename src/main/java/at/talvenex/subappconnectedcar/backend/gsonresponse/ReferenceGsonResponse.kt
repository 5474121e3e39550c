/*
 * Points to an object by a generically typed id and a type string.
 */
package at.talvenex.subappconnectedcar.backend.gsonresponse

data class ReferenceGsonResponse<T>(
    val id: T,
    val type: String
)
