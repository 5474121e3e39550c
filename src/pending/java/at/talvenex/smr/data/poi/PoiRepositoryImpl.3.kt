package at.talvenex.smr.data.poi

import at.talvenex.smr.UrlConfiguration
import at.talvenex.smr.data.poi.item.GreenZonePoiItem
import at.talvenex.smr.data.poi.item.TalvenexPoiItem
import at.talvenex.smr.data.poi.item.TrafficBroadcastItem
import at.talvenex.smr.data.poi.item.TrafficCameraItem
import at.talvenex.smr.data.poi.item.TrafficPoiItem
import at.talvenex.smr.net.BackendComputedResponse
import at.talvenex.smr.net.api.Camera
import at.talvenex.smr.net.api.CameraComputed
import at.talvenex.smr.net.api.GreenZone
import at.talvenex.smr.net.api.GreenZoneComputedData
import at.talvenex.smr.net.api.GreenZonesSearchFilter
import at.talvenex.smr.net.api.TALVENEXPoi
import at.talvenex.smr.net.api.TALVENEXPoiComputedData
import at.talvenex.smr.net.api.TalvenexPoiSearchFilter
import at.talvenex.smr.net.api.PoiRequestContext
import at.talvenex.smr.net.api.PoiService
import at.talvenex.smr.net.api.TrafficBroadcast
import at.talvenex.smr.net.api.TrafficPoiSearchFilter
import at.talvenex.smr.net.api.TrafficPoiType

class PoiRepositoryImpl(
    private val poiService: PoiService,
    private val urlConfiguration: UrlConfiguration
) : PoiRepository {

    override suspend fun getTalvenexList(
        talvenexPoiSearchFilter: TalvenexPoiSearchFilter,
        params: PoiRequestContext
    ): List<TalvenexPoiItem> {
        val poiResponse = poiService.getTalvenexList(talvenexPoiSearchFilter, params.toUrlParam())
        // Null results give an empty list.
        return poiResponse.results?.map {
            parseTalvenexPoiItem(it)
        }.orEmpty()
    }

    private fun parseTalvenexPoiItem(poiResponse: BackendComputedResponse<TALVENEXPoi, TALVENEXPoiComputedData>): TalvenexPoiItem {
        // openingHours is always null here. Opening data is carried by openings and the computed
        // openingInformation and maxOpeningHours.
        return TalvenexPoiItem(
            header = poiResponse.data.header,
            displayAddress = poiResponse.computed.displayAddress,
            displayName = poiResponse.computed.displayName,
            openingHours = null,
            openings = poiResponse.data.openings,
            openingInformation = poiResponse.computed.openingInformation,
            maxOpeningHours = poiResponse.computed.maxOpeningHours,
            geoData = poiResponse.data.geoData,
            poiOperator = poiResponse.data.operator,
            isFavorite = isPoiFavorite(poiResponse.data.header.id)
        )
    }

    override suspend fun getTrafficList(
        trafficPoiSearchFilter: TrafficPoiSearchFilter,
        params: PoiRequestContext
    ): List<TrafficPoiItem> {
        val result: MutableList<TrafficPoiItem> = mutableListOf()

        // Returns an empty list before any request is made.
        if (!trafficPoiSearchFilter.hasValidCategory()) {
            // at least one category must be selected.
            return result
        }

        val trafficPoiData = mutableListOf<TrafficBroadcast>()
        // Predicted broadcasts are requested only when the filter's type list contains PREDICTION,
        // and a null type skips them. They are added ahead of the regular broadcasts, which are
        // always requested.
        if (trafficPoiSearchFilter.type?.contains(TrafficPoiType.PREDICTION) == true) {
            val trafficResponse =
                poiService.getPredictionTrafficList(trafficPoiSearchFilter.toTrafficFilter(), params.toUrlParam())
            trafficPoiData.addAll(trafficResponse.data)
        }
        val trafficResponse = poiService.getTrafficList(trafficPoiSearchFilter.toTrafficFilter(), params.toUrlParam())
        trafficPoiData.addAll(trafficResponse.data)


        result.addAll(trafficPoiData.map {
            TrafficBroadcastItem.fromTrafficBroadcast(urlConfiguration, it) { poiId -> isPoiFavorite(poiId) }
        })

        // When cameras are excluded, the camera endpoint is never called.
        if (!trafficPoiSearchFilter.includeCameras) {
            return result
        }

        val cameraResponse = poiService.getCameraList(trafficPoiSearchFilter.toCameraFilter(), params.toUrlParam())
        val cameras = cameraResponse.results?.map {
            // Both this cast and the computed cast below throw ClassCastException if the camera
            // endpoint returns any other data or computed type.
            val camera = it.data as Camera
            // The operator falls back to the first comment's content only when the company name is
            // null.
            TrafficCameraItem(
                id = camera.header.id,
                geoDataList = camera.geoData.coordinates,
                isSelected = false,
                displayStreetName = camera.road?.number,
                displayName = (it.computed as CameraComputed).displayName,
                pictureUrl = camera.videoLink?.pictureUrl,
                displayOperator = camera.operator?.companyName ?: camera.operator?.comment?.firstOrNull()?.content,
                logoUrl = camera.header.logos?.firstOrNull()?.url,
                isFavorite = isPoiFavorite(camera.header.id)
            )
        }

        cameras?.let { result.addAll(it) }

        return result
    }

    override suspend fun getGreenZones(
        greenzonesSearchFilter: GreenZonesSearchFilter,
        params: PoiRequestContext
    ): List<GreenZonePoiItem> {
        val response = poiService.getGreenZones(greenzonesSearchFilter, params.toUrlParam())
        // Null results give an empty list. A zone with no names gets an empty display name, and
        // the cast of computed throws if it is not GreenZoneComputedData.
        return response.results?.map { it ->
            val greenZone = it.data as GreenZone
            GreenZonePoiItem(
                id = greenZone.header.id,
                header = greenZone.header,
                displayName = greenZone.header.names.firstOrNull()?.value ?: "",
                displayAddress = (it.computed as GreenZoneComputedData).centerPoint,
                geoData = greenZone.geoData,
                address = greenZone.addresses?.firstOrNull(),
            )
        }.orEmpty()
    }

    override suspend fun getTrafficItem(id: String, includeWebcams: Boolean): TrafficPoiItem {
        val params: MutableMap<String, String> = mutableMapOf()
        // Sent as the text "true" or "false".
        params["includeCameras"] = includeWebcams.toString()
        return TrafficBroadcastItem.fromTrafficBroadcast(urlConfiguration, poiService.getTrafficDetail(id, params)) {
            isPoiFavorite(it)
        }
    }

    override suspend fun getPredictionTrafficItem(
        id: String,
        includeWebcams: Boolean
    ): TrafficPoiItem {
        val params: MutableMap<String, String> = mutableMapOf()
        params["includeCameras"] = includeWebcams.toString()
        return TrafficBroadcastItem.fromTrafficBroadcast(urlConfiguration, poiService.getPredictionTrafficDetail(id, params)) {
            isPoiFavorite(it)
        }
    }
}
