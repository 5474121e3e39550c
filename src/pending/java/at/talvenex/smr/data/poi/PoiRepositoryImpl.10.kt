package at.talvenex.smr.data.poi

import at.talvenex.smr.data.options.SettingsType
import at.talvenex.smr.data.poi.item.MultiPartnerPoiItem
import at.talvenex.smr.net.api.FavoritePoiFilter
import at.talvenex.smr.net.api.ParkingPoiSearchFilter
import at.talvenex.smr.net.api.PoiRequestContext
import at.talvenex.smr.net.api.PoiRequestContext.MapPoiRequest
import at.talvenex.smr.net.api.PoiService
import at.talvenex.smr.net.api.PoiSort
import at.talvenex.smr.net.extension.mapToParkingMarkerData
import at.talvenex.smr.net.extension.mapToShortTermParkingMarkerData
import at.talvenex.smr.util.errors.UserNotLoggedInException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.map

class PoiRepositoryImpl(
    private val poiService: PoiService,
) : PoiRepository {

    /**
     * Starts empty until favorites are stored.
     */
    private val mutableFavoritesFlow = MutableStateFlow<List<MultiPartnerPoiItem>>(emptyList())

    override suspend fun getFavoriteIdsForSettings(settingsType: SettingsType): List<String>? {
        return try {
            getMultiFavoriteList(
                FavoritePoiFilter(),
                PoiRequestContext.getDefaultContext(PoiSort.NAME_ASC, null)
            ).map { poiList ->
                poiList.filter {
                    // Only the part after the last '.' is compared, so "a.b.c" matches a
                    // favoritePoiCode of "c". A code with no '.' is compared whole.
                    it.id.code.substringAfterLast('.') == settingsType.favoritePoiCode
                }
                    .map(MultiPartnerPoiItem::id)
                    .map { it.code }
            }
                .firstOrNull()
        } catch (e: UserNotLoggedInException) {
            // user not logged in
            null
        }
    }

    /**
     * Parking markers come first, then short-term parking markers, each in page order.
     */
    private suspend fun getParkingMapMarkers(parkingPoiSearchFilter: ParkingPoiSearchFilter): List<PoiMapMarkerData<*>> {
        val parkingMarkerDataList: MutableList<PoiMapMarkerData<*>> = ArrayList()
        // Categories that are present but empty mean nothing is selected, so no request is made.
        // Null categories do not stop the search.
        if (parkingPoiSearchFilter.categories?.values?.isEmpty() == true) {
            return emptyList()
        }
        if (parkingPoiSearchFilter.parkingEnabled) {
            var mapParkingRequestContext = MapPoiRequest()
            var parkingListSearchResponse = poiService.getParkingList(
                parkingFilter = parkingPoiSearchFilter.toParkingFilter(),
                requestContext = mapParkingRequestContext.toUrlParam()
            )
            parkingMarkerDataList.addAll(
                parkingListSearchResponse.mapToParkingMarkerData(
                    mutableFavoritesFlow.value
                )
            )
            // keep requesting the next page as long as the header reports more results
            while (parkingListSearchResponse.header.start + parkingListSearchResponse.header.count
                <= parkingListSearchResponse.header.totalCount
            ) {
                // The next page starts after the rows already returned. For example, start 0 with
                // count 50 gives start 50.
                mapParkingRequestContext = MapPoiRequest(
                    start = parkingListSearchResponse.header.start + parkingListSearchResponse.header.count
                )
                parkingListSearchResponse = poiService.getParkingList(
                    parkingFilter = parkingPoiSearchFilter.toParkingFilter(),
                    requestContext = mapParkingRequestContext.toUrlParam()
                )
                parkingMarkerDataList.addAll(
                    parkingListSearchResponse.mapToParkingMarkerData(
                        mutableFavoritesFlow.value
                    )
                )
            }
        }
        if (parkingPoiSearchFilter.shortTermParkingEnabled) {
            var mapShortTermParkingRequestContext = MapPoiRequest()
            var shortTermParkingListSearchResponse = poiService.getShortTermParkingList(
                shortTermParkingPoiFilter = parkingPoiSearchFilter.toShortTermParkingFilter(),
                requestContext = mapShortTermParkingRequestContext.toUrlParam()
            )
            parkingMarkerDataList.addAll(
                shortTermParkingListSearchResponse.mapToShortTermParkingMarkerData(
                    mutableFavoritesFlow.value
                )
            )
            // Short-term parking is paged the same way as parking, using its own header.
            while (shortTermParkingListSearchResponse.header.start + shortTermParkingListSearchResponse.header.count
                <= shortTermParkingListSearchResponse.header.totalCount
            ) {
                mapShortTermParkingRequestContext =
                    MapPoiRequest(start = shortTermParkingListSearchResponse.header.start + shortTermParkingListSearchResponse.header.count)
                shortTermParkingListSearchResponse = poiService.getShortTermParkingList(
                    shortTermParkingPoiFilter = parkingPoiSearchFilter.toShortTermParkingFilter(),
                    requestContext = mapShortTermParkingRequestContext.toUrlParam()
                )
                parkingMarkerDataList.addAll(
                    shortTermParkingListSearchResponse.mapToShortTermParkingMarkerData(
                        mutableFavoritesFlow.value
                    )
                )
            }
        }
        return parkingMarkerDataList
    }

}
