/*
 * Implements the point-of-interest repository on top of PoiService, FavoriteService and
 * EpwrChargingService, turning backend responses into list items, detail items and map-marker
 * data. List and detail methods make one request, map each result into an item type and set its
 * favourite flag through isPoiFavorite, which reads the favourites cached in mutableFavoritesFlow.
 * That cache starts empty and is replaced only by refreshMultiFavoriteList, which runs when a
 * getMultiFavoriteList flow is collected, so favourite flags and marker favourites reflect
 * whatever list was loaded last. Map-marker methods walk all pages, either by offset (the next
 * start is header.start + header.count until it reaches header.totalCount) or by stream marker
 * until hasMoreElements is no longer true. Fuel operators are kept as a set of Moshi JSON strings
 * in preferences, written by updateLocalFuelOperators and read by getFuelOperators.
 */
package at.talvenex.smr.data.poi

import at.talvenex.smr.net.api.PublicTransportCategory
import at.talvenex.smr.net.api.Partner
import android.app.Application
import at.talvenex.smr.UrlConfiguration
import at.talvenex.smr.data.authentication.AuthenticationRepository
import at.talvenex.smr.data.options.GasStationOperator
import at.talvenex.smr.data.options.SettingsRepository
import at.talvenex.smr.data.poi.item.EFuelItem
import at.talvenex.smr.data.poi.item.FuelItem
import at.talvenex.smr.data.poi.item.MultiPartnerPoiItem
import at.talvenex.smr.data.poi.item.mapToChargingPointItems
import at.talvenex.smr.net.SearchBackendResponse
import at.talvenex.smr.net.api.EFuel
import at.talvenex.smr.net.api.EFuelPoiComputedData
import at.talvenex.smr.net.api.EFuelPoiFilter
import at.talvenex.smr.net.api.EpwrChargingAvailability
import at.talvenex.smr.net.api.EpwrChargingService
import at.talvenex.smr.net.api.EpwrFilter
import at.talvenex.smr.net.api.FavoriteService
import at.talvenex.smr.net.api.FuelPoiSearchFilter
import at.talvenex.smr.net.api.PoiRequestContext
import at.talvenex.smr.net.api.PoiService
import at.talvenex.smr.util.sharedprefs.PrefDelegate
import com.squareup.moshi.Moshi
import kotlinx.coroutines.flow.MutableStateFlow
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
import at.talvenex.smr.net.api.PublicTransportPoiSearchFilter
import at.talvenex.smr.data.poi.item.GreenZonePoiItem
import at.talvenex.smr.data.poi.item.TalvenexPoiItem
import at.talvenex.smr.data.poi.item.TrafficBroadcastItem
import at.talvenex.smr.data.poi.item.TrafficCameraItem
import at.talvenex.smr.data.poi.item.TrafficPoiItem
import at.talvenex.smr.net.BackendComputedResponse
import at.talvenex.smr.net.api.GreenZonesSearchFilter
import at.talvenex.smr.net.api.TALVENEXPoi
import at.talvenex.smr.net.api.TALVENEXPoiComputedData
import at.talvenex.smr.net.api.TalvenexPoiSearchFilter
import at.talvenex.smr.net.api.TrafficBroadcast
import at.talvenex.smr.net.api.TrafficPoiSearchFilter
import at.talvenex.smr.net.api.TrafficPoiType
import at.talvenex.smr.data.options.MeansOfTransport
import at.talvenex.smr.data.poi.item.CampingPoiItem
import at.talvenex.smr.data.poi.item.Cancellation
import at.talvenex.smr.data.poi.item.PassroadPoiItem
import at.talvenex.smr.data.poi.item.StationMonitorItem
import at.talvenex.smr.net.api.CampingSearchFilter
import at.talvenex.smr.net.api.PassroadSearchFilter
import at.talvenex.smr.net.api.PoiComputedData
import at.talvenex.smr.net.api.PoiRequestContext.StreamPoiRequest
import at.talvenex.smr.net.api.StationMonitorSearchFilter
import at.talvenex.smr.net.api.StationMonitoringType
import at.talvenex.smr.data.poi.item.RoadhousePoiItem
import at.talvenex.smr.data.poi.item.SightPoiItem
import at.talvenex.smr.data.poi.item.TollroadPoiItem
import at.talvenex.smr.data.poi.item.TravelAlertPoiItem
import at.talvenex.smr.data.poi.item.TunnelPoiItem
import at.talvenex.smr.net.api.RoadhouseSearchFilter
import at.talvenex.smr.net.api.SightSearchFilter
import at.talvenex.smr.net.api.TollroadSearchFilter
import at.talvenex.smr.net.api.TravelAlertSearchFilter
import at.talvenex.smr.net.api.TunnelSearchFilter
import at.talvenex.smr.net.api.model.toTravelAlertPoiItem
import at.talvenex.smr.data.poi.item.PartnerPoiItem
import at.talvenex.smr.net.api.PartnerPoiCategory
import at.talvenex.smr.net.api.PoiItemCategory
import at.talvenex.smr.net.model.Sight
import java.net.URLEncoder
import at.talvenex.smr.data.location.LocationWrapper
import at.talvenex.smr.net.api.PartnerPoiSearchFilter
import at.talvenex.smr.net.api.FavoritePoiFilter
import at.talvenex.smr.util.errors.UserNotLoggedInException
import at.talvenex.smr.util.extensions.isFavorite
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.onStart
import at.talvenex.smr.net.api.PoiFilter
import at.talvenex.smr.net.extension.mapToChargingMarkerData
import at.talvenex.smr.net.extension.mapToGreenZoneMarkerData
import at.talvenex.smr.net.extension.mapToTalvenexMarkerData
import at.talvenex.smr.net.extension.mapToPassroadMarkerData
import at.talvenex.smr.net.extension.mapToRoadhouseMarkerData
import at.talvenex.smr.net.extension.mapToTollroadMarkerData
import at.talvenex.smr.net.extension.mapToTunnelMarkerData
import at.talvenex.smr.data.options.SettingsType
import at.talvenex.smr.net.api.PoiRequestContext.MapPoiRequest
import at.talvenex.smr.net.api.PoiSort
import at.talvenex.smr.net.extension.mapToParkingMarkerData
import at.talvenex.smr.net.extension.mapToShortTermParkingMarkerData
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.map
import at.talvenex.smr.data.options.PartnerSettings
import at.talvenex.smr.net.extension.mapToPartnerMarkerData
import at.talvenex.smr.data.poi.marker.CampingMarkerData
import at.talvenex.smr.data.poi.marker.GasStationMarkerData
import at.talvenex.smr.data.poi.marker.PublicTransportMarkerData
import at.talvenex.smr.data.poi.marker.TrafficMarkerData
import at.talvenex.smr.net.api.PoiViewField
import at.talvenex.smr.net.extension.mapToCameraMarkerData
import at.talvenex.smr.net.extension.mapToCampingMarkerData
import at.talvenex.smr.net.extension.mapToGasStationMarkerData
import at.talvenex.smr.net.extension.mapToTrafficMarkerData
import at.talvenex.smr.data.poi.marker.SightMarkerData
import at.talvenex.smr.data.poi.marker.TravelAlertMarkerData
import at.talvenex.smr.net.extension.mapToSightMarkerData
import at.talvenex.smr.net.extension.mapToTravelAlertMarkerData

/**
 * Each constructor dependency has a narrow role in the code below: app is passed only to the
 * traffic and camera marker mappers, authenticationRepository only supplies the logged-in flag for
 * travel alert and sight markers, prefs and moshi only store and parse fuel operators,
 * settingsRepository only supplies the partner settings for partner markers, and urlConfiguration
 * goes to traffic broadcast conversion and gas station markers.
 */
class PoiRepositoryImpl(
    private val app: Application,
    private val authenticationRepository: AuthenticationRepository,
    private val poiService: PoiService,
    private val favoriteService: FavoriteService,
    private val epwrService: EpwrChargingService,
    private val settingsRepository: SettingsRepository,
    private val urlConfiguration: UrlConfiguration,
    private val prefs: PrefDelegate,
    private val moshi: Moshi,
) : PoiRepository {

    /**
     * Cached favourites shared by every method: isPoiFavorite and all marker mappers read its
     * current value, and only refreshMultiFavoriteList writes it, replacing the whole list at
     * once. Until the first refresh it is empty.
     */
    private val mutableFavoritesFlow = MutableStateFlow<List<MultiPartnerPoiItem>>(emptyList())

    /** Loads the availabilities of all charging points of the CPO and EMP stations in a [SearchBackendResponse] */
    private suspend fun getChargingAvailability(response: SearchBackendResponse<EFuel, EFuelPoiComputedData>): List<EpwrChargingAvailability> {
        // Collects the charging point ids of every result whose header answers true to
        // isCpoStation or isEmpStation, skipping stations with null chargingPoints, and flattens
        // them into one list; for example stations with points [a, b] and null give [a, b]. A null
        // result list returns an empty list at once.
        val evses =
            response.results?.filter { it.data.header.isCpoStation() || it.data.header.isEmpStation() }
                ?.mapNotNull { it.data.chargingPoints?.map { chargingPoint -> chargingPoint.id } }?.flatten() ?: return listOf()
        // With no ids there is nothing to look up, so the availability service is not called at
        // all.
        if(evses.isEmpty()) return listOf()
        val epwrRequest = EpwrFilter(evses)
        // Any exception from the availability call yields an empty list, so callers still get
        // their stations, only without availability data.
        val availabilities = try {
            epwrService.getAvailabilities(epwrRequest)
        } catch (t: Exception) {
            return listOf()
        }
        // Null entries in the service answer are dropped before returning, so callers can read
        // evseId without further checks.
        return availabilities.filterNotNull()
    }

    /**
     * Makes one list request, then one availability request covering all charging points of that
     * page, and joins the two per charging point by evseId equal to the item id. Points with no
     * matching availability keep a null availability, and a null result list gives an empty list.
     */
    override suspend fun getEFuelList(
        eFuelPoiFilter: EFuelPoiFilter,
        params: PoiRequestContext
    ): List<EFuelItem> {
        val response = poiService.getEFuelList(eFuelPoiFilter, params.toUrlParam())
        // Fetched before mapping because every charging point below searches this list; the search
        // is linear, so each point scans all availabilities of the page.
        val availabilities = getChargingAvailability(response)
        val result = response.results
        return result?.map {
            EFuelItem(
                header = it.data.header,
                address = it.computed.displayAddress,
                maxOpeningHours = it.computed.maxOpeningHours,
                currentOpeningInformation = it.computed.openingInformation,
                openingHours = it.data.openings,
                rating = it.data.rating,
                operatorMode = it.data.operationMode,
                chargingPoints = it.data.chargingPoints?.mapToChargingPointItems()?.map { item ->
                    val foundedAvailability = availabilities.firstOrNull { it?.evseId == item.id }
                    // copy keeps every other field of the charging point item and only replaces
                    // availability, with null when no entry matched.
                    item.copy(availability = foundedAvailability?.availability)
                },
                geoData = it.data.geoData,
                operator = it.data.operator,
                favorite = isPoiFavorite(it.data.header.id),
                facilities = it.data.facilities
            )
        } ?: listOf()
    }

    /**
     * Loads one page of a fuel station stream and returns the request for the next page together
     * with the mapped items, so the caller passes the returned request back in to continue.
     * computed is read with safe calls here, so a result without computed data gets null address,
     * opening hours and logo id.
     */
    override suspend fun getFuelList(
        fuelPoiSearchFilter: FuelPoiSearchFilter,
        params: PoiRequestContext.StreamPoiRequest
    ): Pair<PoiRequestContext.StreamPoiRequest, List<FuelItem>> {
        val response = poiService.getFuelStream(fuelPoiSearchFilter, params.toUrlParam())
        val fuelList = response.results?.map { fuel ->
            FuelItem(
                header = fuel.data.header,
                address = fuel.computed?.displayAddress,
                maxOpeningHours = fuel.computed?.maxOpeningHours,
                openingHours = fuel.data.openings,
                rating = fuel.data.rating,
                facilities = fuel.data.facilities,
                operatorMode = fuel.data.operationMode,
                prices = fuel.data.prices,
                operatorLogoId = fuel.computed?.operatorLogoId,
                geoData = fuel.data.geoData,
                operator = fuel.data.operator,
                favorite = isPoiFavorite(fuel.data.header.id)
            )
        } ?: listOf()
        // The next page marker is only taken when hasMoreElements is exactly true; false or null
        // counts as the last page and passes null to copyNextPage.
        val nextPageId = if (response.hasMoreElements == true) response.nextElements else null
        return Pair(params.copyNextPage(nextPageId), fuelList)
    }

    /**
     * Reads the set saved under FUEL_OPERATORS and parses each JSON string with Moshi, dropping
     * entries the adapter parses to null. Only a missing set falls back to
     * GasStationOperator.operators, so a saved but empty set yields an empty list.
     */
    override fun getFuelOperators(): List<GasStationOperator> {
        return prefs.getSet("FUEL_OPERATORS")?.mapNotNull { json ->
            return@mapNotNull moshi.adapter(GasStationOperator::class.java).fromJson(json)
        } ?: GasStationOperator.operators.toList()
    }

    /**
     * Fetches the operator groups from the backend and stores each as a JSON string in a set under
     * the same FUEL_OPERATORS key that getFuelOperators reads. If the response's computed part or
     * either stationGroups level is null, nothing is saved and the previous set stays; identical
     * JSON strings collapse into one set entry.
     */
    override suspend fun updateLocalFuelOperators() {
        poiService.getFuelOperators()
            .computed?.stationGroups?.stationGroups?.mapNotNull { operator ->
                return@mapNotNull moshi.adapter(GasStationOperator::class.java).toJson(operator)
            }?.toSet()?.let { prefs.saveSet("FUEL_OPERATORS", it) }
    }

    /* region Fuel */
    override suspend fun getFuelItem(id: String): FuelItem = with(poiService.getFuelDetail(id)) {
        val data = this.data
        // Unlike the list mapping, computed is read without safe calls, and the favourite flag
        // uses the requested id rather than the header id returned by the backend.
        FuelItem(
            header = data.header,
            address = computed.displayAddress,
            maxOpeningHours = computed.maxOpeningHours,
            openingHours = data.openings,
            rating = data.rating,
            facilities = data.facilities,
            operatorMode = data.operationMode,
            prices = data.prices,
            operatorLogoId = computed.operatorLogoId,
            geoData = data.geoData,
            operator = data.operator,
            favorite = isPoiFavorite(id),
        )
    }
    /* endregion */

    /* region Public Transport */
    override suspend fun getPublicTransportList(
        publicTransportPoiSearchFilter: PublicTransportPoiSearchFilter,
    ): List<PublicTransportItem> = with(
        poiService.getPublicTransportList(publicTransportPoiSearchFilter),
    ) {
        // Public transport stations carry no POI header or address, so both are built here from
        // the station; the address gets type LOCATION, the station's longitude and latitude as its
        // last two arguments, and null or empty strings for everything else. The station list is
        // mapped one to one, in order.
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
            // The header id is the station's externalId, its only name is a NAME entry with the
            // station name, and all further header fields are null.
            val header = PoiHeader<PublicTransportCategory>(
                item.externalId,
                listOf(PoiNameData(NameType.NAME, item.name)),
                null,
                null,
                null,
                null,
                null,
                null,
            )
            // Geo data holds just the station coordinate, and the favourite flag is looked up by
            // the same externalId used as header id.
            PublicTransportItem(
                header = header,
                address = address,
                geoData = GeoData(coordinates = listOf(item.coordinate)),
                favorite = isPoiFavorite(header.id),
            )
        }
    }
    /* endregion */

    /* region Parking */
    override suspend fun getParkingList(
        parkingPoiSearchFilter: ParkingPoiSearchFilter,
        params: PoiRequestContext,
    ): List<ParkingItem> {
        // The when tests isEmpty() through safe calls, so it only short-circuits when a category
        // map exists and is empty; null categories or values give null, which falls to else and
        // sends the request. For example categories = null requests the list, while a category map
        // with no values returns emptyList without any call.
        return with(
        when (parkingPoiSearchFilter.categories?.values?.isEmpty()) {
            // An explicitly empty category selection matches nothing
            true -> return emptyList()
            else -> poiService.getParkingList(parkingPoiSearchFilter, params.toUrlParam())
        },
    ) {
        // Computed fields (address, opening information, utilization) come from it.computed and
        // the rest from it.data; a null result list gives an empty list.
        results?.map {
            val data = it.data
            ParkingItem(
                header = data.header,
                address = it.computed.displayAddress,
                openingHours = data.openings,
                maxOpeningHours = it.computed.maxOpeningHours,
                currentOpeningInformation = it.computed.openingInformation,
                parkingUtilization = it.computed.parkingUtilization,
                rating = data.rating,
                facilities = it.data.facilities,
                accessible = data.accessible,
                prices = it.data.prices,
                geoData = data.geoData,
                operator = data.operator,
                favorite = isPoiFavorite(data.header.id),
            )
        } ?: emptyList()
    }
    }

    /**
     * Same mapping as a single list result, applied to one detail response, with the favourite
     * flag taken from the requested id.
     */
    override suspend fun getParkingItem(id: String): ParkingItem = with(
        poiService.getParkingDetail(id),
    ) {
        ParkingItem(
            header = data.header,
            address = computed.displayAddress,
            openingHours = data.openings,
            maxOpeningHours = computed.maxOpeningHours,
            currentOpeningInformation = computed.openingInformation,
            parkingUtilization = computed.parkingUtilization,
            rating = data.rating,
            facilities = data.facilities,
            accessible = data.accessible,
            prices = data.prices,
            geoData = data.geoData,
            operator = data.operator,
            favorite = isPoiFavorite(id),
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
        // No favourite flag is passed for short-term parking, so each item keeps the constructor's
        // default for that field. Comments come only from the first address; no addresses, or a
        // first address without comments, give an empty list.
        results?.map {
            val data = it.data
            val header = data.header
            ShortTermParkingItem(
                header = header,
                address = it.computed.displayAddress,
                openingHours = data.openings,
                maxOpeningHours = it.computed.maxOpeningHours,
                currentOpeningInformation = it.computed.openingInformation,
                facilities = it.data.facilities,
                allPrices = it.data.prices,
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
     * Detail counterpart of the list mapping above, with the same first-address comment rule and
     * likewise no favourite flag.
     */
    override suspend fun getShortTermParkingItem(id: String): ShortTermParkingItem = with(
        poiService.getShortTermParkingDetail(id),
    ) {
        val header = data.header
        ShortTermParkingItem(
            header = header,
            address = computed.displayAddress,
            openingHours = data.openings,
            maxOpeningHours = computed.maxOpeningHours,
            currentOpeningInformation = computed.openingInformation,
            facilities = data.facilities,
            allPrices = data.prices,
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

    override suspend fun getTalvenexList(
        talvenexPoiSearchFilter: TalvenexPoiSearchFilter,
        params: PoiRequestContext
    ): List<TalvenexPoiItem> {
        // One request; each result goes through the shared parser below, and a null result list
        // becomes empty through orEmpty.
        val poiResponse = poiService.getTalvenexList(talvenexPoiSearchFilter, params.toUrlParam())
        return poiResponse.results?.map {
            parseTalvenexPoiItem(it)
        }.orEmpty()
    }

    /**
     * Builds the item from one backend result: name and address come from the computed display
     * values, while opening hours and rating are always null for this type. The favourite flag is
     * looked up by the header id.
     */
    private fun parseTalvenexPoiItem(poiResponse: BackendComputedResponse<TALVENEXPoi, TALVENEXPoiComputedData>): TalvenexPoiItem {
        return TalvenexPoiItem(
            header = poiResponse.data.header,
            address = poiResponse.computed.displayAddress,
            name = poiResponse.computed.displayName,
            openingHours = null,
            rating = null,
            currentOpeningInformation = poiResponse.computed.openingInformation,
            maxOpeningHours = poiResponse.computed.maxOpeningHours,
            geoData = poiResponse.data.geoData,
            operator = poiResponse.data.operator,
            favorite = isPoiFavorite(poiResponse.data.header.id)
        )
    }

    /**
     * Combines up to three requests into one list in a fixed order: prediction broadcasts (only
     * when type contains PREDICTION), then regular traffic broadcasts, then cameras (only when
     * includeCameras is set). Nothing is requested when the filter has no valid category.
     */
    override suspend fun getTrafficList(
        trafficPoiSearchFilter: TrafficPoiSearchFilter,
        params: PoiRequestContext
    ): List<TrafficPoiItem> {
        val result: MutableList<TrafficPoiItem> = mutableListOf()

        if (!trafficPoiSearchFilter.hasValidCategory()) {
            // at least one category must be selected.
            return result
        }

        val trafficPoiData = mutableListOf<TrafficBroadcast>()
        // type is nullable, so a null type as well as one without PREDICTION skips the prediction
        // request.
        if (trafficPoiSearchFilter.type?.contains(TrafficPoiType.PREDICTION) == true) {
            val trafficResponse =
                poiService.getPredictionTrafficList(trafficPoiSearchFilter.toTrafficFilter(), params.toUrlParam())
            trafficPoiData.addAll(trafficResponse.data)
        }
        // The regular traffic request always runs once categories are valid, after any
        // predictions, so predictions come first in the result.
        val trafficResponse = poiService.getTrafficList(trafficPoiSearchFilter.toTrafficFilter(), params.toUrlParam())
        trafficPoiData.addAll(trafficResponse.data)


        // Each broadcast is converted with a lambda that answers favourite lookups from the cached
        // favourites.
        result.addAll(trafficPoiData.map {
            TrafficBroadcastItem.fromTrafficBroadcast(urlConfiguration, it) { poiId -> isPoiFavorite(poiId) }
        })

        if (!trafficPoiSearchFilter.includeCameras) {
            return result
        }

        // Cameras use their own filter derived with toCameraFilter, with the same page parameters
        // as the traffic requests.
        val cameraResponse = poiService.getCameraList(trafficPoiSearchFilter.toCameraFilter(), params.toUrlParam())
        val cameras = cameraResponse.results?.map {
            // Reading data as a Camera and computed as a CameraComputed throws ClassCastException
            // if the camera endpoint returns any other data or computed type.
            val camera = it.data
            // Camera items are always created unresolved; road is the road number, and the
            // operator name prefers companyName and falls back to the content of the operator's
            // first comment.
            TrafficCameraItem(
                id = camera.header.id,
                locations = camera.geoData.coordinates,
                resolved = false,
                road = camera.road?.number,
                displayName = it.computed.displayName,
                liveStreamUrl = camera.videoLink?.pictureUrl,
                operatorName = camera.operator?.companyName ?: camera.operator?.comment?.firstOrNull()?.content,
                operatorLogoUrl = camera.header.logos?.firstOrNull()?.url,
                favorite = isPoiFavorite(camera.header.id)
            )
        }

        // A null camera result list adds nothing, leaving the broadcasts as the whole result.
        cameras?.let { result.addAll(it) }

        return result
    }

    override suspend fun getGreenZones(
        greenzonesSearchFilter: GreenZonesSearchFilter,
        params: PoiRequestContext
    ): List<GreenZonePoiItem> {
        val response = poiService.getGreenZones(greenzonesSearchFilter, params.toUrlParam())
        // Null results give an empty list. A zone with no names gets an empty display name, and
        // reading computed throws if it is not GreenZoneComputedData.
        return response.results?.map { it ->
            val greenZone = it.data
            // Green zones get no favourite flag, and the header id is also used as the item id.
            GreenZonePoiItem(
                id = greenZone.header.id,
                header = greenZone.header,
                name = greenZone.header.names.firstOrNull()?.value ?: "",
                centerPoint = it.computed.centerPoint,
                geoData = greenZone.geoData,
                address = greenZone.addresses?.firstOrNull(),
            )
        }.orEmpty()
    }

    /**
     * The webcam switch is sent as the query parameter includeCameras with the text true or false,
     * and the detail broadcast is converted the same way as list entries.
     */
    override suspend fun getTrafficItem(id: String, includeWebcams: Boolean): TrafficPoiItem {
        val params: MutableMap<String, String> = mutableMapOf()
        params["includeCameras"] = includeWebcams.toString()
        return TrafficBroadcastItem.fromTrafficBroadcast(urlConfiguration, poiService.getTrafficDetail(id, params)) {
            isPoiFavorite(it)
        }
    }

    /**
     * Prediction counterpart of getTrafficItem, with the same includeCameras parameter and
     * favourite lookup.
     */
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

    override suspend fun getTalvenexItem(id: String): TalvenexPoiItem {
        // The cast is unchecked: because of type erasure it only checks that the response is a
        // BackendComputedResponse, so data or computed of another type fail only when the shared
        // parser reads them.
        val response = poiService.getTalvenexDetail(id).run {
            @Suppress("UNCHECKED_CAST")
            (this as BackendComputedResponse<TALVENEXPoi, TALVENEXPoiComputedData>)
        }

        return parseTalvenexPoiItem(response)
    }

    /**
     * Merges one station monitor response into a single list, arrivals first and departures after,
     * each tagged with its monitoring type. A null arrivals or departures list contributes
     * nothing.
     */
    override suspend fun getStationMonitorList(stationMonitorSearchFilter: StationMonitorSearchFilter): List<StationMonitorItem> {
        val monitor = poiService.getStationMonitorList(stationMonitorSearchFilter)

        val resultList = mutableListOf<StationMonitorItem>()

        monitor.arrivals?.let {
            resultList.addAll(
                it.map {
                    // Arrivals show the line's origin as destinationName, falling back to the line
                    // name, so a line with origin null and name U1 shows U1; a missing transport
                    // type becomes OTHER.
                    StationMonitorItem(
                        id = it.externalId,
                        monitoringType = StationMonitoringType.ARRIVAL,
                        destinationName = (it.line.origin ?: it.line.name),
                        transportType = (it.line.type ?: MeansOfTransport.OTHER),
                        iconText = (it.line.iconText),
                        hexColor = (it.line.hexColor),
                        plannedTime = (it.timestamp.plannedTime),
                        realTime = (it.timestamp.realTime),
                        plannedPlatform = (it.plannedPlatform),
                        platform = (it.platform),
                        accessible = (it.line.lowFloorVehicle),
                        cancellation = Cancellation.fromConnectionMonitor(it),
                        operationMessages = it.operationMessages

                    )
                }
            )
        }

        monitor.departures?.let {
            resultList.addAll(
                it.map {
                    // Departures use the line destination instead of the origin, with the same
                    // fallback to the line name and the same OTHER default.
                    StationMonitorItem(
                        id = it.externalId,
                        monitoringType = StationMonitoringType.DEPARTURE,
                        destinationName = (it.line.destination ?: it.line.name),
                        transportType = (it.line.type ?: MeansOfTransport.OTHER),
                        iconText = (it.line.iconText),
                        hexColor = (it.line.hexColor),
                        plannedTime = (it.timestamp.plannedTime),
                        realTime = (it.timestamp.realTime),
                        plannedPlatform = (it.plannedPlatform),
                        platform = (it.platform),
                        accessible = (it.line.lowFloorVehicle),
                        cancellation = Cancellation.fromConnectionMonitor(it),
                        operationMessages = it.operationMessages
                    )
                }
            )
        }

        return resultList
    }

    /**
     * Loads one page of a camping stream and pairs the next-page request with the items, using the
     * same hasMoreElements == true rule as getFuelList.
     */
    override suspend fun getCampingList(campingSearchFilter: CampingSearchFilter, params: StreamPoiRequest): Pair<StreamPoiRequest, List<CampingPoiItem>> {
        val map = params.toUrlParam()
        val response = poiService.getCampingStream(campingSearchFilter, map)

        return Pair(
            params.copyNextPage(
                streamMarker = if (response.hasMoreElements == true) response.nextElements else null
            ),
            response.results?.map {
                // computed is cast to a nullable PoiComputedData, so a missing computed part gives
                // a null address instead of failing. The season is taken from the first opening
                // entry and is null when there are no openings.
                CampingPoiItem(
                    header = it.data.header,
                    address = (it.computed as PoiComputedData?)?.displayAddress,
                    season = it.data.openings?.firstOrNull()?.season,
                    rating = it.data.rating,
                    geoData = it.data.geoData,
                    operator = it.data.operator,
                    favorite = isPoiFavorite(it.data.header.id)
                )
            } ?: listOf()
        )
    }

    override suspend fun getPassroadList(passroadSearchFilter: PassroadSearchFilter, params: PoiRequestContext): List<PassroadPoiItem> {
        val map = params.toUrlParam()
        val response = poiService.getPassroadList(passroadSearchFilter, map)

        // Unlike campings, every passroad result must carry computed data, since it is read
        // without a null check and a null one throws. A null result list yields an empty list.
        return response.results?.map {
            // Prices use firstNotNullOfOrNull, which returns the first non-null price or null, so
            // an empty or all-null price list is allowed here.
            PassroadPoiItem(
                header = it.data.header,
                address = it.computed.displayAddress,
                maxOpeningHours = it.computed.maxOpeningHours,
                currentOpeningInformation = it.computed.openingInformation,
                openingHours = it.data.openings,
                rating = it.data.rating,
                geoData = it.data.geoData,
                operator = it.data.operator,
                favorite = isPoiFavorite(it.data.header.id),
                facilities = it.data.facilities,
                roadConnection = it.data.roadConnection,
                altitude = it.data.altitude,
                fall = it.data.fall,
                prices = it.data.prices?.firstNotNullOfOrNull { it },
                trafficItems = it.computed.trafficBroadcasts?.map {
                    // Traffic broadcasts attached to the pass road in its computed data become
                    // traffic items sharing the favourite lookup through a reference to
                    // isPoiFavorite; null broadcasts leave trafficItems null.
                    TrafficBroadcastItem.fromTrafficBroadcast(
                        urlConfiguration,
                        it,
                        this::isPoiFavorite
                    )
                }
            )
        } ?: listOf()
    }

    /**
     * Maps each result positionally onto TollroadPoiItem, so the argument order must follow the
     * constructor's parameter order; only trafficItems is named.
     */
    override suspend fun getTollroadList(
        tollroadSearchFilter: TollroadSearchFilter,
        params: PoiRequestContext,
    ): List<TollroadPoiItem> {
        val tollroadResponse = poiService.getTollroadList(tollroadSearchFilter, params.toUrlParam())

        // A non-null prices list must hold at least one non-null entry, because firstNotNullOf
        // throws NoSuchElementException otherwise; a null prices list gives null prices.
        return tollroadResponse.results?.map { tollroadComputed ->
            TollroadPoiItem(
                tollroadComputed.data.header,
                tollroadComputed.computed.displayAddress,
                tollroadComputed.computed.maxOpeningHours,
                tollroadComputed.computed.openingInformation,

                tollroadComputed.data.openings,
                tollroadComputed.data.rating,

                tollroadComputed.data.geoData,
                tollroadComputed.data.operator,
                isPoiFavorite(tollroadComputed.data.header.id),
                tollroadComputed.data.facilities,
                tollroadComputed.data.roadConnection,
                tollroadComputed.data.accessible,
                tollroadComputed.data.prices?.firstNotNullOf { it },
                trafficItems = tollroadComputed.computed.trafficBroadcasts?.map { trafficBroadcast ->
                    TrafficBroadcastItem.fromTrafficBroadcast(
                        urlConfiguration,
                        trafficBroadcast,
                        ::isPoiFavorite
                    )
                }
            )
        } ?: emptyList()
    }

    /**
     * Same positional mapping as tollroads, here with trafficInfrastructure, then the traffic
     * items, then the first non-null price last; the order must match TunnelPoiItem's parameters.
     */
    override suspend fun getTunnelList(tunnelSearchFilter: TunnelSearchFilter, params: PoiRequestContext): List<TunnelPoiItem> {
        val tunnelResponse = poiService.getTunnelList(tunnelSearchFilter, params.toUrlParam())

        // As with tollroads, a present price list needs a non-null entry for firstNotNullOf, and a
        // null result list gives an empty list.
        return tunnelResponse.results?.map { tunnelComputed ->
            TunnelPoiItem(
                tunnelComputed.data.header,
                tunnelComputed.computed.displayAddress,
                tunnelComputed.computed.maxOpeningHours,
                tunnelComputed.computed.openingInformation,

                tunnelComputed.data.openings,
                tunnelComputed.data.rating,

                tunnelComputed.data.geoData,
                tunnelComputed.data.operator,
                isPoiFavorite(tunnelComputed.data.header.id),
                tunnelComputed.data.facilities,
                tunnelComputed.data.roadConnection,

                tunnelComputed.data.trafficInfrastructure,
                tunnelComputed.computed.trafficBroadcasts?.map { trafficBroadcast ->
                    TrafficBroadcastItem.fromTrafficBroadcast(
                        urlConfiguration,
                        trafficBroadcast,
                        ::isPoiFavorite
                    )
                },
                tunnelComputed.data.prices?.firstNotNullOf { it }
            )
        } ?: emptyList()
    }

    /**
     * Roadhouses carry no prices or traffic items; the last positional argument is the accessible
     * flag from the data.
     */
    override suspend fun getRoadhouseList(roadhouseSearchFilter: RoadhouseSearchFilter, params: PoiRequestContext): List<RoadhousePoiItem> {
        val roadhouseResponse = poiService.getRoadhouseList(roadhouseSearchFilter, params.toUrlParam())

        return roadhouseResponse.results?.map { roadhouseComputed ->
            RoadhousePoiItem(
                roadhouseComputed.data.header,
                roadhouseComputed.computed.displayAddress,
                roadhouseComputed.computed.maxOpeningHours,
                roadhouseComputed.computed.openingInformation,

                roadhouseComputed.data.openings,
                roadhouseComputed.data.rating,

                roadhouseComputed.data.geoData,
                roadhouseComputed.data.operator,
                isPoiFavorite(roadhouseComputed.data.header.id),
                roadhouseComputed.data.facilities,
                roadhouseComputed.data.roadConnection,
                roadhouseComputed.data.accessible
            )
        } ?: emptyList()
    }

    /**
     * Travel alerts come in data rather than results, so no null fallback is applied, and each
     * entry is converted by its toTravelAlertPoiItem extension.
     */
    override suspend fun getTravelAlertList(
        filter: TravelAlertSearchFilter,
        params: PoiRequestContext,
    ): List<TravelAlertPoiItem> {
        val travelAlertListResponse = poiService.getTravelAlertList(filter, params.toUrlParam())
        return travelAlertListResponse.data.map { it.toTravelAlertPoiItem() }
    }

    /**
     * The detail and list lookups for sights share parseSightPoiItem, so both produce identical
     * items for the same backend entry.
     */
    override suspend fun getSightItem(
        id: String,
    ): SightPoiItem {
        val sightResponseItem = poiService.getSightItem(id)

        return parseSightPoiItem(sightResponseItem)
    }

    override suspend fun getSightList(
        searchFilter: SightSearchFilter,
        params: PoiRequestContext,
    ): List<SightPoiItem> {
        val sightListResponse = poiService.getSightList(searchFilter, params.toUrlParam())

        // A null result list yields an empty list.
        return sightListResponse.results?.map { parseSightPoiItem(it) } ?: emptyList()
    }

    /**
     * Takes the first prices entry as it is with firstOrNull, so an empty list and a null first
     * entry both give null prices, unlike the firstNotNullOf used for tollroads and tunnels.
     */
    private fun parseSightPoiItem(
        response: BackendComputedResponse<Sight, PoiComputedData>
    ): SightPoiItem {
        return SightPoiItem(
            header = response.data.header,
            address = response.computed.displayAddress,
            rating = response.data.rating,
            openingHours = response.data.openings,
            currentOpeningInformation = response.computed.openingInformation,
            maxOpeningHours = response.computed.maxOpeningHours,
            geoData = response.data.geoData,
            operator = response.data.operator,
            favorite = isPoiFavorite(response.data.header.id),
            prices = response.data.prices?.firstOrNull(),
            description = response.data.description
        )
    }

    /**
     * The category is cast to PartnerPoiCategory, so any other PoiItemCategory throws
     * ClassCastException before a request is made. Seven categories map to their detail endpoints;
     * any other partner category returns null without a request.
     */
    override suspend fun getPartnerItem(id: String, category: PoiItemCategory): PartnerPoiItem? {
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

        // When a response exists, the header's categories are replaced by the requested category
        // alone, so the item reports the category it was asked for.
        response?.let {
            return PartnerPoiItem(
                header = it.data.header.copy(categories = listOf(category)),
                address = it.computed.displayAddress,
                maxOpeningHours = it.computed.maxOpeningHours,
                openingHours = it.data.openings,
                currentOpeningInformation = it.computed.openingInformation,
                rating = it.data.rating,
                facilities = it.data.facilities,
                geoData = it.data.geoData,
                operator = it.data.operator,
                accessibility = it.data.accessibility,
                favorite = isPoiFavorite(it.data.header.id)
            )
        }

        return null
    }

    override suspend fun getCameraItem(id: String): TrafficCameraItem {
        // Falls back to the raw id when it cannot be URL-encoded
        val encodedId = runCatching { URLEncoder.encode(id, "UTF-8") }.getOrNull() ?: id
        // The encoded id is used only for the request; the item id comes from the response header.
        val response = poiService.getCameraDetail(encodedId)

        // Same field mapping as camera entries in getTrafficList: always unresolved, road number,
        // company name with the first comment as fallback, and the first logo URL.
        return TrafficCameraItem(
            id = response.data.header.id,
            locations = response.data.geoData.coordinates,
            resolved = false,
            road = response.data.road?.number,
            displayName = response.computed.displayName,
            liveStreamUrl = response.data.videoLink?.pictureUrl,
            operatorName = response.data.operator?.companyName
                ?: response.data.operator?.comment?.firstOrNull()?.content,
            operatorLogoUrl = response.data.header.logos?.firstOrNull()?.url,
            favorite = isPoiFavorite(response.data.header.id)
        )
    }

    /**
     * Detail counterpart of getRoadhouseList with named arguments; the data's accessible flag goes
     * into the accessibility parameter.
     */
    override suspend fun getRoadhouseItem(id: String): RoadhousePoiItem {
        val response = poiService.getRoadhouseItem(id)

        return RoadhousePoiItem(
            header = response.data.header,
            address = response.computed.displayAddress,
            maxOpeningHours = response.computed.maxOpeningHours,
            currentOpeningInformation = response.computed.openingInformation,
            openingHours = response.data.openings,
            rating = response.data.rating,
            geoData = response.data.geoData,
            operator = response.data.operator,
            favorite = isPoiFavorite(response.data.header.id),
            facilities = response.data.facilities,
            roadConnection = response.data.roadConnection,
            accessibility = response.data.accessible
        )
    }

    /**
     * orEmpty gives an empty name when the zone has no names, matching the list mapping; no
     * favourite flag is set here either.
     */
    override suspend fun getGreenZoneItem(id: String): GreenZonePoiItem {
        val response = poiService.getGreenZoneDetail(id)

        return GreenZonePoiItem(
            id = response.data.header.id,
            header = response.data.header,
            name = response.data.header.names.firstOrNull()?.value.orEmpty(),
            centerPoint = response.computed.centerPoint,
            geoData = response.data.geoData,
            address = response.data.addresses?.firstOrNull()
        )
    }

    /**
     * Unlike getCampingList, which takes the season of the first opening entry, the detail reads
     * it from computed.validSeason, and computed is read without a null check.
     */
    override suspend fun getCampingItem(id: String): CampingPoiItem {
        val response = poiService.getCampingItem(id)

        return CampingPoiItem(
            header = response.data.header,
            address = response.computed.displayAddress,
            season = response.computed.validSeason,
            rating = response.data.rating,
            geoData = response.data.geoData,
            operator = response.data.operator,
            favorite = isPoiFavorite(response.data.header.id)
        )
    }

    /**
     * Detail counterpart of the pass road list, but prices use firstNotNullOf here, so a present
     * price list without a non-null entry throws instead of giving null.
     */
    override suspend fun getPassroadItem(id: String): PassroadPoiItem {
        val response = poiService.getPassroadItem(id)

        return PassroadPoiItem(
            header = response.data.header,
            address = response.computed.displayAddress,
            maxOpeningHours = response.computed.maxOpeningHours,
            currentOpeningInformation = response.computed.openingInformation,
            openingHours = response.data.openings,
            rating = response.data.rating,
            geoData = response.data.geoData,
            operator = response.data.operator,
            favorite = isPoiFavorite(response.data.header.id),
            facilities = response.data.facilities,
            roadConnection = response.data.roadConnection,
            altitude = response.data.altitude,
            fall = response.data.fall,
            prices = response.data.prices?.firstNotNullOf { it },
            trafficItems = response.computed.trafficBroadcasts
                ?.map { trafficBroadcast ->
                    TrafficBroadcastItem.fromTrafficBroadcast(
                        urlConfiguration,
                        trafficBroadcast,
                        ::isPoiFavorite
                    )
                },
        )
    }

    /**
     * Detail counterpart of getTollroadList with named arguments; no trafficItems argument is
     * passed, so the item keeps the constructor's default for it.
     */
    override suspend fun getTollroadItem(id: String): TollroadPoiItem {
        val response = poiService.getTollroadItem(id)

        return TollroadPoiItem(
            header = response.data.header,
            address = response.computed.displayAddress,
            maxOpeningHours = response.computed.maxOpeningHours,
            currentOpeningInformation = response.computed.openingInformation,
            openingHours = response.data.openings,
            rating = response.data.rating,
            geoData = response.data.geoData,
            operator = response.data.operator,
            favorite = isPoiFavorite(response.data.header.id),
            facilities = response.data.facilities,
            roadConnection = response.data.roadConnection,
            accessibility = response.data.accessible,
            prices = response.data.prices?.firstNotNullOf { it },
        )
    }

    /**
     * Detail counterpart of getTunnelList with named arguments and the same firstNotNullOf price
     * rule.
     */
    override suspend fun getTunnelItem(id: String): TunnelPoiItem {
        val response = poiService.getTunnelItem(id)

        return TunnelPoiItem(
            header = response.data.header,
            address = response.computed.displayAddress,
            maxOpeningHours = response.computed.maxOpeningHours,
            currentOpeningInformation = response.computed.openingInformation,
            openingHours = response.data.openings,
            rating = response.data.rating,
            geoData = response.data.geoData,
            operator = response.data.operator,
            favorite = isPoiFavorite(response.data.header.id),
            facilities = response.data.facilities,
            roadConnection = response.data.roadConnection,
            trafficInfrastructure = response.data.trafficInfrastructure,
            trafficItems = response.computed.trafficBroadcasts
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

    /**
     * Uses the same toTravelAlertPoiItem conversion as the list.
     */
    override suspend fun getTravelAlertItem(id: String): TravelAlertPoiItem {
        val result = poiService.getTravelAlertItem(id)

        return result.toTravelAlertPoiItem()
    }

    /**
     * Builds partner items from flat backend entries that carry name, address parts and
     * coordinates directly; a null data list gives an empty list.
     */
    override suspend fun getPartnersList(
        partnerPoiSearchFilter: PartnerPoiSearchFilter,
        params: PoiRequestContext,
    ): List<MultiPartnerPoiItem> = poiService.getPartnersList(
        partnerPoiSearchFilter = partnerPoiSearchFilter,
        params = params.toUrlParam(),
    ).data?.map {
        // Entries without a type are filed under PartnerPoiCategory.FALLBACK.
        val categories = it.type ?: PartnerPoiCategory.FALLBACK
        // A location exists only when both coordinates are present; with one missing, geoData gets
        // an empty coordinate list while the address still holds whichever coordinate was given.
        val locationWrapper = if (it.latitude == null || it.longitude == null) null else {
            LocationWrapper(
                lat = it.latitude,
                lon = it.longitude
            )
        }

        // The name goes into the header (empty string when missing) and into the address; missing
        // postal code, city and country become empty strings here, unlike getMultiTrafficList,
        // which passes them on as they are.
        MultiPartnerPoiItem(
            header = PoiHeader(
                id = it.id,
                names = listOf(PoiNameData(NameType.NAME, it.name ?: "")),
                categories = listOf(categories),
            ),
            address = Address(
                type = AddressType.POSTAL_ADDRESS,
                name = it.name,
                street = it.street,
                houseNumber = it.houseNumber,
                postalCode = it.postalCode ?: "",
                city = it.city ?: "",
                country = it.country ?: "",
                longitude = it.longitude,
                latitude = it.latitude,
            ),
            currentOpeningInformation = it.openingInformation,
            geoData = GeoData(
                listOfNotNull(locationWrapper),
                null
            ),
            partnerInformation = it.partnerInformation,
            partnerSpecificAttributes = it.typeSpecificAttributes,
            distance = it.distance,
            favorite = isPoiFavorite(it.id),
        )
    } ?: emptyList()

    /**
     * Returns an empty list without a request when the filter has no valid category, then maps the
     * flat traffic entries the same way as partner entries.
     */
    override suspend fun getMultiTrafficList(
        trafficPoiSearchFilter: TrafficPoiSearchFilter,
        params: PoiRequestContext
    ): List<MultiPartnerPoiItem> {
        if (!trafficPoiSearchFilter.hasValidCategory()) return emptyList()
        return poiService
            .getMultiTrafficList(trafficPoiSearchFilter, params.toUrlParam())
            .data
            ?.map { api ->
                val category = api.type ?: PartnerPoiCategory.FALLBACK
                val lat = api.latitude
                val lng = api.longitude
                val location = listOfNotNull(if (lat != null && lng != null) LocationWrapper(lat, lng) else null)
                // Camera entries are kept only when includeCameras is set, while every other type
                // is kept; dropped entries map to null and are removed by filterNotNull.
                val shouldInclude = trafficPoiSearchFilter.includeCameras || api.type != PartnerPoiCategory.CAMERA
                if (shouldInclude) {
                    MultiPartnerPoiItem(
                        header = PoiHeader(id = api.id, names = listOf(PoiNameData(NameType.NAME, api.name ?: "")), categories = listOf(category)),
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
                        currentOpeningInformation = api.openingInformation,
                        geoData = GeoData(location),
                        partnerInformation = api.partnerInformation,
                        partnerSpecificAttributes = api.typeSpecificAttributes,
                        distance = api.distance,
                        favorite = isPoiFavorite(api.id)
                    )
                } else null
            }
            ?.filterNotNull()
            .orEmpty()
    }

    /**
     * Same flat-entry mapping as getPartnersList, with empty strings for missing postal code, city
     * and country; unlike getParkingList there is no check for an empty category selection here.
     */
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
                MultiPartnerPoiItem(
                    header = PoiHeader(id = api.id, names = listOf(PoiNameData(NameType.NAME, api.name ?: "")), categories = listOf(category)),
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
                    currentOpeningInformation = api.openingInformation,
                    geoData = GeoData(location),
                    partnerInformation = api.partnerInformation,
                    partnerSpecificAttributes = api.typeSpecificAttributes,
                    distance = api.distance,
                    favorite = isPoiFavorite(api.id)
                )
            }
            .orEmpty()
    }

    /**
     * Returns the shared favourites StateFlow with an onStart block. A collector first gets the
     * cached list filtered to filterIds, then onStart runs the backend refresh, and only after
     * that does the StateFlow start and emit its current value, which by then is the refreshed
     * list. If the refresh throws, for example UserNotLoggedInException, the exception reaches the
     * collector.
     */
    override suspend fun getMultiFavoriteList(
        favoritePoiFilter: FavoritePoiFilter,
        params: PoiRequestContext,
        filterIds: List<String>?
    ): Flow<List<MultiPartnerPoiItem>> {
        return mutableFavoritesFlow.asStateFlow().onStart {
            // Emit the cached favorites first, then reload them from the backend
            emit(mutableFavoritesFlow.value.filter { filterIds == null || filterIds.contains(it.header.id) })
            refreshMultiFavoriteList(favoritePoiFilter, params, filterIds)
        }
    }

    /**
     * Replaces the shared favourites with the backend list. With filterIds given, only entries
     * whose id is in it are kept, and that filtered list becomes the cache read by isPoiFavorite
     * and the marker mappers.
     */
    private suspend fun refreshMultiFavoriteList(
        partnerPoiSearchFilter: FavoritePoiFilter,
        params: PoiRequestContext,
        filterIds: List<String>?
    ) {
        // A null data list is treated as not logged in and throws UserNotLoggedInException before
        // emit, leaving the cache unchanged.
        mutableFavoritesFlow.emit(
            favoriteService
                .getMultiFavoriteList(partnerPoiSearchFilter, params.toUrlParam())
                .data
                ?.map { api ->
                    val category = api.type ?: PartnerPoiCategory.FALLBACK
                    val lat = api.latitude
                    val lng = api.longitude
                    val location = listOfNotNull(if (lat != null && lng != null) LocationWrapper(lat, lng) else null)
                    // Null filterIds makes the comparison null == false, which is false, so every
                    // entry is kept; with filterIds = [a] an entry b gives false == false and is
                    // dropped.
                    val isErrorMarker = filterIds?.contains(api.id) == false
                    // Entries with id home or work are filed under ADDRESS regardless of their
                    // type, and every kept entry is marked favourite.
                    when {
                        isErrorMarker -> null

                        else -> MultiPartnerPoiItem(
                            header = PoiHeader(
                                id = api.id,
                                names = listOf(PoiNameData(NameType.NAME, api.name ?: "")),
                                categories = listOf(if (api.id == "home" || api.id == "work") PartnerPoiCategory.ADDRESS else category)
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
                            currentOpeningInformation = api.openingInformation,
                            geoData = GeoData(location),
                            partnerInformation = api.partnerInformation,
                            favorite = true,
                            partnerSpecificAttributes = api.typeSpecificAttributes,
                            distance = api.distance
                        )
                    }
                }
                ?.filterNotNull()
                ?: throw UserNotLoggedInException()
        )
    }

    /**
     * Answers from whatever list is cached at the moment of the call and makes no request, so
     * before the first favourites refresh it checks against an empty list.
     */
    override fun isPoiFavorite(poiId: String): Boolean {
        return mutableFavoritesFlow.value.isFavorite(id = poiId)
    }


    /**
     * Routes a filter to its marker loader. Seven filter types return directly from dedicated
     * helpers that page on their own; the remaining types share this do-while loop, in which the
     * branch fetches one page, appends its markers and yields the response so the loop can compute
     * the next offset.
     */
    override suspend fun getMapMarkers(
        poiFilter: PoiFilter
    ): List<PoiMapMarkerData<*>> {
        val mapMarkerFromService = mutableListOf<PoiMapMarkerData<*>>()
        // Starts from a default map request; each later pass replaces it with one whose start is
        // the offset after the previous page, e.g. start 0, count 100, totalCount 250 gives starts
        // 100 and 200, and 200 + 50 = 250 ends the loop.
        var paging = PoiRequestContext.MapPoiRequest()

        do {
            // An unknown filter type yields null, which ends the loop after one pass and returns
            // an empty list.
            val searchBackendResponse: SearchBackendResponse<*, *>? = when (poiFilter) {
                is ParkingPoiSearchFilter -> {
                    // no paging
                    return getParkingMapMarkers(poiFilter)
                }
                is SightSearchFilter -> {
                    return getSightMapMarker(poiFilter)
                }
                is TravelAlertSearchFilter -> {
                    return getTravelAlertMapMarker(poiFilter)
                }
                is FuelPoiSearchFilter -> {
                    return getFuelMapMarkers(poiFilter)
                }
                is PartnerPoiSearchFilter -> {
                    return getPartnerMapMarkers(poiFilter)
                }
                is CampingSearchFilter -> {
                    return getCampingMapMarkers(poiFilter)
                }
                is TrafficPoiSearchFilter -> {
                    return getTrafficMapMarkers(poiFilter)
                }

                is GreenZonesSearchFilter -> {
                    // Green zones are mapped per page; the response is returned from the branch so
                    // that its header drives paging.
                    val list = poiService.getGreenZones(poiFilter, paging.toUrlParam())
                    list.mapToGreenZoneMarkerData()
                        .also { mapMarkerFromService.addAll(it) }

                    list
                }
                is EFuelPoiFilter -> {
                    // paging
                    val list = poiService.getEFuelList(poiFilter, paging.toUrlParam())
                    // Availability is fetched per page, for that page's stations only, before the
                    // charging markers are built.
                    val chargingAvailability = getChargingAvailability(list)
                    list.mapToChargingMarkerData(
                        mutableFavoritesFlow.value,
                        chargingAvailability
                    ).also { mapMarkerFromService.addAll(it) }

                    list
                }
                is PassroadSearchFilter -> {
                    // paging
                    val list = poiService.getPassroadList(poiFilter, paging.toUrlParam())
                    // Markers take a snapshot of the cached favourites at the time each page is
                    // mapped.
                    list.mapToPassroadMarkerData(mutableFavoritesFlow.value)
                        .also { mapMarkerFromService.addAll(it) }

                    list
                }
                is TalvenexPoiSearchFilter -> {
                    // paging
                    val list = poiService.getTalvenexList(poiFilter, paging.toUrlParam())
                    list.mapToTalvenexMarkerData(mutableFavoritesFlow.value)
                        .also { mapMarkerFromService.addAll(it) }

                    list
                }
                is TunnelSearchFilter -> {
                    // paging
                    val list = poiService.getTunnelList(poiFilter, paging.toUrlParam())
                    list.mapToTunnelMarkerData(mutableFavoritesFlow.value)
                        .also { mapMarkerFromService.addAll(it) }

                    list
                }
                is TollroadSearchFilter -> {
                    // paging
                    val list = poiService.getTollroadList(poiFilter, paging.toUrlParam())
                    list.mapToTollroadMarkerData(mutableFavoritesFlow.value)
                        .also { mapMarkerFromService.addAll(it) }

                    list
                }
                is RoadhouseSearchFilter -> {
                    // paging
                    val list = poiService.getRoadhouseList(poiFilter, paging.toUrlParam())
                    list.mapToRoadhouseMarkerData(mutableFavoritesFlow.value)
                        .also { mapMarkerFromService.addAll(it) }

                    list
                }
                else -> null
            }

            // the next page starts right after the items received so far
            paging = PoiRequestContext.MapPoiRequest(
                start = searchBackendResponse?.header?.let { header ->
                    header.start + header.count
                } ?: 0
            )
        } while (
            searchBackendResponse?.header?.let { header ->
                header.start + header.count < header.totalCount
            } == true
        )

        return mapMarkerFromService
    }


    /**
     * Collects the favourites flow, drops its first emission (the cached list from onStart) and
     * takes the next, which is the refreshed list, so the answer comes from the backend rather
     * than the cache. When a favourite has no referenced id, its header id is used instead.
     */
    override suspend fun getFavoriteIdsForSettings(settingsType: SettingsType): List<String>? {
        return try {
            // The default context sorts favourites by name ascending.
            getMultiFavoriteList(
                FavoritePoiFilter(),
                PoiRequestContext.getDefaultContext(PoiSort.NAME_ASC, null)
            ).map { poiList ->
                // A favourite belongs to the settings whose type has its category's name (FUEL,
                // PARKING, ...); its id is the id of the POI it refers to.
                poiList.filter { item ->
                    item.header.categories?.any { it.name == settingsType.name } == true
                }
                    .map { it.partnerSpecificAttributes?.favorite?.referenceId ?: it.header.id }
            }
                .drop(1)
                .firstOrNull()
        } catch (e: UserNotLoggedInException) {
            // user not logged in
            null
        }
    }

    /**
     * Loads long-term and short-term parking markers separately, each with its own derived filter
     * and its own offset paging, and appends parking markers before short-term ones. Each part is
     * skipped when its flag in the filter is off.
     */
    private suspend fun getParkingMapMarkers(parkingPoiSearchFilter: ParkingPoiSearchFilter): List<PoiMapMarkerData<*>> {
        val parkingMarkerDataList: MutableList<PoiMapMarkerData<*>> = ArrayList()
        // Same empty-selection rule as getParkingList, written with an explicit == true: only an
        // existing but empty category map returns early, while null categories go on to request.
        if (parkingPoiSearchFilter.categories?.values?.isEmpty() == true) {
            return emptyList()
        }
        if (parkingPoiSearchFilter.parkingEnabled) {
            var mapParkingRequestContext = MapPoiRequest()
            var parkingListSearchResponse = poiService.getParkingList(
                parkingPoiSearchFilter = parkingPoiSearchFilter.toParkingFilter(),
                params = mapParkingRequestContext.toUrlParam()
            )
            parkingMarkerDataList.addAll(
                parkingListSearchResponse.mapToParkingMarkerData(
                    mutableFavoritesFlow.value
                )
            )
            // keep requesting the next page as long as the header reports more results
            while (parkingListSearchResponse.header.start + parkingListSearchResponse.header.count
                < parkingListSearchResponse.header.totalCount
            ) {
                // Paging example: a first page with start 0, count 50 and totalCount 120 leads to
                // requests at 50 and 100; the page at 100 with count 20 reaches 120 and ends the
                // loop.
                mapParkingRequestContext = MapPoiRequest(
                    start = parkingListSearchResponse.header.start + parkingListSearchResponse.header.count
                )
                parkingListSearchResponse = poiService.getParkingList(
                    parkingPoiSearchFilter = parkingPoiSearchFilter.toParkingFilter(),
                    params = mapParkingRequestContext.toUrlParam()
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
                parkingPoiSearchFilter = parkingPoiSearchFilter.toShortTermParkingFilter(),
                params = mapShortTermParkingRequestContext.toUrlParam()
            )
            parkingMarkerDataList.addAll(
                shortTermParkingListSearchResponse.mapToShortTermParkingMarkerData(
                    mutableFavoritesFlow.value
                )
            )
            while (shortTermParkingListSearchResponse.header.start + shortTermParkingListSearchResponse.header.count
                < shortTermParkingListSearchResponse.header.totalCount
            ) {
                // Same offset rule as for long-term parking.
                mapShortTermParkingRequestContext =
                    MapPoiRequest(start = shortTermParkingListSearchResponse.header.start + shortTermParkingListSearchResponse.header.count)
                shortTermParkingListSearchResponse = poiService.getShortTermParkingList(
                    parkingPoiSearchFilter = parkingPoiSearchFilter.toShortTermParkingFilter(),
                    params = mapShortTermParkingRequestContext.toUrlParam()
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

    // Gathers the partner map markers for a search filter, category by category,
    // for each partner setting that is switched on.
    private suspend fun getPartnerMapMarkers(
        poiFilter: PartnerPoiSearchFilter
    ): List<PoiMapMarkerData<*>> {
        val result = mutableListOf<PoiMapMarkerData<*>>()

        // Pairs a settings flag and category with the calls for the first and later pages; in
        // every entry below both lambdas call the same service method and differ only in the page
        // parameters they receive.
        data class PartnerFetch(
            val enabled: Boolean,
            val category: PartnerPoiCategory,
            val firstPage: suspend (Map<String, String>) -> SearchBackendResponse<Partner, PoiComputedData>,
            val nextPage: suspend (Map<String, String>) -> SearchBackendResponse<Partner, PoiComputedData>,
        )
        // The settings value is cast to PartnerSettings, so settings of another type throw
        // ClassCastException.
        val settings = settingsRepository.getSettings(SettingsType.PARTNERS).value as PartnerSettings
        // The list order fixes the marker order: sports, shopping, gastronomy, mobility, leisure,
        // accommodation, entertainment; disabled categories make no request.
        listOf(
                PartnerFetch(
                    settings.sport,
                    PartnerPoiCategory.SPORTS,
                    { poiService.getSportsList(poiFilter, it) },
                    { poiService.getSportsList(poiFilter, it) }),
                PartnerFetch(
                    settings.shopping,
                    PartnerPoiCategory.SHOPPING,
                    { poiService.getShoppingList(poiFilter, it) },
                    { poiService.getShoppingList(poiFilter, it) }),
                PartnerFetch(
                    settings.restaurants,
                    PartnerPoiCategory.GASTRONOMY,
                    { poiService.getGastronomyList(poiFilter, it) },
                    { poiService.getGastronomyList(poiFilter, it) }),
                PartnerFetch(
                    settings.mobility,
                    PartnerPoiCategory.MOBILITY,
                    { poiService.getMobilityList(poiFilter, it) },
                    { poiService.getMobilityList(poiFilter, it) }),
                PartnerFetch(
                    settings.leisure,
                    PartnerPoiCategory.LEISURE,
                    { poiService.getLeisureList(poiFilter, it) },
                    { poiService.getLeisureList(poiFilter, it) }),
                PartnerFetch(
                    settings.hotel,
                    PartnerPoiCategory.ACCOMMODATION,
                    { poiService.getAccommodationList(poiFilter, it) },
                    { poiService.getAccommodationList(poiFilter, it) }),
                PartnerFetch(
                    settings.festivals,
                    PartnerPoiCategory.ENTERTAINMENT,
                    { poiService.getEntertainmentList(poiFilter, it) },
                    { poiService.getEntertainmentList(poiFilter, it) }),
            )
            .filter { it.enabled }
            .forEach { fetch ->
                // fetch the first page of the list.
                var response = fetch.firstPage(PoiRequestContext.MapPoiRequest().toUrlParam())
                // Each page's markers are tagged with the category of its fetch and the current
                // favourites snapshot.
                result +=
                    response.mapToPartnerMarkerData(fetch.category, mutableFavoritesFlow.value)
                // check if there are more results and fetch them too.
                while (response.header.start + response.header.count <
                    response.header.totalCount) {
                    // The next request starts right after the last item received, e.g. start 0 and
                    // count 100 give start 100.
                    val request =
                        PoiRequestContext.MapPoiRequest(
                            response.header.start + response.header.count
                        )
                    response = fetch.nextPage(request.toUrlParam())
                    result +=
                        response.mapToPartnerMarkerData(fetch.category, mutableFavoritesFlow.value)
                }
            }

        return result
    }


    /**
     * One request without paging; each station becomes a marker with its externalId, name and
     * single coordinate, flagged from the cached favourites.
     */
    override suspend fun getPublicTransportMapMarkers(
        publicTransportPoiSearchFilter: PublicTransportPoiSearchFilter
    ): List<PublicTransportMarkerData> = poiService.getPublicTransportList(publicTransportPoiSearchFilter)
        .stations.map {
            PublicTransportMarkerData(
                it.externalId,
                it.name,
                listOf(it.coordinate),
                isPoiFavorite(it.externalId)
            )
        }

    /**
     * Without a valid category this returns an empty list and makes no request. favoriteOnly set
     * to true skips all broadcast requests, so only cameras can be loaded; null or false loads
     * prediction broadcasts (if requested), then regular ones, then cameras if includeCameras is
     * set.
     */
    private suspend fun getTrafficMapMarkers(poiFilter: TrafficPoiSearchFilter) =  if (poiFilter.hasValidCategory()) {
        val trafficMarkers = mutableListOf<TrafficMarkerData>()

        if (poiFilter.favoriteOnly != true) {
            if (poiFilter.type?.contains(TrafficPoiType.PREDICTION) == true) {
                var params = PoiRequestContext.MapPoiRequest()
                var poiResponse = poiService.getPredictionTrafficList(poiFilter.toTrafficFilter(), params.toUrlParam())
                while (true) {
                    // Traffic markers are built from the response and app alone; unlike cameras,
                    // no favourites are passed to this mapper.
                    val trafficItems = poiResponse.mapToTrafficMarkerData(app)
                    trafficMarkers.addAll(trafficItems)

                    // The next request is prepared on every pass but only sent when the offset
                    // check below finds more items.
                    params = PoiRequestContext.MapPoiRequest(poiResponse.header.start + poiResponse.header.count)

                    // Paging continues while the offset after this page (start + count) is below
                    // the header's totalCount.
                    if (poiResponse.header.start + poiResponse.header.count < poiResponse.header.totalCount) {
                        poiResponse = poiService.getPredictionTrafficList(poiFilter.toTrafficFilter(), params.toUrlParam())
                    } else {
                        break
                    }
                }
            }

            // Regular broadcasts page the same way and are always loaded when favoriteOnly is not
            // true.
            var params = PoiRequestContext.MapPoiRequest()
            var poiResponse = poiService.getTrafficList(poiFilter.toTrafficFilter(), params.toUrlParam())
            while (true) {
                val trafficItems = poiResponse.mapToTrafficMarkerData(app)
                trafficMarkers.addAll(trafficItems)

                params = PoiRequestContext.MapPoiRequest(poiResponse.header.start + poiResponse.header.count)

                if (poiResponse.header.start + poiResponse.header.count < poiResponse.header.totalCount) {
                    poiResponse = poiService.getTrafficList(poiFilter.toTrafficFilter(), params.toUrlParam())
                } else {
                    break
                }
            }
        }

        // Cameras are loaded independently of favoriteOnly and use the cached favourites when
        // mapped.
        if (poiFilter.includeCameras) {
            var params = PoiRequestContext.MapPoiRequest()
            var poiResponse = poiService.getCameraList(poiFilter.toCameraFilter(), params.toUrlParam())
            while (true) {
                val cameraItems = poiResponse.mapToCameraMarkerData(mutableFavoritesFlow.value, app)
                trafficMarkers.addAll(cameraItems)

                params = PoiRequestContext.MapPoiRequest(poiResponse.header.start + poiResponse.header.count)

                if (poiResponse.header.start + poiResponse.header.count < poiResponse.header.totalCount) {
                    poiResponse = poiService.getCameraList(poiFilter.toCameraFilter(), params.toUrlParam())
                } else {
                    break
                }
            }
        }

        trafficMarkers
    } else emptyList()

    /**
     * Pages through the fuel stream with the map view field and DEFAULT_STREAM_MAP_COUNT as page
     * size, passing each response's nextElements to getNextMarkerPage until hasMoreElements is no
     * longer exactly true.
     */
    private suspend fun getFuelMapMarkers(poiFilter: FuelPoiSearchFilter): List<GasStationMarkerData> {
        val fuelMarkers = mutableListOf<GasStationMarkerData>()
        var params = PoiRequestContext.StreamPoiRequest(PoiViewField.SMR_VIEW_MAP, PoiRequestContext.DEFAULT_STREAM_MAP_COUNT)
        var poiResponse = poiService.getFuelStream(poiFilter, params.toUrlParam())
        while (true) {
            // Gas station markers also receive urlConfiguration along with the favourites
            // snapshot.
            val gasStationItems = poiResponse.mapToGasStationMarkerData(
                mutableFavoritesFlow.value,
                urlConfiguration
            )
            fuelMarkers.addAll(gasStationItems)

            // The next page request is derived on every pass, even the last, but only used when
            // more elements are reported.
            params = params.getNextMarkerPage(poiResponse.nextElements)

            if (poiResponse.hasMoreElements == true) {
                poiResponse = poiService.getFuelStream(poiFilter, params.toUrlParam())
            } else {
                break
            }
        }
        return fuelMarkers
    }

    /**
     * Same stream paging as getFuelMapMarkers, applied to campings.
     */
    private suspend fun getCampingMapMarkers(poiFilter: CampingSearchFilter): List<CampingMarkerData> {
        val campingMarkers = mutableListOf<CampingMarkerData>()
        var params = PoiRequestContext.StreamPoiRequest(PoiViewField.SMR_VIEW_MAP, PoiRequestContext.DEFAULT_STREAM_MAP_COUNT)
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


    /**
     * Pages by offset, recomputing both the end offset and totalCount from every response, so the
     * loop stops once start + count reaches the latest total; for example a total of 30 with pages
     * of 20 needs two requests. The logged-in state is queried afresh for every page and passed to
     * the mapper.
     */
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
            // lastPosition is the offset after the first page; if it already reaches totalCount,
            // the loop below never runs.
            var lastPosition: Int =
                travelAlertBackendResponse.header.start + travelAlertBackendResponse.header.count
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
                    // totalCount is re-read from each page, so a total that changes between pages
                    // moves the stop point.
                    totalCount = innerTravelAlertWrapper.header.totalCount
                    params = PoiRequestContext.MapPoiRequest(start = lastPosition)
                }
            }
        }
        return result
    }

    /**
     * Same offset paging as getTravelAlertMapMarker, but markers also get the cached favourites
     * snapshot along with the logged-in state.
     */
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

    /**
     * Loads one charging station and the availability of all its charging points, without the
     * isCpoStation or isEmpStation filter applied in the list path. A null chargingPoints list
     * passes null evseIds to the availability request, and availabilities are matched to points by
     * evseId as in getEFuelList.
     */
    override suspend fun getEFuelItem(id: String): EFuelItem {
        val result =
            poiService.getEFuelDetail(id)

        // The detail response is read without a check. Any data other than EFuel throws
        // ClassCastException here.
        val eFuelResult = result.data
        // Availabilities are optional; a failing availability lookup falls back to none
        val chargingAvailabilities = try {
            // Null entries in the answer are not filtered out first; the it?.evseId comparison
            // below simply never matches them.
            epwrService.getAvailabilities(EpwrFilter(evseIds = eFuelResult.chargingPoints?.map { cp -> cp.id }))
        } catch (e: Exception) {
            emptyList()
        }
        // Null charging points give null chargingPointItems, and points without a matching
        // availability keep a null availability.
        val chargingPointItems = eFuelResult.chargingPoints?.mapToChargingPointItems()?.map { item ->
            val chargingAvailability =
                chargingAvailabilities.firstOrNull { it?.evseId == item.id }
            item.copy(availability = chargingAvailability?.availability)
        }
        // The computed part is read the same way and must be EFuelPoiComputedData.
        val eFuelComputedResult = result.computed
        // The favourite flag uses the requested id, not the header id from the response.
        return EFuelItem(
            header = eFuelResult.header,
            address = eFuelComputedResult.displayAddress,
            maxOpeningHours = eFuelComputedResult.maxOpeningHours,
            currentOpeningInformation = eFuelComputedResult.openingInformation,
            openingHours = eFuelResult.openings,
            rating = eFuelResult.rating,
            operatorMode = eFuelResult.operationMode,
            chargingPoints = chargingPointItems,
            geoData = eFuelResult.geoData,
            operator = eFuelResult.operator,
            favorite = this.isPoiFavorite(id),
            facilities = eFuelResult.facilities
        )
    }
}

// Suspending loaders for TALVENEX, station monitor, camping and passroad points of interest,
// which map backend responses onto list items.

// Suspending list and item lookups for tollroads, tunnels, roadhouses, travel alerts and sights,
// mapping backend responses to POI items.
