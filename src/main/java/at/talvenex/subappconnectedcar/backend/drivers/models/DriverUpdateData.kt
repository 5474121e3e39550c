/*
 * Holds a driver's id, names, initial and color as one immutable value.
 */
package at.talvenex.subappconnectedcar.backend.drivers.models

data class DriverUpdateData(
    val id: String,
    val firstname: String,
    val lastname: String,
    val initial: String,
    val color: String
)
