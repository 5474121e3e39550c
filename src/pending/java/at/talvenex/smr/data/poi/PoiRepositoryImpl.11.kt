package at.talvenex.smr.data.poi

import at.talvenex.smr.data.options.PartnerSettings
import at.talvenex.smr.data.options.SettingsRepository
import at.talvenex.smr.data.options.SettingsType
import at.talvenex.smr.data.poi.item.MultiPartnerPoiItem
import at.talvenex.smr.net.SearchBackendResponse
import at.talvenex.smr.net.api.PartnerPoiCategory
import at.talvenex.smr.net.api.PartnerPoiSearchFilter
import at.talvenex.smr.net.api.PoiRequestContext
import at.talvenex.smr.net.api.PoiService
import at.talvenex.smr.net.extension.mapToPartnerMarkerData
import kotlinx.coroutines.flow.MutableStateFlow

class PoiRepositoryImpl
internal constructor(
    private val poiService: PoiService,
    private val settingsRepository: SettingsRepository,
    private val mutableFavoritesFlow: MutableStateFlow<List<MultiPartnerPoiItem>>,
) : PoiRepository {

    // Gathers the partner map markers for a search filter, category by category,
    // for each partner setting that is switched on.
    private suspend fun getPartnerMapMarkers(
        poiFilter: PartnerPoiSearchFilter
    ): List<PoiMapMarkerData<*>> {
        val result = mutableListOf<PoiMapMarkerData<*>>()

        data class PartnerFetch(
            val enabled: Boolean,
            val category: PartnerPoiCategory,
            val firstPage: suspend (Map<String, String>) -> SearchBackendResponse,
            val nextPage: suspend (Map<String, String>) -> SearchBackendResponse,
        )
        // The partner settings are read once, so switching a partner on or off during the fetch
        // does not change this result. The cast throws if the stored settings are not
        // PartnerSettings.
        val settings = settingsRepository.getSettings(SettingsType.PARTNERS).value as PartnerSettings
        // Categories are fetched one after another in this order, and their markers keep that
        // order in the result. If no partner is enabled, the result is empty.
        listOf(
                PartnerFetch(
                    settings.sport,
                    PartnerPoiCategory.SPORTS,
                    { poiService.getSportsList(poiFilter, it) },
                    { poiService.getSportsList(poiFilter, it) }),
                PartnerFetch(
                    settings.shopping,
                    PartnerPoiCategory.SHOPPING,
                    { poiService.getShoppingList(poiFilter, it) },
                    { poiService.getShoppingList(poiFilter, it) }),
                PartnerFetch(
                    settings.restaurants,
                    PartnerPoiCategory.GASTRONOMY,
                    { poiService.getGastronomyList(poiFilter, it) },
                    { poiService.getGastronomyList(poiFilter, it) }),
                PartnerFetch(
                    settings.mobility,
                    PartnerPoiCategory.MOBILITY,
                    { poiService.getMobilityList(poiFilter, it) },
                    { poiService.getMobilityList(poiFilter, it) }),
                PartnerFetch(
                    settings.leisure,
                    PartnerPoiCategory.LEISURE,
                    { poiService.getLeisureList(poiFilter, it) },
                    { poiService.getLeisureList(poiFilter, it) }),
                PartnerFetch(
                    settings.hotel,
                    PartnerPoiCategory.ACCOMMODATION,
                    { poiService.getAccommodationList(poiFilter, it) },
                    { poiService.getAccommodationList(poiFilter, it) }),
                PartnerFetch(
                    settings.festivals,
                    PartnerPoiCategory.ENTERTAINMENT,
                    { poiService.getEntertainmentList(poiFilter, it) },
                    { poiService.getEntertainmentList(poiFilter, it) }),
            )
            .filter { it.enabled }
            .forEach { fetch ->
                // fetch the first page of the list.
                var response = fetch.firstPage(PoiRequestContext.MapPoiRequest().toUrlParam())
                // The current favorites are read again for every page, so a favorite changed
                // mid-fetch can be marked differently on later pages.
                result +=
                    response.mapToPartnerMarkerData(fetch.category, mutableFavoritesFlow.value)
                // check if there are more results and fetch them too.
                while (response.header.start + response.header.count <=
                    response.header.totalCount) {
                    // The next page starts where the last one ended. For example, a header with
                    // start 0 and count 50 makes the next request begin at offset 50.
                    val request =
                        PoiRequestContext.MapPoiRequest(
                            response.header.start + response.header.count
                        )
                    response = fetch.nextPage(request.toUrlParam())
                    result +=
                        response.mapToPartnerMarkerData(fetch.category, mutableFavoritesFlow.value)
                }
            }

        // Any exception from a page call propagates, and the markers gathered so far are dropped.
        return result
    }

}
