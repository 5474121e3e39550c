/*
 * Declares the data-access contract for map points of interest, grouped by category such as fuel,
 * e-fuel, parking, traffic, camping, public transport and toll roads. Most categories pair a list
 * query with a lookup of one item by string id. The list query takes a category-specific search
 * filter plus a PoiRequestContext. Nearly every method is a suspend function and must be called
 * from a coroutine; getFuelOperators and isPoiFavorite are the only plain functions. The
 * favourites query alone returns a Flow rather than a single list.
 */
package at.talvenex.smr.data.poi

import at.talvenex.smr.data.options.GasStationOperator
import at.talvenex.smr.data.options.SettingsType
import at.talvenex.smr.data.poi.item.CampingPoiItem
import at.talvenex.smr.data.poi.item.EFuelItem
import at.talvenex.smr.data.poi.item.FuelItem
import at.talvenex.smr.data.poi.item.GreenZonePoiItem
import at.talvenex.smr.data.poi.item.MultiPartnerPoiItem
import at.talvenex.smr.data.poi.item.TalvenexPoiItem
import at.talvenex.smr.data.poi.item.ParkingItem
import at.talvenex.smr.data.poi.item.PartnerPoiItem
import at.talvenex.smr.data.poi.item.PassroadPoiItem
import at.talvenex.smr.data.poi.item.PublicTransportItem
import at.talvenex.smr.data.poi.item.RoadhousePoiItem
import at.talvenex.smr.data.poi.item.ShortTermParkingItem
import at.talvenex.smr.data.poi.item.SightPoiItem
import at.talvenex.smr.data.poi.item.StationMonitorItem
import at.talvenex.smr.data.poi.item.TollroadPoiItem
import at.talvenex.smr.data.poi.item.TrafficCameraItem
import at.talvenex.smr.data.poi.item.TrafficPoiItem
import at.talvenex.smr.data.poi.item.TravelAlertPoiItem
import at.talvenex.smr.data.poi.item.TunnelPoiItem
import at.talvenex.smr.data.poi.marker.PublicTransportMarkerData
import at.talvenex.smr.net.api.CampingSearchFilter
import at.talvenex.smr.net.api.EFuelPoiFilter
import at.talvenex.smr.net.api.FavoritePoiFilter
import at.talvenex.smr.net.api.FuelPoiSearchFilter
import at.talvenex.smr.net.api.GreenZonesSearchFilter
import at.talvenex.smr.net.api.TalvenexPoiSearchFilter
import at.talvenex.smr.net.api.ParkingPoiSearchFilter
import at.talvenex.smr.net.api.PartnerPoiSearchFilter
import at.talvenex.smr.net.api.PassroadSearchFilter
import at.talvenex.smr.net.api.PoiFilter
import at.talvenex.smr.net.api.PoiItemCategory
import at.talvenex.smr.net.api.PoiRequestContext
import at.talvenex.smr.net.api.PublicTransportPoiSearchFilter
import at.talvenex.smr.net.api.RoadhouseSearchFilter
import at.talvenex.smr.net.api.SightSearchFilter
import at.talvenex.smr.net.api.StationMonitorSearchFilter
import at.talvenex.smr.net.api.TollroadSearchFilter
import at.talvenex.smr.net.api.TrafficPoiSearchFilter
import at.talvenex.smr.net.api.TravelAlertSearchFilter
import at.talvenex.smr.net.api.TunnelSearchFilter

import kotlin.Pair

import kotlinx.coroutines.flow.Flow

interface PoiRepository {

    /**
     * The return type is non-nullable, so an implementation has to report "no matches" as an empty
     * list, never as null.
     */
    suspend fun getTalvenexList(
        talvenexPoiSearchFilter: TalvenexPoiSearchFilter,
        params: PoiRequestContext
    ): List<TalvenexPoiItem>

    /**
     * Single-item lookups return a nullable item, so each caller must handle the case where the id
     * yields nothing.
     */
    suspend fun getTalvenexItem(id: String): TalvenexPoiItem?

    suspend fun getEFuelList(
        eFuelPoiFilter: EFuelPoiFilter,
        params: PoiRequestContext
    ): List<EFuelItem>

    suspend fun getEFuelItem(id: String): EFuelItem?

    suspend fun getPassroadList(
        passroadSearchFilter: PassroadSearchFilter,
        params: PoiRequestContext
    ): List<PassroadPoiItem>

    suspend fun getPassroadItem(id: String): PassroadPoiItem?

    suspend fun getTunnelList(
        tunnelSearchFilter: TunnelSearchFilter,
        params: PoiRequestContext
    ): List<TunnelPoiItem>

    suspend fun getTunnelItem(id: String): TunnelPoiItem?

    suspend fun getRoadhouseList(
        roadhouseSearchFilter: RoadhouseSearchFilter,
        params: PoiRequestContext
    ): List<RoadhousePoiItem>

    suspend fun getRoadhouseItem(id: String): RoadhousePoiItem?

    suspend fun getTrafficList(
        trafficPoiSearchFilter: TrafficPoiSearchFilter,
        params: PoiRequestContext
    ): List<TrafficPoiItem>

    /**
     * includeWebcams lets the caller choose whether camera data is requested along with the
     * traffic item. The prediction variant below takes the same pair of arguments.
     */
    suspend fun getTrafficItem(
        id: String,
        includeWebcams: Boolean
    ): TrafficPoiItem?

    suspend fun getPredictionTrafficItem(
        id: String,
        includeWebcams: Boolean
    ): TrafficPoiItem?

    suspend fun getTravelAlertList(
        filter: TravelAlertSearchFilter,
        params: PoiRequestContext
    ): List<TravelAlertPoiItem>

    suspend fun getTravelAlertItem(id: String): TravelAlertPoiItem?

    suspend fun getGreenZones(
        greenzonesSearchFilter: GreenZonesSearchFilter,
        params: PoiRequestContext
    ): List<GreenZonePoiItem>

    suspend fun getGreenZoneItem(id: String): GreenZonePoiItem?

    suspend fun getSightList(
        searchFilter: SightSearchFilter,
        params: PoiRequestContext
    ): List<SightPoiItem>

    suspend fun getSightItem(id: String): SightPoiItem?

    suspend fun getCameraItem(id: String): TrafficCameraItem?

    suspend fun getFuelList(
        fuelPoiSearchFilter: FuelPoiSearchFilter,
        params: PoiRequestContext.StreamPoiRequest
    ): Pair<PoiRequestContext.StreamPoiRequest, List<FuelItem>>

    suspend fun getFuelItem(id: String): FuelItem?

    suspend fun getParkingList(
        parkingPoiSearchFilter: ParkingPoiSearchFilter,
        params: PoiRequestContext
    ): List<ParkingItem>

    suspend fun getParkingItem(id: String): ParkingItem?

    suspend fun getShortTermParkingList(
        parkingPoiSearchFilter: ParkingPoiSearchFilter,
        params: PoiRequestContext
    ): List<ShortTermParkingItem>

    suspend fun getShortTermParkingItem(id: String): ShortTermParkingItem?

    suspend fun getMultiParkingList(
        parkingPoiSearchFilter: ParkingPoiSearchFilter,
        params: PoiRequestContext
    ): List<MultiPartnerPoiItem>

    /**
     * The multi queries for parking, traffic, favourites and partners return MultiPartnerPoiItem
     * lists instead of the category's own item type.
     */
    suspend fun getMultiTrafficList(
        trafficPoiSearchFilter: TrafficPoiSearchFilter,
        params: PoiRequestContext
    ): List<MultiPartnerPoiItem>

    /**
     * This is the only query that returns a Flow, so a collector may receive more than one list
     * over time. filterIds defaults to null, so callers may leave it out.
     */
    suspend fun getMultiFavoriteList(
        favoritePoiFilter: FavoritePoiFilter,
        params: PoiRequestContext,
        filterIds: List<String>? = null
    ): Flow<List<MultiPartnerPoiItem>>

    suspend fun getPartnersList(
        partnerPoiSearchFilter: PartnerPoiSearchFilter,
        params: PoiRequestContext
    ): List<MultiPartnerPoiItem>

    /**
     * Partner lookups need a PoiItemCategory as well as the id. Every other single-item getter
     * takes the id alone, apart from the webcam flag on traffic items.
     */
    suspend fun getPartnerItem(
        id: String,
        category: PoiItemCategory
    ): PartnerPoiItem?

    fun getFuelOperators(): List<GasStationOperator>

    /**
     * This is the suspending counterpart of getFuelOperators. Because getFuelOperators is not a
     * suspend function, it cannot wait for this work to finish.
     */
    suspend fun updateLocalFuelOperators()

    /**
     * Like getFuelList, this takes a StreamPoiRequest rather than the general PoiRequestContext.
     * It returns one paired with the items, so the caller gets a request context back with each
     * batch of results.
     */
    suspend fun getCampingList(
        campingSearchFilter: CampingSearchFilter,
        params: PoiRequestContext.StreamPoiRequest
    ): Pair<PoiRequestContext.StreamPoiRequest, List<CampingPoiItem>>

    suspend fun getCampingItem(id: String): CampingPoiItem?

    suspend fun getPublicTransportList(
        publicTransportPoiSearchFilter: PublicTransportPoiSearchFilter
    ): List<PublicTransportItem>

    /**
     * The public transport and station monitor queries take only their filter and have no
     * PoiRequestContext parameter.
     */
    suspend fun getPublicTransportMapMarkers(
        publicTransportPoiSearchFilter: PublicTransportPoiSearchFilter
    ): List<PublicTransportMarkerData>

    suspend fun getStationMonitorList(
        stationMonitorSearchFilter: StationMonitorSearchFilter
    ): List<StationMonitorItem>

    suspend fun getTollroadList(
        tollroadSearchFilter: TollroadSearchFilter,
        params: PoiRequestContext
    ): List<TollroadPoiItem>

    suspend fun getTollroadItem(
        id: String
    ): TollroadPoiItem?

    suspend fun getMapMarkers(poiFilter: PoiFilter): List<PoiMapMarkerData<*>>

    /**
     * isPoiFavorite is not a suspend function, so an implementation has to answer it without
     * suspending.
     */
    fun isPoiFavorite(poiId: String): Boolean
    /**
     * The nullable list return type lets callers tell null apart from an empty list of favourite
     * ids.
     */
    suspend fun getFavoriteIdsForSettings(settingsType: SettingsType): List<String>?

    companion object {
        // A compile-time constant in the companion object, so it can be referenced without an
        // instance of the repository.
        const val FUEL_OPERATORS_KEY = "FUEL_OPERATORS"
    }
}
