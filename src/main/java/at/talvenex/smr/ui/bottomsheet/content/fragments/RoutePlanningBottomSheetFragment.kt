/*
 * Runs the route-planning bottom sheet. It shows waypoint search bars, transportation-mode chips
 * and route results from the view model's live data, draws routes and POI markers through
 * mapCoordinator, and passes clicks, drags, map taps and search-activity results back to the view
 * model. onSetupCompleted wires adapters, click listeners and observers, then restores from data:
 * a favorite route id, a saved state, or a fresh route load. onStart installs the fragment as the
 * temporary map click handler and onReplaced removes it. pendingAction carries the tapped search
 * bar from startLocationSearch to onActivityResult.
 */
package at.talvenex.smr.ui.bottomsheet.content.fragments

import android.app.DownloadManager
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.DragEvent
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.view.doOnNextLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import at.talvenex.smr.R
import at.talvenex.smr.data.location.LocationWrapper
import at.talvenex.smr.data.map.MapClickHandler
import at.talvenex.smr.data.map.MapRoute
import at.talvenex.smr.data.map.MapRouteSection
import at.talvenex.smr.data.options.SettingOptionItem
import at.talvenex.smr.data.route.time.TimeSelectionMode
import at.talvenex.smr.data.search.CurrentLocationData
import at.talvenex.smr.data.search.LongPressLocationData
import at.talvenex.smr.data.transportation.TransportationMode
import at.talvenex.smr.databinding.FragmentBottomsheetRoutePlanningBinding
import at.talvenex.smr.net.adapters.WktLocations
import at.talvenex.smr.net.model.ScrollInformation
import at.talvenex.smr.ui.bottomsheet.behavior.SnappingPoint
import at.talvenex.smr.ui.bottomsheet.content.items.BottomSheetData
import at.talvenex.smr.ui.bottomsheet.content.items.BottomSheetLayout
import at.talvenex.smr.ui.bottomsheet.content.items.GenericRouteOverviewItem
import at.talvenex.smr.ui.bottomsheet.content.items.LocationData
import at.talvenex.smr.ui.bottomsheet.content.items.ResultBottomSheetData
import at.talvenex.smr.ui.bottomsheet.content.items.RouteErrorItem
import at.talvenex.smr.ui.bottomsheet.content.items.RouteItem
import at.talvenex.smr.ui.bottomsheet.content.items.RouteLoadingItem
import at.talvenex.smr.ui.bottomsheet.content.items.RouteOverviewItem
import at.talvenex.smr.ui.bottomsheet.content.items.RouteOverviewMode
import at.talvenex.smr.ui.bottomsheet.content.items.RoutePlanningBottomSheetData
import at.talvenex.smr.ui.bottomsheet.content.items.RouteTransportationItem
import at.talvenex.smr.ui.bottomsheet.content.items.SaveRouteBottomSheetData
import at.talvenex.smr.ui.bottomsheet.content.items.SearchAlongRouteBottomSheetData
import at.talvenex.smr.ui.bottomsheet.content.items.SearchResultBottomSheetData
import at.talvenex.smr.ui.logic.RoutePlanningBottomSheetViewModel
import at.talvenex.smr.ui.logic.data.PoiMapMarkerItem
import at.talvenex.smr.ui.logic.data.SearchArea
import at.talvenex.smr.ui.logic.data.WaypointMapMarkerItem
import at.talvenex.smr.ui.options.helper.showRouteOptionsScreen
import at.talvenex.smr.ui.route.LoadingRouteSearchItem
import at.talvenex.smr.ui.route.RouteModifyType
import at.talvenex.smr.ui.route.RouteSearchButtonData
import at.talvenex.smr.ui.route.RouteSearchItem
import at.talvenex.smr.ui.route.RouteSearchType
import at.talvenex.smr.ui.route.timeSelection.TimeSelectionBottomSheet
import at.talvenex.smr.ui.search.RouteSearchActivity
import at.talvenex.smr.ui.search.SearchLayout
import at.talvenex.smr.ui.shared.actionsheet.ActionSheetDialog
import at.talvenex.smr.util.errors.Failed
import at.talvenex.smr.util.errors.InternalException
import at.talvenex.smr.util.errors.Loaded
import at.talvenex.smr.util.errors.Loading
import at.talvenex.smr.util.errors.NotLoaded
import at.talvenex.smr.util.extensions.combineWith
import at.talvenex.smr.util.extensions.collectOnce
import at.talvenex.smr.util.extensions.hideKeyboard
import at.talvenex.smr.util.extensions.makeGone
import at.talvenex.smr.util.extensions.makeVisibleIfTrue
import at.talvenex.smr.util.extensions.onMinItemCount
import at.talvenex.smr.util.extensions.showAlertDialog
import at.talvenex.smr.util.extensions.toGeographicSelectionsCenter
import at.talvenex.smr.util.extensions.viewBinding
import at.talvenex.smr.util.logger.logd
import at.talvenex.smr.util.map.MapUtil
import at.talvenex.smr.util.recyclerview.EasyAdapter
import at.talvenex.smr.util.recyclerview.MarginItemDecoration
import at.talvenex.smr.util.recyclerview.SeparatorItemDecoration
import at.talvenex.smr.util.tracking.RoutePlannerTracker
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import kotlin.math.max

/**
 * As a View.OnDragListener it reorders the route search bars; as a MapClickHandler it receives
 * route, POI, waypoint and long-press taps while registered as the temporary handler.
 */
class RoutePlanningBottomSheetFragment :
    BottomSheetFragment<RoutePlanningBottomSheetData>(R.layout.fragment_bottomsheet_route_planning),
    View.OnDragListener,
    MapClickHandler {

    internal val viewBinding by viewBinding(FragmentBottomsheetRoutePlanningBinding::bind)
    /**
     * The Koin viewModel() delegate gives a view model scoped to this fragment, so its state
     * outlives the fragment's view.
     */
    internal val viewModel: RoutePlanningBottomSheetViewModel by viewModel()

    /**
     * Modes that show the along-the-route category bar and load POIs for the selected route. A
     * mode not listed here, such as PUBLIC_TRANSPORT or COMPARISON, hides the category UI, and
     * setupPoiLoading clears POI markers for it.
     */
    private val transportationModesSupportingCategories = listOf(
        TransportationMode.CAR,
        TransportationMode.PEDESTRIAN,
        TransportationMode.BICYCLE,
        TransportationMode.MOTORCYCLE,
        TransportationMode.CAMPER,
        TransportationMode.TRAILER
    )

    /**
     * Holds three row types: editable search buttons, a collapsed summary row and a loading
     * placeholder. Tapping a button opens location search for that index with EditType.EDIT; the
     * second callback handles the add, remove and switch controls.
     */
    internal val routeSearchAdapter = EasyAdapter<RouteSearchItem>().apply {
        addLayout(
            SearchLayout.getRouteSearchButtonItemLayout(RouteSearchType.PLANNING, { it, i ->
                startLocationSearch(PendingAction(EditType.EDIT, i), it.searchItem)
            }, { it, i ->
                when (it.modifyType) {
                    RouteModifyType.ADD -> {
                        // Past the not-logged-in stop limit, the login dialog is shown and the
                        // stop is added only from its callback.
                        if (viewModel.reachedMaxNotLoggedInStops) {
                            showMaxWaypointLoginDialog {
                                // The insert index is numberOfStops - 1, so with 3 stops the new
                                // item goes in at index 2, the current last position. With no
                                // stops, max keeps the index at 0 instead of -1.
                                viewModel.addRouteSearchItem(max(0, viewModel.numberOfStops - 1), null)
                            }
                        } else {
                            RoutePlannerTracker.trackAddIntermediateStopClick()

                            viewModel.apply {
                                // Auto collapse is switched off so the list stays open while a
                                // stop is added; setupForCollapsedMode switches it back on.
                                setRouteSearchAutoCollapse(false)
                                addRouteSearchItem(max(0, viewModel.numberOfStops - 1), null)
                            }
                        }
                    }

                    RouteModifyType.REMOVE -> {
                        viewModel.removeRouteSearchItem(it)
                        RoutePlannerTracker.trackRemoveIntermediateStopClick()
                    }

                    RouteModifyType.SWITCH -> viewModel.switchRouteSearchItems()
                    else -> {}
                }
                // Runs after every modify type, including the ignored ones, so any waypoint edit
                // drops the favorite-route selection.
                viewModel.clearFavoriteRoutes()
            })
        )
        addLayout(SearchLayout.getCollapsedSearchItemLayout(
            { viewModel.onCollapsedSearchItemClicked() })
        )
        addLayout(SearchLayout.getLoadingSearchItemLayout())
    }

    /**
     * Both layouts reset insertedRoutesPosition before changing mode, so the next result list does
     * not scroll to an old insertion point.
     */
    private val transportationModeAdapter = EasyAdapter<RouteTransportationItem>().apply {
        addLayout(BottomSheetLayout.getTransportationModeLayout({
            insertedRoutesPosition = null
            RoutePlannerTracker.trackMeanOfTransportClick(it)
            viewModel.selectTransportationMode(it)
        }))
        addLayout(BottomSheetLayout.getTransportationComparisonLayout({
            insertedRoutesPosition = null
            RoutePlannerTracker.trackMeanOfTransportClick(TransportationMode.COMPARISON)
            viewModel.selectTransportationMode(TransportationMode.COMPARISON)
        }))
    }

    /**
     * Results are diffed by plain equality. The four layouts cover generic overviews, public
     * transport overviews, a loading row and an error row. Both overview layouts select the route
     * on a tap and open its details from the second callback.
     */
    private val routeResultsAdapter = EasyAdapter<RouteItem>({ oldItem, newItem -> oldItem == newItem }).apply {
        addLayout(BottomSheetLayout.getGenericRouteOverviewLayout({
            selectRoute(it)
        }, {
            RoutePlannerTracker.trackDetailsClick()
            viewModel.openGenericRouteDetail(it as GenericRouteOverviewItem)
        }))
        addLayout(BottomSheetLayout.getPublicTransportRouteOverviewLayout({
            selectRoute(it)
        }, {
            RoutePlannerTracker.trackDetailsClick()
            // Public transport details also need the current waypoints, which are read from the
            // view model at click time.
            viewModel.openPublicTransportRouteDetail(
                route = it,
                waypoints = viewModel.getCurrentRouteSearchItems()
            )
        }))
        addLayout(BottomSheetLayout.getRouteOverviewLoadingLayout())
        addLayout(BottomSheetLayout.getRouteErrorLayout())
    }

    /**
     * Polyline of the route the POI observer is registered for. setupPoiLoading compares against
     * it so the same route does not re-register, and sets it to null for modes without categories.
     */
    private var currentRouteForPoiLoading: WktLocations? = null

    /**
     * Adapters come first because setupAdapters may select a mode and set destinations from data
     * before the observers start rendering.
     */
    override fun onSetupCompleted() {
        super.onSetupCompleted()

        setupAdapters()
        setOnClickListeners()
        setupObservers()
        hideKeyboard()

        //Restore state or reset state
        data?.let {
            // Priority: a favorite route id loads that route; otherwise a saved state is restored;
            // otherwise the route time comes from data or is reset, and routes are loaded. The
            // category and favorite checks run in both non-favorite branches.
            it.favoriteRouteId?.let { id ->
                viewModel.loadFavoriteRoute(id, it.createReturnRoute)
            } ?: run {
                it.state?.let { state ->
                    viewModel.restoreState(state)
                } ?: run {
                    it.routeTime?.let { time ->
                        viewModel.setRouteTimeInfo(time)
                    } ?: run {
                        viewModel.resetRouteTimeInfo()
                    }
                    viewModel.checkLocationsAndLoadRoutes()
                }
                // onPersistData writes the selected categories into data, so null here means
                // nothing was kept and any earlier selection is cleared.
                if (it.categories == null) poiViewModel.deselectCategories()
                viewModel.checkSelectableFavoriteRoute(it.favoriteRoute)
            }
        }

        // The collapsed sheet height is the header_height dimension.
        updateCollapsedHeight(
            requireContext().resources.getDimensionPixelSize(R.dimen.header_height)
        )
    }

    override fun onStart() {
        super.onStart()

        // mapLayerOptions is replaced with a copy, and the fragment is registered for map taps on
        // every start.
        mapCoordinator.apply {
            mapLayerOptions =
                mapLayerOptions.copy(false)

            setTemporaryMapClickHandler(this@RoutePlanningBottomSheetFragment)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        poiViewModel.setDefaultSelectableCategories(false)
    }

    override fun onResume() {
        super.onResume()

        // Runs on every resume, including the return from the route options activity started in
        // setOnClickListeners.
        viewModel.checkForNewTransportModes()
    }

    /**
     * Every observer here is bound to viewLifecycleOwner, so it detaches when the view is
     * destroyed.
     */
    private fun setupObservers() {
        viewModel.areRouteSettingsChanged.observe(viewLifecycleOwner) {
            viewBinding.uiTransportationFilterBar.setChangesRedDotVisibility(it)
        }

        viewModel.routeTimeInfo.observe(viewLifecycleOwner) {
            viewBinding.uiTransportationFilterBar.setTimeInfo(it)

            // The route time is also passed to the POI view model as traffic time.
            poiViewModel.setTrafficTime(it, true)
        }

        viewModel.publicTransportAlertLiveData.observe(viewLifecycleOwner) {
            // Only true opens the dialog. Confirming reports back through
            // publicTransportAlertShown.
            if (it) {
                requireActivity().showAlertDialog(
                    AlertDialog.Builder(requireContext())
                        .setTitle(getString(R.string.route_public_alert_intermediateStops_title))
                        .setMessage(getString(R.string.route_public_alert_intermediateStops_message))
                        .setPositiveButton(getString(R.string.route_public_alert_intermediateStops_button_confirm)) { _, _ ->
                            viewModel.publicTransportAlertShown()
                        }
                )
            }
        }

        viewModel.transportationModeItems.observe(viewLifecycleOwner) { newTransportItems ->
            val selectedItemIndex = newTransportItems.indexOfFirst { it.selected }
            val selectedMode = newTransportItems.getOrNull(selectedItemIndex)?.mode

            // Items are matched by mode and compared by equality for content changes.
            transportationModeAdapter.updateItems(
                newTransportItems,
                { items, _ -> items.first.mode == items.second.mode },
                { oldItem, newItem -> oldItem == newItem }
            )

            // scroll selection into view if necessary
            (viewBinding.uiTransportationModes.layoutManager as? LinearLayoutManager)
                ?.also {
                    // Both find calls return -1 when no item is fully visible.
                    val firstVisible = it.findFirstCompletelyVisibleItemPosition()
                    val lastVisible = it.findLastCompletelyVisibleItemPosition()
                    // The find calls return -1 when no item is fully visible, and no scroll
                    // happens then, nor when no item is selected. The list scrolls only when the
                    // selection lies outside the fully visible range, e.g. selection 5 with items
                    // 0..3 visible.
                    if (selectedItemIndex >= 0 && firstVisible >= 0 && lastVisible >= 0 && (firstVisible > selectedItemIndex || selectedItemIndex > lastVisible)) {
                        viewBinding.uiTransportationModes.smoothScrollToPosition(
                            selectedItemIndex
                        )
                    }
                }

            // contains(null) is false, so a missing selection hides the categories.
            val supportsCategories = transportationModesSupportingCategories.contains(selectedMode)
            viewBinding.uiPoiCategories.makeVisibleIfTrue(supportsCategories)
            // The list button needs category support and at least one selected category. A null
            // category list counts as none selected.
            val showCategoriesButton =
                supportsCategories && poiViewModel.poiFilterCategories.value?.any { category -> category.isSelected() } == true
            viewBinding.uiShowListButton.makeVisibleIfTrue(showCategoriesButton)
            viewBinding.uiCategorySeparator.makeVisibleIfTrue(supportsCategories)
            viewBinding.uiPublicTransportTimeSwitch.makeVisibleIfTrue(selectedMode == TransportationMode.PUBLIC_TRANSPORT)
        }

        // NotLoaded clears the results. Loaded renders them and draws routes. Loading shows one
        // placeholder row, clears drawn routes and fits the map to the waypoints. Failed shows the
        // error row.
        viewModel.routeResultItems.observe(viewLifecycleOwner) { data ->
            when (data) {
                is NotLoaded -> {
                    //Reset route results
                    updateRouteResultItems(listOf())
                    // Removes the POI observer while there are no results.
                    cancelSettingAndCategoryObserver()
                }

                is Loaded -> {
                    updateRouteResultItems(data.data)

                    //Map routes, get all mappable routes and draw on map
                    val routesToBeDrawn = data.data.mapNotNull {
                        if (it is RouteOverviewItem) {
                            it.generateMapRoute(requireContext())
                        } else null
                    }

                    // update search along route data if available
                    viewModel.selectedRouteItem?.let {
                        setupPoiLoading(it)
                    }

                    // Modes without support for multiple routes on the map only draw the selected route
                    val routesToDraw = if ((viewModel.selectedMode?.supportsMultipleRoutesOnMap) == false) {
                        routesToBeDrawn.filter { mapRoute ->
                            return@filter mapRoute.isSelected
                        }
                    } else routesToBeDrawn

                    // The camera moves to exactly the routes that were drawn.
                    mapCoordinator.apply {
                        drawRoutes(routesToDraw)
                        moveToRoutes(routesToDraw)
                    }

                    // The scroll waits for the next layout so the new rows exist.
                    // insertedRoutesPosition is not cleared here, so it applies again on the next
                    // Loaded until a mode change or route selection resets it.
                    viewBinding.uiRouteResults.doOnNextLayout {
                        insertedRoutesPosition?.let { scrollToNewRouteItems(it) }
                    }
                    viewBinding.uiPublicTransportTimeSwitch.makeVisibleIfTrue(viewModel.selectedMode == TransportationMode.PUBLIC_TRANSPORT)
                }

                is Loading -> {
                    //Reset route results
                    updateRouteResultItems(listOf(RouteLoadingItem()))
                    cancelSettingAndCategoryObserver()
                    //Reset map route drawing
                    mapCoordinator.drawRoutes(emptyList())

                    (data.additionalInfo as? List<LocationWrapper>)?.let {
                        MapUtil.getBboxContainingCoordinates(it.map { location -> location.toLatLon() })
                    }?.also { bbox -> mapCoordinator.moveToBbox(bbox) }
                }

                is Failed -> errorView(data.exception)
            }
        }

        // Loading shows two placeholder bars. Loaded shows the real items. Both refresh the half
        // height afterwards.
        viewModel.routeSearchItems.observe(viewLifecycleOwner) { searchItems ->
            when (searchItems) {
                is Loading -> {
                    routeSearchAdapter.updateItems(
                        listOf(
                            LoadingRouteSearchItem(),
                            LoadingRouteSearchItem()
                        ),
                        { oldItem, newItem -> oldItem == newItem },
                        { oldItem, newItem -> oldItem == newItem }
                    )
                    // Posted, so the half height is measured after the new bars are laid out.
                    updatePeekHeight()
                }

                is Loaded -> {
                    routeSearchAdapter.updateItems(
                        searchItems.data,
                        { oldItem, newItem -> oldItem == newItem },
                        { oldItem, newItem -> oldItem == newItem }
                    )
                    updatePeekHeight()
                }

                is Failed -> {
                    errorView(searchItems.exception)
                }

                NotLoaded -> TODO()

                else -> {}
            }
        }

        // A null connections value disables the earlier/later switch; otherwise it is enabled and
        // fed the connections.
        viewModel.connectionsLiveData.observe(viewLifecycleOwner) { connectionsWrapper ->
            connectionsWrapper.value?.let {
                viewBinding.uiPublicTransportTimeSwitch.apply {
                    enable(true)
                    setData(it)
                }
            } ?: run {
                viewBinding.uiPublicTransportTimeSwitch.enable(false)
            }
        }

        // The favorite button state mirrors whether the view model holds a favorite route;
        // removeOrSaveRoute later reads that state.
        viewModel.favoriteRoute.observe(viewLifecycleOwner) { route ->
            viewBinding.uiFavoriteButton.isFavorite = (route != null)
        }

        // Combined so that a change to either source re-evaluates visibility. The button shows
        // only with non-empty options and Loaded results.
        viewModel.moreOptions.combineWith(viewModel.routeResultItems) { options, results ->
            Pair(options, results)
        }.observe(viewLifecycleOwner) { (options, results) ->
            val visible = !options.isNullOrEmpty() && (results is Loaded)
            viewBinding.uiMoreOptionsButton.makeVisibleIfTrue(visible)
        }

        //ShareLink
        viewLifecycleOwner.lifecycleScope.launch {
            // collectOnce gets a callback that sets the link back to null. Only a non-null link
            // opens the share chooser.
            viewModel.shareLink.collectOnce({ viewModel.setShareLink(null) }) { link -> link?.let { shareRouteLink(it) } }
        }

        //Route Exported
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.routeExported.observe(viewLifecycleOwner) { exported ->
                // The initial null is no export.
                if (exported != null) openDownloadFolder()
            }
        }

        // Combines POI items with traffic markers. Nothing is drawn until at least one of them is
        // Loaded.
        poiViewModel.poiItemsLiveData.combineWith(viewModel.trafficPoiMapMarkers) { list, trafficList ->
            Pair(list, trafficList)
        }.observe(viewLifecycleOwner) { (list, trafficList) ->
            if (trafficList !is Loaded && list !is Loaded) return@observe

            // traffic markers already contained in the poi markers are skipped
            val trafficMarkers = trafficList?.data?.filter { trafficItem ->
                list?.data?.firstOrNull { poi -> poi.id == trafficItem.id } == null
            }
            val markers = mutableListOf<PoiMapMarkerItem>()
            trafficMarkers?.let { markers.addAll(it) }
            list?.data?.let { markers.addAll(it) }

            // drawPoiMarkers is called inside a coroutine on the fragment's lifecycleScope, not
            // the view's.
            lifecycleScope.launch {
                mapCoordinator.drawPoiMarkers(markers)
            }
        }

        poiViewModel.poiFilterCategories.observe(viewLifecycleOwner) {
            viewBinding.uiPoiCategories.setData(
                requireContext().getString(R.string.search_route_alongTheRoute),
                it
            )

            // Same visibility rule as in the transportation observer, with the mode read from the
            // currently selected chip.
            viewBinding.uiShowListButton.makeVisibleIfTrue(it.any { poiSearchCategory -> poiSearchCategory.isSelected() } && transportationModesSupportingCategories.contains(
                viewModel.transportationModeItems.value?.firstOrNull { item -> item.selected }?.mode
            ))
        }
    }

    internal fun openDownloadFolder() {
        // Opens the system downloads view in a new task after a route export.
        startActivity(Intent(DownloadManager.ACTION_VIEW_DOWNLOADS).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    /**
     * Posting onto the search bars makes updateHalfHeight run after their pending layout.
     */
    private fun updatePeekHeight() {
        viewBinding.uiRouteSearchBars.post {
            updateHalfHeight()
        }
    }

    /**
     * Replaces the results with one error row carrying the selected mode and the exception cause,
     * clears drawn routes and hides the connection switch.
     */
    private fun errorView(exception: InternalException) {
        updateRouteResultItems(listOf(RouteErrorItem(viewModel.selectedMode, exception.cause)))
        mapCoordinator.drawRoutes(emptyList())
        viewBinding.uiPublicTransportTimeSwitch.makeGone()
    }

    /**
     * For category-supporting modes, registers one settings-and-categories observer per distinct
     * polyline. Each emission with both values present builds a search area and loads POIs for the
     * categories. Other modes clear the tracked polyline, the observer and the POI markers.
     */
    private fun setupPoiLoading(routeOverviewItem: RouteOverviewItem) {
        if (transportationModesSupportingCategories.contains(routeOverviewItem.transportationMode)) {
            val wktLocations = routeOverviewItem.polyline
            // The same polyline keeps the observer already registered, so re-rendering the same
            // route reloads nothing.
            if (currentRouteForPoiLoading != wktLocations) {
                // Old observers are removed first; otherwise the previous route's observer would
                // keep loading alongside the new one.
                cancelSettingAndCategoryObserver()
                currentRouteForPoiLoading = wktLocations
                poiViewModel.settingsAndCategoriesLiveData.observe(viewLifecycleOwner) { (settings, categories) ->
                    if (settings != null && categories != null) {
                        // Corridor search uses the polyline with the settings radius. Otherwise
                        // the current map bounding box is used, and a null box skips loading.
                        val searchArea = if (settings.isCorridorSearch) {
                            SearchArea.Corridor(wktLocations, settings.radius)
                        } else {
                            mapCoordinator.getCurrentBbox()?.let { SearchArea.BoundingBox(it) }
                        }
                        searchArea?.let {
                            poiViewModel.selectCategoriesAndLoadData(categories, it)
                        }
                    }
                }
            }
            // Returning here keeps the cleanup below for unsupported modes only.
            return
        }
        currentRouteForPoiLoading = null
        cancelSettingAndCategoryObserver()
        mapCoordinator.clearPoiMarkers()
    }

    private fun cancelSettingAndCategoryObserver() {
        // Removes every observer this view lifecycle owner has on that LiveData.
        poiViewModel.settingsAndCategoriesLiveData.removeObservers(viewLifecycleOwner)
    }

    /**
     * Read after the next results layout to scroll to new routes. Reset to null by mode changes
     * and route selection.
     */
    internal var insertedRoutesPosition: InsertRoutePosition? = null

    /**
     * Posted so the scroll runs after layout. TOP smooth-scrolls to the origin, BOTTOM scrolls
     * fully down, and any other value does nothing.
     */
    internal fun scrollToNewRouteItems(position: InsertRoutePosition) {
        viewBinding.uiScrollRoot.post {
            when (position) {
                InsertRoutePosition.TOP -> viewBinding.uiScrollRoot.smoothScrollTo(
                    0,
                    0
                )

                InsertRoutePosition.BOTTOM -> viewBinding.uiScrollRoot.fullScroll(View.FOCUS_DOWN)
                else -> {}
            }
        }
    }

    /**
     * The same equality lambda serves both as item identity and as content check.
     */
    private fun updateRouteResultItems(items: List<RouteItem>) {
        routeResultsAdapter.updateItems(
            items,
            { oldItem, newItem -> oldItem == newItem },
            { oldItem, newItem -> oldItem == newItem }
        )
    }

    /**
     * The half height is the top of the results list. The nested onMinItemCount(1) calls gate the
     * update on both the results and the transportation lists.
     */
    private fun updateHalfHeight() {
        routeResultsAdapter.onMinItemCount(1) {
            transportationModeAdapter.onMinItemCount(1) {
                updateHalfHeight(viewBinding.uiRouteResults.top)
            }
        }
    }

    private fun setOnClickListeners() {
        viewBinding.uiCloseButton.onClick = {
            goBack()
        }

        viewBinding.uiMoreOptionsButton.setOnClickListener {
            // With no options nothing opens; clicks go to ActionSheetClickHandler.
            viewModel.moreOptions.value?.let { options ->
                ActionSheetDialog.show(childFragmentManager, options, ActionSheetClickHandler(this))
            }
        }

        viewBinding.uiTransportationFilterBar.onOptionsClick = {
            RoutePlannerTracker.trackOptionsClick()
            startActivity(
                showRouteOptionsScreen(
                    requireContext(),
                    viewModel.selectedMode?.routeOption ?: SettingOptionItem.CAR
                )
            )
        }
        // Requires routeTimeInfo to hold a value, such as one set or reset in onSetupCompleted;
        // the non-null assertion throws otherwise.
        viewBinding.uiTransportationFilterBar.onTimeClick = {
            TimeSelectionBottomSheet.show(
                parentFragmentManager,
                viewModel.routeTimeInfo.value!!,
                TimeSelectionMode.ROUTE,
                TimeSelectionHandler(this)
            )
        }

        // Earlier and later requests each put the reference time into the matching
        // ScrollInformation field.
        viewBinding.uiPublicTransportTimeSwitch.earlierConnectionCallback = { referenceTime ->
            viewModel.loadNextPublicRoutes(ScrollInformation(earlierConnections = referenceTime))
        }
        viewBinding.uiPublicTransportTimeSwitch.laterConnectionCallback = { referenceTime ->
            viewModel.loadNextPublicRoutes(ScrollInformation(laterConnections = referenceTime))
        }

        // Saving or removing a favorite runs only once login is satisfied through doOnLogin.
        viewBinding.uiFavoriteButton.onClick = {
            poiViewModel.doOnLogin(requireActivity(), viewLifecycleOwner) {
                removeOrSaveRoute()
            }
        }

        viewBinding.uiPoiCategories.onCategoryClickedListener = { item, selectedCategories ->
            viewModel.onCategoryClicked(item, selectedCategories)
        }

        // Opens search along the route only when the selected route, categories, save item and
        // time are all present; otherwise the click does nothing.
        viewBinding.uiShowListButton.setOnClickListener {
            val selectedRoute = viewModel.selectedRouteItem
            val categories = poiViewModel.selectedPoiCategories.value
            val route = viewModel.getSaveRouteItem()
            val timeInfo = viewModel.routeTimeInfo.value
            if (selectedRoute != null && categories != null && route != null && timeInfo != null) {
                viewModel.handleBottomSheetData(
                    SearchAlongRouteBottomSheetData(
                        route = selectedRoute,
                        selectedCategories = categories,
                        saveRouteData = route,
                        destinations = viewModel.getCurrentRouteSearchItems(),
                        routeTime = timeInfo
                    )
                )
            }
        }
    }

    /**
     * With a favorite route, an alert is added, and the observer removes itself after its first
     * emission, making it one-shot. Without one, the route is saved with trafficAlert set.
     */
    internal fun saveTrafficAlert() {
        poiViewModel.doOnLogin(requireActivity(), viewLifecycleOwner) {
            if (viewModel.favoriteRoute.value != null) {
                val liveData = viewModel.addTrafficAlertForFavoritedRoute()
                liveData.observe(viewLifecycleOwner) {
                    liveData.removeObservers(viewLifecycleOwner)
                }
            } else {
                removeOrSaveRoute(trafficAlert = true)
            }
        }
    }

    /**
     * The choice goes by the button state, which the favoriteRoute observer keeps in step with the
     * view model. A null save item does nothing.
     */
    internal fun removeOrSaveRoute(trafficAlert: Boolean = false) {
        if (viewBinding.uiFavoriteButton.isFavorite) {
            viewModel.removeRoute()
        } else {
            viewModel.getSaveRouteItem()?.let {
                viewModel.handleBottomSheetData(
                    SaveRouteBottomSheetData(saveRouteItem = it, trafficAlert = trafficAlert)
                )
            }
        }
    }

    /**
     * Tracking fires only when a different route is picked. The list then scrolls to the top, the
     * bars collapse and the sheet moves to half height.
     */
    private fun selectRoute(route: RouteOverviewItem) {
        if (viewModel.selectedRouteItem != route) {
            RoutePlannerTracker.trackAlternativeRouteClick()
        }

        insertedRoutesPosition = null
        viewBinding.uiScrollRoot.fullScroll(View.FOCUS_UP)
        viewModel.setSelectedRouteItem(route)
        setupForCollapsedMode()
        viewModel.moveToSnappingPoint(SnappingPoint.HALF)
    }

    /**
     * The first tap on an unselected route selects it; tapping the selected route moves the camera
     * to the tapped section. Returning true consumes the tap.
     */
    override fun handleRouteClick(route: MapRoute, routeSection: MapRouteSection): Boolean {
        if (viewModel.getSelectedRouteId() != route.internalId) {
            viewModel.setSelectedRouteId(route.internalId)
            RoutePlannerTracker.trackAlternativeRouteClick()
        } else mapCoordinator.moveToSection(routeSection)
        return true
    }

    /**
     * A POI tap opens its result sheet in AddWaypoint mode with the current waypoints.
     */
    override fun handlePoiClick(poiMapMarkerItem: PoiMapMarkerItem): Boolean {
        super.handlePoiClick(poiMapMarkerItem)
        val data = BottomSheetData.getBottomSheetDataForPoi(
            poiMapMarkerItem,
            true,
            false,
            ResultBottomSheetData.SearchResultMode.AddWaypoint,
            viewModel.getCurrentRouteSearchItems()
        )
        viewModel.handleBottomSheetData(data)
        return true
    }

    /**
     * Three cases: past the not-logged-in limit, the login dialog gates adding the point; at the
     * overall limit, an OK-only dialog is shown; otherwise the long-pressed point opens as a
     * waypoint candidate.
     */
    override fun handleMapLongPress(locationWrapper: LocationWrapper): Boolean {
        if (viewModel.reachedMaxNotLoggedInStops) {
            showMaxWaypointLoginDialog {
                viewModel.handleBottomSheetData(
                    SearchResultBottomSheetData(
                        LongPressLocationData(locationWrapper),
                        false,
                        ResultBottomSheetData.SearchResultMode.AddWaypoint
                    )
                )
            }
        } else if (viewModel.reachedMaxStops) {
            requireActivity().showAlertDialog(
                AlertDialog.Builder(requireContext())
                    .setTitle(R.string.search_route_alert_maximumWaypointsReached_title)
                    .setMessage(
                        getString(
                            R.string.search_route_alert_maximumWaypointsReached_message_format,
                            98
                        )
                    )
                    .setPositiveButton(android.R.string.ok) { _, _ -> /* dismiss dialog */ })

        } else {
            viewModel.handleBottomSheetData(
                SearchResultBottomSheetData(
                    LongPressLocationData(locationWrapper),
                    false,
                    ResultBottomSheetData.SearchResultMode.AddWaypoint
                )
            )
        }
        return true
    }

    /**
     * The base handler runs first, then the view model handles the waypoint.
     */
    override fun handleWaypointClick(item: WaypointMapMarkerItem): Boolean {
        super.handleWaypointClick(item)
        viewModel.handleWaypointClick(item)
        return true
    }

    override fun goBack() {
        // Back navigation is left to the view model.
        viewModel.goBack()
    }

    override fun onReplaced() {
        super.onReplaced()
        // Unregisters the map handler so taps stop reaching this fragment once it is replaced;
        // onStart registers it again.
        mapCoordinator.setTemporaryMapClickHandler(null)
    }

    private fun setupAdapters() {
        viewBinding.uiRouteSearchBars.apply {
            addItemDecoration(
                MarginItemDecoration(
                    requireActivity().resources.getDimension(R.dimen.margin_small).toInt(),
                    0,
                    false
                )
            )
            adapter = routeSearchAdapter
            // The search bar list receives drops for reordering through onDrag.
            setOnDragListener(this@RoutePlanningBottomSheetFragment)
        }

        data?.let {
            // A mode the view model already holds wins over the one in data; destinations from
            // data always replace the items and reload routes.
            if (viewModel.selectedMode == null) {
                it.transportationMode?.let { mode ->
                    viewModel.selectTransportationMode(mode)
                }
            }
            it.destinations?.let { destinations ->
                viewModel.setRouteItems(destinations, reloadRoutes = true)
            }
        }

        viewBinding.uiTransportationModes.apply {
            addItemDecoration(
                MarginItemDecoration(
                    0,
                    requireActivity().resources.getDimension(R.dimen.margin_small).toInt(),
                    false
                )
            )
            adapter = transportationModeAdapter
        }

        viewBinding.uiRouteResults.apply {
            adapter = routeResultsAdapter
            // Separates result rows with drawable_separator.
            addItemDecoration(
                SeparatorItemDecoration(
                    ContextCompat.getDrawable(requireContext(), R.drawable.drawable_separator)!!,
                    1
                )
            )
        }
    }


    private fun startLocationSearch(pendingAction: PendingAction, data: LocationData? = null) {
        this.pendingAction = pendingAction
        // Checks whether any search bar holds the current location.
        val isCar = routeSearchAdapter.items.any { it is RouteSearchButtonData && it.searchItem is CurrentLocationData }
        // With the current location present, the destination option is allowed only when more than
        // two bars exist. For example, current location plus one stop gives 2 bars, so it is not
        // allowed; 3 bars allows it.
        val isDestinationAllowed = !isCar || routeSearchAdapter.itemCount > 2
        // pendingAction must be set before the activity starts because onActivityResult reads it.
        startActivityForResult(
            RouteSearchActivity.createIntent(
                requireContext(),
                getTrackingType(),
                data?.searchTitle,
                isDestinationAllowed
            ), RouteSearchActivity.ROUTE_SEARCH_RESULT_ID
        )
    }

    /**
     * Index 0 is the starting point and the last adapter index is the destination; anything else,
     * including a null index, counts as a middle point.
     */
    private fun getTrackingType(): String {
        return when (pendingAction?.index) {
            0 -> "starting_point"
            routeSearchAdapter.itemCount.dec() -> "destination"
            else -> "middle_point"
        }
    }

    private fun goToSearchOnMap() {
        // Centers the on-map search on the bounding box of the calculated waypoints; a null box
        // does nothing. The pending index must be set and must point at a RouteSearchButtonData
        // row.
        MapUtil.getBboxContainingCoordinates(viewModel.currentlyCalculatedWaypoints.map { it.coordinate.toLatLon() })?.toGeographicSelectionsCenter()?.let { locationWrapper ->
            //Start search on map for routes
            viewModel.handleBottomSheetData(
                SearchResultBottomSheetData(
                    LongPressLocationData(locationWrapper, false),
                    false,
                    ResultBottomSheetData.SearchResultMode.SelectOnMap("route-planning"),
                    routeSearchButtonData = routeSearchAdapter.items[pendingAction!!.index!!] as RouteSearchButtonData
                )
            )
        }
    }

    /**
     * Opens a chooser with a plain-text message built from the link and a shared title.
     */
    internal fun shareRouteLink(link: String) {
        startActivity(
            Intent.createChooser(
                Intent().apply {
                    action = Intent.ACTION_SEND
                    putExtra(Intent.EXTRA_TITLE, getString(R.string.shareRoute_title))
                    putExtra(Intent.EXTRA_TEXT, getString(R.string.shareRoute_message, link))
                    type = "text/plain"
                },
                getString(R.string.shareRoute_title)
            )
        )
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // SEARCH_ON_MAP_ID switches to picking on the map. Otherwise a LocationData result is
        // applied to the pending index according to its edit type.
        if (requestCode == RouteSearchActivity.ROUTE_SEARCH_RESULT_ID) { // search
            if (resultCode == RouteSearchActivity.SEARCH_ON_MAP_ID) {
                //Open map
                goToSearchOnMap()
            } else if (data != null) {
                val routeSearchItemData: LocationData? = data.getParcelableExtra("EXTRA_ROUTE_SEARCH_RESULT")
                if (routeSearchItemData != null && pendingAction != null) {
                    when (pendingAction!!.editType) {
                        EditType.EDIT -> {
                            // When collapsed, index 2 is mapped to the last stop. With 4 stops,
                            // index 2 edits stop 3; other indexes pass through unchanged.
                            if (viewModel.collapsed) {
                                viewModel.setRouteSearchItem(if (pendingAction!!.index == 2) viewModel.numberOfStops - 1 else pendingAction!!.index, routeSearchItemData)
                            } else {
                                viewModel.setRouteSearchItem(pendingAction!!.index, routeSearchItemData)
                            }
                        }

                        EditType.INSERT -> {
                            if (viewModel.collapsed) {
                                // When collapsed, index 2 inserts at numberOfStops - 1 and
                                // anything else at 0. max keeps the index at 0 or above when there
                                // are no stops.
                                val index = if (pendingAction!!.index == 2) viewModel.numberOfStops - 1 else 0
                                viewModel.addRouteSearchItem(max(0, index), routeSearchItemData)
                            } else {
                                viewModel.addRouteSearchItem(max(0, pendingAction!!.index!!), routeSearchItemData)
                            }
                        }

                        else -> {}
                    }
                }
            }
        }
    }

    /**
     * Set by startLocationSearch and never cleared, so a later result reuses the last tapped
     * position.
     */
    private var pendingAction: PendingAction? = null

    override fun onDraggingStarted(originalSnappingPoint: SnappingPoint) {
        // Dragging away from the full height switches the bars to collapsed mode.
        if (originalSnappingPoint == SnappingPoint.FULL) {
            setupForCollapsedMode()
        }
    }

    private fun setupForCollapsedMode() {
        //Update route items animation
        viewBinding.uiRouteSearchBars.scheduleLayoutAnimation()
        viewModel.setRouteSearchAutoCollapse(true)
        viewModel.routeOverviewMode = RouteOverviewMode.SMALL
    }

    override fun onSnappingPoint(snappingPoint: SnappingPoint) {
        super.onSnappingPoint(snappingPoint)
        // Reaching full height switches the overview to the large mode, the counterpart of
        // setupForCollapsedMode.
        if (snappingPoint == SnappingPoint.FULL) {
            viewModel.routeOverviewMode = RouteOverviewMode.LARGE
        }
    }

    override fun onDrag(v: View, event: DragEvent?): Boolean {
        logd("drag event action id: ${event?.action}")
        // Only drops labelled ROUTE_SEARCH_BUTTON act. The row under the drop point gives the
        // adapter position, and the dragged item's id arrives as localState.
        if (event?.action == DragEvent.ACTION_DROP) {
            if (event.clipDescription.label == "ROUTE_SEARCH_BUTTON") {
                viewBinding.uiRouteSearchBars.findChildViewUnder(
                    event.x,
                    event.y
                )?.also { viewAtPosition ->
                    val dropPosition = viewBinding.uiRouteSearchBars.getChildAdapterPosition(viewAtPosition)
                    // getOrNull yields null for a position of -1, so a drop between rows is
                    // ignored.
                    routeSearchAdapter.items.getOrNull(dropPosition).let { item ->
                        if (item is RouteSearchButtonData)
                            (event.localState as? String?)?.let { internalId ->
                                viewModel.exchangeRouteSearchItem(item.internalId, internalId)
                            }
                    }

                }
            }

        }
        // Returning true for every event, including ACTION_DRAG_STARTED, keeps the list receiving
        // the rest of the drag events.
        return true
    }

    /**
     * The current destinations, state and categories are stored for onSetupCompleted to restore. A
     * null data returns null.
     */
    override fun onPersistData(): BottomSheetData? {
        return data?.copy(
            destinations = viewModel.getCurrentRouteSearchItems(),
            state = viewModel.getCurrentState(),
            categories = poiViewModel.selectedPoiCategories.value
        )
    }

    override fun onDeeplink(uri: Uri): Boolean {
        val pathSegments = uri.pathSegments
        // A third segment of saved is declined.
        if (pathSegments.size >= 3 && pathSegments[2] == "saved") {
            return false
        }

        // Otherwise the link needs a routes segment and at least three segments, and the third is
        // the route id. For example, x/routes/abc/return loads route abc as a return route.
        return (pathSegments.contains("routes") && pathSegments.size >= 3).also { result ->
            if (result) {
                if (pathSegments.size == 4) {
                    // returnRoute is non-empty only when the fourth segment is return, so that is
                    // what sets the flag.
                    val returnRoute = if (pathSegments[3] == "return") pathSegments[3] else null
                    viewModel.loadFavoriteRoute(pathSegments[2], !returnRoute.isNullOrEmpty())
                } else {
                    viewModel.loadFavoriteRoute(pathSegments[2])
                }
            }
        }
    }

    /**
     * Shows an informational dialog whose OK button only dismisses it.
     */
    internal fun showSubjectToChangeDialog() {
        val builder = AlertDialog.Builder(requireContext())
        builder.setTitle(R.string.subjectToChange_title)
        builder.setMessage(R.string.subjectToChange_message)
        builder.setPositiveButton(R.string.button_ok) { _, _ -> }
        builder.show()
    }
}
