/*
 * Drives the main bottom sheet: a POI category picker with its results, a list of the user's saved
 * routes, and a login teaser shown only to signed-out users with no category selected. The base
 * PoiSearchBottomSheetFragment reaches this screen's views through the overridden view properties,
 * and it calls the hooks onSetupCompleted, setupObservers, setupListeners and
 * onCategoriesSelected. Saved-route state arrives from poiViewModel.savedRoutes as Loading, Loaded
 * or Failed and fills savedRouteAdapter. Login state and the category selection then decide which
 * containers are visible. Opening a route, planning, searching and renaming each push new data
 * onto bottomSheetManager's stack, while onDeeplink sends incoming links to handlers by path
 * segment.
 */
package at.talvenex.smr.ui.bottomsheet.content.fragments

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView

import at.talvenex.smr.R
import at.talvenex.smr.data.search.CurrentLocationData
import at.talvenex.smr.databinding.FragmentBottomsheetMainBinding
import at.talvenex.smr.ui.bottomsheet.content.items.BottomSheetLayout
import at.talvenex.smr.ui.bottomsheet.content.items.LoginTeaserItem
import at.talvenex.smr.ui.bottomsheet.content.items.MainBottomSheetData
import at.talvenex.smr.ui.bottomsheet.content.items.PoiCategory
import at.talvenex.smr.ui.bottomsheet.content.items.ResultBottomSheetData
import at.talvenex.smr.ui.bottomsheet.content.items.SaveRouteBottomSheetData
import at.talvenex.smr.ui.bottomsheet.content.items.SaveRouteData
import at.talvenex.smr.ui.bottomsheet.content.items.SavedRouteItem
import at.talvenex.smr.ui.bottomsheet.content.items.SavedRouteLoadingItem
import at.talvenex.smr.ui.bottomsheet.content.items.SavedRouteViewData
import at.talvenex.smr.ui.bottomsheet.content.items.SearchBottomSheetData
import at.talvenex.smr.ui.bottomsheet.content.items.savedroute.getEmptySavedRouteLayout
import at.talvenex.smr.ui.bottomsheet.content.items.savedroute.getSavedRouteLayout
import at.talvenex.smr.ui.bottomsheet.content.items.savedroute.getSavedRouteLoadingLayout
import at.talvenex.smr.ui.logic.MainBottomSheetViewModel
import at.talvenex.smr.ui.logic.data.SearchArea
import at.talvenex.smr.ui.map.MapPersistenceManager
import at.talvenex.smr.ui.route.DestinationType
import at.talvenex.smr.ui.route.RouteModifyType
import at.talvenex.smr.ui.route.RouteSearchButtonData
import at.talvenex.smr.ui.route.SavedRouteActivity
import at.talvenex.smr.ui.shared.PoiCategoryView
import at.talvenex.smr.ui.shared.PoiFilterButton
import at.talvenex.smr.ui.shared.actionsheet.ActionSheetActionItem
import at.talvenex.smr.ui.shared.actionsheet.ActionSheetDialog
import at.talvenex.smr.util.deeplink.DeeplinkCreator
import at.talvenex.smr.util.errors.Failed
import at.talvenex.smr.util.errors.Loaded
import at.talvenex.smr.util.errors.Loading
import at.talvenex.smr.util.errors.NotLoaded
import at.talvenex.smr.util.extensions.makeGone
import at.talvenex.smr.util.extensions.makeVisible
import at.talvenex.smr.util.extensions.makeVisibleIfTrue
import at.talvenex.smr.util.recyclerview.EasyAdapter
import at.talvenex.smr.util.tracking.RoutePlannerTracker

import kotlinx.coroutines.launch

import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Displays the main bottom sheet content with all POIs that can be selected.
 */
class MainBottomSheetFragment :
    PoiSearchBottomSheetFragment<MainBottomSheetData>(R.layout.fragment_bottomsheet_main) {

    /**
     * Set in onCreateView and cleared in onDestroyView; every access goes through ?. so callbacks
     * arriving while no view exists simply do nothing.
     */
    private var viewBinding: FragmentBottomsheetMainBinding? = null

    /**
     * Each overridden view property has a getter that ignores its stored value and reads the
     * current binding, so it returns null before the view is created and after it is destroyed.
     */
    override var categorySelectionView: PoiCategoryView? = null
        get() = viewBinding?.uiCategoryView

    override var poiSettingsButton: PoiFilterButton? = null
        get() = viewBinding?.uiPoiSettingButton

    override var selectedPoiCategoryTextView: AppCompatTextView? = null
        get() = viewBinding?.uiSelectedPoiName

    override var trafficPrognosisTimeButton: PoiFilterButton? = null
        get() = viewBinding?.uiTrafficPrognosisTimeButton

    override var selectedPoiCategoryChevronView: ImageView? = null
        get() = viewBinding?.uiPoiCategoryDetailImg

    override var selectedPoiCategoryHolder: ViewGroup? = null
        get() = viewBinding?.uiPoiNameRoot

    override var poiSortButton: PoiFilterButton? = null
        get() = viewBinding?.uiPoiSortButton

    override var nestedScrollViewParent: NestedScrollView? = null
        get() = viewBinding?.uiMainNestedScrollView

    override var poiRecyclerViewParent: ViewGroup? = null
        get() = viewBinding?.uiRoot

    override val poiItemsRecyclerView: RecyclerView?
        get() = viewBinding?.uiPoiItemsRv

    private val viewModel: MainBottomSheetViewModel by viewModel()

    private val mapPersistenceManager: MapPersistenceManager by inject()

    /**
     * Holds three layouts: an empty-state entry whose click starts route planning, a saved-route
     * row wired to open the route or show its options, and a loading placeholder.
     */
    private val savedRouteAdapter: EasyAdapter<SavedRouteItem> = EasyAdapter<SavedRouteItem>().apply {
        addLayout(getEmptySavedRouteLayout {
            openRoutePlanning()
        })
        addLayout(
            getSavedRouteLayout(
                { openSavedRoute(it) },
                { showOptionActionSheetDialog(it) },
            )
        )
        addLayout(getSavedRouteLoadingLayout())
    }

    private val loginTeaserAdapter: EasyAdapter<LoginTeaserItem> = EasyAdapter<LoginTeaserItem>().apply {
        addLayout(BottomSheetLayout.getLoginTeaserItemLayout())
    }

    /**
     * Registered as a property initializer because activity-result launchers must be registered
     * before the fragment is started; a result only counts when it is RESULT_OK with data and a
     * SavedRouteViewData under "EXTRA_ROUTE_SELECTED", otherwise nothing opens.
     */
    private val savedRouteLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { receivedResult ->
        if (receivedResult.resultCode == Activity.RESULT_OK && receivedResult.data != null) {
            receivedResult.data!!.getParcelableExtra<SavedRouteViewData>("EXTRA_ROUTE_SELECTED")?.let {
                openSavedRoute(it)
            }
        }
    }

    override val showSearchHereOnMapMove = true

    /**
     * Recomputed on every read from the map's current bounding box; null when the coordinator
     * reports no box.
     */
    override val currentSearchArea: SearchArea?
        get() = mapCoordinator.getCurrentBbox()?.let { SearchArea.BoundingBox(it) }

    override val searchResultMode: ResultBottomSheetData.SearchResultMode =
        ResultBottomSheetData.SearchResultMode.Default

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment manager inserts the returned root itself.
        viewBinding = FragmentBottomsheetMainBinding.inflate(inflater, container, false)
        return viewBinding!!.root
    }

    override fun onDestroyView() {
        // super runs first so base-class teardown can still reach views through the binding before
        // it is dropped.
        super.onDestroyView()
        viewBinding = null
    }

    private fun openSavedRoute(savedRoute: SavedRouteViewData) {
        // lifecycleScope cancels the load if the fragment is destroyed; a null result from
        // loadSavedRouteSettings returns from the coroutine without pushing anything.
        lifecycleScope.launch {
            viewModel.loadSavedRouteSettings(savedRoute).also {
                bottomSheetManager.addToStack(it ?: return@launch)
            }
        }
    }

    private fun openRoutePlanning() {
        // With location permission the first stop is prefilled as the current position; without it
        // the first stop is an empty START. Both lists hold two buttons at indices 0 and 1, with
        // numberOfStops = 2 and a removable END.
        val buttonList = if (locationPermissionManager.isLocationPermissionReady()) {
            listOf(
                RouteSearchButtonData(
                    0,
                    DestinationType.CURRENT_POSITION, RouteModifyType.SWITCH,
                    CurrentLocationData(null),
                    numberOfStops = 2,
                ),
                RouteSearchButtonData(1, DestinationType.END, RouteModifyType.REMOVE, numberOfStops = 2)
            )
        } else {
            listOf(
                RouteSearchButtonData(
                    0,
                    DestinationType.START, RouteModifyType.SWITCH, numberOfStops = 2
                ),
                RouteSearchButtonData(1, DestinationType.END, RouteModifyType.REMOVE, numberOfStops = 2)
            )
        }
        bottomSheetManager.addToStack(
            SearchBottomSheetData(buttonList)
        )
    }

    override fun onSetupCompleted() {
        super.onSetupCompleted()

        // The main sheet shows no route, so routes and their markers left on the map are cleared
        // before the UI is built.
        mapCoordinator.clearRoutes()
        mapCoordinator.clearRouteMarkers()

        setupUi()

        // Search mode is derived from the current sheet stack, so it depends on what sits beneath
        // this sheet.
        poiViewModel.setPoiSearchMode(bottomSheetManager.getBottomSheetStack())
        poiViewModel.setDefaultSelectableCategories(true)

        // On every login change the container visibility is recomputed and a new one-shot height
        // listener is registered, because the teaser or route list may have appeared or vanished.
        poiViewModel.userLoginStateChanges.observe(viewLifecycleOwner) {
            adaptViewContainerVisibility()
            updateBottomSheetDefaultHeight()
        }

        adaptViewContainerVisibility()

        if (!poiViewModel.isUserLoggedIn() && poiViewModel.selectedPoiCategories.value.isNullOrEmpty()) {
            // post defers the measurement until after layout so measured heights are set. Example:
            // btnLogin.y 40, root height 400, info 60, register 48 gives 40 + 400 - 108 = 332 px
            // half height. Any missing view skips the update silently.
            viewBinding?.layoutLoginTeaser?.btnLogin?.post {
                viewBinding?.layoutLoginTeaser?.let { teaserTitle ->
                    teaserTitle.btnLogin?.let { btnLogin ->
                        viewBinding?.layoutLoginTeaser?.btnLoginTeaserRegister?.let { btnRegister ->
                            viewBinding?.layoutLoginTeaser?.root?.let { root ->
                                viewBinding?.layoutLoginTeaser?.tvLoginTeaserRegisterInfo?.let { infoTitle ->
                                    val halfHeight =
                                        btnLogin.y + root.measuredHeight - (infoTitle.measuredHeight + btnRegister.measuredHeight)
                                    updateHalfHeight(halfHeight.toInt())
                                }
                            }
                        }
                    }
                }
            }
        }

        updateBottomSheetDefaultHeight()

        // The deeplink is handled once and then cleared, so running setup again does not replay
        // it.
        data?.deeplink?.apply {
            onDeeplink(Uri.parse(this))
            data?.deeplink = null
        }
    }

    private fun updateBottomSheetDefaultHeight() {
        // The listener removes itself on its first layout change, so each call adjusts heights
        // once. It sets the half ratio to 0.5 and the collapsed height to the category view's
        // bottom edge, e.g. y 120 plus height 180 gives 300 px.
        viewBinding?.uiCategoryView?.addOnLayoutChangeListener(object :
            View.OnLayoutChangeListener {
            override fun onLayoutChange(
                v: View,
                left: Int,
                top: Int,
                right: Int,
                bottom: Int,
                oldLeft: Int,
                oldTop: Int,
                oldRight: Int,
                oldBottom: Int
            ) {
                v.removeOnLayoutChangeListener(this)

                updateHalfHeightRatio(0.5f)

                updateCollapsedHeight((v.y + v.measuredHeight).toInt())
            }
        })
    }

    private fun adaptViewContainerVisibility() {
        // The teaser shows only when the user is signed out and no category is selected.
        val selectedCategories = poiViewModel.selectedPoiCategories.value

        val isUserLoggedIn = viewModel.isUserLoggedIn()
        viewBinding?.uiLoginTeaserContainer.makeVisibleIfTrue(!isUserLoggedIn && selectedCategories.isNullOrEmpty())

        // Saved routes are hidden when signed out or while categories are selected. Otherwise they
        // show only if loaded data exists and is non-empty. When savedRoutes holds no data yet,
        // the container's visibility is left as it was.
        if (!isUserLoggedIn || !selectedCategories.isNullOrEmpty()) {
            viewBinding?.uiSavedRouteContainer.makeGone()
        } else {
            poiViewModel.savedRoutes.value?.data?.run {
                viewBinding?.uiSavedRouteContainer.makeVisibleIfTrue(isUserLoggedIn && !this.isEmpty())
            }
        }
    }

    /**
     * Attaches the adapters and fills static content; onSetupCompleted calls this before any
     * visibility or height work that depends on these lists.
     */
    private fun setupUi() {
        viewBinding?.uiSavedRouteRv?.adapter = savedRouteAdapter
        viewBinding?.uiPoiItemsRv?.adapter = poiListAdapter
        // Tells the RecyclerView its own size may change with its content.
        viewBinding?.uiPoiItemsRv?.setHasFixedSize(false)

        viewBinding?.layoutLoginTeaser?.rvLoginTeaser?.adapter = loginTeaserAdapter

        viewBinding?.uiVersionNumber?.text = getString(
            R.string.smr_version_format_android,
            "0.38.1"
        )

        // Fixed three-line teaser text, set once per view creation.
        loginTeaserAdapter.setItemsAndNotify(
            listOf(
                LoginTeaserItem(R.string.login_teaser_content_first_line),
                LoginTeaserItem(R.string.login_teaser_content_second_line),
                LoginTeaserItem(R.string.login_teaser_content_third_line)
            )
        )
    }

    override fun setupObservers() {
        super.setupObservers()

        // Only Loading changes the container's visibility here. Loaded fills the list and leaves
        // visibility to adaptViewContainerVisibility. Failed empties the list and hides the
        // container.
        poiViewModel.savedRoutes.observe(viewLifecycleOwner) { data ->
            when (data) {
                is Failed -> {
                    savedRouteAdapter.setItemsAndNotify(emptyList())
                    viewBinding?.uiSavedRouteContainer.makeGone()
                }
                is Loaded -> {
                    savedRouteAdapter.setItemsAndNotify(data.data)
                    // The "show all" link appears only when at least one entry is a real
                    // SavedRouteViewData, not only empty-state or loading items.
                    viewBinding?.uiShowAllSavedRoutes.makeVisibleIfTrue(
                        data.data.any { it is SavedRouteViewData }
                    )
                }
                is Loading -> {
                    // Shown only if the category view exists, reports a non-null empty set of
                    // enabled categories, and the user is signed in; any null in the chain yields
                    // false and hides it.
                    viewBinding?.uiSavedRouteContainer.makeVisibleIfTrue(categorySelectionView?.let {
                        it.getEnabledCategories()?.isEmpty() == true && poiViewModel.isUserLoggedIn()
                    } == true)

                    // show 3 saved route loading items initially
                    savedRouteAdapter.setItemsAndNotify(List(3) { SavedRouteLoadingItem })
                }
                NotLoaded -> throw NotImplementedError()
            }
        }
    }

    override fun onCategoriesSelected(selectedCategories: Set<PoiCategory>) {
        super.onCategoriesSelected(selectedCategories)

        // The version label is visible only while no category is selected; selecting one hides it
        // and shows the POI content instead.
        viewBinding?.uiVersionNumber.makeVisibleIfTrue(selectedCategories.isEmpty())
        adaptViewContainerVisibility()
        if (selectedCategories.isEmpty()) {
            viewBinding?.uiPoiContentContainer.makeGone()
        } else {
            viewBinding?.uiPoiContentContainer.makeVisible()

            // The half-height ratio is restored to 0.5 when a selection appears, but only if it
            // differs, which avoids a redundant update.
            if (halfHeightRatioLiveData.value != 0.5f) {
                updateHalfHeightRatio(0.5f)
            }
        }
    }

    override fun setupListeners() {
        super.setupListeners()

        viewBinding?.uiSearchButton?.onClick = {
            RoutePlannerTracker.trackSearchClick()
            bottomSheetManager.addToStack(SearchBottomSheetData())
        }

        viewBinding?.uiShowAllSavedRoutes?.setOnClickListener {
            openSavedRoutes()
        }

        // The login and register buttons both start the same login flow.
        viewBinding?.layoutLoginTeaser?.btnLogin?.setOnClickListener {
            poiViewModel.login(requireActivity())
        }

        viewBinding?.layoutLoginTeaser?.btnLoginTeaserRegister?.setOnClickListener {
            poiViewModel.login(requireActivity())
        }
    }

    private fun showOptionActionSheetDialog(route: SavedRouteViewData) {
        // Rename and delete are always offered. The traffic-alert entry appears only when the
        // transport mode supports alerts and the route has one enabled.
        val actionItems = mutableListOf<ActionSheetActionItem>().apply {
            add(ActionSheetActionItem.RENAME_FAVORITE_ROUTE)
            add(ActionSheetActionItem.DELETE_FAVORITE_ROUTE)

            if (route.transportationMode.supportsTrafficAlert && route.trafficAlert) {
                add(ActionSheetActionItem.OPEN_TRAFFIC_ALERT)
            }
        }

        ActionSheetDialog.show(parentFragmentManager, actionItems) {
            when (it.itemId) {
                R.id.bottom_sheet_rename_favorite_route -> {
                    // Renaming reopens the save-route sheet in update mode for this route, with
                    // trafficAlert forced to false.
                    bottomSheetManager.addToStack(
                        SaveRouteBottomSheetData(
                            saveRouteItem = SaveRouteData.UpdateRouteItem(
                                route
                            ),
                            trafficAlert = false,
                        )
                    )
                }
                R.id.bottom_sheet_delete_favorite_route -> {
                    // Deleting and editing the traffic alert both need gis2Id; when it is null the
                    // handler returns and nothing happens. The same id is passed as the traffic
                    // alert id.
                    val savedRouteId = route.gis2Id ?: return@show

                    viewModel.deleteFavoriteRoute(savedRouteId)
                }
                R.id.bottom_sheet_edit_traffic_alert -> {
                    val trafficAlertId = route.gis2Id ?: return@show

                    startActivity(DeeplinkCreator.createTrafficAlertEditDeeplink(trafficAlertId))
                }
            }
        }
    }

    private fun openSavedRoutes() {
        // Launched through savedRouteLauncher so a route picked in SavedRouteActivity comes back
        // to its callback and opens here.
        savedRouteLauncher.launch(
            Intent(
                context,
                SavedRouteActivity::class.java
            )
        )
    }

    override fun onDeeplink(deeplink: Uri): Boolean {
        // The checks run in order and the first match wins. "poi" with a bbox query goes first;
        // "poi" without one is handled only when the path has fewer than 4 segments. Example: path
        // /de/routes/saved gives segments [de, routes, saved], and index 2 is "saved", so the
        // saved-route list opens. Returns false when nothing matches.
        return if (deeplink.pathSegments.contains("poi") && deeplink.getQueryParameter("bbox") != null) {
            viewModel.handlePoiCategoryWithBboxDeeplink(deeplink)
        } else if (deeplink.pathSegments.contains("poi") && deeplink.pathSegments.size < 4) {
            viewModel.handlePoiCategoryDeeplink(deeplink)
        } else if (deeplink.pathSegments.contains("routes") && deeplink.pathSegments.getOrNull(2) == "saved") {
            openSavedRoutes()
            true
        } else if (deeplink.pathSegments.contains("map")) {
            viewModel.handleMapDeeplink(deeplink)
        } else false
    }

    override fun onPause() {
        super.onPause()
        // Map state is saved on every pause, so it is persisted whenever the fragment leaves the
        // foreground.
        mapPersistenceManager.saveCurrentMapState()
    }
}
