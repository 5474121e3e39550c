/*
 * Holds the traffic layer toggles that are stored as JSON, and turns them into a
 * TrafficPoiSearchFilter for a given search area. The six category flags decide which broadcast
 * types and POI types are requested. favoritesOnly overrides the broadcast list and loads the
 * stored favorite ids from the repository. getTrackingTypes maps the same flags to short strings.
 * isValid requires at least one category to be on.
 */
package at.talvenex.smr.data.options

import at.talvenex.smr.data.poi.PoiRepository
import at.talvenex.smr.net.api.FavoriteOnlyPoiIdSelections
import at.talvenex.smr.net.api.PoiValuesData
import at.talvenex.smr.net.api.TrafficBroadcastType
import at.talvenex.smr.net.api.TrafficPoiSearchFilter
import at.talvenex.smr.net.api.TrafficPoiType
import at.talvenex.smr.ui.logic.data.SearchArea
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The JSON key for favoritesOnly is "favouriteOnly", so it differs from the property name. By
 * default every category is on and favorites-only is off.
 */
@JsonClass(generateAdapter = true)
data class TrafficSettings(

    @Json(name = "congestion") val congestion: Boolean = true,
    @Json(name = "roadBlock") val roadBlock: Boolean = true,
    @Json(name = "snowChain") val snowChain: Boolean = true,
    @Json(name = "roadworks") val roadworks: Boolean = true,
    @Json(name = "webcams") val webcams: Boolean = true,
    @Json(name = "trafficFlow") val trafficFlow: Boolean = true,
    @Json(name = "favouriteOnly") val favoritesOnly: Boolean = false

) : Settings<TrafficPoiSearchFilter> {

    override val settingsType = SettingsType.TRAFFIC

    /**
     * favoritesOnly plays no part here, so settings with all six categories off are invalid
     * whatever favoritesOnly holds.
     */
    override val isValid: Boolean
        get() = congestion || roadBlock || snowChain || roadworks || webcams || trafficFlow

    /**
     * True only when trafficFlow is the sole enabled category; favoritesOnly is ignored.
     */
    val onlyTrafficFlowAllowed: Boolean
        get() = !congestion && !roadBlock && !snowChain && !roadworks && !webcams && trafficFlow

    /**
     * Suspends only because of the favorite id lookup in the favorites-only case.
     */
    override suspend fun getFilter(searchArea: SearchArea, poiRepository: PoiRepository): TrafficPoiSearchFilter {

        val trafficBroadcastTypes = mutableListOf<TrafficBroadcastType>()

        if (congestion) {
            // A single congestion toggle requests four broadcast types.
            trafficBroadcastTypes.addAll(
                listOf(
                    TrafficBroadcastType.INTERRUPTION,
                    TrafficBroadcastType.TRAFFIC,
                    TrafficBroadcastType.CONGESTION,
                    TrafficBroadcastType.ROAD_CONDITIONS,
                )
            )
        }
        if (roadBlock) {
            trafficBroadcastTypes.add(TrafficBroadcastType.ROADBLOCK)
            trafficBroadcastTypes.add(TrafficBroadcastType.WINTER_LOCK)
        }
        if (snowChain) {
            trafficBroadcastTypes.add(TrafficBroadcastType.SNOW_CHAIN)
        }
        if (roadworks) {
            trafficBroadcastTypes.add(TrafficBroadcastType.ROADWORK)
        }

        val trafficPoiTypes = mutableListOf<TrafficPoiType>()

        // The webcam toggle adds entries to both lists, so camera POIs and webcam broadcasts are
        // requested together.
        if (webcams) {
            trafficBroadcastTypes.add(TrafficBroadcastType.WEBCAM)
            trafficPoiTypes.add(TrafficPoiType.CAMERA)
        }

        // The TRAFFIC POI type is added regardless of the flags, so this list is never empty. With
        // only trafficFlow on, the broadcast list is empty and this list is [TRAFFIC].
        trafficPoiTypes.add(TrafficPoiType.TRAFFIC)

        // Whatever was collected above is replaced by WEBCAM alone, even when webcams is false.
        // For example, congestion on with favorites-only gives [WEBCAM] instead of the four
        // congestion types.
        if (favoritesOnly) {
            trafficBroadcastTypes.clear()
            trafficBroadcastTypes.add(TrafficBroadcastType.WEBCAM)
        }

        val geographicSelections = searchArea.toGeographicSelections()

        val poiValuesData = PoiValuesData(
            values = trafficBroadcastTypes,
        )

        // When favorites-only is off, FavoriteOnlyPoiIdSelections receives null.
        val favouriteIds = if (favoritesOnly) poiRepository.getFavoriteIdsForSettings(settingsType) else null

        return TrafficPoiSearchFilter(
            geographic = geographicSelections,
            category = poiValuesData,
            type = trafficPoiTypes,
            favoriteOnly = favoritesOnly,
            favoriteOnlyPoiIdSelections = FavoriteOnlyPoiIdSelections(favouriteIds),
            includeCameras = webcams
        )
    }

    /**
     * Strings are emitted in a fixed order, with flow first, whatever order the flags are declared
     * in. favoritesOnly is not reported, and the list is empty when all categories are off.
     */
    fun getTrackingTypes(): List<String> {
        val trackingTypes = mutableListOf<String>()

        if (trafficFlow) {
            trackingTypes.add("flow")
        }
        if (congestion) {
            trackingTypes.add("congestion")
        }
        if (roadBlock) {
            trackingTypes.add("road_block")
        }
        if (roadworks) {
            trackingTypes.add("roadworks")
        }
        if (webcams) {
            trackingTypes.add("webcams")
        }
        if (snowChain) {
            trackingTypes.add("snow_chain")
        }

        return trackingTypes
    }
}
