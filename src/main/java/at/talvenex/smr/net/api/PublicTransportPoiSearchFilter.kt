/*
 * Search filter for public transport points of interest, serialized to JSON with a coordinate,
 * radius, station limit, means of transport and an optional sort that defaults to null.
 */
package at.talvenex.smr.net.api

import at.talvenex.smr.data.location.LocationWrapper
import at.talvenex.smr.data.options.MeansOfTransport

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PublicTransportPoiSearchFilter(
    @Json(name = "coordinate") val coordinate: LocationWrapper,
    @Json(name = "radius") val radius: Int,
    @Json(name = "maxNumberOfStations") val maxNumberOfStations: Int,
    @Json(name = "meansOfTransport") val meansOfTransport: List<MeansOfTransport>,
    @Json(name = "sort") val sort: PublicTransportSort? = null,
) : PoiFilter
