/*
 * Lists route barrier kinds, each read from and written as its identical JSON string.
 */
package at.talvenex.smr.net.model

import com.squareup.moshi.Json

enum class RouteBarriers {
    @Json(name = "STAIRS")
    STAIRS,
    @Json(name = "ESCALATOR")
    ESCALATOR,
    @Json(name = "ELEVATOR")
    ELEVATOR,
}
