/*
 * Holds the filter choices for e-fuel points as a Moshi-serialized data class. Every field is
 * nullable and defaults to null, so any subset of them may be sent or received.
 */
package at.talvenex.smr.net.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class EFuelsSelections(
    @Json(name = "efuels") val efuels: PoiValuesData<String>? = null,
    @Json(name = "plugTypes") val plugTypes: PoiValuesData<PlugType>? = null,
    @Json(name = "capacitiesKw") val capacitiesKw: RangeSelection? = null,
    @Json(name = "talvenexEPowerStation") val talvenexEPowerStation: Boolean? = null,
    @Json(name = "greenEnergy") val greenEnergy: Boolean? = null,
    @Json(name = "chargingPointsCost") val chargingPointsCost: CostType? = null
)
