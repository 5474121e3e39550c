/*
 * Trip filter criteria; every field may be null, and dates stay plain strings.
 */
package at.talvenex.subappconnectedcar.backend.trip.model

import java.io.Serializable

data class TripFilter(
    val startDate: String?,
    val endDate: String?,
    val tagIds: ArrayList<String>?
) : Serializable
