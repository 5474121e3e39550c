package at.talvenex.smr.data.poi

import android.app.Application
import at.talvenex.smr.UrlConfiguration
import at.talvenex.smr.data.poi.item.MultiPartnerPoiItem
import at.talvenex.smr.data.poi.marker.CampingMarkerData
import at.talvenex.smr.data.poi.marker.GasStationMarkerData
import at.talvenex.smr.data.poi.marker.PublicTransportMarkerData
import at.talvenex.smr.data.poi.marker.TrafficMarkerData
import at.talvenex.smr.net.api.CampingSearchFilter
import at.talvenex.smr.net.api.FuelPoiSearchFilter
import at.talvenex.smr.net.api.PoiRequestContext
import at.talvenex.smr.net.api.PoiService
import at.talvenex.smr.net.api.PoiViewField
import at.talvenex.smr.net.api.PublicTransportPoiSearchFilter
import at.talvenex.smr.net.api.TrafficPoiSearchFilter
import at.talvenex.smr.net.api.TrafficPoiType
import at.talvenex.smr.net.extension.mapToCameraMarkerData
import at.talvenex.smr.net.extension.mapToCampingMarkerData
import at.talvenex.smr.net.extension.mapToGasStationMarkerData
import at.talvenex.smr.net.extension.mapToTrafficMarkerData
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Loads map markers from PoiService page by page and merges all pages into one list per call.
 */
internal class PoiRepositoryImpl (
    private val app: Application,
    private val poiService: PoiService,
    private val urlConfiguration: UrlConfiguration
) : PoiRepository {
    /**
     * Starts empty; camera, fuel and camping markers read its current value when they are mapped.
     */
    private val mutableFavoritesFlow: MutableStateFlow<List<MultiPartnerPoiItem>> =
        MutableStateFlow(emptyList())

    override suspend fun getPublicTransportMapMarkers(
        publicTransportPoiSearchFilter: PublicTransportPoiSearchFilter
    ): List<PublicTransportMarkerData> = poiService.getPublicTransportList(publicTransportPoiSearchFilter)
        .stations.map {
            // Each station's single coordinate is wrapped in a list for the marker.
            PublicTransportMarkerData(
                it.externalId,
                it.name,
                listOf(it.coordinate),
                isPoiFavorite(it.externalId)
            )
        }

    /**
     * Returns an empty list without any request when the filter has no valid category.
     */
    private suspend fun getTrafficMapMarkers(poiFilter: TrafficPoiSearchFilter) =  if (poiFilter.hasValidCategory()) {
        val trafficMarkers = mutableListOf<TrafficMarkerData>()

        // When favoriteOnly is true, no traffic or prediction requests are made, and only cameras
        // can still be added.
        if (poiFilter.favoriteOnly != true) {
            // Prediction items are collected before regular traffic items, so they come first in
            // the result.
            if (poiFilter.type?.contains(TrafficPoiType.PREDICTION) == true) {
                var params = PoiRequestContext.MapPoiRequest()
                var poiResponse = poiService.getPredictionTrafficList(poiFilter.toTrafficFilter(), params.toUrlParam())
                while (true) {
                    val trafficItems = poiResponse.mapToTrafficMarkerData(app)
                    trafficMarkers.addAll(trafficItems)

                    // The next offset comes from this response's header, so each request starts
                    // where the previous page ended; for example, start 50 and count 50 give
                    // offset 100.
                    params = PoiRequestContext.MapPoiRequest(poiResponse.header.start + poiResponse.header.count)

                    // Paging continues while the offset after this page (start + count) does not
                    // exceed the header's totalCount.
                    if (poiResponse.header.start + poiResponse.header.count <= poiResponse.header.totalCount) {
                        poiResponse = poiService.getPredictionTrafficList(poiFilter.toTrafficFilter(), params.toUrlParam())
                    } else {
                        break
                    }
                }
            }

            var params = PoiRequestContext.MapPoiRequest()
            var poiResponse = poiService.getTrafficList(poiFilter.toTrafficFilter(), params.toUrlParam())
            while (true) {
                val trafficItems = poiResponse.mapToTrafficMarkerData(app)
                trafficMarkers.addAll(trafficItems)

                params = PoiRequestContext.MapPoiRequest(poiResponse.header.start + poiResponse.header.count)

                if (poiResponse.header.start + poiResponse.header.count <= poiResponse.header.totalCount) {
                    poiResponse = poiService.getTrafficList(poiFilter.toTrafficFilter(), params.toUrlParam())
                } else {
                    break
                }
            }
        }

        if (poiFilter.includeCameras) {
            var params = PoiRequestContext.MapPoiRequest()
            var poiResponse = poiService.getCameraList(poiFilter.toCameraFilter(), params.toUrlParam())
            while (true) {
                // Camera markers are matched against the favorites list as it is at this moment;
                // later changes do not update markers already built.
                val cameraItems = poiResponse.mapToCameraMarkerData(mutableFavoritesFlow.value, app)
                trafficMarkers.addAll(cameraItems)

                params = PoiRequestContext.MapPoiRequest(poiResponse.header.start + poiResponse.header.count)

                if (poiResponse.header.start + poiResponse.header.count <= poiResponse.header.totalCount) {
                    poiResponse = poiService.getCameraList(poiFilter.toCameraFilter(), params.toUrlParam())
                } else {
                    break
                }
            }
        }

        trafficMarkers
    } else emptyList()

    private suspend fun getFuelMapMarkers(poiFilter: FuelPoiSearchFilter): List<GasStationMarkerData> {
        val fuelMarkers = mutableListOf<GasStationMarkerData>()
        var params = PoiRequestContext.StreamPoiRequest(PoiViewField.SMR_VIEW_MAP, 100)
        var poiResponse = poiService.getFuelStream(poiFilter, params.toUrlParam())
        while (true) {
            val gasStationItems = poiResponse.mapToGasStationMarkerData(
                mutableFavoritesFlow.value,
                urlConfiguration
            )
            fuelMarkers.addAll(gasStationItems)

            // The next stream page is built from nextElements before hasMoreElements is checked,
            // so it goes unused when the loop ends.
            params = params.getNextMarkerPage(poiResponse.nextElements)

            // A null hasMoreElements counts as the last page.
            if (poiResponse.hasMoreElements == true) {
                poiResponse = poiService.getFuelStream(poiFilter, params.toUrlParam())
            } else {
                break
            }
        }
        return fuelMarkers
    }

    private suspend fun getCampingMapMarkers(poiFilter: CampingSearchFilter): List<CampingMarkerData> {
        val campingMarkers = mutableListOf<CampingMarkerData>()
        var params = PoiRequestContext.StreamPoiRequest(PoiViewField.SMR_VIEW_MAP, 100)
        var poiResponse = poiService.getCampingStream(poiFilter, params.toUrlParam())
        while (true) {
            val markerDataList = poiResponse.mapToCampingMarkerData(mutableFavoritesFlow.value)
            campingMarkers.addAll(markerDataList)

            params = params.getNextMarkerPage(poiResponse.nextElements)

            if (poiResponse.hasMoreElements == true) {
                poiResponse = poiService.getCampingStream(poiFilter, params.toUrlParam())
            } else {
                break
            }
        }
        return campingMarkers
    }

}
