package at.talvenex.smr.data.poi

import at.talvenex.smr.data.authentication.AuthenticationRepository
import at.talvenex.smr.data.poi.item.EFuelItem
import at.talvenex.smr.data.poi.item.MultiPartnerPoiItem
import at.talvenex.smr.data.poi.item.mapToChargingPointItems
import at.talvenex.smr.data.poi.marker.SightMarkerData
import at.talvenex.smr.data.poi.marker.TravelAlertMarkerData
import at.talvenex.smr.net.api.EFuel
import at.talvenex.smr.net.api.EFuelPoiComputedData
import at.talvenex.smr.net.api.EpwrChargingService
import at.talvenex.smr.net.api.EpwrFilter
import at.talvenex.smr.net.api.PoiRequestContext
import at.talvenex.smr.net.api.PoiService
import at.talvenex.smr.net.api.SightSearchFilter
import at.talvenex.smr.net.api.TravelAlertSearchFilter
import at.talvenex.smr.net.extension.mapToSightMarkerData
import at.talvenex.smr.net.extension.mapToTravelAlertMarkerData
import kotlinx.coroutines.flow.MutableStateFlow

class PoiRepositoryImpl(
    private val authenticationRepository: AuthenticationRepository,
    private val poiService: PoiService,
    private val epwrService: EpwrChargingService,
) : PoiRepository {

    /**
     * Starts empty, so sight markers mapped before any favorites are stored show none as favorite.
     */
    private val mutableFavoritesFlow: MutableStateFlow<List<MultiPartnerPoiItem>> = MutableStateFlow(emptyList())

    private suspend fun getTravelAlertMapMarker(filter: TravelAlertSearchFilter): List<TravelAlertMarkerData> {
        val result = mutableListOf<TravelAlertMarkerData>()
        var params: PoiRequestContext = PoiRequestContext.MapPoiRequest()
        poiService.getTravelAlertList(
            filter,
            params = params.toUrlParam()
        ).also { travelAlertBackendResponse ->
            result.addAll(
                travelAlertBackendResponse.mapToTravelAlertMarkerData(
                    authenticationRepository.isLoggedIn()
                )
            )
            // The next page starts right after the last delivered entry. For example, start 0,
            // count 50 and totalCount 120 lead to further requests at 50 and 100, and loading
            // stops once 120 is reached.
            var lastPosition: Int =
                travelAlertBackendResponse.header.start + travelAlertBackendResponse.header.count
            // totalCount is read again from every page, so the loop always compares against the
            // latest total the backend reports.
            var totalCount: Int = travelAlertBackendResponse.header.totalCount
            params = PoiRequestContext.MapPoiRequest(start = lastPosition)
            // Keep loading pages until the backend reports that all entries were delivered
            while (lastPosition < totalCount) {
                poiService.getTravelAlertList(
                    filter,
                    params = params.toUrlParam()
                ).also { innerTravelAlertWrapper ->
                    result.addAll(
                        innerTravelAlertWrapper.mapToTravelAlertMarkerData(
                            authenticationRepository.isLoggedIn()
                        )
                    )
                    lastPosition =
                        innerTravelAlertWrapper.header.start + innerTravelAlertWrapper.header.count
                    totalCount = innerTravelAlertWrapper.header.totalCount
                    params = PoiRequestContext.MapPoiRequest(start = lastPosition)
                }
            }
        }
        return result
    }

    private suspend fun getSightMapMarker(filter: SightSearchFilter): List<SightMarkerData> {
        val result = mutableListOf<SightMarkerData>()
        var params: PoiRequestContext = PoiRequestContext.MapPoiRequest()
        poiService.getSightList(
            filter,
            params = params.toUrlParam()
        ).also { sightBackendResponse ->
            result.addAll(
                sightBackendResponse.mapToSightMarkerData(
                    mutableFavoritesFlow.value,
                    authenticationRepository.isLoggedIn()
                )
            )
            // Same paging rule as for travel alerts: the next start is start + count, and loading
            // continues while it is below totalCount.
            var lastPosition: Int =
                sightBackendResponse.header.start + sightBackendResponse.header.count
            var totalCount: Int = sightBackendResponse.header.totalCount
            params = PoiRequestContext.MapPoiRequest(start = lastPosition)
            // Keep loading pages until the backend reports that all entries were delivered
            while (lastPosition < totalCount) {
                poiService.getSightList(
                    filter,
                    params = params.toUrlParam()
                ).also { innerSightWrapper ->
                    result.addAll(
                        innerSightWrapper.mapToSightMarkerData(
                            mutableFavoritesFlow.value,
                            authenticationRepository.isLoggedIn()
                        )
                    )
                    lastPosition =
                        innerSightWrapper.header.start + innerSightWrapper.header.count
                    totalCount = innerSightWrapper.header.totalCount
                    params = PoiRequestContext.MapPoiRequest(start = lastPosition)
                }
            }
        }
        return result
    }

    override suspend fun getEFuelItem(id: String): EFuelItem {
        val result =
            poiService.getEFuelDetail(id)

        // The detail response is cast without a check. Any data other than EFuel throws
        // ClassCastException here.
        val eFuelResult = result.data as EFuel
        // Availabilities are optional; a failing availability lookup falls back to none
        val chargingAvailabilities = try {
            // When the station has no charging points, evseIDs is passed as null.
            epwrService.getAvailabilities(EpwrFilter(evseIDs = eFuelResult.chargingPoints?.map { cp -> cp.id }))
        } catch (e: Exception) {
            emptyList()
        }
        // chargingPointItems stays null when the station has no charging points. A point with no
        // matching availability gets a null availability.
        val chargingPointItems = eFuelResult.chargingPoints?.mapToChargingPointItems()?.map { item ->
            val chargingAvailability =
                chargingAvailabilities.firstOrNull { it?.evseId == item.id }
            item.copy(availability = chargingAvailability?.availability)
        }
        // The computed part is cast the same way and must be EFuelPoiComputedData.
        val eFuelComputedResult = result.computed as EFuelPoiComputedData
        return EFuelItem(
            base = eFuelResult.header,
            displayAddress = eFuelComputedResult.displayAddress,
            openingInfo = eFuelComputedResult.maxOpeningHours,
            openingInformation = eFuelComputedResult.openingInformation,
            openings = eFuelResult.openings,
            rating = eFuelResult.rating,
            operationMode = eFuelResult.operationMode,
            _chargingPointItems = chargingPointItems,
            geoData = eFuelResult.geoData,
            operator = eFuelResult.operator,
            isFavorite = this.isPoiFavorite(id),
            facilities = eFuelResult.facilities
        )
    }
}
