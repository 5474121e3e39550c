package at.talvenex.smr.data.poi

import at.talvenex.smr.data.poi.item.CampingPoiItem
import at.talvenex.smr.data.poi.item.GreenZonePoiItem
import at.talvenex.smr.data.poi.item.PartnerPoiItem
import at.talvenex.smr.data.poi.item.RoadhousePoiItem
import at.talvenex.smr.data.poi.item.SightPoiItem
import at.talvenex.smr.data.poi.item.TrafficCameraItem
import at.talvenex.smr.net.BackendComputedResponse
import at.talvenex.smr.net.api.PartnerPoiCategory
import at.talvenex.smr.net.api.PoiComputedData
import at.talvenex.smr.net.api.PoiItemCategory
import at.talvenex.smr.net.api.PoiService
import at.talvenex.smr.net.model.Sight
import java.net.URLEncoder

class PoiRepositoryImpl(
    private val poiService: PoiService
) : PoiRepository {

    /**
     * Only the first price entry is kept, and it is null when prices are missing or empty.
     */
    private fun parseSightPoiItem(
        response: BackendComputedResponse<Sight, PoiComputedData>
    ): SightPoiItem {
        return SightPoiItem(
            id = response.data.header,
            displayAddress = response.computed.displayAddress,
            rating = response.data.rating,
            openings = response.data.openings,
            openingInformation = response.computed.openingInformation,
            maxOpeningHours = response.computed.maxOpeningHours,
            geoData = response.data.geoData,
            operator = response.data.operator,
            isFavorite = isPoiFavorite(response.data.header.id),
            prices = response.data.prices?.firstOrNull(),
            descriptionItem = response.data.description
        )
    }

    override suspend fun getPartnerItem(id: String, category: PoiItemCategory): PartnerPoiItem? {
        // The category must be a PartnerPoiCategory, or this cast throws ClassCastException.
        // Values without a matching detail endpoint fall to null, and the method then returns
        // null.
        val response = when (category as PartnerPoiCategory) {
            PartnerPoiCategory.ACCOMMODATION -> poiService.getAccommodationDetail(id)
            PartnerPoiCategory.ENTERTAINMENT -> poiService.getEntertainmentDetail(id)
            PartnerPoiCategory.GASTRONOMY -> poiService.getGastronomyDetail(id)
            PartnerPoiCategory.MOBILITY -> poiService.getMobilityDetail(id)
            PartnerPoiCategory.LEISURE -> poiService.getLeisureDetail(id)
            PartnerPoiCategory.SPORTS -> poiService.getSportsDetail(id)
            PartnerPoiCategory.SHOPPING -> poiService.getShoppingDetail(id)
            else -> null
        }

        response?.let {
            // The header's categories are replaced by the single requested category, whatever the
            // backend listed.
            return PartnerPoiItem(
                id = it.data.header.copy(categories = listOf(category)),
                description = it.computed.displayAddress,
                maxOpeningHours = it.computed.maxOpeningHours,
                openings = it.data.openings,
                openingInformation = it.computed.openingInformation,
                rating = it.data.rating,
                facilities = it.data.facilities,
                geoData = it.data.geoData,
                operator = it.data.operator,
                accessibility = it.data.accessibility,
                isFavorite = isPoiFavorite(it.data.header.id)
            )
        }

        // Reached only when no detail request was made for the category.
        return null
    }

    override suspend fun getCameraItem(id: String): TrafficCameraItem {
        // Falls back to the raw id when it cannot be URL-encoded
        val encodedId = runCatching { URLEncoder.encode(id, "UTF-8") }.getOrNull() ?: id
        // URLEncoder applies form encoding, so a space in the id is sent as "+", not "%20".
        val response = poiService.getCameraDetail(encodedId)

        // The item id and favorite lookup use the header id from the response, not the encoded
        // request id.
        return TrafficCameraItem(
            id = response.data.header.id,
            coordinates = response.data.geoData.coordinates,
            isDetail = false,
            description = response.data.road?.number,
            displayName = response.computed.displayName,
            pictureUrl = response.data.videoLink?.pictureUrl,
            operatorName = response.data.operator?.companyName
                ?: response.data.operator?.comment?.firstOrNull()?.content,
            logo = response.data.header.logos?.firstOrNull()?.url,
            isFavorite = isPoiFavorite(response.data.header.id)
        )
    }

    override suspend fun getRoadhouseItem(id: String): RoadhousePoiItem {
        val response = poiService.getRoadhouseItem(id)

        return RoadhousePoiItem(
            id = response.data.header,
            displayAddress = response.computed.displayAddress,
            maxOpeningHours = response.computed.maxOpeningHours,
            openingInformation = response.computed.openingInformation,
            openings = response.data.openings,
            rating = response.data.rating,
            geoData = response.data.geoData,
            operator = response.data.operator,
            isFavorite = isPoiFavorite(response.data.header.id),
            facilities = response.data.facilities,
            parking = response.data.roadConnection,
            accessibility = response.data.accessible
        )
    }

    override suspend fun getGreenZoneItem(id: String): GreenZonePoiItem {
        val response = poiService.getGreenZoneDetail(id)

        // The name is the first header name, or an empty string when there are none.
        return GreenZonePoiItem(
            id = response.data.header.id,
            header = response.data.header,
            name = response.data.header.names.firstOrNull()?.value.orEmpty(),
            centerPoint = response.computed.centerPoint,
            geoData = response.data.geoData,
            addressItem = response.data.addresses?.firstOrNull()
        )
    }

    override suspend fun getCampingItem(id: String): CampingPoiItem {
        val response = poiService.getCampingItem(id)

        // Favorite state is looked up per call by the response header id, as in the other
        // builders.
        return CampingPoiItem(
            id = response.data.header,
            displayAddress = response.computed.displayAddress,
            validSeason = response.computed.validSeason,
            rating = response.data.rating,
            geoData = response.data.geoData,
            operator = response.data.operator,
            isFavorite = isPoiFavorite(response.data.header.id)
        )
    }
}
