/*
 * Holds the optional e-fuel POI filter criteria, each defaulting to null, and implements
 * PoiFilter. EFuelPoiFilterJsonAdapter reads and writes it under the JSON keys given here.
 */
package at.talvenex.smr.net.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class EFuelPoiFilter(
    @Json(name = "ids")
    val favoriteOnlyPoiIdSelections: FavoriteOnlyPoiIdSelections? = null,
    @Json(name = "favoriteOnly")
    val favoriteOnly: Boolean? = null,
    @Json(name = "geographic")
    val geographic: GeographicSelections? = null,
    @Json(name = "operator")
    val operators: PoiValuesData<String>? = null,
    @Json(name = "openingHours")
    val openingHours: OpeningHoursSelections? = null,
    @Json(name = "efuels")
    val efuels: EFuelsSelections? = null,
    @Json(name = "services")
    val services: FuelPoiServicesInformation? = null,
    @Json(name = "operationMode")
    val operationMode: FuelPoiOperationModeInformation? = null,
    val operatorType: OperatorTypeSelections? = null,
) : PoiFilter
