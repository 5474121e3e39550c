/*
 * Holds the list read from a JSON object's stationGroups key; the list itself may be null.
 */
package at.talvenex.smr.net.api

import at.talvenex.smr.data.options.GasStationOperator
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class StationGroupList(
    @Json(name = "stationGroups") val stationGroups: List<GasStationOperator>?
)
