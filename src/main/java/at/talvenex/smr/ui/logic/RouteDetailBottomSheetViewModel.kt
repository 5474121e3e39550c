/*
 * Backs the route detail bottom sheet, turning a RouteOverviewItem into LiveData streams for
 * country info, traffic incidents, corridor map markers and a fuel cost text. loadRouteDetails is
 * the entry point: it first calls the inherited setup, which fills overviewItem, and then starts
 * the loaders, several of which read overviewItem later. Each loadable stream moves from Loading
 * to Loaded or Failed, and its work runs in viewModelScope. The open*Detail methods and
 * removeOrSaveRoute build sheet data and push it onto the BottomSheetManager stack. Only the
 * country info list is changed after loading, by toggleCountryInfoDetail.
 */
package at.talvenex.smr.ui.logic

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import at.talvenex.smr.R
import at.talvenex.smr.data.authentication.AuthenticationRepository
import at.talvenex.smr.data.bottomsheet.BottomSheetManager
import at.talvenex.smr.data.countryinfo.CountryInfoRepository
import at.talvenex.smr.data.favorite.FavoriteRepository
import at.talvenex.smr.data.location.LocationManager
import at.talvenex.smr.data.map.MapCoordinator
import at.talvenex.smr.data.options.GreenZoneSettings
import at.talvenex.smr.data.options.ParkingSettings
import at.talvenex.smr.data.options.SettingsRepository
import at.talvenex.smr.data.options.SettingsType
import at.talvenex.smr.data.options.TrafficSettings
import at.talvenex.smr.data.poi.PoiRepository
import at.talvenex.smr.data.poi.item.TrafficBroadcastItem
import at.talvenex.smr.data.poi.marker.GreenZonesMarkerData
import at.talvenex.smr.data.poi.marker.ShortTermParkingMarkerData
import at.talvenex.smr.data.poi.marker.TrafficMarkerData
import at.talvenex.smr.data.search.PoiLocationData
import at.talvenex.smr.data.transportation.TransportationMode
import at.talvenex.smr.data.transportation.TransportationRepository
import at.talvenex.smr.net.adapters.WktLocations
import at.talvenex.smr.net.api.PoiRequestContext
import at.talvenex.smr.net.api.PoiSort
import at.talvenex.smr.net.api.TrafficTimeFilter
import at.talvenex.smr.ui.bottomsheet.content.items.BottomSheetData
import at.talvenex.smr.ui.bottomsheet.content.items.GreenZonesDetailBottomSheetData
import at.talvenex.smr.ui.bottomsheet.content.items.RouteOverviewItem
import at.talvenex.smr.ui.bottomsheet.content.items.SaveRouteBottomSheetData
import at.talvenex.smr.ui.bottomsheet.content.items.SaveRouteData
import at.talvenex.smr.ui.bottomsheet.content.items.ShortTermParkingDetailBottomSheetData
import at.talvenex.smr.ui.bottomsheet.content.items.TrafficDetailBottomSheetData
import at.talvenex.smr.ui.logic.data.PoiMapMarkerItem
import at.talvenex.smr.ui.logic.data.SearchArea
import at.talvenex.smr.ui.poi.AdditionalInfoText
import at.talvenex.smr.ui.poi.PoiListViewData
import at.talvenex.smr.ui.poi.TextPoiLabel
import at.talvenex.smr.ui.route.RouteSearchButtonData
import at.talvenex.smr.ui.shared.actionsheet.ActionSheetActionItem
import at.talvenex.smr.util.ImageResource
import at.talvenex.smr.util.errors.Failed
import at.talvenex.smr.util.errors.LoadableData
import at.talvenex.smr.util.errors.Loaded
import at.talvenex.smr.util.errors.Loading
import at.talvenex.smr.util.extensions.launchWithErrorHandling
import at.talvenex.smr.util.helper.LocalizationHelper
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.threeten.bp.Instant

/**
 * authenticationRepository and favoriteRepository are passed only to the base class, while the
 * other repositories and managers are used directly by the loaders and detail openers below.
 */
class RouteDetailBottomSheetViewModel(
    authenticationRepository: AuthenticationRepository,
    app: Application,
    private val poiRepository: PoiRepository,
    private val settingsRepository: SettingsRepository,
    favoriteRepository: FavoriteRepository,
    private val countryInfoRepository: CountryInfoRepository,
    val transportationRepository: TransportationRepository,
    private val bottomSheetManager: BottomSheetManager,
    val locationManager: LocationManager,
    val mapCoordinator: MapCoordinator
) : BaseRouteDetailViewModel(
    app,
    authenticationRepository,
    favoriteRepository,
    mapCoordinator
) {
    /**
     * Holds one flattened list for all route countries, with each country's headline followed by
     * its detail entries, so toggleCountryInfoDetail indexes across every country.
     */
    private val mutableCountryInfoItems = MutableLiveData<LoadableData<List<CountryInfoListItem>>>()
    var selectedCountryCode : String? = null
    val countryInfoItems : LiveData<LoadableData<List<CountryInfoListItem>>> = mutableCountryInfoItems

    /**
     * Either holds the caller's list unchanged or a fetched corridor list sorted by distance.
     */
    private val mutableTrafficListItem = MutableLiveData<LoadableData<List<PoiListViewData>>>()
    val trafficListItem: LiveData<LoadableData<List<PoiListViewData>>> get() = mutableTrafficListItem

    /**
     * Recomputed only when favoriteRoute changes, reading overviewItem's value at that moment. The
     * traffic alert action is offered only for a route that is not yet a favourite and whose
     * transportation mode supports traffic alerts; a null overviewItem gives an empty list.
     */
    val moreOptions: LiveData<List<ActionSheetActionItem>> = favoriteRoute.map {
        if (it == null && overviewItem.value?.transportationMode?.supportsTrafficAlert == true) listOf(
            ActionSheetActionItem.SAVE_TRAFFIC_ALERT) else listOf()
    }

    /**
     * Filled by a separate coroutine inside loadTrafficCorridor, so it can finish or fail
     * independently of trafficListItem.
     */
    private val mutablePoiMapMarkers = MutableLiveData<LoadableData<List<PoiMapMarkerItem>>>()
    val poiMapMarkers: LiveData<LoadableData<List<PoiMapMarkerItem>>> get() = mutablePoiMapMarkers

    /**
     * Holds consumption and price joined by " · ", or an empty string when neither can be
     * computed.
     */
    private val mutableFuelCosts = MutableLiveData<String>()
    val fuelCosts : LiveData<String> get() = mutableFuelCosts

    /**
     * setup runs before the loaders because loadFuelCostFormat reads the inherited overviewItem
     * rather than its parameter.
     */
    fun loadRouteDetails(overviewItem : RouteOverviewItem,
                         waypoints : List<RouteSearchButtonData>?,
                         trafficPoiListItem: List<PoiListViewData>?,
    ) {
        setup(overviewItem, waypoints)
        loadCountryInfo(
            overviewItem.countries,
            overviewItem.transportationMode
        )
        // A non-empty precomputed trafficPoiListItem skips the network fetch and the marker load
        // entirely.
        getTrafficInfoForRoute(overviewItem, trafficPoiListItem)
        loadFuelCostFormat()
    }


    /**
     * && binds tighter than ||, so toll counts only when it is non-null and non-zero. For example,
     * toll 0.0, an empty stickerRequiredIn, shortTermParking false and every other field null give
     * false, while a single section with a non-empty towns list gives true.
     */
    fun additionalRouteInfoVisible(): Boolean {
        val additionalInfo = overviewItem.value?.additionalInfo
        return additionalInfo?.toll != null && additionalInfo?.toll != 0.0 ||
                additionalInfo?.environmentalZones != null ||
                additionalInfo?.tollInformations != null ||
                additionalInfo?.fuelCosts != null ||
                additionalInfo?.stickerRequiredIn?.isNotEmpty() == true ||
                additionalInfo?.shortTermParking == true ||
                overviewItem.value?.ecoRouteSaving != null ||
                overviewItem.value?.metrics != null || (overviewItem.value?.sections?.any { section -> section.towns?.isNotEmpty() == true } == true)
    }

    /**
     * Gives true only when the current value holds a non-empty list, so a null value or a value
     * without data gives false.
     */
    fun trafficVisible(): Boolean {
        return mutableTrafficListItem.value?.data?.isNotEmpty() == true
    }

    /**
     * An empty list from the caller is treated like null and triggers a fetch. A supplied list is
     * used as-is and is not re-sorted. Any exception from the fetch ends in Failed.
     */
    private fun getTrafficInfoForRoute(
        overviewItem: RouteOverviewItem,
        trafficListItem: List<PoiListViewData>?
    ) {
        mutableTrafficListItem.value = Loading()
        val listItems = trafficListItem?.takeIf { it.isNotEmpty() }
        if (listItems != null) {
            mutableTrafficListItem.value = Loaded(listItems)
        } else {
            viewModelScope.launchWithErrorHandling(
                block = {
                    val polyline = overviewItem.polyline
                    val departure = overviewItem.departure
                    val arrival = overviewItem.arrival
                    val trafficItems = loadTrafficCorridor(
                        polyline = polyline,
                        departure = departure,
                        arrival = arrival,
                    )
                    mutableTrafficListItem.value = Loaded(trafficItems.sortedBy { poiListItem -> poiListItem.distance })
                },
            ) { error ->
                mutableTrafficListItem.value = Failed(error)
            }
        }
    }

    /**
     * Starts the marker request as a separate coroutine and does not await it, then suspends on
     * the list request. Both use the same corridor filter, so the markers and the list cover the
     * same area and the same departure-to-arrival time window.
     */
    private suspend fun loadTrafficCorridor(
        polyline: WktLocations,
        departure: Instant,
        arrival: Instant
    ): List<PoiListViewData> {
        mutablePoiMapMarkers.value = Loading()
        val searchArea = SearchArea.Corridor(
            polyline = polyline,
            radius = TRAFFIC_INCIDENT_RADIUS
        )

        // A new default TrafficSettings is used, so the corridor query does not depend on the
        // traffic options stored in settingsRepository.
        val trafficSettings = TrafficSettings()
        val corridorFilter = trafficSettings
            .getFilter(searchArea = searchArea, poiRepository = poiRepository)
            .copy(time = TrafficTimeFilter(departure, arrival))

        // Every marker is cast to TrafficMarkerData. Any other marker type throws, which lands in
        // the error branch and sets Failed.
        viewModelScope.launchWithErrorHandling(
            block = {
                val corridorData = poiRepository.getMapMarkers(corridorFilter).map { markerData ->
                    val trafficMarkerData = markerData as TrafficMarkerData
                    PoiMapMarkerItem(
                        trafficMarkerData,
                        trafficMarkerData.generateDynamicPoiMarkerData(app, trafficSettings),
                        false
                    )
                }
                mutablePoiMapMarkers.value = Loaded(corridorData)
            },
        ) { error ->
            error.log()
            mutablePoiMapMarkers.value = Failed(error)
        }

        // When a location is known, the list is requested by ascending distance from it. Otherwise
        // it is requested by name, and each item's distance stays null.
        val location = locationManager.getLastOrCurrentLocation()
        val requestContext = location
            ?.let { PoiRequestContext.getDefaultContext(sort = PoiSort.DISTANCE_ASC, userLocation = it) }
            ?: PoiRequestContext.getDefaultContext(sort = PoiSort.NAME_ASC, userLocation = null)

        // Items without a location and items that are not TrafficBroadcastItem are dropped. The
        // icon depends on whether the incident is resolved, and a blue road label is added only
        // when a road name is present.
        return poiRepository.getTrafficList(corridorFilter, requestContext)
            .mapNotNull { item ->
                val itemLocation = item.location
                if (itemLocation != null && item is TrafficBroadcastItem) {
                    PoiListViewData(
                        id = item.id,
                        name = app.getString(item.type.stringRes),
                        icon = ImageResource.DrawableRes(if (item.resolved) item.type.resolvedIconRes else item.type.iconRes),
                        additionalInfo = item.description?.shortDescription?.let { listOf(AdditionalInfoText(it)) }.orEmpty(),
                        poiLabel = item.road?.let { roadName -> TextPoiLabel(labelText = roadName, backgroundDrawableRes = R.drawable.drawable_poi_label_background_blue, textColorRes = R.color.white) },
                        priceText = null,
                        distance = location?.distance(itemLocation),
                        isFavorite = false,
                        location = itemLocation,
                        poi = item,
                        favoriteable = false
                    )
                } else null
            }
    }

    /**
     * Acts only when the value is Loaded. The index counts headlines too: with one country holding
     * two details, index 0 is the headline and 1 and 2 are details. An index that hits a headline
     * or is out of range still re-posts an unchanged copy of the list.
     */
    fun toggleCountryInfoDetail(index: Int) {
        (mutableCountryInfoItems.value as? Loaded<List<CountryInfoListItem>>)?.data?.toMutableList()?.also { groups ->
            val group = groups.getOrNull(index) as? CountryInfoDetail
            if (group != null) {
                groups[index] = group.copy(collapsed = !group.collapsed)
            }
            mutableCountryInfoItems.value = Loaded(groups)
        }
    }

    /**
     * The countries are fetched one after another inside mapIndexed, so a failure for any single
     * country makes the whole list Failed instead of partly Loaded.
     */
    private fun loadCountryInfo(countries: List<String>, transportationMode: TransportationMode) {
        overviewItem.value?.countryInfo
        mutableCountryInfoItems.value = Loading()

        viewModelScope.launchWithErrorHandling(
            block = {
                mutableCountryInfoItems.value = Loaded(countries.mapIndexed { inx, country ->
                    val countryInfo = countryInfoRepository.getCountryInfo(
                        context = app,
                        countryCode = country,
                        transportationMode = transportationMode
                    )

                    // Two countries with two and three details give seven items: headline, 2
                    // details, headline, 3 details. Only item 1 starts expanded. The headline uses
                    // the code returned by the repository, while the details keep the requested
                    // code.
                    buildList<CountryInfoListItem> {
                        add(CountryInfoHeadline(countryInfo.countryCode))
                        addAll(countryInfo.items.mapIndexed { index, item ->
                            CountryInfoDetail(
                                countryCode = country,
                                infoType = item.type,
                                title = item.title,
                                content = item.items,
                                // only the first detail of the first country starts expanded
                                collapsed = inx != 0 || index != 0
                            )
                        })
                    }
                }.flatten()
                )
            },
        ) { error ->
            error.log()
            mutableCountryInfoItems.value = Failed(error)
        }
    }

    /**
     * Uses the last section whose arrival has a short-term parking zone and returns silently when
     * there is none. If the repository returns no item, or an item without a location, nothing is
     * pushed. item.id must be non-null, or !! throws inside the coroutine.
     */
    fun openShortTermParkingDetail() {
        val parkingZoneCode = overviewItem
            .value?.sections
            ?.lastOrNull { section -> section.arrival?.shortTermParkingZone != null } ?: return
        viewModelScope.launch {
            parkingZoneCode.arrival?.shortTermParkingZone?.let { shortTermParkingZone ->
                poiRepository.getShortTermParkingItem(shortTermParkingZone)
            }?.let { item ->
                val location = item.location ?: return@let
                val parkingMarkerData = ShortTermParkingMarkerData(
                    id = item.id!!,
                    name = item.header?.names?.firstOrNull()?.value ?: "",
                    locations = listOf(location),
                    polygonDrawingInfos = item.geoData.wkt?.locations?.let { listOf(ShortTermParkingMarkerData.polygonDrawingInfo(item.type) to it) },
                    type = item.type,
                    allPrices = item.allPrices,
                    isFavorite = item.favorite
                )
                PoiLocationData(
                    id = item.id!!,
                    locations = listOf(location),
                    name = parkingMarkerData.name,
                    additionalLocationInfo = item.address?.format(app),
                    selected = true,
                    favorite = item.favorite,
                    poi = item,
                    markerItem = PoiMapMarkerItem(
                        parkingMarkerData,
                        parkingMarkerData.generateDynamicPoiMarkerData(app, settingsRepository.getSettings(SettingsType.PARKING).value as ParkingSettings)
                    ),
                ).also { locationData ->
                    addToBottomSheetStack(ShortTermParkingDetailBottomSheetData(locationData, false))
                }
            }
        }
    }

    /**
     * Uses the stored TRAFFIC settings, unlike the corridor load. When getTrafficPoiLocation
     * returns null, no sheet is opened.
     */
    fun openTrafficPoiDetail(poiListItem: PoiListViewData) {
        val trafficPoiLocationData = poiListItem.getTrafficPoiLocation(
            app = app,
            settings = settingsRepository.getSettings(SettingsType.TRAFFIC).value as TrafficSettings
        )
        trafficPoiLocationData?.let { locationData ->
            addToBottomSheetStack(TrafficDetailBottomSheetData(locationData, false))
        }
    }


    /**
     * Follows the same pattern as the parking detail: a missing item or location pushes nothing,
     * and poiItem.id must be non-null. No favourite flag is passed here.
     */
    fun openGreenZoneDetail(id: String) {
        viewModelScope.launch {
            poiRepository.getGreenZoneItem(id)?.let { poiItem ->
                val location = poiItem.location ?: return@let
                val greenZoneMarkerData = GreenZonesMarkerData(
                    id = poiItem.id!!,
                    name = poiItem.name,
                    locations = listOf(location),
                    polygonDrawingInfos = poiItem.geoData?.wkt?.locations?.let { listOf(GreenZonesMarkerData.polygonDrawingInfo to it) }
                )
                PoiLocationData(
                    id = poiItem.id!!,
                    locations = listOf(location),
                    name = poiItem.name,
                    additionalLocationInfo = poiItem.address?.format(app),
                    selected = true,
                    poi = poiItem,
                    markerItem = PoiMapMarkerItem(
                        greenZoneMarkerData,
                        greenZoneMarkerData.generateDynamicPoiMarkerData(app, settingsRepository.getSettings(SettingsType.GREENZONE).value as GreenZoneSettings)
                    )
                ).also { locationData ->
                    addToBottomSheetStack(GreenZonesDetailBottomSheetData(locationData, false))
                }
            }
        }
    }

    /**
     * collectLatest recomputes the text on every emission of the transportation settings, so edits
     * to consumption or price update fuelCosts while the view model lives. The settings must
     * contain an entry for overviewItem's current mode, because first() throws otherwise.
     */
    private fun loadFuelCostFormat() {
        viewModelScope.launch {
            transportationRepository.transportationSettings.collectLatest {
                val fuelCostSettings = it.modes.first { setting ->
                    setting.mode == overviewItem.value?.transportationMode
                }.fuelCosts
                val metrics = overviewItem.value?.metrics
                // Example: consumptionPer100 6.5 and drivingDistance 250000 give 6.5 * 250 / 100 =
                // 16.25 litres. With pricePerLiter 1.80, the cost is 16.25 * 1.80 = 29.25.
                val fuelConsumptionLiter =  if (fuelCostSettings != null && metrics != null) {
                    fuelCostSettings.consumptionPer100 * (metrics.drivingDistance / 1000) / 100
                } else null
                // The price depends on the consumption, so missing metrics remove both parts,
                // while missing fuel cost settings also remove both.
                val litreCost = if (fuelCostSettings != null && fuelConsumptionLiter != null) {
                    fuelConsumptionLiter * fuelCostSettings.pricePerLiter
                } else null
                val fuelCostPrice = litreCost?.let { price ->
                    app.getString(R.string.route_detail_overview_fuelCosts_price, LocalizationHelper.getLocalizedCurrency(app, price))
                }
                val fuelCostsConsumption = fuelConsumptionLiter?.let { consumption ->
                    app.getString(R.string.route_detail_overview_fuelCosts_consumption, LocalizationHelper.getLocalizedNumber(app, consumption))
                }
                // listOfNotNull drops whichever part is missing, so one known value appears
                // without a separator.
                mutableFuelCosts.value = listOfNotNull(fuelCostsConsumption, fuelCostPrice).joinToString(separator = " · ")
            }
        }
    }

    /**
     * Every detail and save sheet in this class is pushed through this single method onto the
     * shared bottom sheet stack.
     */
    private fun addToBottomSheetStack(bottomSheetData: BottomSheetData) {
        bottomSheetManager.addToStack(bottomSheetData)
    }

    /**
     * Acts as a toggle. A route that is already a favourite is removed through the inherited
     * removeRoute, and savedRouteItem and trafficAlert are then ignored. Otherwise the save sheet
     * opens with the given traffic alert choice.
     */
    fun removeOrSaveRoute(savedRouteItem: SaveRouteData.SaveRouteItem, trafficAlert: Boolean = false) {
        if (favoriteRoute.value != null) {
           removeRoute()
        }
        else {
            addToBottomSheetStack(SaveRouteBottomSheetData(saveRouteItem = savedRouteItem, trafficAlert = trafficAlert))
        }
    }

    companion object {
        /**
         * The corridor radius around the route polyline, shared by the marker query and the
         * traffic list query.
         */
        const val TRAFFIC_INCIDENT_RADIUS = 0.15
    }
}
