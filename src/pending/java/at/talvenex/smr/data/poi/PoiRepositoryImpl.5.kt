package at.talvenex.smr.data.poi

import at.talvenex.smr.UrlConfiguration
import at.talvenex.smr.data.poi.item.RoadhousePoiItem
import at.talvenex.smr.data.poi.item.SightPoiItem
import at.talvenex.smr.data.poi.item.TollroadPoiItem
import at.talvenex.smr.data.poi.item.TrafficBroadcastItem
import at.talvenex.smr.data.poi.item.TravelAlertPoiItem
import at.talvenex.smr.data.poi.item.TunnelPoiItem
import at.talvenex.smr.net.api.PoiRequestContext
import at.talvenex.smr.net.api.PoiService
import at.talvenex.smr.net.api.RoadhouseSearchFilter
import at.talvenex.smr.net.api.SightSearchFilter
import at.talvenex.smr.net.api.TollroadSearchFilter
import at.talvenex.smr.net.api.TravelAlertSearchFilter
import at.talvenex.smr.net.api.TunnelSearchFilter
import at.talvenex.smr.net.api.model.toTravelAlertPoiItem

// Suspending list and item lookups for tollroads, tunnels, roadhouses, travel alerts and sights,
// mapping backend responses to POI items.
internal class PoiRepositoryImpl(
    private val poiService: PoiService,
    private val urlConfiguration: UrlConfiguration,
) : PoiRepository {

    /**
     * The price is the first non-null entry of prices, and a null prices list gives a null price.
     * A non-null list that is empty or holds only nulls makes firstNotNullOf throw
     * NoSuchElementException.
     */
    override suspend fun getTollroadList(
        tollroadSearchFilter: TollroadSearchFilter,
        params: PoiRequestContext,
    ): List<TollroadPoiItem> {
        val tollroadResponse = poiService.getTollroadList(tollroadSearchFilter, params.toUrlParam())

        // A null results list maps to an empty list. Traffic broadcasts go through the same
        // favorite lookup as the POI itself, passed as a function reference.
        return tollroadResponse.results?.map { tollroadComputed ->
            TollroadPoiItem(
                tollroadComputed.data.header,
                tollroadComputed.computed.displayAddress,
                tollroadComputed.computed.maxOpeningHours,
                tollroadComputed.computed.openingInformation,

                tollroadComputed.data.openings,
                tollroadComputed.data.rating,

                tollroadComputed.data.geoData,
                tollroadComputed.data.operator,
                isPoiFavorite(tollroadComputed.data.header.id),
                tollroadComputed.data.facilities,
                tollroadComputed.data.roadConnection,
                tollroadComputed.data.accessible,
                tollroadComputed.data.prices?.firstNotNullOf { it },
                trafficBroadcasts = tollroadComputed.computed.trafficBroadcasts?.map { trafficBroadcast ->
                    TrafficBroadcastItem.fromTrafficBroadcast(
                        urlConfiguration,
                        trafficBroadcast,
                        ::isPoiFavorite
                    )
                }
            )
        } ?: emptyList()
    }

    /**
     * The TunnelPoiItem constructor is called positionally: trafficInfrastructure and the
     * broadcasts come before the price, unlike TollroadPoiItem. Reordering arguments must follow
     * the constructor.
     */
    override suspend fun getTunnelList(tunnelSearchFilter: TunnelSearchFilter, params: PoiRequestContext): List<TunnelPoiItem> {
        val tunnelResponse = poiService.getTunnelList(tunnelSearchFilter, params.toUrlParam())

        return tunnelResponse.results?.map { tunnelComputed ->
            TunnelPoiItem(
                tunnelComputed.data.header,
                tunnelComputed.computed.displayAddress,
                tunnelComputed.computed.maxOpeningHours,
                tunnelComputed.computed.openingInformation,

                tunnelComputed.data.openings,
                tunnelComputed.data.rating,

                tunnelComputed.data.geoData,
                tunnelComputed.data.operator,
                isPoiFavorite(tunnelComputed.data.header.id),
                tunnelComputed.data.facilities,
                tunnelComputed.data.roadConnection,

                tunnelComputed.data.trafficInfrastructure,
                tunnelComputed.computed.trafficBroadcasts?.map { trafficBroadcast ->
                    TrafficBroadcastItem.fromTrafficBroadcast(
                        urlConfiguration,
                        trafficBroadcast,
                        ::isPoiFavorite
                    )
                },
                tunnelComputed.data.prices?.firstNotNullOf { it }
            )
        } ?: emptyList()
    }

    /**
     * Roadhouses carry no price or traffic broadcasts, only the shared fields plus accessible.
     */
    override suspend fun getRoadhouseList(roadhouseSearchFilter: RoadhouseSearchFilter, params: PoiRequestContext): List<RoadhousePoiItem> {
        val roadhouseResponse = poiService.getRoadhouseList(roadhouseSearchFilter, params.toUrlParam())

        return roadhouseResponse.results?.map { roadhouseComputed ->
            RoadhousePoiItem(
                roadhouseComputed.data.header,
                roadhouseComputed.computed.displayAddress,
                roadhouseComputed.computed.maxOpeningHours,
                roadhouseComputed.computed.openingInformation,

                roadhouseComputed.data.openings,
                roadhouseComputed.data.rating,

                roadhouseComputed.data.geoData,
                roadhouseComputed.data.operator,
                isPoiFavorite(roadhouseComputed.data.header.id),
                roadhouseComputed.data.facilities,
                roadhouseComputed.data.roadConnection,
                roadhouseComputed.data.accessible
            )
        } ?: emptyList()
    }

    override suspend fun getTravelAlertList(
        filter: TravelAlertSearchFilter,
        params: PoiRequestContext,
    ): List<TravelAlertPoiItem> {
        val travelAlertListResponse = poiService.getTravelAlertList(filter, params.toUrlParam())
        // Travel alerts read data rather than results and are converted by toTravelAlertPoiItem
        // instead of being built here.
        return travelAlertListResponse.data.map { it.toTravelAlertPoiItem() }
    }

    /**
     * A single sight is fetched by id alone, with no request context, and parsed the same way as
     * list entries.
     */
    override suspend fun getSightItem(
        id: String,
    ): SightPoiItem {
        val sightResponseItem = poiService.getSightItem(id)

        return parseSightPoiItem(sightResponseItem)
    }

    override suspend fun getSightList(
        searchFilter: SightSearchFilter,
        params: PoiRequestContext,
    ): List<SightPoiItem> {
        val sightListResponse = poiService.getSightList(searchFilter, params.toUrlParam())

        // A null results list gives an empty list.
        return sightListResponse.results?.map { parseSightPoiItem(it) } ?: emptyList()
    }

}
