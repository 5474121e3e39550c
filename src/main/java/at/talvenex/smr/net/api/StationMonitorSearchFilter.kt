/*
 * Query for a station monitor at one stop, with the stop id serialized under "externalId". type
 * defaults to BOTH and intervalTime to 60.
 */
package at.talvenex.smr.net.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import org.threeten.bp.Instant

@JsonClass(generateAdapter = true)
data class StationMonitorSearchFilter(
    @Json(name="externalId")
    val publicTransportStopId: String,
    @Json(name="type")
    val type: StationMonitoringType = StationMonitoringType.BOTH,
    @Json(name="startTime")
    val startTime: Instant,
    @Json(name="intervalTime")
    val intervalTime: Int = 60
) : PoiFilter
