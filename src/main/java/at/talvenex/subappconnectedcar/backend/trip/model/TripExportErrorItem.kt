/*
 * One error entry, held as a non-null key and value string pair.
 */
package at.talvenex.subappconnectedcar.backend.trip.model

data class TripExportErrorItem(val key: String, val value: String)
