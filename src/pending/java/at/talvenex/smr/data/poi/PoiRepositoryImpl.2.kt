package at.talvenex.smr.data.poi

import at.talvenex.smr.data.poi.item.FuelItem
import at.talvenex.smr.data.poi.item.ParkingItem
import at.talvenex.smr.data.poi.item.PublicTransportItem
import at.talvenex.smr.data.poi.item.ShortTermParkingItem
import at.talvenex.smr.net.api.Address
import at.talvenex.smr.net.api.AddressType
import at.talvenex.smr.net.api.GeoData
import at.talvenex.smr.net.api.NameType
import at.talvenex.smr.net.api.ParkingPoiSearchFilter
import at.talvenex.smr.net.api.PoiHeader
import at.talvenex.smr.net.api.PoiNameData
import at.talvenex.smr.net.api.PoiRequestContext
import at.talvenex.smr.net.api.PoiService
import at.talvenex.smr.net.api.PublicTransportPoiSearchFilter

/**
 * Maps PoiService responses into item models. It combines raw data with server-computed fields
 * (display address, opening summaries) and adds a favourite flag where the item type has one.
 */
class PoiRepositoryImpl(
    private val poiService: PoiService,
) : PoiRepository {

    /* region Fuel */
    override suspend fun getFuelItem(id: String): FuelItem = with(poiService.getFuelDetail(id)) {
        // Detail lookup for a fuel station. The favourite flag is keyed by the requested id.
        val data = this.data
        FuelItem(
            header = data.header,
            address = computed.displayAddress,
            maxOpeningHours = computed.maxOpeningHours,
            openings = data.openings,
            rating = data.rating,
            facilities = data.facilities,
            operationMode = data.operationMode,
            prices = data.prices,
            operatorLogoId = computed.operatorLogoId,
            geoData = data.geoData,
            operator = data.operator,
            isFavorite = isPoiFavorite(id),
        )
    }
    /* endregion */

    /* region Public Transport */
    override suspend fun getPublicTransportList(
        publicTransportPoiSearchFilter: PublicTransportPoiSearchFilter,
    ): List<PublicTransportItem> = with(
        poiService.getPublicTransportList(publicTransportPoiSearchFilter),
    ) {
        // Stations carry no postal data, so each address is a LOCATION holding only the station
        // coordinate, with empty or null text fields.
        stations.map { item ->
            val address = Address(
                AddressType.LOCATION,
                null,
                "",
                null,
                null,
                "",
                "",
                "",
                "",
                item.coordinate.lon,
                item.coordinate.lat,
            )
            // The header id is the station's externalId, and the favourite lookup below uses that
            // id. Only a NAME entry is filled in.
            val header = PoiHeader(
                item.externalId,
                listOf(PoiNameData(NameType.NAME, item.name)),
                null,
                null,
                null,
                null,
                null,
                null,
            )
            // The station coordinate is its single entrance, so consumers reading entrances get
            // the same point as the address.
            PublicTransportItem(
                header = header,
                address = address,
                geoData = GeoData(entrances = listOf(item.coordinate)),
                isFavorite = isPoiFavorite(header.id),
            )
        }
    }
    /* endregion */

    /* region Parking */
    override suspend fun getParkingList(
        parkingPoiSearchFilter: ParkingPoiSearchFilter,
        params: PoiRequestContext,
    ): List<ParkingItem> = with(
        when (parkingPoiSearchFilter.categories?.values?.isEmpty()) {
            // An explicitly empty category selection matches nothing
            true -> return emptyList()
            else -> poiService.getParkingList(parkingPoiSearchFilter, params.toUrlParam())
        },
    ) {
        // Reached only when categories is null or non-empty. A missing results list yields an
        // empty list rather than an error.
        results?.map {
            val data = it.data
            ParkingItem(
                header = data.header,
                address = it.computed.displayAddress,
                openings = data.openings,
                maxOpeningHours = it.computed.maxOpeningHours,
                openingInformation = it.computed.openingInformation,
                parkingUtilization = it.computed.parkingUtilization,
                rating = data.rating,
                facilities = it.data.facilities,
                accessible = data.accessible,
                prices = it.data.prices,
                geoData = data.geoData,
                operator = data.operator,
                isFavorite = isPoiFavorite(data.header.id),
            )
        } ?: emptyList()
    }

    /**
     * The favourite flag is keyed by the requested id, while the list variant uses the id from
     * each result's header.
     */
    override suspend fun getParkingItem(id: String): ParkingItem = with(
        poiService.getParkingDetail(id),
    ) {
        ParkingItem(
            header = data.header,
            address = computed.displayAddress,
            openings = data.openings,
            maxOpeningHours = computed.maxOpeningHours,
            openingInformation = computed.openingInformation,
            parkingUtilization = computed.parkingUtilization,
            rating = data.rating,
            facilities = data.facilities,
            accessible = data.accessible,
            prices = data.prices,
            geoData = data.geoData,
            operator = data.operator,
            isFavorite = isPoiFavorite(id),
        )
    }
    /* endregion */

    /* region Short Term Parking */
    override suspend fun getShortTermParkingList(
        parkingPoiSearchFilter: ParkingPoiSearchFilter,
        params: PoiRequestContext,
    ): List<ShortTermParkingItem> = with(
        poiService.getShortTermParkingList(parkingPoiSearchFilter, params.toUrlParam()),
    ) {
        // These items carry no favourite flag. Comments come from the first address only and are
        // empty when there are no addresses or that address has none.
        results?.map {
            val data = it.data
            val header = data.header
            ShortTermParkingItem(
                header = header,
                address = it.computed.displayAddress,
                openings = data.openings,
                maxOpeningHours = it.computed.maxOpeningHours,
                openingInformation = it.computed.openingInformation,
                facilities = it.data.facilities,
                prices = it.data.prices,
                geoData = data.geoData,
                operator = data.operator,
                mobileParkings = data.mobileParkings,
                maxDuration = data.maxDuration,
                centerPoint = it.computed.centerPoint,
                type = it.data.type,
                comments = it.data.addresses?.firstOrNull()?.comment ?: emptyList(),
            )
        } ?: emptyList()
    }

    /**
     * Mirrors the list mapping above, including first-address comments and no favourite flag.
     */
    override suspend fun getShortTermParkingItem(id: String): ShortTermParkingItem = with(
        poiService.getShortTermParkingDetail(id),
    ) {
        val header = data.header
        ShortTermParkingItem(
            header = header,
            address = computed.displayAddress,
            openings = data.openings,
            maxOpeningHours = computed.maxOpeningHours,
            openingInformation = computed.openingInformation,
            facilities = data.facilities,
            prices = data.prices,
            geoData = data.geoData,
            operator = data.operator,
            mobileParkings = data.mobileParkings,
            maxDuration = data.maxDuration,
            centerPoint = computed.centerPoint,
            type = data.type,
            comments = data.addresses?.firstOrNull()?.comment ?: emptyList(),
        )
    }
    /* endregion */
}
