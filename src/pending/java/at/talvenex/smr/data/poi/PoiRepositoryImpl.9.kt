package at.talvenex.smr.data.poi

import at.talvenex.smr.data.poi.item.MultiPartnerPoiItem
import at.talvenex.smr.net.SearchBackendResponse
import at.talvenex.smr.net.api.CampingSearchFilter
import at.talvenex.smr.net.api.EFuelPoiFilter
import at.talvenex.smr.net.api.FuelPoiSearchFilter
import at.talvenex.smr.net.api.GreenZonesSearchFilter
import at.talvenex.smr.net.api.TalvenexPoiSearchFilter
import at.talvenex.smr.net.api.ParkingPoiSearchFilter
import at.talvenex.smr.net.api.PartnerPoiSearchFilter
import at.talvenex.smr.net.api.PassroadSearchFilter
import at.talvenex.smr.net.api.PoiFilter
import at.talvenex.smr.net.api.PoiRequestContext
import at.talvenex.smr.net.api.PoiService
import at.talvenex.smr.net.api.RoadhouseSearchFilter
import at.talvenex.smr.net.api.SightSearchFilter
import at.talvenex.smr.net.api.TollroadSearchFilter
import at.talvenex.smr.net.api.TrafficPoiSearchFilter
import at.talvenex.smr.net.api.TravelAlertSearchFilter
import at.talvenex.smr.net.api.TunnelSearchFilter
import at.talvenex.smr.net.extension.mapToChargingMarkerData
import at.talvenex.smr.net.extension.mapToGreenZoneMarkerData
import at.talvenex.smr.net.extension.mapToTalvenexMarkerData
import at.talvenex.smr.net.extension.mapToPassroadMarkerData
import at.talvenex.smr.net.extension.mapToRoadhouseMarkerData
import at.talvenex.smr.net.extension.mapToTollroadMarkerData
import at.talvenex.smr.net.extension.mapToTunnelMarkerData
import kotlinx.coroutines.flow.MutableStateFlow

internal class PoiRepositoryImpl : PoiRepository {

    private val poiService: PoiService = AmtcNetwork.poiService

    /**
     * Holds the favorites that paged markers are built against. It starts as an empty list.
     */
    private val mutableFavoritesFlow = MutableStateFlow(
        listOf<MultiPartnerPoiItem>()
    )

    override suspend fun getMapMarkers(
        poiFilter: PoiFilter
    ): List<PoiMapMarkerData<*>> {
        val mapMarkerFromService = mutableListOf<PoiMapMarkerData<*>>()
        // The first request uses the default page start of MapPoiRequest. Later pages take
        // pageStart from the previous header.
        var paging = PoiRequestContext.MapPoiRequest()

        // Each pass fetches one page, and paged filters repeat until start + count reaches
        // totalCount. For example, start 0, count 50 and totalCount 120 request pages at 0, 50 and
        // 100, then stop because 100 + 20 is not below 120.
        do {
            // Filters from parking to traffic return from inside the loop, so their helpers run
            // once and mapMarkerFromService is not used. A null result, from an unmatched filter
            // or a missing header, ends the loop after one pass.
            val searchBackendResponse: SearchBackendResponse<*, *>? = when (poiFilter) {
                is ParkingPoiSearchFilter -> {
                    // no paging
                    return getParkingMapMarkers(poiFilter)
                }
                is SightSearchFilter -> {
                    return getSightMapMarker(poiFilter)
                }
                is TravelAlertSearchFilter -> {
                    return getTravelAlertMapMarker(poiFilter)
                }
                is FuelPoiSearchFilter -> {
                    return getFuelMapMarkers(poiFilter)
                }
                is PartnerPoiSearchFilter -> {
                    return getPartnerMapMarkers(poiFilter)
                }
                is CampingSearchFilter -> {
                    return getCampingMapMarkers(poiFilter)
                }
                is TrafficPoiSearchFilter -> {
                    return getTrafficMapMarkers(poiFilter)
                }

                is GreenZonesSearchFilter -> {
                    val list = poiService.getGreenZones(poiFilter, paging.toUrlParam())
                    list.mapToGreenZoneMarkerData()
                        .also { mapMarkerFromService.addAll(it) }

                    list
                }
                is EFuelPoiFilter -> {
                    // paging
                    val list = poiService.getEFuelList(poiFilter, paging.toUrlParam())
                    // Availability is looked up separately for each page's list.
                    val chargingAvailability = getChargingAvailability(list)
                    // Favorites are read from the flow on every page, so a change between pages
                    // affects only the markers of later pages.
                    list.mapToChargingMarkerData(
                        mutableFavoritesFlow.value,
                        chargingAvailability
                    ).also { mapMarkerFromService.addAll(it) }

                    list
                }
                is PassroadSearchFilter -> {
                    // paging
                    val list = poiService.getPassroadList(poiFilter, paging.toUrlParam())
                    list.mapToPassroadMarkerData(mutableFavoritesFlow.value)
                        .also { mapMarkerFromService.addAll(it) }

                    list
                }
                is TalvenexPoiSearchFilter -> {
                    // paging
                    val list = poiService.getTalvenexList(poiFilter, paging.toUrlParam())
                    list.mapToTalvenexMarkerData(mutableFavoritesFlow.value)
                        .also { mapMarkerFromService.addAll(it) }

                    list
                }
                is TunnelSearchFilter -> {
                    // paging
                    val list = poiService.getTunnelList(poiFilter, paging.toUrlParam())
                    list.mapToTunnelMarkerData(mutableFavoritesFlow.value)
                        .also { mapMarkerFromService.addAll(it) }

                    list
                }
                is TollroadSearchFilter -> {
                    // paging
                    val list = poiService.getTollroadList(poiFilter, paging.toUrlParam())
                    list.mapToTollroadMarkerData(mutableFavoritesFlow.value)
                        .also { mapMarkerFromService.addAll(it) }

                    list
                }
                is RoadhouseSearchFilter -> {
                    // paging
                    val list = poiService.getRoadhouseList(poiFilter, paging.toUrlParam())
                    list.mapToRoadhouseMarkerData(mutableFavoritesFlow.value)
                        .also { mapMarkerFromService.addAll(it) }

                    list
                }
                else -> null
            }

            // the next page starts right after the items received so far
            paging = PoiRequestContext.MapPoiRequest(
                pageStart = searchBackendResponse?.header?.let { header ->
                    header.start + header.count
                } ?: 0
            )
        } while (
            searchBackendResponse?.header?.let { header ->
                header.start + header.count < header.totalCount
            } == true
        )

        // Holds the markers of all pages in request order. It is empty when the filter matched no
        // branch.
        return mapMarkerFromService
    }
}
