/*
 * Lists kinds of transit vehicle, each with an explicit @Json name equal to the constant's name.
 * Because the wire name lives in the annotation, renaming a constant leaves the JSON format
 * unchanged as long as its annotation is kept.
 */
package at.talvenex.smr.data.options

import com.squareup.moshi.Json

enum class MeansOfTransport {
    @Json(name = "TRAIN")
    TRAIN,

    @Json(name = "URBAN_RAILWAY")
    URBAN_RAILWAY,

    @Json(name = "UNDERGROUND_RAILWAY")
    UNDERGROUND_RAILWAY,

    @Json(name = "CITY_RAILWAY")
    CITY_RAILWAY,

    @Json(name = "TRAM")
    TRAM,

    @Json(name = "EXPRESS_BUS")
    EXPRESS_BUS,

    @Json(name = "REGIONAL_BUS")
    REGIONAL_BUS,

    @Json(name = "CITY_BUS")
    CITY_BUS,

    @Json(name = "CABLE_COG_RAILWAY")
    CABLE_COG_RAILWAY,

    @Json(name = "SHIP")
    SHIP,

    @Json(name = "CALL_PICKUP_TAXI_BUS")
    CALL_PICKUP_TAXI_BUS,

    @Json(name = "OTHER")
    OTHER
}
