package at.talvenex.smr.ui.bottomsheet.content.fragments.results

import at.talvenex.smr.data.map.MapClickHandler
import android.view.View
import androidx.annotation.LayoutRes
import at.talvenex.smr.data.search.CurrentLocationData
import at.talvenex.smr.data.search.KnownLocationData
import at.talvenex.smr.data.search.PoiLocationData
import at.talvenex.smr.ui.bottomsheet.content.fragments.BottomSheetFragment
import at.talvenex.smr.ui.bottomsheet.content.items.IntermediateStopBottomSheetData
import at.talvenex.smr.ui.bottomsheet.content.items.LocationData
import at.talvenex.smr.ui.bottomsheet.content.items.ResultBottomSheetData
import at.talvenex.smr.ui.bottomsheet.content.items.RoutePlanningBottomSheetData
import at.talvenex.smr.ui.logic.ResultBottomSheetViewModel
import at.talvenex.smr.ui.route.DestinationType
import at.talvenex.smr.ui.route.RouteModifyType
import at.talvenex.smr.ui.route.RouteSearchButtonData

/**
 * Base of the detail sheets for one search result or POI: header buttons (favourite, route),
 * collapsed height below a given view, the result's marker and camera on the map.
 */
abstract class ResultBottomSheetFragment<T : ResultBottomSheetData>(@LayoutRes layoutRes: Int) :
    BottomSheetFragment<T>(layoutRes), MapClickHandler {

    abstract val viewModel: ResultBottomSheetViewModel<*>

    abstract fun setupObservers()

    abstract fun setupListeners()

    abstract fun adaptToMode(mode: ResultBottomSheetData.SearchResultMode)

    val knownLocationData: KnownLocationData?
        get() = viewModel.knownLocationData

    /** The sheet hands the data over once the view is created (FragmentBottomSheetContent.setupWithFragment). */
    override fun onSetupCompleted() {
        super.onSetupCompleted()
        data?.let { resultData ->
            // A place without a name (a point on the map) is named by geocoding it.
            (resultData.searchResult as? KnownLocationData)?.let { viewModel.setSearchResult(requireContext(), it) }
                ?: resultData.searchResult?.location?.let { viewModel.geocode(it, requireContext()) }
            adaptToMode(resultData.mode)
        }
        setupObservers()
        setupListeners()
    }

    /** Adds the result to the favourites, or removes it when it is one. */
    fun handleFavoriteButtonClick(isFavorite: Boolean) {
        // The button reports the result's current state (FavoriteButton.onClick).
        FavoriteButtonClickAction(isFavorite, this).invoke()
    }

    /**
     * Opens route planning from the current position to this result; a result opened for a route
     * button of the planner fills that button. A place picked on the map goes back to the sheet
     * that asked for it, into the row being edited.
     */
    fun handleRouteButtonClick() {
        val location = knownLocationData ?: data?.searchResult ?: return
        val routeButton = data?.routeSearchButtonData
        val mode = data?.mode
        if (routeButton != null && mode is ResultBottomSheetData.SearchResultMode.SelectOnMap &&
            bottomSheetManager.hasOnStack(mode.returnToBottomSheetId)
        ) {
            val pick = { rows: List<RouteSearchButtonData>? ->
                // The picked place takes the row as a place: a current-position row gets the type of its index.
                rows?.mapIndexed { index, row ->
                    if (row.internalId != routeButton.internalId) row
                    else row.copy(
                        searchItem = location,
                        destinationType = if (row.destinationType != DestinationType.CURRENT_POSITION) row.destinationType
                        else when (index) {
                            0 -> DestinationType.START
                            rows.size - 1 -> DestinationType.END
                            else -> DestinationType.INTERMEDIATE_STOP
                        }
                    )
                }
            }
            bottomSheetManager.popStackTo(mode.returnToBottomSheetId) {
                when (val sheetData = it.data) {
                    is RoutePlanningBottomSheetData ->
                        it.copy(data = sheetData.copy(destinations = pick(sheetData.destinations), state = null))
                    is IntermediateStopBottomSheetData ->
                        it.copy(data = sheetData.copy(destinations = pick(sheetData.destinations)))
                    else -> it
                }
            }
            return
        }
        val destinations = if (routeButton != null) {
            listOf(routeButton.copy(searchItem = location))
        } else {
            listOf(
                RouteSearchButtonData(
                    id = 0,
                    destinationType = DestinationType.CURRENT_POSITION,
                    modifyType = RouteModifyType.SWITCH,
                    searchItem = CurrentLocationData(null),
                    numberOfStops = 2,
                ),
                RouteSearchButtonData(
                    id = 1,
                    destinationType = DestinationType.END,
                    modifyType = RouteModifyType.REMOVE,
                    searchItem = location,
                    numberOfStops = 2,
                ),
            )
        }
        bottomSheetManager.addToStack(
            RoutePlanningBottomSheetData(destinations, viewModel.defaultTransportationMode.value)
        )
    }

    /** The collapsed sheet shows a fixed share of the map's height. */
    fun setFallbackCollapsedHeight() {
        updateCollapsedHeightRatio(FALLBACK_COLLAPSED_RATIO)
    }

    fun setCollapsedHeightWithFallback(height: Int) {
        if (height > 0) updateCollapsedHeight(height) else setFallbackCollapsedHeight()
    }

    /** After layout, collapses the sheet to the bottom edge of [view] (plus [offset]) and shows [location]. */
    fun setCollapsedHeightBelowViewAndMoveToLocation(view: View, location: LocationData?, offset: Int = 0) {
        view.post {
            setCollapsedHeightWithFallback((view.y + view.measuredHeight).toInt() + offset)
            location?.let { showLocationOnMap(it) }
        }
    }

    fun showLocationOnMap(location: LocationData) {
        if ((location as? KnownLocationData)?.moveMapToLocation == false) return
        mapCoordinator.moveToLocation(location.location ?: return)
    }

    /** Draws the result's marker, selected and with its favourite state. */
    suspend fun updatePoiMapMarker(poi: PoiLocationData, isMapPin: Boolean, isFav: Boolean) {
        val marker = poi.markerItem.copy(selected = isMapPin)
        marker.dynamicPoiMarkerData.isFavorite = isFav
        mapCoordinator.drawPoiMarkers(listOf(marker), replaceExisting = false)
    }

    companion object {
        const val FALLBACK_COLLAPSED_RATIO = 0.35f
    }
}
