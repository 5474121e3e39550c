/*
 * Wraps a single payload of any type under one data field.
 */
package at.talvenex.subappconnectedcar.backend.gsonresponse

data class DataGsonResponse<T>(
    val data: T
)
