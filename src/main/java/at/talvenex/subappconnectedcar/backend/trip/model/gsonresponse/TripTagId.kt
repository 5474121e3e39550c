/*
 * Wraps one non-null string id that identifies a single trip tag.
 */
package at.talvenex.subappconnectedcar.backend.trip.model.gsonresponse

data class TripTagId(val id: String)
