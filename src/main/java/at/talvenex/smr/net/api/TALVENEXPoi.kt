package at.talvenex.smr.net.api

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

/**
 * A point of interest with its header, addresses, openings, geo data and operator.
 */
@Parcelize
@JsonClass(generateAdapter = true)
data class TALVENEXPoi(
    @Json(name = "header")
    val header: PoiHeader<TalvenexCategory>,
    @Json(name = "addresses")
    val addresses: List<Address>?,
    @Json(name = "openings")
    val openings: List<Opening>?,
    @Json(name = "geoData")
    val geoData: GeoData?,
    @Json(name = "operator")
    val operator: PoiOperator?
) : Parcelable
