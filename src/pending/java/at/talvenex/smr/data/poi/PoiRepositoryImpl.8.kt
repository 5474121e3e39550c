package at.talvenex.smr.data.poi

import at.talvenex.smr.data.location.LocationWrapper
import at.talvenex.smr.data.poi.item.MultiPartnerPoiItem
import at.talvenex.smr.net.api.Address
import at.talvenex.smr.net.api.AddressType
import at.talvenex.smr.net.api.FavoritePoiFilter
import at.talvenex.smr.net.api.FavoriteService
import at.talvenex.smr.net.api.GeoData
import at.talvenex.smr.net.api.NameType
import at.talvenex.smr.net.api.ParkingPoiSearchFilter
import at.talvenex.smr.net.api.PartnerPoiCategory
import at.talvenex.smr.net.api.PoiHeader
import at.talvenex.smr.net.api.PoiNameData
import at.talvenex.smr.net.api.PoiRequestContext
import at.talvenex.smr.net.api.PoiService
import at.talvenex.smr.net.api.TrafficPoiSearchFilter
import at.talvenex.smr.util.errors.UserNotLoggedInException
import at.talvenex.smr.util.extensions.isFavorite
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.onStart

/**
 * Maps backend POI responses to MultiPartnerPoiItem and keeps the favorites cache in the shared
 * state flow that isPoiFavorite reads.
 */
class PoiRepositoryImpl(
    private val poiService: PoiService,
    private val favoriteService: FavoriteService,
    private val mutableFavoritesFlow: MutableStateFlow<List<MultiPartnerPoiItem>>,
) : PoiRepository {

    override suspend fun getMultiTrafficList(
        trafficPoiSearchFilter: TrafficPoiSearchFilter,
        params: PoiRequestContext
    ): List<MultiPartnerPoiItem> {
        // An invalid category returns an empty list without calling the backend.
        if (!trafficPoiSearchFilter.hasValidCategory()) return emptyList()
        return poiService
            .getMultiTrafficList(trafficPoiSearchFilter, params.toUrlParam())
            .data
            ?.map { api ->
                val category = api.type ?: PartnerPoiCategory.FALLBACK
                val lat = api.latitude
                val lng = api.longitude
                // The list holds a location only when both latitude and longitude are present,
                // otherwise it is empty.
                val location = listOfNotNull(if (lat != null && lng != null) LocationWrapper(lat, lng) else null)
                // This checks api.type, not the fallback category, so an item with no type is kept
                // even when cameras are excluded.
                val shouldInclude = trafficPoiSearchFilter.includeCameras || api.type != PartnerPoiCategory.CAMERA
                if (shouldInclude) {
                    // isFavorite reflects the cached favorites at mapping time and is not updated
                    // when the cache changes later.
                    MultiPartnerPoiItem(
                        header = PoiHeader(id = api.id, names = listOf(PoiNameData(NameType.NAME, api.name ?: "")), category = listOf(category)),
                        address = Address(
                            AddressType.POSTAL_ADDRESS,
                            name = api.name,
                            street = api.street,
                            houseNumber = api.houseNumber,
                            postalCode = api.postalCode,
                            city = api.city,
                            country = api.country,
                            longitude = api.longitude,
                            latitude = api.latitude
                        ),
                        openingInformation = api.openingInformation,
                        geoData = GeoData(location),
                        partnerInformation = api.partnerInformation,
                        typeSpecificAttributes = api.typeSpecificAttributes,
                        distance = api.distance,
                        isFavorite = isPoiFavorite(api.id)
                    )
                } else null
            }
            ?.filterNotNull()
            .orEmpty()
    }

    override suspend fun getMultiParkingList(
        parkingPoiSearchFilter: ParkingPoiSearchFilter,
        params: PoiRequestContext
    ): List<MultiPartnerPoiItem> {
        return poiService
            .getMultiParkingList(parkingPoiSearchFilter, params.toUrlParam())
            .data
            ?.map { api ->
                val category = api.type ?: PartnerPoiCategory.FALLBACK
                val lat = api.latitude
                val lng = api.longitude
                val location = listOfNotNull(if (lat != null && lng != null) LocationWrapper(lat, lng) else null)
                // Unlike the traffic and favorite lists, missing postal code, city and country
                // become empty strings here.
                MultiPartnerPoiItem(
                    header = PoiHeader(id = api.id, names = listOf(PoiNameData(NameType.NAME, api.name ?: "")), category = listOf(category)),
                    address = Address(
                        AddressType.POSTAL_ADDRESS,
                        name = api.name,
                        street = api.street,
                        houseNumber = api.houseNumber,
                        postalCode = api.postalCode ?: "",
                        city = api.city ?: "",
                        country = api.country ?: "",
                        longitude = api.longitude,
                        latitude = api.latitude
                    ),
                    openingInformation = api.openingInformation,
                    geoData = GeoData(location),
                    partnerInformation = api.partnerInformation,
                    typeSpecificAttributes = api.typeSpecificAttributes,
                    distance = api.distance,
                    isFavorite = isPoiFavorite(api.id)
                )
            }
            .orEmpty()
    }

    override suspend fun getMultiFavoriteList(
        favoritePoiFilter: FavoritePoiFilter,
        params: PoiRequestContext,
        filterIds: List<String>?
    ): Flow<List<MultiPartnerPoiItem>> {
        // The collector first gets the cached favorites narrowed to filterIds, then the state
        // flow's value after the refresh. A failing refresh ends the flow with its exception.
        return mutableFavoritesFlow.asStateFlow().onStart {
            // Emit the cached favorites first, then reload them from the backend
            emit(mutableFavoritesFlow.value.filter { filterIds == null || filterIds.contains(it.header.id) })
            refreshMultiFavoriteList(favoritePoiFilter, params, filterIds)
        }
    }

    private suspend fun refreshMultiFavoriteList(
        partnerPoiSearchFilter: FavoritePoiFilter,
        params: PoiRequestContext,
        filterIds: List<String>?
    ) {
        // Missing data throws UserNotLoggedInException and leaves the cache unchanged. Otherwise
        // the shared cache is replaced, so it then holds only the ids that passed filterIds.
        mutableFavoritesFlow.emit(
            favoriteService
                .getMultiFavoriteList(partnerPoiSearchFilter, params.toUrlParam())
                .data
                ?.map { api ->
                    val category = api.type ?: PartnerPoiCategory.FALLBACK
                    val lat = api.latitude
                    val lng = api.longitude
                    val location = listOfNotNull(if (lat != null && lng != null) LocationWrapper(lat, lng) else null)
                    // Only a non-null filterIds that lacks this id drops the item. A null
                    // filterIds keeps every favorite.
                    val isErrorMarker = filterIds?.contains(api.id) == false
                    // Favorites with the ids "home" and "work" always get the ADDRESS category,
                    // whatever type the backend sends.
                    when {
                        isErrorMarker -> null

                        else -> MultiPartnerPoiItem(
                            header = PoiHeader(
                                id = api.id,
                                names = listOf(PoiNameData(NameType.NAME, api.name ?: "")),
                                category = listOf(if (api.id == "home" || api.id == "work") PartnerPoiCategory.ADDRESS else category)
                            ),
                            address = Address(
                                AddressType.POSTAL_ADDRESS,
                                name = api.name,
                                street = api.street,
                                houseNumber = api.houseNumber,
                                city = api.city,
                                country = api.country,
                                longitude = api.longitude,
                                latitude = api.latitude,
                                postalCode = api.postalCode
                            ),
                            openingInformation = api.openingInformation,
                            geoData = GeoData(location),
                            partnerInformation = api.partnerInformation,
                            isFavorite = true,
                            typeSpecificAttributes = api.typeSpecificAttributes,
                            distance = api.distance
                        )
                    }
                }
                ?.filterNotNull()
                ?: throw UserNotLoggedInException()
        )
    }

    /**
     * Reads the current cache only. This is false until a refresh has loaded the id, and also for
     * ids a filtered refresh left out.
     */
    override fun isPoiFavorite(poiId: String): Boolean {
        return mutableFavoritesFlow.value.isFavorite(poiId = poiId)
    }

}
