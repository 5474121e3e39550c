/*
 * Holds a user's e-charging search options and turns them into a PoiFilter for one search area.
 * getFilter reads all eight properties: selections that cover everything become null so that no
 * restriction is sent, the operator set is mapped to at most one operator-type selection, and
 * favourite ids are fetched from the repository only when favoritesOnly is set. Moshi reads and
 * writes the properties under the given JSON names. The data-class equality drives isChanged, and
 * reset simply hands back the initial settings.
 */
package at.talvenex.smr.data.options

import at.talvenex.smr.data.poi.PoiRepository
import at.talvenex.smr.net.api.ChargingOperator
import at.talvenex.smr.net.api.CostType
import at.talvenex.smr.net.api.EFuelPoiFilter
import at.talvenex.smr.net.api.EFuelsSelections
import at.talvenex.smr.net.api.FavoriteOnlyPoiIdSelections
import at.talvenex.smr.net.api.OpeningHoursSelections
import at.talvenex.smr.net.api.OperatorTypeSelections
import at.talvenex.smr.net.api.PlugType
import at.talvenex.smr.net.api.PlugTypeGroup
import at.talvenex.smr.net.api.PoiFilter
import at.talvenex.smr.net.api.PoiValuesData
import at.talvenex.smr.net.api.Range
import at.talvenex.smr.net.api.RangeSelection
import at.talvenex.smr.ui.logic.data.SearchArea
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The defaults select every plug type and operator, the capacity range "0" to "350", and no
 * opening-hours, green-energy, cost or favourite restriction.
 */
@JsonClass(generateAdapter = true)
data class EFuelSettings(
    @Json(name = "openingHours")
    val openingHours: FuelOperatorOpeningHours = FuelOperatorOpeningHours(),
    @Json(name = "plugTypes")
    val plugTypes: Set<PlugType> = PlugType.values().toSet(),
    @Json(name = "chargingOperators")
    val chargingOperators: Set<ChargingOperator> = ChargingOperator.values().toSet(),
    @Json(name = "to")
    val to: String = "350",
    @Json(name = "from")
    val from: String = "0",
    @Json(name = "greenEnergy")
    val greenEnergy: Boolean = false,
    @Json(name = "chargingPointsCost")
    val chargingPointsCost: CostType = CostType.UNKNOWN,
    @Json(name = "favouriteOnly")
    val favoritesOnly: Boolean = false
) : Settings<PoiFilter> {
     override val settingsType: SettingsType
        get() = SettingsType.EFUEL

    /**
     * True only for CostType.FREE; every other cost type, UNKNOWN included, gives false.
     */
    fun freeOnly() = chargingPointsCost == CostType.FREE

    /**
     * The list is fixed and does not depend on the selected plugTypes.
     */
    fun plugTypeGroups(): List<PlugTypeGroup> =
        listOf(
            PlugTypeGroup.TYP2,
            PlugTypeGroup.CCS,
            PlugTypeGroup.CHADEMO,
            PlugTypeGroup.TYP1,
            PlugTypeGroup.SCHUKO,
            PlugTypeGroup.CEE,
            PlugTypeGroup.UNKNOWN,
        )

    override suspend fun getFilter(searchArea: SearchArea, poiRepository: PoiRepository): PoiFilter {
        // An empty set and a set holding every PlugType both give null, so neither sends any plug
        // restriction.
        val plugInfo = if (plugTypes.isEmpty() || plugTypes.containsAll(PlugType.values().toSet())) {
            null
        } else {
            PoiValuesData(plugTypes.toList())
        }

        // Operator type is only restricted when the selection doesn't already cover all operators
        val charging =
            if (chargingOperators.containsAll(ChargingOperator.values().toSet()) ||
                chargingOperators.containsAll(ChargingOperator.operatorCPOOthers.toSet()) ||
                chargingOperators.containsAll(ChargingOperator.operatorEMPOthers.toSet()) ) {
                // A set that holds all of operatorCPOOthers or all of operatorEMPOthers also
                // counts as no restriction, even if other operators are missing.
                null
            } else {
                when {
                    // The branches are checked in order and the first match wins, so a set holding
                    // both EMP and CPO takes this branch.
                    chargingOperators.containsAll(ChargingOperator.operatorÖAMTC.toSet()) || chargingOperators.contains(ChargingOperator.EMP) -> OperatorTypeSelections(
                        eMobilityProvider = listOf("\u00d6AMTC"),
                    )

                    chargingOperators.contains(ChargingOperator.CPO) -> OperatorTypeSelections(
                        chargePointOperator = listOf("\u00d6AMTC"),
                    )

                    // The name is passed in the second and fourth constructor positions, and the
                    // first and third are left null.
                    chargingOperators.contains(ChargingOperator.OTHERS) -> OperatorTypeSelections(
                        null,
                        listOf("\u00d6AMTC"),
                        null,
                        listOf("\u00d6AMTC")
                    )
                    else -> null
                }
            }

        return EFuelPoiFilter(
            favoriteOnlyPoiIdSelections = FavoriteOnlyPoiIdSelections(
                if(favoritesOnly) {
                    // The repository is queried only in this branch; when favourites are off, the
                    // wrapper still exists but holds null.
                    poiRepository.getFavoriteIdsForSettings(settingsType)
                } else {
                    null
                }
            ),
            favoriteOnly = favoritesOnly,
            geographic = searchArea.toGeographicSelections(),
            openingHours = if(openingHours.open24h || openingHours.openNextHour) {
                // Each flag is sent as true or omitted as null, never as false. For example,
                // open24h alone gives openAllDay = true and openNextHour = null.
                OpeningHoursSelections(
                    openNextHour = if(openingHours.openNextHour) { true } else null,
                    openAllDay = if(openingHours.open24h) { true } else null
                )
            } else {
                null
            },
            efuels = EFuelsSelections(
                capacitiesKw = RangeSelection(listOf(Range(from, to))),
                plugTypes = plugInfo,
                greenEnergy = if(greenEnergy) greenEnergy else null,
                chargingPointsCost = if(chargingPointsCost == CostType.FREE) { chargingPointsCost } else { null }
            ),
            operatorType = charging
        )
    }

    override fun isChanged(initialSettings: Settings<PoiFilter>): Boolean {
        // Data-class equality compares all eight properties, so any single difference counts as a
        // change.
        return initialSettings != this
    }

    override val isValid: Boolean get() {
        return true
    }

    override fun reset(initialSettings: Settings<PoiFilter>): Settings<PoiFilter> {
        return initialSettings
    }
}
