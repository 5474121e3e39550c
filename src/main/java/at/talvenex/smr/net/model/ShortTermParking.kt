/*
 * Models a short-term parking point of interest that a generated Moshi adapter deserializes from
 * JSON. Only header and geoData are non-nullable, so JSON missing either of them fails to parse.
 * Every other section may be absent or null.
 */
package at.talvenex.smr.net.model

import at.talvenex.smr.data.poi.item.ShortTermParkingType
import at.talvenex.smr.net.api.Address
import at.talvenex.smr.net.api.GeoData
import at.talvenex.smr.net.api.Opening
import at.talvenex.smr.net.api.PoiHeader
import at.talvenex.smr.net.api.PoiOperator
import at.talvenex.smr.net.api.SeasonPrices
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ShortTermParking(
    @Json(name = "header")
    val header: PoiHeader<ParkingCategory>,

    @Json(name = "addresses")
    val addresses: List<Address>?,

    @Json(name = "openings")
    val openings: List<Opening>?,

    @Json(name = "operator")
    val operator: PoiOperator?,

    @Json(name = "facilities")
    val facilities: ParkingFacilities?,

    @Json(name = "prices")
    val prices: List<SeasonPrices>?,

    @Json(name = "mobileParkings")
    val mobileParkings: List<MobileParkingData>?,

    @Json(name = "geoData")
    val geoData: GeoData,

    @Json(name = "maxDuration")
    val maxDuration: Long?,

    @Json(name = "computed")
    val computed: ShortTermParkingComputedData?,
) {
    /**
     * Recomputed from header.id on every access through ShortTermParkingType.getFromId. It is not
     * a constructor property, so it is neither stored nor read from JSON.
     */
    val type: ShortTermParkingType
        get() = ShortTermParkingType.getFromId(header.id)
}
