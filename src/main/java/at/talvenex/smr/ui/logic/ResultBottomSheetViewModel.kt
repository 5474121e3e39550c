/*
 * Turns a chosen location (a search hit, a geocoded point or a tapped map marker) into
 * bottom-sheet view state for subclasses. setSearchResult stores the location in knownLocationData
 * and, for POI results without usable details, publishes Loading, fetches the item by marker type,
 * rebuilds marker polygons and the secondary text, then calls the abstract handleSearchResult,
 * which publishes through publishViewData. After each result it starts a favorite lookup whose
 * collector keeps favoriteLocation current until the next lookup cancels it. It also keeps the
 * default transportation mode in sync with the repository and builds the list of installed
 * navigation apps.
 */
package at.talvenex.smr.ui.logic

import at.talvenex.smr.net.api.PublicTransportCategory
import android.app.Application
import android.content.Context

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.viewModelScope

import at.talvenex.smr.R
import at.talvenex.smr.data.authentication.AuthenticationRepository
import at.talvenex.smr.data.favorite.DefinedLocation
import at.talvenex.smr.data.favorite.FavoriteRepository
import at.talvenex.smr.data.location.LocationManager
import at.talvenex.smr.data.location.LocationWrapper
import at.talvenex.smr.data.options.SettingsRepository
import at.talvenex.smr.data.options.SettingsType
import at.talvenex.smr.data.options.TrafficSettings
import at.talvenex.smr.data.poi.PoiRepository
import at.talvenex.smr.data.poi.item.BusinessPoiItem
import at.talvenex.smr.data.poi.item.GreenZonePoiItem
import at.talvenex.smr.data.poi.item.PoiItem
import at.talvenex.smr.data.poi.item.PublicTransportItem
import at.talvenex.smr.data.poi.item.ShortTermParkingItem
import at.talvenex.smr.data.poi.item.TrafficBroadcastItem
import at.talvenex.smr.data.poi.item.TrafficCameraItem
import at.talvenex.smr.data.poi.item.TravelAlertPoiItem
import at.talvenex.smr.data.poi.marker.CampingMarkerData
import at.talvenex.smr.data.poi.marker.EFuelMarkerData
import at.talvenex.smr.data.poi.marker.FavoriteMarkerData
import at.talvenex.smr.data.poi.marker.GasStationMarkerData
import at.talvenex.smr.data.poi.marker.GreenZonesMarkerData
import at.talvenex.smr.data.poi.marker.TalvenexMarkerData
import at.talvenex.smr.data.poi.marker.ParkingMarkerData
import at.talvenex.smr.data.poi.marker.PartnerMarkerData
import at.talvenex.smr.data.poi.marker.PassroadMarkerData
import at.talvenex.smr.data.poi.marker.PublicTransportMarkerData
import at.talvenex.smr.data.poi.marker.RoadhouseMarkerData
import at.talvenex.smr.data.poi.marker.ShortTermParkingMarkerData
import at.talvenex.smr.data.poi.marker.SightMarkerData
import at.talvenex.smr.data.poi.marker.TollroadMarkerData
import at.talvenex.smr.data.poi.marker.TrafficMarkerData
import at.talvenex.smr.data.poi.marker.TravelAlertMarkerData
import at.talvenex.smr.data.poi.marker.TunnelMarkerData
import at.talvenex.smr.data.search.KnownLocationData
import at.talvenex.smr.data.search.PoiLocationData
import at.talvenex.smr.data.search.SearchManager
import at.talvenex.smr.data.transportation.TransportationMode
import at.talvenex.smr.data.transportation.TransportationRepository
import at.talvenex.smr.net.api.Address
import at.talvenex.smr.net.api.GeoData
import at.talvenex.smr.net.api.NameType
import at.talvenex.smr.net.api.PartnerPoiCategory
import at.talvenex.smr.net.api.PoiHeader
import at.talvenex.smr.net.api.PoiItemCategory
import at.talvenex.smr.net.api.PoiNameData
import at.talvenex.smr.net.api.TrafficBroadcastType
import at.talvenex.smr.ui.base.BaseLoginViewModel
import at.talvenex.smr.ui.bottomsheet.content.fragments.results.NavigationProvider
import at.talvenex.smr.ui.logic.data.PoiMapMarkerItem
import at.talvenex.smr.ui.shared.actionsheet.ActionSheetNavigationProviderItem
import at.talvenex.smr.util.errors.ExceptionCause
import at.talvenex.smr.util.errors.Failed
import at.talvenex.smr.util.errors.InternalException
import at.talvenex.smr.util.errors.LoadableData
import at.talvenex.smr.util.errors.Loading
import at.talvenex.smr.util.extensions.isPackageInstalled
import at.talvenex.smr.util.extensions.launchWithErrorHandling
import at.talvenex.smr.util.sharedprefs.SmrSettingsRepository

import kotlinx.coroutines.Job
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * An abstract [ViewModel] for handling search results, which may be favorites.
 */
abstract class ResultBottomSheetViewModel<T : ResultBottomSheetViewData>(
    private val app: Application,
    private val searchManager: SearchManager,
    authenticationRepository: AuthenticationRepository,
    protected val poiRepository: PoiRepository,
    val favoriteRepository: FavoriteRepository,
    private val transportationRepository: TransportationRepository,
    private val smrSettingsRepository: SmrSettingsRepository,
) : BaseLoginViewModel(authenticationRepository), KoinComponent {
    // Data

    private val mutableSearchResult = MutableLiveData<LoadableData<T>>()
    /**
     * Read-only view of the sheet state: setSearchResult and geocode write Loading or Failed here,
     * and subclasses write the finished data through publishViewData.
     */
    val searchResult: LiveData<LoadableData<T>> = mutableSearchResult

    /**
     * Both dependencies come from Koin through a lazy delegate, so they are resolved on first
     * access rather than at construction.
     */
    protected val settingsRepository: SettingsRepository by inject()
    protected val locationManager: LocationManager by inject()

    /**
     * Holds the latest location. setSearchResult writes it before any loading and again with the
     * enriched copy once details arrive.
     */
    private var mutableKnownLocationData = MutableLiveData<KnownLocationData>()

    internal val mutableFavoriteLocation = MutableLiveData<DefinedLocation>()
    /**
     * distinctUntilChanged only notifies observers when a value differs from the previous one by
     * equals, so repeated identical emissions from the favorite collector don't re-trigger the UI.
     */
    val favoriteLocation: LiveData<DefinedLocation> = mutableFavoriteLocation.distinctUntilChanged()

    private val mutableDefaultTransportationMode = MutableLiveData<TransportationMode>()
    val defaultTransportationMode: LiveData<TransportationMode> = mutableDefaultTransportationMode

    init {
        // The flow collection starts as soon as the view model is built, so
        // defaultTransportationMode fills in without any call from the UI.
        loadDefaultTransportationMode()
    }

    /**
     * Null until setSearchResult or geocode has stored a location.
     */
    val knownLocationData: KnownLocationData?
        get() = mutableKnownLocationData.value

    /**
     * Reads the distinct favoriteLocation, not the mutable source it is derived from.
     */
    fun isFavorite() = favoriteLocation.value != null

    // Search

    fun setSearchResult(context: Context, result: KnownLocationData) {
        mutableKnownLocationData.value = result
        // Only POI results that have no item yet, or whose item is flagged needsReload, go through
        // the asynchronous path. An address result, or a POI whose item is already loaded, goes
        // straight to the else branch.
        if (result is PoiLocationData && (result.poi == null || result.poi.needsReload)) {
            // Publishing Loading with the bare result lets the sheet show the known location while
            // the details load.
            publishViewData(Loading(result))

            viewModelScope.launchWithErrorHandling({
                    // Returns the secondary text, the possibly rebuilt marker item and the loaded
                    // POI item, which may be null, so the caller can build one copy from all
                    // three.
                    suspend fun loadPartnerMarkerData(): Triple<String?, PoiMapMarkerItem, PoiItem?> {
                        val poiItem = loadMissingPoiDetails(result)

                        // Only parking, green-zone and travel-alert markers get polygons from the
                        // loaded item. If the item isn't of the matching type, including when the
                        // lookup returned null, the marker is kept unchanged.
                        val newMarkerData = when (result.markerItem.markerData) {
                            is ShortTermParkingMarkerData -> {
                                if (poiItem is ShortTermParkingItem) {
                                    val data =
                                        result.markerItem.markerData as ShortTermParkingMarkerData

                                    // Replaces the polygon list with a single pair: the drawing
                                    // style for the item's parking type and the item's WKT points.
                                    // If the item has no WKT, the pair carries an empty list.
                                    result.markerItem.copy(
                                        markerData = data.copy(
                                            polygonDrawingInfos = listOf(
                                                Pair(
                                                    ShortTermParkingMarkerData.polygonDrawingInfo(
                                                        poiItem.type
                                                    ),
                                                    poiItem.geoData.wkt?.locations ?: emptyList()
                                                )
                                            )
                                        )
                                    )
                                } else {
                                    result.markerItem
                                }
                            }
                            is GreenZonesMarkerData -> {
                                if (poiItem is GreenZonePoiItem) {
                                    val data =
                                        result.markerItem.markerData as GreenZonesMarkerData

                                    // Green zones use one fixed drawing style. geoData itself may
                                    // be null here, which also falls back to an empty point list.
                                    result.markerItem.copy(
                                        markerData = data.copy(
                                            polygonDrawingInfos = listOf(
                                                Pair(
                                                    GreenZonesMarkerData.polygonDrawingInfo,
                                                    poiItem.geoData?.wkt?.locations ?: emptyList()
                                                )
                                            )
                                        )
                                    )
                                } else {
                                    result.markerItem
                                }
                            }
                            is TravelAlertMarkerData -> {
                                if (poiItem is TravelAlertPoiItem) {
                                    val data =
                                        result.markerItem.markerData as TravelAlertMarkerData

                                    // Travel alerts supply their whole polygon list from the
                                    // loaded item, so there can be more than one shape.
                                    result.markerItem.copy(
                                        markerData = data.copy(polygonDrawingInfos = poiItem.getPolygonDrawingInfo())
                                    )
                                } else {
                                    result.markerItem
                                }
                            }
                            else -> {
                                result.markerItem
                            }
                        }

                        // The text shown under the name depends on the loaded item's type. For any
                        // other type, including a null item, the result's existing text is kept.
                        val additionalLocationInfo = when (poiItem) {
                            is BusinessPoiItem -> poiItem.address?.format(context)
                            is TrafficBroadcastItem -> poiItem.description?.shortDescription
                            is TrafficCameraItem -> poiItem.displayName
                            is DefinedLocation -> poiItem.address
                            else -> result.additionalLocationInfo
                        }

                        return Triple(additionalLocationInfo, newMarkerData, poiItem)
                    }

                    val (additionalLocationInfo, newMarkerData, poiItem) = loadPartnerMarkerData()

                    // poi may become null here if the repository found nothing, replacing whatever
                    // item the result carried.
                    val data = result.copy(additionalLocationInfo = additionalLocationInfo, poi = poiItem, markerItem = newMarkerData)
                    // Stored before handleSearchResult runs, so a subclass that reads
                    // knownLocationData sees the enriched copy rather than the original.
                    mutableKnownLocationData.value = data
                    handleSearchResult(context, data)
                    // The favorite lookup is keyed on result.id. The copy above only replaced the
                    // text, item and marker, so the id is the same.
                    checkForFavoriteLocation(result)
                },
                {
                    // When loading fails, the sheet gets Failed and no favorite lookup is started
                    // for this result.
                    it.log()

                    publishViewData(Failed(it))
                },)
        } else {
            mutableKnownLocationData.value = result
            // On this path the subclass is called synchronously, within the caller's call to
            // setSearchResult.
            handleSearchResult(context, result)
            checkForFavoriteLocation(result)
        }
    }

    fun geocode(location: LocationWrapper, context: Context, name: String? = null) {
        // Loading carries no data here because there is no location yet to show.
        mutableSearchResult.value = Loading()

        viewModelScope.launchWithErrorHandling({
                // A null geocode result is reported as a generic internal failure rather than an
                // empty sheet.
                var data = searchManager.geocode(location, context)
                if (data != null) {
                    // A caller-supplied name replaces the geocoded one, for example the label of a
                    // long-pressed map point.
                    data =
                        if (name != null) data.copy(name = name) else data // Use other name if available
                    mutableKnownLocationData.value = data
                    // This re-enters the normal result flow, so a geocoded POI that needs details
                    // publishes Loading again before its data.
                    setSearchResult(context, data)
                } else {
                    mutableSearchResult.value = Failed(InternalException(ExceptionCause.GENERIC))
                }
            },
            {
                it.log()

                mutableSearchResult.value = Failed(it)
            })
    }

    /**
     * Picks the repository call by marker type. The first matching branch wins and unknown types
     * yield null. Public transport items are built locally from the location data without a fetch.
     */
    private suspend fun loadMissingPoiDetails(locationData: PoiLocationData): PoiItem? {
        val markerData = locationData.markerItem.markerData

        return when {
            markerData is GasStationMarkerData -> poiRepository.getFuelItem(markerData.id)
            markerData is EFuelMarkerData -> poiRepository.getEFuelItem(markerData.id)
            markerData is TalvenexMarkerData -> poiRepository.getTalvenexItem(markerData.id)
            markerData is ParkingMarkerData -> poiRepository.getParkingItem(markerData.id)
            markerData is PartnerMarkerData -> {
                // A partner marker without a category returns null from the whole function, not
                // just from this branch.
                loadMissingPoiDetailsForPartnerCategory(
                    markerData.partnerCategory ?: return null,
                    markerData.id,
                    locationData
                )
            }
            markerData is PublicTransportMarkerData -> {
                // Builds the header from the marker id and the location name, the address from the
                // location's coordinates, and the geo data from its point list.
                val header = PoiHeader<PublicTransportCategory>(markerData.id, listOf(PoiNameData(NameType.NAME, locationData.name)))
                PublicTransportItem(header, Address(latitude = locationData.location.lat, longitude = locationData.location.lon), GeoData(locationData.locations))
            }
            markerData is ShortTermParkingMarkerData ->
                poiRepository.getShortTermParkingItem(markerData.id)
            markerData is TrafficMarkerData -> {
                // The three delay levels load a prediction item, webcams load a camera item, and
                // every other broadcast type loads a plain traffic item. The casts require the
                // TRAFFIC settings value to be a TrafficSettings, otherwise they throw.
                when (markerData.type) {
                    TrafficBroadcastType.DELAY,
                    TrafficBroadcastType.SIGNIFICANT_DELAY,
                    TrafficBroadcastType.HUGE_DELAY -> poiRepository.getPredictionTrafficItem(markerData.id, (settingsRepository.getSettings(SettingsType.TRAFFIC).value as TrafficSettings).webcams)
                    TrafficBroadcastType.WEBCAM -> poiRepository.getCameraItem(markerData.id)
                    else -> poiRepository.getTrafficItem(markerData.id, (settingsRepository.getSettings(SettingsType.TRAFFIC).value as TrafficSettings).webcams)
                }
            }
            markerData is FavoriteMarkerData -> {
                // A favorite is resolved like a partner POI. Its stored category picks the loader,
                // and its reference id is used, falling back to the location id when absent.
                loadMissingPoiDetailsForPartnerCategory(
                    markerData.poiItemCategory ?: return null,
                    markerData.poiReferenceId ?: locationData.id,
                    locationData
                )
            }
            markerData is GreenZonesMarkerData ->
                poiRepository.getGreenZoneItem(locationData.id)
            markerData is CampingMarkerData ->
                poiRepository.getCampingItem(markerData.id)
            markerData is TollroadMarkerData ->
                poiRepository.getTollroadItem(markerData.id)
            markerData is PassroadMarkerData ->
                poiRepository.getPassroadItem(markerData.id)
            markerData is TunnelMarkerData ->
                poiRepository.getTunnelItem(markerData.id)
            markerData is RoadhouseMarkerData ->
                poiRepository.getRoadhouseItem(markerData.id)
            markerData is SightMarkerData ->
                poiRepository.getSightItem(markerData.id)
            markerData is TravelAlertMarkerData ->
                poiRepository.getTravelAlertItem(markerData.id)
            else -> null
        }
    }

    /**
     *  Loads the POI item for the given category, falling back to the item already attached to [locationData].
     */
    private suspend fun loadMissingPoiDetailsForPartnerCategory(category: PoiItemCategory, poiId: String, locationData: PoiLocationData) = when (category) {
        PartnerPoiCategory.FUEL -> poiRepository.getFuelItem(poiId)
        PartnerPoiCategory.EFUEL -> poiRepository.getEFuelItem(poiId)
        PartnerPoiCategory.TALVENEX -> poiRepository.getTalvenexItem(poiId)
        PartnerPoiCategory.PARKING -> poiRepository.getParkingItem(poiId)
        PartnerPoiCategory.SHORTTERMPARKING -> poiRepository.getShortTermParkingItem(poiId)
        // These categories share one generic partner endpoint, and the category is passed along to
        // select the data set.
        PartnerPoiCategory.ACCOMMODATION, PartnerPoiCategory.ENTERTAINMENT, PartnerPoiCategory.GASTRONOMY, PartnerPoiCategory.MOBILITY,
        PartnerPoiCategory.SPORTS, PartnerPoiCategory.SHOPPING, PartnerPoiCategory.LEISURE -> poiRepository.getPartnerItem(poiId, category)
        PartnerPoiCategory.ROADHOUSE -> poiRepository.getRoadhouseItem(poiId)
        // Same local construction as for public transport markers, so no network call happens for
        // this category.
        PartnerPoiCategory.PUBLICTRANSPORT -> PublicTransportItem(PoiHeader(poiId, listOf(PoiNameData(NameType.NAME, locationData.name))), Address(latitude = locationData.location.lat, longitude = locationData.location.lon), GeoData(locationData.locations))
        PartnerPoiCategory.CAMERA -> poiRepository.getCameraItem(poiId)
        PartnerPoiCategory.CAMPING -> poiRepository.getCampingItem(poiId)
        PartnerPoiCategory.TOLLROAD -> poiRepository.getTollroadItem(poiId)
        PartnerPoiCategory.PASSROAD -> poiRepository.getPassroadItem(poiId)
        PartnerPoiCategory.TUNNEL -> poiRepository.getTunnelItem(poiId)
        PartnerPoiCategory.SIGHT -> poiRepository.getSightItem(poiId)
        else -> locationData.poi
    }

    /**
     * Receives either the enriched copy or the untouched result, and is expected to publish its
     * view data through publishViewData.
     */
    protected abstract fun handleSearchResult(context: Context, result: KnownLocationData)

    protected fun publishViewData(result: LoadableData<T>) {
        mutableSearchResult.value = result
    }

    // Favorites

    private var favoriteLookupJob: Job? = null

    private fun checkForFavoriteLocation(result: KnownLocationData) {
        viewModelScope.launchWithErrorHandling({
                // Cancelling the previous lookup and storing this coroutine's own Job ensures only
                // one collector writes mutableFavoriteLocation. Without it, an older location's
                // favorite stream could overwrite the current one.
                favoriteLookupJob?.cancel()
                favoriteLookupJob = currentCoroutineContext()[Job]
                // Without an id no lookup happens, so favoriteLocation keeps whatever value it
                // held before. collect keeps running and updates the value on every emission until
                // a later lookup replaces it or viewModelScope is cleared.
                result.id?.let { id ->
                    favoriteRepository.getFavorite(id).collect {
                        // Every emission from the repository stream is written, so edits to the
                        // favorite elsewhere show up while the sheet is open.
                        mutableFavoriteLocation.value = it
                    }
                }
            },
            {
                it.log()
            })
    }

    fun removeFavorite() {
        viewModelScope.launchWithErrorHandling({
                // The delete only happens when a favorite is loaded and has an id.
                mutableFavoriteLocation.value?.let {
                    it.id?.let { id ->
                        favoriteRepository.deleteFavorite(id)
                    }
                }
                // Cleared right after the delete call returns. If deleteFavorite throws, this line
                // is skipped and the old value stays.
                mutableFavoriteLocation.value = null
            },
            {
                it.log()
            })
    }

    // Routing

    private fun loadDefaultTransportationMode() {
        transportationRepository.transportationSettings.onEach {
            // The first configured mode counts as the default. An empty modes list makes first()
            // throw inside the collector.
            mutableDefaultTransportationMode.value = it.modes.first().mode
        }.launchIn(viewModelScope)
    }

    private suspend fun getDistance(location: LocationWrapper): Long? {
        // Null when no last or current device location is available.
        return locationManager.getLastOrCurrentLocation()?.distance(location)
    }

    // Data

    fun getRouteOptionsProviders(): List<ActionSheetNavigationProviderItem> {
        // A custom app name from settings takes priority over the bundled label.
        val smrNavigationProvider = NavigationProvider.SMR(smrSettingsRepository.appName ?: app.getString(R.string.navigationProvider_actionSheet_apps_smr))
        val googleMapsNavigationProvider = NavigationProvider.GOOGLE_MAPS(app.getString(R.string.navigationProvider_actionSheet_apps_googleMaps))
        val wazeNavigationProvider = NavigationProvider.WAZE(app.getString(R.string.navigationProvider_actionSheet_apps_waze))

        // The app's own navigation is always offered with index 0. Google Maps (1) and Waze (2)
        // are added only when their package name is set and installed. For example, with only Waze
        // installed the list holds the items with indexes 0 and 2.
        return mutableListOf(ActionSheetNavigationProviderItem(0, smrNavigationProvider)).apply {
            if (googleMapsNavigationProvider.packageName?.let { app.isPackageInstalled(it) } == true) {
                add(ActionSheetNavigationProviderItem(1, googleMapsNavigationProvider))
            }
            if (wazeNavigationProvider.packageName?.let { app.isPackageInstalled(it) } == true) {
                add(ActionSheetNavigationProviderItem(2, wazeNavigationProvider))
            }
        }
    }
}
