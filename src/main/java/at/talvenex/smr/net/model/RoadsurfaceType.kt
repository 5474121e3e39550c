/*
 * Lists road surface kinds, each read from and written to JSON under its own upper-case name.
 */
package at.talvenex.smr.net.model

import com.squareup.moshi.Json

enum class RoadsurfaceType{

    @Json(name = "PAVED") PAVED,
    @Json(name = "UNPAVED") UNPAVED,
    @Json(name = "COBBLESTONE") COBBLESTONE,
    @Json(name = "TERRAIN") TERRAIN,

    @Json(name = "UNKNOWN") UNKNOWN
}
