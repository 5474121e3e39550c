/*
 * Holds one tunnel point of interest, read from JSON by Moshi and passed between Android
 * components as a Parcelable; only header is required, and every other section may be absent or
 * null.
 */
package at.talvenex.smr.net.api

import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

/**
 * The JSON key "ratings" fills the property named rating.
 */
@JsonClass(generateAdapter = true)
@Parcelize
data class Tunnel(
        @Json(name = "header")
        val header : PoiHeader<TunnelCategory>,
        @Json(name = "addresses")
        val addresses : List<Address>?,
        @Json(name = "roadConnection")
        val roadConnection : RoadConnection?,
        @Json(name = "trafficInfrastructure")
        val trafficInfrastructure: TrafficInfrastructure?,
        @Json(name = "openings")
        val openings : List<Opening>?,
        @Json(name = "facilities")
        val facilities : Facilities?,
        @Json(name = "geoData")
        val geoData: GeoData?,
        @Json(name = "ratings")
        val rating: Rating?,
        @Json(name = "operator")
        val operator: PoiOperator?,
        @Json(name = "prices")
        val prices: List<SeasonPrices>?
) : Parcelable
