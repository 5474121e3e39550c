/*
 * Maps the JSON strings ALLOWED and FORBIDDEN to these two constants.
 */
package at.talvenex.smr.net.api

import com.squareup.moshi.Json

enum class RoadRestrictionType {
    @Json(name = "ALLOWED")
    ALLOWED,
    @Json(name = "FORBIDDEN")
    FORBIDDEN
}
