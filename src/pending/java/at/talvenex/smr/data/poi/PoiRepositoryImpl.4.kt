package at.talvenex.smr.data.poi

import at.talvenex.smr.UrlConfiguration
import at.talvenex.smr.data.options.MeansOfTransport
import at.talvenex.smr.data.poi.item.CampingPoiItem
import at.talvenex.smr.data.poi.item.Cancellation
import at.talvenex.smr.data.poi.item.TalvenexPoiItem
import at.talvenex.smr.data.poi.item.PassroadPoiItem
import at.talvenex.smr.data.poi.item.StationMonitorItem
import at.talvenex.smr.data.poi.item.TrafficBroadcastItem
import at.talvenex.smr.net.BackendComputedResponse
import at.talvenex.smr.net.api.Camping
import at.talvenex.smr.net.api.CampingSearchFilter
import at.talvenex.smr.net.api.TALVENEXPoi
import at.talvenex.smr.net.api.TALVENEXPoiComputedData
import at.talvenex.smr.net.api.Passroad
import at.talvenex.smr.net.api.PassroadSearchFilter
import at.talvenex.smr.net.api.PoiComputedData
import at.talvenex.smr.net.api.PoiRequestContext
import at.talvenex.smr.net.api.PoiRequestContext.StreamPoiRequest
import at.talvenex.smr.net.api.PoiService
import at.talvenex.smr.net.api.StationMonitorSearchFilter
import at.talvenex.smr.net.api.StationMonitoringType

// Suspending loaders for TALVENEX, station monitor, camping and passroad points of interest,
// which map backend responses onto list items.
class PoiRepositoryImpl(private val poiService: PoiService, private val urlConfiguration: UrlConfiguration) : PoiRepository {
    override suspend fun getTalvenexItem(id: String): TalvenexPoiItem {
        val response = poiService.getTalvenexDetail(id).run {
            // Generic type arguments are erased at runtime, so this cast is not checked here; a
            // mismatched payload only fails later, when its fields are read.
            @Suppress("UNCHECKED_CAST")
            (this as BackendComputedResponse<TALVENEXPoi, TALVENEXPoiComputedData>)
        }

        return parseTalvenexPoiItem(response)
    }

    override suspend fun getStationMonitorList(stationMonitorSearchFilter: StationMonitorSearchFilter): List<StationMonitorItem> {
        val monitor = poiService.getStationMonitorList(stationMonitorSearchFilter)

        val resultList = mutableListOf<StationMonitorItem>()

        // Arrivals are added before departures, so the returned list keeps that grouping; a null
        // list on either side is skipped.
        monitor.arrivals?.let {
            resultList.addAll(
                it.map {
                    // Arrivals show the line's origin as destination, falling back to the line
                    // name; a missing transport type becomes OTHER.
                    StationMonitorItem(
                        id = it.externalId,
                        type = StationMonitoringType.ARRIVAL,
                        destination = (it.line.origin ?: it.line.name),
                        meansOfTransport = (it.line.type ?: MeansOfTransport.OTHER),
                        text = (it.line.iconText),
                        color = (it.line.hexColor),
                        plannedTime = (it.timestamp.plannedTime),
                        realTime = (it.timestamp.realTime),
                        plannedPlatform = (it.plannedPlatform),
                        actualPlatform = (it.platform),
                        lowFloorVehicle = (it.line.lowFloorVehicle),
                        cancellation = Cancellation.fromConnectionMonitor(it),
                        operationMessages = it.operationMessages

                    )
                }
            )
        }

        monitor.departures?.let {
            resultList.addAll(
                it.map {
                    // Departures use the line's destination, falling back to the line name.
                    StationMonitorItem(
                        id = it.externalId,
                        type = StationMonitoringType.DEPARTURE,
                        destination = (it.line.destination ?: it.line.name),
                        meansOfTransport = (it.line.type ?: MeansOfTransport.OTHER),
                        text = (it.line.iconText),
                        color = (it.line.hexColor),
                        plannedTime = (it.timestamp.plannedTime),
                        realTime = (it.timestamp.realTime),
                        plannedPlatform = (it.plannedPlatform),
                        actualPlatform = (it.platform),
                        lowFloorVehicle = (it.line.lowFloorVehicle),
                        cancellation = Cancellation.fromConnectionMonitor(it),
                        operationMessages = it.operationMessages
                    )
                }
            )
        }

        return resultList
    }

    /**
     * Returns the request for the following page paired with this page's items.
     */
    override suspend fun getCampingList(campingSearchFilter: CampingSearchFilter, params: StreamPoiRequest): Pair<StreamPoiRequest, List<CampingPoiItem>> {
        val map = params.toUrlParam()
        val response = poiService.getCampingStream(campingSearchFilter, map)

        // The next request carries a page token only when hasMoreElements is exactly true; false
        // or null ends paging with a null token.
        return Pair(
            params.copyNextPage(
                nextPageToken = if (response.hasMoreElements == true) response.nextElements else null
            ),
            response.results?.map {
                // Computed data is cast to a nullable type, so a camping without it gets a null
                // address; data that is not a Camping throws ClassCastException.
                CampingPoiItem(
                    data = (it.data as Camping).header,
                    address = (it.computed as PoiComputedData?)?.displayAddress,
                    season = (it.data as Camping).openings?.firstOrNull()?.season,
                    rating = (it.data as Camping).rating,
                    geoData = (it.data as Camping).geoData,
                    operator = (it.data as Camping).operator,
                    favorite = isPoiFavorite((it.data as Camping).header.id)
                )
            } ?: listOf()
        )
    }

    override suspend fun getPassroadList(passroadSearchFilter: PassroadSearchFilter, params: PoiRequestContext): List<PassroadPoiItem> {
        val map = params.toUrlParam()
        val response = poiService.getPassroadList(passroadSearchFilter, map)

        // Unlike campings, every passroad result must carry computed data, since the non-null cast
        // throws on null. A null result list yields an empty list.
        return response.results?.map {
            // currentPrices takes the first non-null entry of prices, and is null when the list is
            // null or holds only nulls.
            PassroadPoiItem(
                data = (it.data as Passroad).header,
                address = (it.computed as PoiComputedData).displayAddress,
                maxOpeningHours = (it.computed as PoiComputedData).maxOpeningHours,
                openingInformation = (it.computed as PoiComputedData).openingInformation,
                openings = (it.data as Passroad).openings,
                rating = (it.data as Passroad).rating,
                geoData = (it.data as Passroad).geoData,
                operator = (it.data as Passroad).operator,
                favorite = isPoiFavorite((it.data as Passroad).header.id),
                facilities = (it.data as Passroad).facilities,
                roadConnection = (it.data as Passroad).roadConnection,
                altitude = (it.data as Passroad).altitude,
                fall = (it.data as Passroad).fall,
                currentPrices = (it.data as Passroad).prices?.firstNotNullOfOrNull { it },
                broadcasts = (it.computed as PoiComputedData).trafficBroadcasts?.map {
                    // isPoiFavorite is passed as a function reference, so each broadcast checks
                    // favorite status itself.
                    TrafficBroadcastItem.fromTrafficBroadcast(
                        urlConfiguration,
                        it,
                        this::isPoiFavorite
                    )
                }
            )
        } ?: listOf()
    }

}
