/*
 * FuelSettings holds the fuel-station search choices in a Moshi-serialisable form and turns them
 * into a FuelPoiSearchFilter. getFilter maps each group of choices to its part of the request and
 * leaves that part null when nothing is chosen; favourite ids and the full operator list come from
 * the PoiRepository while the filter is built. isChanged and reset both leave selectedFuel out of
 * the comparison and the restore.
 */
package at.talvenex.smr.data.options

import at.talvenex.smr.data.poi.PoiRepository
import at.talvenex.smr.net.api.FavoriteOnlyPoiIdSelections
import at.talvenex.smr.net.api.FuelPoiOperationMode
import at.talvenex.smr.net.api.FuelPoiOperationModeInformation
import at.talvenex.smr.net.api.FuelPoiSearchFilter
import at.talvenex.smr.net.api.FuelPoiSearchFuelType
import at.talvenex.smr.net.api.FuelPoiServicesInformation
import at.talvenex.smr.net.api.FuelService
import at.talvenex.smr.net.api.OpeningHoursSelections
import at.talvenex.smr.net.api.Operator
import at.talvenex.smr.net.api.PoiValuesData
import at.talvenex.smr.ui.logic.data.SearchArea
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FuelSettings(
    @Json(name = "openingHours")
    val openingHours: FuelOperatorOpeningHours = FuelOperatorOpeningHours(),
    @Json(name = "selectedFuel")
    val selectedFuel: FuelType = FuelType.DIESEL,
    @Json(name = "services")
    val services: FuelOperatorServices = FuelOperatorServices(),
    @Json(name = "filters")
    val filters: FuelOperatorFilters = FuelOperatorFilters(),
    @Json(name = "operators")
    val operators: Set<GasStationOperator> = emptySet(),
    @Json(name = "favoritesOnly")
    val favoritesOnly: Boolean = false,
) : Settings<FuelPoiSearchFilter> {

    /**
     * Kept out of the JSON form; the type is always FUEL.
     */
    @Transient
    override val settingsType: SettingsType = SettingsType.FUEL

    override suspend fun getFilter(searchArea: SearchArea, poiRepository: PoiRepository): FuelPoiSearchFilter {
        val fuelPoiSearchFilter = FuelPoiSearchFilter(
            searchArea.toGeographicSelections(),
            openingHours = if (!openingHours.openNextHour && !openingHours.open24h) {
                null
            } else {
                OpeningHoursSelections(openNextHour = if (openingHours.openNextHour) true else null, openAllDay = if (openingHours.open24h) true else null)
            },
            favoriteOnly = favoritesOnly,
            favoriteOnlyPoiIdSelections = FavoriteOnlyPoiIdSelections(if (favoritesOnly) poiRepository.getFavoriteIdsForSettings(settingsType) else null),
            services = buildList {
                // The chosen services are joined with AND, so a station must offer every one; an
                // empty list becomes null.
                if (services.carwash) {
                    this.add(FuelService.CAR_WASH)
                }
                if (services.repair) {
                    this.add(FuelService.CAR_WORKSHOP)
                }
                if (services.shop) {
                    this.add(FuelService.SHOP)
                }
            }.ifEmpty { null }?.let { FuelPoiServicesInformation(PoiValuesData(it, operator = Operator.AND)) },
            operationMode = when {
                // The first true flag wins, so with selfService and service both set only
                // SELF_SERVICE is sent.
                filters.selfService -> FuelPoiOperationModeInformation(FuelPoiOperationMode.SELF_SERVICE)
                filters.service -> FuelPoiOperationModeInformation(FuelPoiOperationMode.SERVICE)
                filters.vendingMachine -> FuelPoiOperationModeInformation(FuelPoiOperationMode.VENDING_MACHINE)
                else -> null
            },
            operators = if (operators.isNotEmpty()) {
                // With operator id 17 selected, every fuel operator that is not selected gets excluded
                if (operators.any { it.id == GasStationOperator.OTHERS_OPERATOR_ID }) {
                    // This excludes, by name, every known operator that is not selected; if the
                    // repository returns null, no exclusions are sent.
                    val allFuelOperators = poiRepository.getFuelOperators()
                    val notTheseOperators = allFuelOperators?.filter { it !in operators }?.map { it.name }
                    PoiValuesData(values = null, ignoredValues = notTheseOperators)
                } else {
                    // Without the others entry, only the selected operator names are requested.
                    PoiValuesData(operators.map { it.name })
                }
            } else {
                null
            },
            fuels = FuelPoiSearchFuelType(PoiValuesData(values = listOf(selectedFuel))),
        )
        return fuelPoiSearchFilter
    }

    override val isValid: Boolean get() = true

    override fun isChanged(initialSettings: Settings<FuelPoiSearchFilter>): Boolean {
        // The cast throws if another Settings type is passed.
        initialSettings as FuelSettings
        // Copying in the initial fuel makes a change of fuel alone count as unchanged.
        return copy(
            selectedFuel = initialSettings.selectedFuel,
        ) != initialSettings
    }

    override fun reset(initialSettings: Settings<FuelPoiSearchFilter>): Settings<FuelPoiSearchFilter> {
        initialSettings as FuelSettings
        // Every other setting returns to its initial value, but the current fuel is kept.
        return initialSettings.copy(
            selectedFuel = selectedFuel,
        )
    }
}
