package at.talvenex.smr.data.poi

import at.talvenex.smr.UrlConfiguration
import at.talvenex.smr.data.location.LocationWrapper
import at.talvenex.smr.data.poi.item.MultiPartnerPoiItem
import at.talvenex.smr.data.poi.item.PassroadPoiItem
import at.talvenex.smr.data.poi.item.TollroadPoiItem
import at.talvenex.smr.data.poi.item.TrafficBroadcastItem
import at.talvenex.smr.data.poi.item.TravelAlertPoiItem
import at.talvenex.smr.data.poi.item.TunnelPoiItem
import at.talvenex.smr.net.api.Address
import at.talvenex.smr.net.api.AddressType
import at.talvenex.smr.net.api.GeoData
import at.talvenex.smr.net.api.NameType
import at.talvenex.smr.net.api.PartnerPoiCategory
import at.talvenex.smr.net.api.PartnerPoiSearchFilter
import at.talvenex.smr.net.api.PoiHeader
import at.talvenex.smr.net.api.PoiNameData
import at.talvenex.smr.net.api.PoiRequestContext
import at.talvenex.smr.net.api.PoiService
import at.talvenex.smr.net.api.model.toTravelAlertPoiItem

class PoiRepositoryImpl(
    private val poiService: PoiService,
    private val urlConfiguration: UrlConfiguration,
) : PoiRepository {

    /**
     * The broadcasts get a reference to isPoiFavorite rather than a computed value. Each broadcast
     * can then look up its own favorite status.
     */
    override suspend fun getPassroadItem(id: String): PassroadPoiItem {
        val response = poiService.getPassroadItem(id)

        // prices keeps only the first non-null entry and is null when the response has no list.
        // firstNotNullOf throws NoSuchElementException if the list is empty or holds only nulls.
        // The same applies to the tollroad and tunnel items.
        return PassroadPoiItem(
            header = response.data.header,
            displayAddress = response.computed.displayAddress,
            maxOpeningHours = response.computed.maxOpeningHours,
            openingInformation = response.computed.openingInformation,
            openings = response.data.openings,
            rating = response.data.rating,
            geoData = response.data.geoData,
            poiOperator = response.data.operator,
            isFavorite = isPoiFavorite(response.data.header.id),
            facilities = response.data.facilities,
            roadConnection = response.data.roadConnection,
            altitude = response.data.altitude,
            fall = response.data.fall,
            prices = response.data.prices?.firstNotNullOf { it },
            trafficBroadcasts = response.computed.trafficBroadcasts
                ?.map { trafficBroadcast ->
                    TrafficBroadcastItem.fromTrafficBroadcast(
                        urlConfiguration,
                        trafficBroadcast,
                        ::isPoiFavorite
                    )
                },
        )
    }

    override suspend fun getTollroadItem(id: String): TollroadPoiItem {
        val response = poiService.getTollroadItem(id)

        return TollroadPoiItem(
            header = response.data.header,
            displayAddress = response.computed.displayAddress,
            maxOpeningHours = response.computed.maxOpeningHours,
            openingInformation = response.computed.openingInformation,
            openings = response.data.openings,
            rating = response.data.rating,
            geoData = response.data.geoData,
            poiOperator = response.data.operator,
            isFavorite = isPoiFavorite(response.data.header.id),
            facilities = response.data.facilities,
            roadConnection = response.data.roadConnection,
            accessibility = response.data.accessible,
            prices = response.data.prices?.firstNotNullOf { it },
        )
    }

    override suspend fun getTunnelItem(id: String): TunnelPoiItem {
        val response = poiService.getTunnelItem(id)

        return TunnelPoiItem(
            header = response.data.header,
            displayAddress = response.computed.displayAddress,
            maxOpeningHours = response.computed.maxOpeningHours,
            openingInformation = response.computed.openingInformation,
            openings = response.data.openings,
            rating = response.data.rating,
            geoData = response.data.geoData,
            poiOperator = response.data.operator,
            isFavorite = isPoiFavorite(response.data.header.id),
            facilities = response.data.facilities,
            roadConnection = response.data.roadConnection,
            trafficInfrastructure = response.data.trafficInfrastructure,
            trafficBroadcasts = response.computed.trafficBroadcasts
                ?.map { trafficBroadcast ->
                    TrafficBroadcastItem.fromTrafficBroadcast(
                        urlConfiguration,
                        trafficBroadcast,
                        ::isPoiFavorite
                    )
                },
            prices = response.data.prices?.firstNotNullOf { it }
        )
    }

    override suspend fun getTravelAlertItem(id: String): TravelAlertPoiItem {
        val result = poiService.getTravelAlertItem(id)

        // The field mapping for travel alerts is done by the toTravelAlertPoiItem extension rather
        // than here.
        return result.toTravelAlertPoiItem()
    }

    /**
     * A response with null data yields an empty list. The filter is passed through unchanged, and
     * the request context is sent as URL options.
     */
    override suspend fun getPartnersList(
        partnerPoiSearchFilter: PartnerPoiSearchFilter,
        params: PoiRequestContext,
    ): List<MultiPartnerPoiItem> = poiService.getPartnersList(
        partnerPoiSearchFilter = partnerPoiSearchFilter,
        options = params.toUrlParam(),
    ).data?.map {
        // A missing type falls back to PartnerPoiCategory.FALLBACK, so the header always carries
        // exactly one category.
        val categories = it.type ?: PartnerPoiCategory.FALLBACK
        // A location exists only when both coordinates are present. Otherwise geoData gets an
        // empty list, while displayAddress below still receives the raw, possibly null, latitude
        // and longitude.
        val locationWrapper = if (it.latitude == null || it.longitude == null) null else {
            LocationWrapper(
                latitude = it.latitude,
                longitude = it.longitude
            )
        }

        // Missing name, postal code, city and country become empty strings. The address name,
        // street and house number stay null.
        MultiPartnerPoiItem(
            header = PoiHeader(
                id = it.id,
                names = listOf(PoiNameData(NameType.NAME, it.name ?: "")),
                categories = listOf(categories),
            ),
            displayAddress = Address(
                type = AddressType.POSTAL_ADDRESS,
                name = it.name,
                streetName = it.street,
                houseNumber = it.houseNumber,
                postalCode = it.postalCode ?: "",
                locality = it.city ?: "",
                countryCode = it.country ?: "",
                longitude = it.longitude,
                latitude = it.latitude,
            ),
            openingInformation = it.openingInformation,
            geoData = GeoData(
                listOfNotNull(locationWrapper),
                null
            ),
            partnerInformation = it.partnerInformation,
            typeSpecificAttributes = it.typeSpecificAttributes,
            distance = it.distance,
            isFavorite = isPoiFavorite(it.id),
        )
    } ?: emptyList()

}
