/*
 * Kinds of traffic points of interest, with the JSON names Moshi uses for them.
 */
package at.talvenex.smr.net.api

import com.squareup.moshi.Json

enum class TrafficPoiType {
    @Json(name = "CAMERA")
    CAMERA,

    @Json(name = "TRAFFIC")
    TRAFFIC,

    /**
     * The constant name differs from its JSON string, so JSON carries TRAFFIC_PREDICTION.
     */
    @Json(name = "TRAFFIC_PREDICTION")
    PREDICTION,
}
