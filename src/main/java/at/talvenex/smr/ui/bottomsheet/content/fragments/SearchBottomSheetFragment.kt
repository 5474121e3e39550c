/*
 * Runs a bottom sheet that searches either for one destination or for a multi-stop route,
 * switching between the two on the shared currentSearchMode flag. onViewCreated waits for the
 * sheet's default snapping point before resizing the window and raising the keyboard, and
 * onSetupCompleted wires listeners, observers and the stop adapter, loads shortcuts and only then
 * picks the initial mode. Search-bar text goes to the view model, and its LiveData observers
 * toggle the result, empty and shortcut views. In route mode routeSearchAdapter holds the ordered
 * stops: a stop tap remembers its slot in editingIndex and launches RouteSearchActivity,
 * onActivityResult fills that slot, and a route planning sheet is pushed once no slot is missing.
 */
package at.talvenex.smr.ui.bottomsheet.content.fragments

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.DragEvent
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AlertDialog
import androidx.core.view.isVisible
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.lifecycleScope
import at.talvenex.smr.R
import at.talvenex.smr.data.favorite.DefinedLocation
import at.talvenex.smr.data.route.RouteHistoryItem
import at.talvenex.smr.data.search.CurrentLocationData
import at.talvenex.smr.data.search.DefinedLocationItem
import at.talvenex.smr.data.search.LoadedLocationData
import at.talvenex.smr.data.search.LongPressLocationData
import at.talvenex.smr.data.search.SearchResultLocationData
import at.talvenex.smr.data.transportation.TransportationMode
import at.talvenex.smr.databinding.FragmentBottomsheetSearchBinding
import at.talvenex.smr.net.LocationType
import at.talvenex.smr.ui.bottomsheet.content.items.AddFavoriteBottomSheetData
import at.talvenex.smr.ui.bottomsheet.content.items.LocationData
import at.talvenex.smr.ui.bottomsheet.content.items.ResultBottomSheetData
import at.talvenex.smr.ui.bottomsheet.content.items.RoutePlanningBottomSheetData
import at.talvenex.smr.ui.bottomsheet.content.items.SearchBottomSheetData
import at.talvenex.smr.ui.bottomsheet.content.items.SearchResultBottomSheetData
import at.talvenex.smr.ui.favorites.SelectFromFavoritesActivity
import at.talvenex.smr.ui.logic.SearchBottomSheetViewModel
import at.talvenex.smr.ui.route.DestinationType
import at.talvenex.smr.ui.route.RouteModifyType
import at.talvenex.smr.ui.route.RouteSearchButtonData
import at.talvenex.smr.ui.route.RouteSearchType
import at.talvenex.smr.ui.search.RouteSearchActivity
import at.talvenex.smr.ui.search.SearchLayout
import at.talvenex.smr.util.errors.Failed
import at.talvenex.smr.util.errors.Loaded
import at.talvenex.smr.util.errors.Loading
import at.talvenex.smr.util.errors.NotLoaded
import at.talvenex.smr.util.extensions.FragmentViewBindingDelegate
import at.talvenex.smr.util.extensions.getSoftInputMode
import at.talvenex.smr.util.extensions.hideKeyboard
import at.talvenex.smr.util.extensions.hideSoftKeyboard
import at.talvenex.smr.util.extensions.makeGone
import at.talvenex.smr.util.extensions.makeInVisible
import at.talvenex.smr.util.extensions.makeVisible
import at.talvenex.smr.util.extensions.onKeyboardHidden
import at.talvenex.smr.util.extensions.showAlertDialog
import at.talvenex.smr.util.extensions.fixAllTypesAndFlags
import at.talvenex.smr.util.extensions.toGeographicSelectionsCenter
import at.talvenex.smr.util.logger.logd
import at.talvenex.smr.util.permissions.LocationPermissionManager
import at.talvenex.smr.util.recyclerview.EasyAdapter
import at.talvenex.smr.util.recyclerview.MarginItemDecoration
import at.talvenex.smr.util.tracking.RoutePlannerTracker
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Also acts as the drag listener of the stop list, so stops can be reordered by drag and drop.
 */
class SearchBottomSheetFragment :
    BottomSheetFragment<SearchBottomSheetData>(R.layout.fragment_bottomsheet_search), View.OnDragListener {

    /**
     * Binding is resolved through the delegate from the fragment's view, so it is only usable
     * while that view exists, i.e. from onViewCreated on.
     */
    private val viewBinding: FragmentBottomsheetSearchBinding by FragmentViewBindingDelegate(
        this, FragmentBottomsheetSearchBinding::bind
    )

    internal val viewModel: SearchBottomSheetViewModel by viewModel()
    /**
     * Decides whether a picked place opens a result sheet or fills a route slot, and gates which
     * activity results are handled.
     */
    internal var currentSearchMode: SearchMode = SearchMode.SINGLE_DESTINATION
    private val locationPermissionManager: LocationPermissionManager by inject()

    /**
     * When true, the next Loading state only clears the result list instead of showing the
     * search-bar spinner; showSearchShortCuts re-arms it.
     */
    private var showLoadingAnimation: Boolean = true
    /**
     * Stays null until adaptInputModeAndShowKeyboard has run, in which case restoreOldInputMode
     * does nothing.
     */
    private var oldSoftInputMode: Int? = null

    /**
     * Slot currently being edited through RouteSearchActivity; can be -1 when it came from an
     * indexOfFirst that found no empty slot.
     */
    private var editingIndex: Int? = null

    /**
     * The first callback opens the location search for the tapped stop, prefilled with its current
     * item; the second handles the stop's modify button.
     */
    private val routeSearchAdapter = EasyAdapter<RouteSearchButtonData>().apply {
        addLayout(
            SearchLayout.getRouteSearchButtonItemLayout(RouteSearchType.SEARCH,
                { routeSearchButtonData, index ->
                    startLocationSearch(index = index, routeSearchButtonData.searchItem)
                },
                { data, _ ->
                    when (data.modifyType) {
                        RouteModifyType.SWITCH -> {
                            reverseRouteSearch()
                        }

                        // Removing a stop leaves route mode: the first stop of a different
                        // destination type survives and prefills the single search bar, or leaves
                        // it empty when it is the current position.
                        RouteModifyType.REMOVE -> {
                            // Inside apply, this is the adapter, so items are the current stops.
                            val lastLocation = this.items.first {
                                it.destinationType != data.destinationType
                            }
                            var lastLocationTitle = if (lastLocation.destinationType == DestinationType.CURRENT_POSITION) {
                                null
                            } else {
                                lastLocation.getText(requireContext())
                            }
                            switchToDestinationSearch(lastLocationTitle)
                        }

                        else -> {}
                    }

                })
        )
    }

    /**
     * Coordinate pattern used by the search bar to send "lat, lon" input to the coordinate search
     * instead of the text search.
     */
    companion object {
        // Create reusable components so the regex
        // can be read and reused:
        private const val latitude = """(-?[1-8]?\d(?:\.\d{1,18})?|90(?:\.0{1,18})?)"""
        /**
         * Matches 0-179 with optional minus and up to 18 decimals, or 180 with only zero decimals;
         * "16.37" matches, "181" does not.
         */
        private const val longitude = """(-?(?:1[0-7]|[1-9])?\d(?:\.\d{1,18})?|180(?:\.0{1,18})?)"""

        /**
         * Because the group is followed by *, the empty string also matches; the search bar only
         * consults this for terms longer than two characters. Example: "48.2, 16.37" matches as
         * latitude 48.2, comma, space, longitude 16.37.
         */
        private const val coordinateRegex = """^""" + // Start of string
                """(?:""" + // Non-capturing group
                latitude + // latitude
                """,\s*""" + // Spacing
                longitude + // longitude
                """)*""" + // End non-capturing group. Set to optional
                """$""" // End of string

        // Create an instance version of the regex pattern for reuse:
        val COORDINATE_REGEX = coordinateRegex.toRegex()

    }

    /**
     * Uses the stops handed in with the sheet data when present; otherwise starts with an empty
     * single-destination search.
     */
    private fun setInitialMode() {
        val destinations = data?.destinations

        if (destinations != null) {
            switchToRouteSearch(destinations)
        } else {
            switchToDestinationSearch(null)
        }
    }
    /**
     * Forces ADJUST_RESIZE so the keyboard shrinks the window instead of covering the sheet; in
     * route mode the search bar is invisible, so no keyboard is requested.
     */
    private fun adaptInputModeAndShowKeyboard() {
        activity?.window?.also { window ->
            oldSoftInputMode = window.getSoftInputMode()
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        }

        if (currentSearchMode != SearchMode.ROUTE) {
            viewBinding.uiSearchBar.focusAndShowKeyboard()
        }
    }

    private fun restoreOldInputMode() {
        oldSoftInputMode?.also { restoreInputMode ->
            activity?.window?.setSoftInputMode(restoreInputMode)
        }
    }

    /**
     * Restores before super so the saved input mode is back on the window before the fragment
     * pauses.
     */
    override fun onPause() {
        restoreOldInputMode()
        super.onPause()
    }

    /**
     * The keyboard is raised only after the sheet reaches its default snapping point; with no
     * configured point it never opens automatically.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        data?.configuration?.defaultSnappingPoint?.also {
            bottomSheetManager.doOnSnappingPoint(it) {
                adaptInputModeAndShowKeyboard()
            }
        }
    }

    /**
     * Observers are registered before loadInitialData so the shortcut result is observed, and
     * setInitialMode runs last so its visibility choices are the final ones.
     */
    override fun onSetupCompleted() {
        super.onSetupCompleted()

        // Hiding the keyboard runs in a coroutine through a helper bound to this fragment; the
        // close is tracked immediately.
        viewBinding.uiCloseButton.onClick = {
            lifecycleScope.launch {
                OnSetupCompletedKeyboardHider(this@SearchBottomSheetFragment).hideKeyboard()
            }
            RoutePlannerTracker.trackRoutePlanningClose()
        }

        // Any scroll of the sheet content dismisses the keyboard.
        viewBinding.uiScrollRoot.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _, _, _, _, _ ->
            hideKeyboard()
        })

        setupOnClickListeners()

        setupSearchBarListener()
        setupObservers()
        setupAdapters()
        loadInitialData()
        setInitialMode()
    }

    private fun setupOnClickListeners() {
        viewBinding.uiSearchShortcuts.apply {
            // Defined-location taps are passed with the fragment to a helper that hides the
            // keyboard in a coroutine.
            onDefinedLocationClick = {
                lifecycleScope.launch {
                    SetupOnClickKeyboardHider(this@SearchBottomSheetFragment, it).hideKeyboard()
                }

            }
            // The index of the first blank stop only feeds tracking; with all stops filled it is
            // -1, which getTrackingType reports as "middle_point" unless the list is empty.
            onLastSearchLocationClick = {
                val index = routeSearchAdapter.items.indexOfFirst { item ->
                    item.getText(requireContext())?.isNotBlank() != true
                }

                RoutePlannerTracker.trackHistoryDestinationInRoute(getTrackingType(index))

                if (currentSearchMode == SearchMode.SINGLE_DESTINATION) {
                    val searchResultLocationData = it.toSearchResultItem()
                    goToSearchResult(searchResultLocationData)
                } else {
                    val searchResultLocationData = it.toSearchResultItem()
                    fillInNextRouteItem(searchResultLocationData)
                }

            }
            // The fill-in arrow copies the name into the bar in single mode; in route mode it
            // opens the location search prefilled with that place for the first empty slot.
            onFillInLastSearchLocation = {
                if (currentSearchMode == SearchMode.SINGLE_DESTINATION) {
                    viewBinding.uiSearchBar.text = (it.name)
                } else {
                    startLocationSearch(searchItem = it.toSearchResultItem())
                }
            }
            // A past route is rebuilt into a fresh route planning sheet.
            onLastRouteClick = {
                RoutePlannerTracker.trackHistoryRouteAsDestination()

                goToAltRoutePlanner(it)
            }
            onDeleteSearchHistoryItem = {
                viewModel.deleteItemFromSearchHistory(it)
            }
            onDeleteRouteHistoryItem = {
                viewModel.deleteItemFromRouteHistory(it)
            }
            // Both clear actions ask for confirmation first; the view model call only runs on the
            // delete button.
            onClearSearchHistoryClicked = {
                showClearSearchAlert { viewModel.clearSearchHistory() }
            }
            onClearRouteHistoryClicked = {
                showClearSearchAlert { viewModel.clearRouteHistory() }
            }
        }

        viewBinding.uiSearchResults.apply {
            onFillInSearchLocation = {
                if (currentSearchMode == SearchMode.SINGLE_DESTINATION) {
                    viewBinding.uiSearchBar.text = (it.name)
                } else {
                    startLocationSearch(searchItem = it)
                }
            }
            // A tapped result is saved to the search history before the result sheet opens.
            onSearchResultClicked = {
                this@SearchBottomSheetFragment.viewModel.saveToSearchHistory(it)
                goToSearchResult(it)
            }
        }

        // Switches to route mode with the default two stops, since no stop list is passed.
        viewBinding.uiModifyDestinationButton.setOnClickListener {
            this@SearchBottomSheetFragment.switchToRouteSearch()
        }
    }

    /**
     * The cancel button does nothing beyond closing the dialog.
     */
    private fun showClearSearchAlert(clearCallback: () -> Unit) {
        val alert = AlertDialog.Builder(requireContext())
            .setTitle(R.string.search_section_recent_clear_confirmation_title)
            .setMessage(R.string.search_section_recent_clear_confirmation_message)
            .setPositiveButton(R.string.search_section_recent_clear_confirmation_button_delete) { _, _ ->
                clearCallback()
            }
            .setNegativeButton(R.string.button_cancel) { _, _ -> }
        requireActivity().showAlertDialog(alert)
    }

    /**
     * The current sheet is replaced, not stacked. The callback is registered before the keyboard
     * is hidden so the sheet switch happens only after the keyboard is gone; favorites pass false
     * to turn off the search-here option.
     */
    internal fun goToSearchResult(searchResult: LocationData, showSearchHere: Boolean = true) {
        lifecycleScope.launch {
            requireActivity().apply {
                onKeyboardHidden {
                    bottomSheetManager.replaceCurrentWith(
                        SearchResultBottomSheetData(
                            searchResult = searchResult,
                            showSearchHereOnMapMove = showSearchHere,
                        ),
                    )
                }
                hideSoftKeyboard()
            }
        }
    }

    /**
     * Selection-on-map starts at the visible map centre; with no bounding box it returns without
     * pushing anything.
     */
    private fun goToSearchOnMap() {
        val mapCenter = mapCoordinator.getCurrentBboxWithInsets()?.toGeographicSelectionsCenter() ?: return

        val data = LongPressLocationData(
            mapCenter,
            false
        )

        // The stop being edited is passed along; an editingIndex of -1 or null yields null through
        // getOrNull.
        bottomSheetManager.addToStack(
            SearchResultBottomSheetData(
                searchResult = data,
                showSearchHereOnMapMove = false,
                mode = ResultBottomSheetData.SearchResultMode.SelectOnMap("route-planning"),
                routeSearchButtonData = editingIndex?.let { routeSearchAdapter.items.getOrNull(it) } as? RouteSearchButtonData
            )
        )
    }

    private fun loadInitialData() {
        viewModel.loadSearchShortcuts()
    }

    /**
     * Terms that are blank or at most two characters ("Wi") cancel the search and show shortcuts;
     * "48.2,16.3" goes to coordinate search; "Wie" goes to text search.
     */
    private fun setupSearchBarListener() {
        viewBinding.uiSearchBar.apply {
            onSearchTermChanged = { searchTerm ->
                if (searchTerm.isBlank() || searchTerm.length <= 2) {
                    viewModel.cancelLocationSearch()
                    showSearchShortCuts()
                } else if (COORDINATE_REGEX.matches(searchTerm)) {
                    viewModel.searchForCoordinates(searchTerm)
                    showSearchResults()
                } else {
                    viewModel.searchForLocations(searchTerm)
                    showSearchResults()
                }
            }
            // While shortcuts are visible, confirm opens the most recent search; otherwise it
            // opens the first loaded result after saving it to history. With no such item nothing
            // happens.
            onConfirm = {
                if (viewBinding.uiSearchShortcuts.isVisible) {
                    viewModel.searchShortcutsLiveData.value?.data?.lastSearches?.firstOrNull()
                        ?.toSearchResultItem()?.let {
                            goToSearchResult(it)
                        }

                } else {
                    viewModel.searchResultLiveData.value?.data?.firstOrNull()?.let {
                        this@SearchBottomSheetFragment.viewModel.saveToSearchHistory(it)
                        goToSearchResult(it)
                    }
                }
            }
        }
    }

    /**
     * Targets the first stop whose text is null or blank; when every stop has text, the result is
     * dropped.
     */
    internal fun fillInNextRouteItem(searchResult: LocationData) {
        val indexOfNextRouteItem = routeSearchAdapter.items.indexOfFirst {
            it.getText(requireContext())?.isNotBlank() != true
        }

        if (indexOfNextRouteItem >= 0) {
            fillInRouteItem(indexOfNextRouteItem, searchResult)
        }
    }

    /**
     * Works on a copy of the stop list so the adapter is updated once through setItemsAndNotify.
     */
    private fun fillInRouteItem(index: Int, searchResult: LocationData) {
        val selection = routeSearchAdapter.items.toMutableList()
        // True for search results and defined places, which are concrete places rather than the
        // current position.
        val isCurrentLocationChosen =
            searchResult is SearchResultLocationData || searchResult is DefinedLocation
        val changedDestType = selection[index].destinationType

        // A current-position slot given a concrete place takes its positional type: with three
        // stops, index 0 becomes START, 2 becomes END and 1 INTERMEDIATE_STOP. Picking the current
        // location makes the slot CURRENT_POSITION; any other pick keeps its type.
        val newDestType =
            if (isCurrentLocationChosen && changedDestType == DestinationType.CURRENT_POSITION) {
                when (index) {
                    0 -> DestinationType.START
                    selection.size - 1 -> DestinationType.END
                    else -> DestinationType.INTERMEDIATE_STOP
                }
            } else if (searchResult is CurrentLocationData) {
                DestinationType.CURRENT_POSITION
            } else {
                changedDestType
            }
        
        // Tracks with the index and picked location before the slot is replaced.
        trackFillInRoute(index, searchResult)

        selection[index] = selection[index].copy(destinationType = newDestType, searchItem = searchResult)
        routeSearchAdapter.setItemsAndNotify(selection)

        // Current-position slots count as filled even with no searchItem; any other empty slot
        // keeps the sheet waiting.
        val anyItemMissing =
            selection.findLast { it.searchItem == null && it.destinationType != DestinationType.CURRENT_POSITION } != null

        if (anyItemMissing) {
            // do nothing so far
        } else {
            // All slots filled pushes the planning sheet with the view model's default transport
            // mode, or CAR when it has none.
            bottomSheetManager.addToStack(
                RoutePlanningBottomSheetData(
                    selection,
                    viewModel.defaultTransportationMode.value ?: TransportationMode.CAR
                )
            )

        }
    }

    /**
     * Only current location and defined places are tracked: home and work by their own id, other
     * favorites as "favorites"; other place types send nothing.
     */
    private fun trackFillInRoute(index: Int, location: LocationData) {
        val trackingStep = getTrackingType(index)

        val categoryId = when (location) {
            is CurrentLocationData -> "current_location"
            is DefinedLocation -> {
                when {
                    location.isHome() || location.isWork() -> location.id
                    else -> "favorites"
                }
            }
            else -> null
        }

        categoryId?.let { RoutePlannerTracker.trackFillInRoute(trackingStep, it) }

    }

    /**
     * With two stops index 0 is "starting_point" and 1 "destination"; middle indices, and -1, give
     * "middle_point".
     */
    private fun getTrackingType(index: Int): String = when (index) {
        0 -> "starting_point"
        routeSearchAdapter.items.size - 1 -> "destination"
        else -> "middle_point"
    }

    private fun setupObservers() {
        // Loaded toggles between the empty view and the list by size; Failed shows the empty view
        // and a toast; both stop the search-bar spinner.
        viewModel.searchResultLiveData.observe(viewLifecycleOwner) {
            when (it) {
                is Loaded -> {
                    if (it.data.isEmpty()) {
                        viewBinding.uiEmptyResult.makeVisible()
                        viewBinding.uiSearchResults.makeGone()
                    } else {
                        viewBinding.uiEmptyResult.makeGone()
                        viewBinding.uiSearchResults.makeVisible()
                    }

                    viewBinding.uiSearchBar.hideLoading()
                    viewBinding.uiSearchResults.setData(it.data.map { i -> LoadedLocationData(i) })
                }
                is Failed -> {
                    viewBinding.uiEmptyResult.makeVisible()
                    viewBinding.uiSearchResults.makeGone()
                    it.exception.showToast(requireContext())
                    viewBinding.uiSearchBar.hideLoading()
                }
                is Loading -> {
                    if (showLoadingAnimation) {
                        viewBinding.uiSearchResults.setData(emptyList())
                        showLoadingAnimation = false
                    } else {
                        viewBinding.uiSearchBar.showLoading()
                    }
                }
                NotLoaded -> {}
            }
        }

        // Shortcut load failures are shown as a dialog; loading states are ignored.
        viewModel.searchShortcutsLiveData.observe(viewLifecycleOwner) {
            when (it) {
                is Failed -> it.exception.showAlertDialog(this)
                is Loaded -> viewBinding.uiSearchShortcuts.setData(it.data)
                else -> {}
            }
        }

    }

    /**
     * Every waypoint becomes a START stop with ADD and an id equal to its position; waypoints
     * without a location get no searchItem, missing names become "" and missing types GEO_ADDRESS.
     */
    private fun goToAltRoutePlanner(historyItem: RouteHistoryItem) {
        bottomSheetManager.addToStack(
            RoutePlanningBottomSheetData(
                historyItem.waypoints.mapIndexed { index, item ->
                    RouteSearchButtonData(
                        id = index,
                        destinationType = DestinationType.START,
                        modifyType = RouteModifyType.ADD,
                        searchItem = item.location?.let { location ->
                            SearchResultLocationData(
                                id = item.id,
                                locationType = item.locationType ?: LocationType.GEO_ADDRESS,
                                additionalLocationInfo = item.additionalLocationInfo,
                                name = item.name ?: "",
                                location = location,
                                distance = item.distance,
                                displayName = item.name ?: ""
                            )
                        },
                        numberOfStops = historyItem.waypoints.size
                    )
                },
                viewModel.defaultTransportationMode.value ?: TransportationMode.CAR
            )
        )
    }

    /**
     * Spaces the stop rows by the small margin and makes this fragment the list's drag listener.
     */
    private fun setupAdapters() {
        viewBinding.uiRouteSearchBars.addItemDecoration(
            MarginItemDecoration(
                requireActivity().resources.getDimension(R.dimen.margin_small).toInt(),
                0,
                false
            )
        )

        viewBinding.uiRouteSearchBars.setAdapter(routeSearchAdapter)
        viewBinding.uiRouteSearchBars.setOnDragListener(this)

    }

    private fun showSearchResults() {
        viewBinding.uiSearchResults.makeVisible()
        viewBinding.uiEmptyResult.makeGone()
        viewBinding.uiSearchShortcuts.makeGone()
    }

    /**
     * Re-arms the loading flag so the next search first clears old results.
     */
    private fun showSearchShortCuts() {
        showLoadingAnimation = true

        viewBinding.uiSearchResults.makeGone()
        viewBinding.uiEmptyResult.makeGone()
        viewBinding.uiSearchShortcuts.makeVisible()
    }


    /**
     * Hides the keyboard since route mode uses stop buttons instead of the search bar.
     */
    private fun switchToRouteSearch(routes: List<RouteSearchButtonData>? = null) {
        currentSearchMode = SearchMode.ROUTE
        requireActivity().hideSoftKeyboard()

        showSearchShortCuts()

        viewBinding.uiHeadlineTv.setText(R.string.search_route_title)

        viewBinding.uiSearchBar.makeInVisible()
        viewBinding.uiModifyDestinationButton.makeGone()
        viewBinding.uiRouteSearchBars.makeVisible()

        if (routes != null) {
            routeSearchAdapter.setItemsAndNotify(routes)

        } else {
            // Default route has two stops: with location permission the start is the current
            // position, otherwise an empty START; the end is an empty END with the REMOVE action.
            val items = mutableListOf<RouteSearchButtonData>()
            if (locationPermissionManager.isLocationPermissionReady()) {
                items.add(
                    RouteSearchButtonData(
                        id = 0,
                        destinationType = DestinationType.CURRENT_POSITION,
                        modifyType = RouteModifyType.SWITCH,
                        searchItem = CurrentLocationData(null),
                        numberOfStops = 2
                    )

                )
            } else {
                items.add(
                    RouteSearchButtonData(
                        id = 0,
                        destinationType = DestinationType.START,
                        modifyType = RouteModifyType.SWITCH,
                        numberOfStops = 2
                    )
                )
            }


            items.add(
                RouteSearchButtonData(
                    id = 1,
                    destinationType = DestinationType.END,
                    modifyType = RouteModifyType.REMOVE,
                    numberOfStops = 2
                )
            )

            routeSearchAdapter.setItemsAndNotify(items)
        }

    }

    /**
     * A null prefill leaves the search bar empty.
     */
    private fun switchToDestinationSearch(prefilledText: String?) {
        currentSearchMode = SearchMode.SINGLE_DESTINATION
        showSearchShortCuts()
        viewBinding.uiHeadlineTv.setText(R.string.search_singleDestination_title)

        viewBinding.uiSearchBar.makeVisible()
        viewBinding.uiModifyDestinationButton.makeVisible()
        viewBinding.uiRouteSearchBars.makeGone()

        viewBinding.uiSearchBar.text = (prefilledText ?: "")
    }

    /**
     * Reverses the stops, then recomputes their types and flags; rows are matched by internalId
     * and redrawn when their content differs.
     */
    private fun reverseRouteSearch() {
        val items = routeSearchAdapter.items.asReversed().fixAllTypesAndFlags(true, true)
        routeSearchAdapter.updateItems(
            items,
            { items, _ -> items.first.internalId == items.second.internalId },
            { items, _ -> items.first == items.second }
        )
    }

    /**
     * Without an explicit index, edits the first stop that has no item and isn't the current
     * position.
     */
    private fun startLocationSearch(index: Int? = null, searchItem: LocationData? = null) {
        editingIndex = index ?: routeSearchAdapter.items.indexOfFirst { item ->
            item.searchItem == null && item.destinationType != DestinationType.CURRENT_POSITION
        }
        // Current location is offered unless a stop already uses it and there are at most two
        // stops: [current, empty] hides it, three stops with one current show it.
        val allowCurrentLocation = routeSearchAdapter.items
            .any { it.searchItem is CurrentLocationData }
            .not() || routeSearchAdapter.itemCount > 2

        val intent = RouteSearchActivity.createIntent(
            context = requireContext(),
            trackingType = getTrackingType(),
            shouldShowCurrentLocation = allowCurrentLocation
        )

        // The place's search title is passed to the search activity as prefilled text.
        searchItem?.let {
            intent.putExtra(
                "PRE_FILLED_TEXT",
                searchItem.searchTitle
            )
        }

        startActivityForResult(intent, RouteSearchActivity.ROUTE_SEARCH_RESULT_ID)
    }

    /**
     * Based on editingIndex; null and -1 fall through to "middle_point".
     */
    private fun getTrackingType(): String = when (editingIndex) {
        0 -> "starting_point"
        routeSearchAdapter.itemCount - 1 -> "destination"
        else -> "middle_point"
    }

    /**
     * Route search results are taken in route mode without checking for RESULT_OK; a missing
     * result extra or editingIndex leaves the stops untouched.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (currentSearchMode == SearchMode.ROUTE && requestCode == RouteSearchActivity.ROUTE_SEARCH_RESULT_ID) {
            // This result code asks to pick the place on the map instead of returning a location.
            if (resultCode == RouteSearchActivity.SEARCH_ON_MAP_ID) {
                goToSearchOnMap()
            } else {
                data?.getParcelableExtra<LocationData>("EXTRA_ROUTE_SEARCH_RESULT")
                    ?.let { searchResult ->
                        editingIndex?.let { index ->
                            fillInRouteItem(index = index, searchResult = searchResult)
                        }
                    }
            }

        } else if (resultCode == Activity.RESULT_OK && requestCode == SelectFromFavoritesActivity.REQUEST_CODE) {
            // A chosen favorite opens a result sheet in single mode, otherwise fills the next
            // empty stop.
            data?.getParcelableExtra<DefinedLocation>("SELECTED_POI")
                ?.let { selectedPOI ->
                    when (currentSearchMode) {
                        SearchMode.SINGLE_DESTINATION -> {
                            goToSearchResult(selectedPOI, false)
                        }

                        else -> {
                            fillInNextRouteItem(selectedPOI)
                        }
                    }

                }
        }
    }

    /**
     * Pushes the add-favorite sheet on top for the given place type and defined location.
     */
    internal fun showAddFavoriteBottomSheet(locationItem: DefinedLocationItem) {
        bottomSheetManager.addToStack(
            AddFavoriteBottomSheetData(
                favoriteType = locationItem.type,
                definedLocation = locationItem.definedLocation
            )
        )
    }

    /**
     * Only drops labelled ROUTE_SEARCH_BUTTON are handled; the drag's local state carries the
     * dragged stop's internalId. Returning true for every action keeps Android sending later
     * events, including the drop.
     */
    override fun onDrag(v: View?, event: DragEvent?): Boolean {
        logd("drag event action id: " + event?.action)

        when (event?.action) {
            DragEvent.ACTION_DROP -> {
                if (event.clipDescription.label == "ROUTE_SEARCH_BUTTON") {
                    viewBinding.uiRouteSearchBars.findChildViewUnder(event.x, event.y)?.let {
                        val childAdapterPosition =
                            viewBinding.uiRouteSearchBars.getChildAdapterPosition(it)
                        routeSearchAdapter.items.getOrNull(childAdapterPosition)
                            ?.let {
                                val items = routeSearchAdapter.items.toMutableList()
                                val movedFromValue = event.localState as String
                                val movedFromIndex =
                                    items.indexOfFirst { it.internalId == movedFromValue }
                                val movedToIndex =
                                    items.indexOfFirst { item -> item.internalId == it.internalId }

                                // Both assignments read from the untouched adapter list, so the
                                // second one doesn't see the first swap.
                                items[movedFromIndex] = routeSearchAdapter.items[movedToIndex]
                                items[movedToIndex] = routeSearchAdapter.items[movedFromIndex]
                                // After the swap, types and flags are recomputed so the first and
                                // last rows again act as start and end.
                                routeSearchAdapter.updateItems(
                                    items.fixAllTypesAndFlags(true, true),
                                    { items, _ -> items.first.internalId == items.second.internalId },
                                    { items, _ -> items.first == items.second }
                                )
                                return true
                            }
                    }

                }
            }
        }

        return true
    }

    /**
     * "routes" links are declined; "route" links with fewer than three path segments reset the
     * initial mode and are consumed: "/route" has one segment and is handled, "/route/a/b" is not.
     */
    override fun onDeeplink(deeplink: Uri): Boolean = if (deeplink.pathSegments.contains("routes")) {
        false
    } else if (deeplink.pathSegments.contains("route") && deeplink.pathSegments.size < 3) {
        setInitialMode()
        true
    } else {
        false
    }
}
