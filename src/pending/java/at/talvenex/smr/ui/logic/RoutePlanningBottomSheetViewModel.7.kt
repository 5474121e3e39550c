package at.talvenex.smr.ui.logic

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import at.talvenex.smr.data.favorite.FavoriteRepository
import at.talvenex.smr.data.options.RouteOptions
import at.talvenex.smr.data.options.RouteOptionsRepository
import at.talvenex.smr.data.options.TrafficSettings
import at.talvenex.smr.data.transportation.TransportationMode
import at.talvenex.smr.net.adapters.WktLocations
import at.talvenex.smr.net.api.FavoriteRoute
import at.talvenex.smr.net.api.FavoriteRoutePoint
import at.talvenex.smr.ui.base.BaseLoginViewModel
import at.talvenex.smr.ui.bottomsheet.content.items.RouteOverviewItem
import at.talvenex.smr.ui.bottomsheet.content.items.SaveRouteData
import at.talvenex.smr.ui.bottomsheet.content.items.SavedRouteViewData
import at.talvenex.smr.ui.logic.data.PoiMapMarkerItem
import at.talvenex.smr.ui.logic.data.SearchArea
import at.talvenex.smr.ui.route.RouteSearchButtonData
import at.talvenex.smr.ui.route.RouteSearchItem
import at.talvenex.smr.util.errors.ExceptionCause
import at.talvenex.smr.util.errors.Failed
import at.talvenex.smr.util.errors.InternalException
import at.talvenex.smr.util.errors.LoadableData
import at.talvenex.smr.util.errors.Loading
import at.talvenex.smr.util.extensions.launchWithErrorHandling
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.threeten.bp.Instant

class RoutePlanningBottomSheetViewModel(
    private val app: Application,
    private val routeOptionsRepository: RouteOptionsRepository,
    override val favoriteRepository: FavoriteRepository
) : BaseLoginViewModel(app), TrafficAlertSaveInterface {

    private var selectedMode: TransportationMode? = null
    private val mutableRouteSearchItems = MutableLiveData<LoadableData<List<RouteSearchItem>>>()
    private var internalRouteSearchItems: List<RouteSearchButtonData> = emptyList()
    /**
     * Holds the options last used per mode. Route matching compares favorites against these.
     */
    private val lastUsedRouteOptions = mutableMapOf<TransportationMode, RouteOptions>()
    private val mutableFavoriteRoute = MutableLiveData<FavoriteRoute>()
    val favoriteRoute: LiveData<FavoriteRoute> = mutableFavoriteRoute
    private val selectableFavoriteRouteItems = mutableMapOf<SavedRouteViewData, FavoriteRoute>()
    private val mutableTrafficPoiMapMarkers = MutableLiveData<LoadableData<List<PoiMapMarkerItem>>>()

    /**
     * Setzt aus den aktuellen Routendaten ein [SaveRouteData.SaveRouteItem] zusammen
     * und legt dafür einen Verkehrsalarm an.
     * Fehlen die nötigen Daten, wird ein [TrafficAlertCreationResult.Failure] geliefert,
     * sonst das Ergebnis von [saveRouteTrafficAlert].
     * */
    fun addTrafficAlertForFavoritedRoute(): LiveData<TrafficAlertCreationResult> = liveData {

        val saveRouteItem = getSaveRouteItem()
        // Emits a failure and stops without attempting a save.
        if (saveRouteItem == null) {
            emit(TrafficAlertCreationResult.Failure())
            return@liveData
        }

        val result = saveRouteTrafficAlert(saveRouteItem)
        emit(result)
    }

    /**
     * [SaveRouteData.SaveRouteItem] aus den aktuellen Routendaten zusammensetzen.
     * Liefert null, wenn Start, Ziel oder die ausgewählte Route fehlen.
     */
    fun getSaveRouteItem(): SaveRouteData.SaveRouteItem? {

        // Rows without a search item map to null, so list positions still match the input rows.
        val points = getCurrentRouteSearchItems().map {
            it.searchItem?.let {
                FavoriteRoutePoint.fromLocationData(app, it)
            }
        }.toMutableList()

        // A route needs at least an origin and a destination. With exactly two points, the vias
        // list ends up empty.
        if (points.size <= 1) return null

        // Remove the origin first; the destination is then at the new last index. With four
        // points, index 0 is the origin, the old index 3 the destination, and the two middle
        // points stay as vias.
        val origin = points.removeAt(0)
        val destination = points.removeAt(points.size - 1)

        // A missing origin or destination makes the route unsavable. Null vias are dropped later
        // by filterNotNull instead.
        if (origin == null || destination == null) return null

        if (getSelectedRouteItem() == null) return null

        return SaveRouteData.SaveRouteItem(
            gis2Uuid = favoriteRoute.value?.gis2Id,
            origin = origin,
            destination = destination,
            vias = points.filterNotNull(),
            routeTime = getCurrentState()?.routeTime,
            distanceInM = getSelectedRouteItem()?.distanceInM,
            durationInS = getSelectedRouteItem()?.durationInM?.toInt(),
            transportationMode = selectedMode,
            routeOptions = getSelectedRouteItem()?.polyline,
            reconstructionContext = getSelectedRouteItem()?.reconstructionContext,
            note = favoriteRoute.value?.note
        )
    }

    /**
     * Sucht unter den auswählbaren Meinen Routen eine, deren Verkehrsmittel,
     * Routenoptionen, Start, Ziel und Zwischenziele mit den Eingaben im
     * Routenplaner übereinstimmen, und setzt sie als aktuelle Favoritenroute
     * (oder null, wenn keine passt).
     */
    private fun selectFavoriteRoute() {

        val origin = internalRouteSearchItems.firstOrNull()?.searchItem?.location
        val destination = internalRouteSearchItems.lastOrNull()?.searchItem?.location
        val vias = internalRouteSearchItems.dropLast(1).drop(1).map {
            it.searchItem?.location
        }
        // Every condition must hold. Vias are compared as ordered lists, so a different order,
        // count, or a favorite with null vias never matches. The first match in map insertion
        // order wins.
        val searchedRoute = selectableFavoriteRouteItems.entries.firstOrNull {

            // In comparison mode the favorite is matched against the concrete mode of the selected
            // overview item. That mode is null if the selection is not a RouteOverviewItem.
            it.key.transportationMode == (if (selectedMode == TransportationMode.COMPARISON) {
                (getSelectedRoute() as? RouteOverviewItem)?.transportationMode
            } else {
                selectedMode
            }) &&
            lastUsedRouteOptions[it.key.transportationMode] == it.key.getRouteOptions(routeOptionsRepository) &&
            origin == it.key.origin?.geoLocation?.toLocationWrapper() &&
            destination == it.key.destination?.geoLocation?.toLocationWrapper() &&
            vias == it.key.vias?.map {
                it.geoLocation?.toLocationWrapper()
            }
        }

        // Clears the favorite when nothing matches.
        mutableFavoriteRoute.value = searchedRoute?.value
    }

    private fun loadTrafficForSelectedRoute() {
        getSelectedRouteItem()?.run {
            // Only road modes get a traffic corridor. Other modes get Failed, so observers do not
            // stay in a loading state.
            when (transportationMode) {
                TransportationMode.CAR, TransportationMode.MOTORCYCLE, TransportationMode.CAMPER, TransportationMode.TRAILER -> loadTrafficCorridor(polyline, departure, arrival)
                else -> {
                    mutableTrafficPoiMapMarkers.value = Failed(InternalException(ExceptionCause.GENERIC))
                }
            }
        }
    }

    private fun loadTrafficCorridor(
        polyline: WktLocations,
        departure: Instant,
        arrival: Instant
    ) {
        // Loading is set before the launch, so observers see it before any result or error
        // arrives.
        mutableTrafficPoiMapMarkers.value = (Loading())
        val searchArea = SearchArea.Corridor(polyline, 0.15)
        val filterOptions = TrafficSettings(
            networkSituations = false
        )
        viewModelScope.launchWithErrorHandling(
            loadTrafficCorridorBlock(
                filterOptions,
                searchArea,
                this,
                departure,
                arrival
            ), { error ->
                error.log()
                // An error replaces Loading with Failed.
                mutableTrafficPoiMapMarkers.value =  Failed(error)
            })
    }

    fun reloadSharedPrefsRouteOptions(transportationMode: TransportationMode) {
        viewModelScope.launch {
            routeOptionsRepository.reloadSharedPrefsOptionsForTransportationMode(transportationMode)
        }
    }

    fun loadFavoriteRoute(routeId: String, createReturnRoute: Boolean = false) {
        viewModelScope.launchWithErrorHandling({
            // collectLatest drops unfinished handling of an older emission when a newer one
            // arrives.
            mutableRouteSearchItems.value = Loading()
            favoriteRepository
                .getFavoriteRoute(routeId)
                .collectLatest(
                    loadFavoriteRouteCollector(
                        this,
                        this@RoutePlanningBottomSheetViewModel,
                        createReturnRoute
                    )
                )
        }, loadFavoriteRouteErrorHandler())
    }
}
