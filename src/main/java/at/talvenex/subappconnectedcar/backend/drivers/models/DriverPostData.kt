/*
 * Editable driver fields passed to addDriver and editDriver; no id or timestamps.
 */
package at.talvenex.subappconnectedcar.backend.drivers.models

data class DriverPostData(
        val firstname: String,
        val lastname: String,
        val initial: String,
        val color: String)
