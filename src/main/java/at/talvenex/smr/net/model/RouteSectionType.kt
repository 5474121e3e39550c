/*
 * Kinds of route section, read from the JSON values Drive, Walk and Ride.
 */
package at.talvenex.smr.net.model

import com.squareup.moshi.Json

enum class RouteSectionType {
    @Json(name = "Drive") DRIVE, @Json(name = "Walk") WALK, @Json(name = "Ride") RIDE
}
