/*
 * Models a route lookup response read from JSON, mapping the wire keys onto Kotlin property names;
 * only routes and request must be present.
 */
package at.talvenex.smr.net.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RouteResponse(
    @Json(name = "journeys") val routes: List<Route>,
    @Json(name = "inputParameters") val request: RouteRequest,
    @Json(name = "scrollInformation") val connections: ScrollInformation?,
    @Json(name = "tollInformations") val tollInformations: TollInformations?,
    @Json(name = "greenzones") val environmentalZones: List<EnvironmentalZone>?,
    @Json(name = "countryInfos") val countryInfo: RouteCountryInfo?
) {
    /**
     * Taken from the request, so it has no JSON key of its own.
     */
    val transportationMode get() = request.transportationMode
}
