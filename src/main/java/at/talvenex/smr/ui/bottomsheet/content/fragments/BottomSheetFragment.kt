/*
 * Base class for bottom-sheet content fragments. It keeps the sheet's data and publishes the
 * collapsed height, half-height ratio and visible UI elements through LiveData. When the sheet
 * rests on a snapping point listed in its configuration, it sends the sheet height to
 * MapCoordinator as a map inset. Back presses and deeplinks become BottomSheetManager stack
 * operations. For a deeplink, the subclass gets the first chance through onDeeplink, and otherwise
 * the second path segment picks a parser. A closing flag, set by onReplacementTriggered and
 * cleared by onReplaced, suppresses inset updates from onSnappingPoint while the sheet is being
 * replaced.
 */
package at.talvenex.smr.ui.bottomsheet.content.fragments

import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import at.talvenex.smr.R
import at.talvenex.smr.UrlConfiguration
import at.talvenex.smr.data.bottomsheet.BottomSheetManager
import at.talvenex.smr.data.map.MapCoordinator
import at.talvenex.smr.data.poi.item.SightPoiItem
import at.talvenex.smr.data.poi.item.TravelAlertPoiItem
import at.talvenex.smr.data.search.CurrentLocationData
import at.talvenex.smr.data.search.LongPressLocationData
import at.talvenex.smr.ui.NavFragment
import at.talvenex.smr.ui.base.BaseFragment
import at.talvenex.smr.ui.bottomsheet.behavior.SnappingPoint
import at.talvenex.smr.ui.bottomsheet.behavior.UiElement
import at.talvenex.smr.ui.bottomsheet.content.items.BottomSheetData
import at.talvenex.smr.ui.bottomsheet.content.items.MainBottomSheetData
import at.talvenex.smr.ui.bottomsheet.content.items.ResultBottomSheetData
import at.talvenex.smr.ui.bottomsheet.content.items.RoutePlanningBottomSheetData
import at.talvenex.smr.ui.bottomsheet.content.items.SearchBottomSheetData
import at.talvenex.smr.ui.bottomsheet.content.items.SearchResultBottomSheetData
import at.talvenex.smr.ui.logic.PoiViewModel
import at.talvenex.smr.ui.poi.PoiListViewData
import at.talvenex.smr.ui.route.DestinationType
import at.talvenex.smr.ui.route.RouteModifyType
import at.talvenex.smr.ui.route.RouteSearchButtonData
import at.talvenex.smr.util.extensions.dp
import at.talvenex.smr.util.extensions.hideKeyboard
import at.talvenex.smr.util.extensions.hideSoftKeyboard
import at.talvenex.smr.util.extensions.onKeyboardHidden
import at.talvenex.smr.util.extensions.showAlertDialog
import at.talvenex.smr.util.logger.logd
import at.talvenex.smr.util.permissions.LocationPermissionManager
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel

/**
 * T is the data type of the concrete sheet. Because T is erased at runtime, the cast in data only
 * checks against BottomSheetData.
 */
abstract class BottomSheetFragment<T : BottomSheetData>(@LayoutRes layoutRes: Int) :
    BaseFragment(layoutRes) {
    /**
     * Collapsed height in pixels, written only by updateCollapsedHeight.
     */
    private val mutableCollapsedHeightLiveData = MutableLiveData<Int>()
    val collapsedHeightLiveData: LiveData<Int> = mutableCollapsedHeightLiveData

    private val mutableHalfHeightRatioLiveData = MutableLiveData<Float>()
    /**
     * Every value set through updateHalfHeightRatio is clamped to 0.01..0.99 before it is
     * published.
     */
    val halfHeightRatioLiveData : MutableLiveData<Float> = mutableHalfHeightRatioLiveData

    private val mutableVisibleUiElementsLiveData = MutableLiveData<Set<UiElement>>()
    /**
     * Stays empty until the first updateVisibleUiElements call, which seeds it from the
     * configuration's uiElements.
     */
    val visibleUiElementsLiveData : MutableLiveData<Set<UiElement>> = mutableVisibleUiElementsLiveData

    open fun onSetupCompleted() {}

    val poiViewModel: PoiViewModel by activityViewModel()
    val mapCoordinator: MapCoordinator by inject()
    val bottomSheetManager: BottomSheetManager by inject()

    /**
     * Data for this sheet. The default onPersistData returns it unchanged.
     */
    var persistedData: BottomSheetData? = null

    val data: T?
        get() = persistedData as? T

    /**
     * True from onReplacementTriggered until onReplaced; while true, onSnappingPoint leaves the
     * map insets alone.
     */
    private var internalIsClosing = false

    protected val isClosing: Boolean
        get() = internalIsClosing

    private val locationPermissionManager: LocationPermissionManager by inject()
    internal val urlConfiguration: UrlConfiguration by inject()

    internal val navFragment
        get() = parentFragment as? NavFragment

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // If handleGoBack pops nothing, the callback is disabled before re-dispatching, so the
        // dispatcher passes the press to the next handler instead of calling this one again.
        setOnBackPressListener {
            if (!handleGoBack()) {
                disableBackPressCallback()
                activity?.onBackPressedDispatcher?.onBackPressed()
            }
        }
    }

    /**
     * Always publishes the height, but refreshes the map inset only when the sheet is collapsed
     * and COLLAPSED is in adaptMapOnSnappingPoints.
     */
    fun updateCollapsedHeight(height: Int) {
        mutableCollapsedHeightLiveData.value = height

        if (bottomSheetManager.getCurrentSnappingPoint() == SnappingPoint.COLLAPSED) {
            if (data?.configuration?.adaptMapOnSnappingPoints?.contains(SnappingPoint.COLLAPSED) == true) {
                applyCurrentBottomSheetInsetToMap()
            }
        }
    }

    fun updateCollapsedHeightRatio(ratio: Float) {
        // Returns early when the nav fragment has no view. The top margin is subtracted from the
        // share of the parent height, e.g. ratio 0.3 with a 2000 px parent and a 48 px margin
        // gives 600 - 48 = 552 px.
        val ratioedHeight = ratio * (navFragment?.view?.height ?: return) - requireContext().resources
            .getDimensionPixelSize(R.dimen.bottomsheet_top_margin);

        logd("calculating collapsed height for ratio: $ratioedHeight");

        updateCollapsedHeight(ratioedHeight.toInt())

    }

    fun updateHalfHeightRatio(ratio: Float) {
        // Example: a ratio of 1.2 is published as 0.99 and 0 as 0.01. The inset is refreshed only
        // when the sheet sits at HALF and HALF is configured.
        mutableHalfHeightRatioLiveData.value = ratio.coerceIn(0.01f, 0.99f)

        if (bottomSheetManager.getCurrentSnappingPoint() == SnappingPoint.HALF) {
            if (data?.configuration?.adaptMapOnSnappingPoints?.contains(SnappingPoint.HALF) == true) {
                applyCurrentBottomSheetInsetToMap()
            }
        }
    }

    fun updateHalfHeight(height: Int) {
        val navFragmentHeight: Int = (navFragment?.view?.height ?: return)

        val halfHeightRatio =
            (height + requireContext().resources.getDimensionPixelSize(
                R.dimen.bottomsheet_top_margin)).toDouble() / navFragmentHeight

        logd("calculating half height ratio for height: $height");

        updateHalfHeightRatio(halfHeightRatio.toFloat())
    }

    fun updateVisibleUiElements(modifier : (MutableSet<UiElement>) -> Set<UiElement>) {
        // The current set wins over the configuration. If both are null, the modifier is not
        // called and nothing is published. toMutableSet hands the modifier a new set, so its edits
        // reach the LiveData only through the returned value.
        val uiElements =  mutableVisibleUiElementsLiveData.value ?: run { data?.configuration?.uiElements }
        uiElements?.let { mutableVisibleUiElementsLiveData.value = modifier(it.toMutableSet()) }
    }

    /**
     * Return true when the subclass has handled the deeplink, which skips the default parsing in
     * handleDeeplink.
     */
    abstract fun onDeeplink(deeplink: Uri) : Boolean

    open fun onDraggingStarted(originalSnappingPoint : SnappingPoint) {

    }

    open fun onSnappingPoint(snappingPoint: SnappingPoint) {
        // Uses the same rule as the height updates, plus the closing check, so a sheet being
        // replaced does not move the map.
        if (data?.configuration?.adaptMapOnSnappingPoints?.contains(snappingPoint) == true && !isClosing) {
            applyCurrentBottomSheetInsetToMap()
        }
    }

    private fun applyCurrentBottomSheetInsetToMap() {
        // Passes the current sheet height, converted with the dp extension, as the second argument
        // and null for the other three; applyInsets then applies the result.
        mapCoordinator.setInset(
            null,
            bottomSheetManager.getCurrentBottomSheetHeight().dp,
            null,
            null
        )
        mapCoordinator.applyInsets()
    }

    open fun onFullyShown() {

    }

    /**
     * Clears the closing flag again, so a reused fragment updates insets normally.
     */
    open fun onReplaced() {
        internalIsClosing = false
    }

    open fun onReplacementTriggered() {
        internalIsClosing = true
    }

    /**
     * Subclasses override this to return updated data when their state must survive on the stack.
     */
    open fun onPersistData(): BottomSheetData? {
        return persistedData
    }

    open fun handleSearchHere() {
        // Do nothing by default
    }

    open fun goBack() {
        handleGoBack()
    }

    /**
     * Hides the keyboard and clears map focus before popping. The result reports whether the
     * manager popped an entry, which the back-press listener uses to decide whether to forward the
     * press.
     */
    private fun handleGoBack(): Boolean {
        hideKeyboard()
        mapCoordinator.clearFocus()
        return bottomSheetManager.popFromStack()
    }

    fun handleDeeplink(deeplink: Uri) {
        // The keyboard-hidden callback is registered first, and the soft keyboard is hidden
        // afterwards, so all parsing runs inside that callback.
        lifecycleScope.launch {
            val ctx = requireActivity()
            ctx.onKeyboardHidden {
                if(onDeeplink(deeplink)) return@onKeyboardHidden
                // Assumes at least two path segments; segment 1 chooses the branch, e.g. a path
                // whose segments are [x, "routes", "42"] goes to parseRoutesDeeplink.
                val secondDeeplinkSegment = deeplink.pathSegments[1]

                // The "map" and "routes"/saved parsers rewrite the stack themselves and return
                // null. "route" opens an empty route search, and unknown segments yield null.
                val nextBottomSheetData = when (secondDeeplinkSegment) {
                    "map" -> parseMapDeeplink(deeplink)
                    "routes" -> parseRoutesDeeplink(deeplink)
                    "poi" -> parsePoiDeeplink(deeplink)
                    "route" -> fallbackSearchBottomSheet()
                    else -> null
                }

                // The map is cleared even when no new sheet follows.
                mapCoordinator.clear()
                nextBottomSheetData?.let {
                    // Uses the same "poi" key that popToMainBottomSheetWithDeeplink pops to.
                    bottomSheetManager.popStackToAndAdd("poi", it)
                }
            }
            ctx.hideSoftKeyboard()
        }
    }


    internal fun parsePoiDeeplink(deeplink: Uri): BottomSheetData? {
        // A three-segment path opens the category page with the full deeplink. Longer paths need
        // numeric "lat" and "long" query parameters, with the type in segment 2 and the POI id in
        // segment 3; otherwise the result is null.
        if (deeplink.pathSegments.size == 3) {
            return MainBottomSheetData(deeplink = deeplink.toString())
        } else {
            val longitude = deeplink.getQueryParameter("long")?.toDoubleOrNull()
            val latitude = deeplink.getQueryParameter("lat")?.toDoubleOrNull()
            val typeName = deeplink.pathSegments[2]
            val locationId = deeplink.getQueryParameter("sub")

            if (latitude != null && longitude != null && typeName != null) {
                val name = deeplink.getQueryParameter("title") ?: ""
                val poiId = deeplink.pathSegments[3]

                val userLoggedIn = poiViewModel.isUserLoggedIn()
                // Without a login, the types "sehenswertes" and "reise-radar" fall back to the
                // category page instead of the POI.
                if (!userLoggedIn && (typeName == "sehenswertes" || typeName == "reise-radar")) {
                    // These types need a login; show the category page instead
                    val pathUpToClosedSegment = deeplink.pathSegments.subList(0, 3).joinToString(separator = "/")
                    return MainBottomSheetData(deeplink = pathUpToClosedSegment)
                } else {
                    // While poiSettings is not loaded yet, this block is skipped and the function
                    // returns null.
                    poiViewModel.poiSettings.value?.let { poiSettings ->
                        return BottomSheetData.getBottomSheetDataForDeeplink(
                            context = requireContext(),
                            category = typeName,
                            subCategory = locationId,
                            poiId = poiId,
                            lat = latitude,
                            lon = longitude,
                            name = name,
                            poiSettings = poiSettings,
                            isUserLoggedIn = userLoggedIn
                        )
                    }
                }
            }
        }

        return null
    }

    internal fun parseRoutesDeeplink(deeplink: Uri): BottomSheetData? {
        // Saved routes do not open a new sheet; the stack is unwound and the main sheet receives
        // the deeplink.
        val isSaved = deeplink.pathSegments[2] == "saved"
        if (isSaved) {
            popToMainBottomSheetWithDeeplink(deeplink)

            return null
        } else {
            // Example: segments [x, routes, 42, return] give favoriteRouteId "42" with
            // createReturnRoute true. Any other fourth segment gives false, and lengths other than
            // 3 or 4 pop to the main sheet.
            return when (deeplink.pathSegments.size) {
                3 -> getRoutePlanningBottomSheetData(deeplink)
                4 -> {
                    val isReturnWaypoint = deeplink.pathSegments[3].toString()
                        .takeIf { it == "return" }

                    getRoutePlanningBottomSheetData(
                        deeplink,
                        returnRoute = !isReturnWaypoint.isNullOrEmpty()
                    )
                }

                else -> {
                    popToMainBottomSheetWithDeeplink(deeplink)
                    null
                }
            }
        }
    }

    private fun popToMainBottomSheetWithDeeplink(deeplink: Uri) {
        // Unwinds to the "poi" entry and rewrites its data only if it is a MainBottomSheetData;
        // any other entry is kept as is.
        bottomSheetManager.popStackTo("poi") {
            val bottomSheetData = it.data
            if (bottomSheetData is MainBottomSheetData) {
                it.copy(
                    data = bottomSheetData.copy(deeplink = deeplink.toString()),
                )
            } else {
                it
            }
        }
    }

    private fun getRoutePlanningBottomSheetData(
        deeplink: Uri,
        returnRoute: Boolean = false,
    ): BottomSheetData {
        val url = deeplink.pathSegments[2]
        return RoutePlanningBottomSheetData(
            favoriteRouteId = url,
            createReturnRoute = returnRoute,
        )
    }

    internal fun fallbackSearchBottomSheet(): SearchBottomSheetData {
        // The start slot is prefilled with the current position only when the location permission
        // is ready; otherwise it is an empty START slot. Both slots share numberOfStops = 2.
        val start = if (locationPermissionManager.isLocationPermissionReady()) {
            RouteSearchButtonData(
                id = 0,
                destinationType = DestinationType.CURRENT_POSITION,
                modifyType = RouteModifyType.SWITCH,
                searchItem = CurrentLocationData(null),
                numberOfStops = 2,
            )
        } else {
            RouteSearchButtonData(
                id = 0,
                destinationType = DestinationType.START,
                modifyType = RouteModifyType.SWITCH,
                numberOfStops = 2,
            )
        }
        val end = RouteSearchButtonData(
            id = 1,
            destinationType = DestinationType.END,
            modifyType = RouteModifyType.REMOVE,
            numberOfStops = 2,
        )
        return SearchBottomSheetData(listOf(start, end))
    }

    internal fun parseMapDeeplink(uri: Uri): BottomSheetData? {
        // Returns null so handleDeeplink adds no sheet after the pop.
        popToMainBottomSheetWithDeeplink(uri)
        return null
    }

    protected fun openPoiListItem(
        poiListItem: PoiListViewData,
        showSearchHereOnMapMove: Boolean,
        searchResultMode: ResultBottomSheetData.SearchResultMode,
        replaceCurrent: Boolean = false
    ) {
        // Tracking runs before the login check, so a call retried after login is tracked a second
        // time.
        poiViewModel.trackOnPoiListItemClick(poiListItem)

        val poi = poiListItem.poi
        val poiSettings = poiViewModel.poiSettings.value
        // Travel alerts and sights require a login. The same call is repeated with identical
        // arguments once login succeeds.
        if ((poi is TravelAlertPoiItem || poi is SightPoiItem) && !poiViewModel.isUserLoggedIn()) {
            openLogin {
                openPoiListItem(poiListItem, showSearchHereOnMapMove, searchResultMode, replaceCurrent)
            }
            return
        }

        val poiBottomSheetData = if (poi != null && poiSettings != null) {
            BottomSheetData.getBottomSheetDataForPoi(
                context = requireContext(),
                urlConfiguration = urlConfiguration,
                poi = poi,
                poiSettings = poiSettings,
                distance = poiListItem.distance,
                isSelected = true,
                isFavorite = poiListItem.isFavorite,
                isLocked = !poiViewModel.isUserLoggedIn(),
                showSearchHereOnMapMove = showSearchHereOnMapMove,
                searchResultMode = searchResultMode,
            )
        } else {
            null
        }

        // If the POI or the settings are missing, the item opens as a plain location result at its
        // coordinates.
        val navigationData = poiBottomSheetData ?: SearchResultBottomSheetData(
            searchResult = LongPressLocationData(
                location = poiListItem.location,
                moveMapToLocation = true,
            ),
            showSearchHereOnMapMove = showSearchHereOnMapMove,
        )
        // Replacing swaps the top entry, while adding keeps the current sheet reachable with back.
        if (replaceCurrent) {
            bottomSheetManager.replaceCurrentWith(navigationData)
        } else {
            bottomSheetManager.addToStack(navigationData)
        }
    }

    fun showTrafficReportButton(visible: Boolean) {
        // visible = true removes TRAFFIC_REPORT_BUTTON from the set and false adds it, the
        // opposite of how startTrafficJamAnimation treats its flag.
        updateVisibleUiElements { uiElements ->
            if (visible) {
                uiElements.remove(UiElement.TRAFFIC_REPORT_BUTTON)
            } else {
                uiElements.add(UiElement.TRAFFIC_REPORT_BUTTON)
            }

            uiElements
        }
    }

    fun startTrafficJamAnimation(start: Boolean) {
        updateVisibleUiElements { uiElements ->
            if (start) {
                uiElements.add(UiElement.TRAFFIC_REPORT_ANIMATION)
            } else {
                uiElements.remove(UiElement.TRAFFIC_REPORT_ANIMATION)
            }

            uiElements
        }
    }

    /**
     * Same inverted handling as showTrafficReportButton, applied to QR_BUTTON.
     */
    fun showQrButton(visible: Boolean) {
        updateVisibleUiElements { uiElements ->
            if (visible) {
                uiElements.remove(UiElement.QR_BUTTON)
            } else {
                uiElements.add(UiElement.QR_BUTTON)
            }

            uiElements
        }
    }

    fun showMaxWaypointLoginDialog(onLogin: () -> Unit) {
        // The positive button starts the login flow, and onLogin runs only after login completes.
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.search_route_alert_maximumLoginWaypointsReached_title)
            .setMessage(R.string.search_route_alert_maximumLoginWaypointsReached_message)
            .setPositiveButton(R.string.button_alert_login) { _, _ ->
                openLogin(onLogin)
            }
            .let {
                requireActivity().showAlertDialog(it)
            }
    }

    private fun openLogin(onLogin: () -> Unit) {
        val activity = requireActivity()
        // Bound to viewLifecycleOwner, so this requires the fragment's view to exist when called.
        poiViewModel.doOnLogin(activity, viewLifecycleOwner) { onLogin() }
    }
}
