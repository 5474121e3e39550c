/*
 * Groups a list of trip tag ids under a single data field.
 */
package at.talvenex.subappconnectedcar.backend.trip.model.gsonresponse

data class TripTagPostData(val data: List<TripTagId>)
