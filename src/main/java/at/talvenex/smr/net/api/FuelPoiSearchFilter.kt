/*
 * Holds the optional criteria of a fuel search filter, each null by default so a filter carries
 * only what it sets. Two properties use different JSON keys: favoriteOnlyPoiIdSelections is sent
 * as "ids" and operators as "operator".
 */
package at.talvenex.smr.net.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FuelPoiSearchFilter(
    @Json(name = "geographic")
    val geographic: GeographicSelections? = null,

    @Json(name = "openingHours")
    val openingHours: OpeningHoursSelections? = null,

    @Json(name = "favoriteOnly")
    val favoriteOnly: Boolean? = null,

    @Json(name = "ids")
    val favoriteOnlyPoiIdSelections: FavoriteOnlyPoiIdSelections? = null,

    @Json(name = "services")
    val services: FuelPoiServicesInformation? = null,

    @Json(name = "operationMode")
    val operationMode: FuelPoiOperationModeInformation? = null,

    @Json(name = "operator")
    val operators: PoiValuesData<String>? = null,

    @Json(name = "fuels")
    val fuels: FuelPoiSearchFuelType? = null,

    ) : PoiFilter
