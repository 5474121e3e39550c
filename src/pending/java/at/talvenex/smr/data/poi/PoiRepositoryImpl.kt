package at.talvenex.smr.data.poi

import android.app.Application
import at.talvenex.smr.UrlConfiguration
import at.talvenex.smr.data.authentication.AuthenticationRepository
import at.talvenex.smr.data.options.GasStationOperator
import at.talvenex.smr.data.options.SettingsRepository
import at.talvenex.smr.data.poi.item.EFuelItem
import at.talvenex.smr.data.poi.item.FuelItem
import at.talvenex.smr.data.poi.item.MultiPartnerPoiItem
import at.talvenex.smr.data.poi.item.mapToChargingPointItems
import at.talvenex.smr.net.SearchBackendResponse
import at.talvenex.smr.net.api.EFuel
import at.talvenex.smr.net.api.EFuelPoiComputedData
import at.talvenex.smr.net.api.EFuelPoiFilter
import at.talvenex.smr.net.api.EpwrChargingAvailability
import at.talvenex.smr.net.api.EpwrChargingService
import at.talvenex.smr.net.api.EpwrFilter
import at.talvenex.smr.net.api.FavoriteService
import at.talvenex.smr.net.api.FuelPoiSearchFilter
import at.talvenex.smr.net.api.PoiRequestContext
import at.talvenex.smr.net.api.PoiService
import at.talvenex.smr.util.sharedprefs.PrefDelegate
import com.squareup.moshi.Moshi
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Repository for fuel and e-fuel POIs and locally stored fuel operators. Favorite flags come from
 * isPoiFavorite when each item is built.
 */
class PoiRepositoryImpl(
    private val app: Application,
    private val authenticationRepository: AuthenticationRepository,
    private val poiService: PoiService,
    private val favoriteService: FavoriteService,
    private val epwrService: EpwrChargingService,
    private val settingsRepository: SettingsRepository,
    private val urlConfiguration: UrlConfiguration,
    private val prefs: PrefDelegate,
    private val moshi: Moshi,
) : PoiRepository {

    private val mutableFavoritesFlow = MutableStateFlow<List<MultiPartnerPoiItem>>(emptyList())

    /** Loads the availabilities of all charging points of the CPO and EMP stations in a [SearchBackendResponse] */
    private suspend fun getChargingAvailability(response: SearchBackendResponse<EFuel, EFuelPoiComputedData>): List<EpwrChargingAvailability> {
        // Only charging point ids of CPO or EMP stations are collected. Null results, or no such
        // stations, give an empty list without calling the service.
        val evses =
            response.results?.filter { it.data.header.isCpoStation || it.data.header.isEmpStation }
                ?.mapNotNull { it.data.chargingPoints?.map { chargingPoint -> chargingPoint.id } }?.flatten() ?: return listOf()
        if(evses.isEmpty()) return listOf()
        val epwrRequest = EpwrFilter(evses)
        // Any exception from the availability call gives an empty list, so the e-fuel list still
        // loads, just without availability.
        val availabilities = try {
            epwrService.getAvailabilities(epwrRequest)
        } catch (t: Exception) {
            return listOf()
        }
        return availabilities.filterNotNull()
    }

    override suspend fun getEFuelList(
        eFuelPoiFilter: EFuelPoiFilter,
        params: PoiRequestContext
    ): List<EFuelItem> {
        val response = poiService.getEFuelList(eFuelPoiFilter, params.toUrlParam())
        // One availability request covers the charging points of all stations in the response,
        // rather than one request per station.
        val availabilities = getChargingAvailability(response)
        val result = response.results
        return result?.map {
            EFuelItem(
                header = it.data.header,
                displayAddress = it.computed.displayAddress,
                maxOpeningHours = it.computed.maxOpeningHours,
                openingInformation = it.computed.openingInformation,
                openings = it.data.openings,
                rating = it.data.rating,
                operationMode = it.data.operationMode,
                chargingPoints = it.data.chargingPoints?.mapToChargingPointItems()?.map { item ->
                    val foundedAvailability = availabilities.firstOrNull { it?.evseId == item.id }
                    // A point with no matching evseId keeps a null availability. If ids repeat,
                    // the first match wins.
                    item.copy(availability = foundedAvailability?.availability)
                },
                geoData = it.data.geoData,
                operator = it.data.operator,
                isFavorite = isPoiFavorite(it.data.header.id),
                facilities = it.data.facilities
            )
        } ?: listOf()
    }

    override suspend fun getFuelList(
        fuelPoiSearchFilter: FuelPoiSearchFilter,
        params: PoiRequestContext.StreamPoiRequest
    ): Pair<PoiRequestContext.StreamPoiRequest, List<FuelItem>> {
        val response = poiService.getFuelStream(fuelPoiSearchFilter, params.toUrlParam())
        val fuelList = response.results?.map { fuel ->
            FuelItem(
                header = fuel.data.header,
                displayAddress = fuel.computed?.displayAddress,
                maxOpeningHours = fuel.computed?.maxOpeningHours,
                openings = fuel.data.openings,
                rating = fuel.data.rating,
                facilities = fuel.data.facilities,
                operationMode = fuel.data.operationMode,
                prices = fuel.data.prices,
                operatorLogo = fuel.computed?.operatorLogoId,
                geoData = fuel.data.geoData,
                operator = fuel.data.operator,
                isFavorite = isPoiFavorite(fuel.data.header.id)
            )
        } ?: listOf()
        // The next page id is passed on only when hasMoreElements is true. Otherwise copyNextPage
        // gets null.
        val nextPageId = if (response.hasMoreElements == true) response.nextElements else null
        return Pair(params.copyNextPage(nextPageId), fuelList)
    }

    override fun getFuelOperators(): List<GasStationOperator> {
        // With no stored set, the built-in operators are returned. Entries that parse to null are
        // dropped.
        return prefs.getSet("FUEL_OPERATORS")?.mapNotNull { json ->
            return@mapNotNull moshi.adapter(GasStationOperator::class.java).fromJson(json)
        } ?: GasStationOperator.operators.toList()
    }

    /**
     * If computed or stationGroups is missing, nothing is saved and the stored set stays
     * unchanged. Identical JSON strings collapse into one entry of the set.
     */
    override suspend fun updateLocalFuelOperators() {
        poiService.getFuelOperators()
            .computed?.stationGroups?.stationGroups?.mapNotNull { operator ->
                return@mapNotNull moshi.adapter(GasStationOperator::class.java).toJson(operator)
            }?.toSet()?.let { prefs.saveSet("FUEL_OPERATORS", it) }
    }

}
