package at.talvenex.smr.net.model

import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

/**
 * Data model containing station (by time) information.
 */
@Parcelize
@JsonClass(generateAdapter = true)
data class WaypointInfo(

    @Json(name = "greenzone")
    val environmentalZone: String?,

    @Json(name = "shorttermParkingZone")
    val shortTermParkingZone: String?,

    @Json(name = "time")
    val time: RealTimeData?,

    @Json(name = "station")
    val station: Station?
) : Parcelable
