/*
 * Driver as parsed from JSON by Gson; every field is nullable because the payload may omit any of
 * them.
 */
package at.talvenex.subappconnectedcar.backend.drivers.models

import java.io.Serializable
import java.util.Date

data class DriverGsonResponse(
        val id: String?,
        val firstname: String?,
        val lastname: String?,
        val initial: String?,
        val color: String?,
        val updatedAt: Date?,
        val createdAt: Date?)
    : Serializable
