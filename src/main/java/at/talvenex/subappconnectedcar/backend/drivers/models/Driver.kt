/*
 * Fully populated driver model with no nullable fields, built by DriversMapper from a parsed
 * response.
 */
package at.talvenex.subappconnectedcar.backend.drivers.models

import java.io.Serializable
import java.util.Date

data class Driver(
        val id: String,
        val firstname: String,
        val lastname: String,
        val initial: String,
        val color: String,
        val updatedAt: Date,
        val createdAt: Date)
    : Serializable
