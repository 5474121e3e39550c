/*
 * Runs a points-of-interest search along a route inside a bottom sheet. It draws the route, keeps
 * the search area in step with the along-route settings (a corridor around the route polyline or
 * the current map bounding box), and opens POI details, waypoint details or the save-route sheet.
 * onCreateView fills the binding that every overridden view getter reads, and onDestroyView clears
 * it, so those getters return null outside the view's lifetime. onSetupCompleted passes the
 * sheet's data to the two view models and then starts observing the settings. While started or
 * resumed the fragment is the map's temporary click handler; onPause and goBack release it.
 */
package at.talvenex.smr.ui.bottomsheet.content.fragments

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import at.talvenex.smr.R
import at.talvenex.smr.data.location.LocationWrapper
import at.talvenex.smr.data.map.MapClickHandler
import at.talvenex.smr.databinding.FragmentBottomsheetSearchAlongRouteBinding
import at.talvenex.smr.ui.bottomsheet.behavior.UiElement
import at.talvenex.smr.ui.bottomsheet.content.items.BottomSheetData
import at.talvenex.smr.ui.bottomsheet.content.items.ResultBottomSheetData
import at.talvenex.smr.ui.bottomsheet.content.items.SaveRouteBottomSheetData
import at.talvenex.smr.ui.bottomsheet.content.items.SearchAlongRouteBottomSheetData
import at.talvenex.smr.ui.bottomsheet.content.items.SearchAlongRouteSettingsBottomSheetData
import at.talvenex.smr.ui.bottomsheet.content.items.WaypointDetailBottomSheetData
import at.talvenex.smr.ui.logic.SearchAlongRouteBottomSheetViewModel
import at.talvenex.smr.ui.logic.data.PoiMapMarkerItem
import at.talvenex.smr.ui.logic.data.SearchArea
import at.talvenex.smr.ui.logic.data.WaypointMapMarkerItem
import at.talvenex.smr.ui.poi.PoiListViewData
import at.talvenex.smr.ui.shared.PoiCategoryView
import at.talvenex.smr.ui.shared.PoiFilterButton
import at.talvenex.smr.util.extensions.makeVisibleIfTrue
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Acts as a POI search sheet for SearchAlongRouteBottomSheetData and as a map click handler for
 * POI, waypoint and long-press clicks.
 */
class SearchAlongRouteBottomSheetFragment :
    PoiSearchBottomSheetFragment<SearchAlongRouteBottomSheetData>(R.layout.fragment_bottomsheet_search_along_route),
    MapClickHandler {
    /**
     * Koin supplies this view model lazily; it holds saveRouteData and the favorite state.
     */
    private val viewModel: SearchAlongRouteBottomSheetViewModel by viewModel()
    override val searchResultMode: ResultBottomSheetData.SearchResultMode = ResultBottomSheetData.SearchResultMode.AddWaypoint
    /**
     * Starts false and becomes true only when the settings observer builds a bounding box; a
     * corridor search or a list click resets it.
     */
    override var showSearchHereOnMapMove: Boolean = false
    /**
     * Non-null only between onCreateView and onDestroyView.
     */
    private var viewBinding: FragmentBottomsheetSearchAlongRouteBinding? = null

    /**
     * In this and the following overrides the null initializer is never read, because each getter
     * reads straight from viewBinding and returns null when there is no view.
     */
    override var categorySelectionView: PoiCategoryView? = null
        get() = viewBinding?.uiCategoryView

    override var poiSettingsButton: PoiFilterButton? = null
        get() = viewBinding?.uiPoiSettingButton

    override var trafficPrognosisTimeButton: PoiFilterButton? = null
        get() = viewBinding?.uiTrafficPrognosisTimeButton

    override var selectedPoiCategoryTextView: AppCompatTextView? = null
        get() = viewBinding?.uiSelectedPoiName

    override var selectedPoiCategoryHolder: ViewGroup? = null
        get() = viewBinding?.uiPoiNameRoot

    override var selectedPoiCategoryChevronView: ImageView? = null
        get() = viewBinding?.uiPoiCategoryDetailImg

    override var poiSortButton: PoiFilterButton? = null
        get() = viewBinding?.uiPoiSortButton

    override var nestedScrollViewParent: NestedScrollView? = null
        get() = viewBinding?.uiNestedScrollView

    override var poiItemsRecyclerView: RecyclerView? = null
        get() = viewBinding?.uiPoiItemsRv

    override var poiRecyclerViewParent: ViewGroup? = null
        get() = viewBinding?.uiRoot

    /**
     * Needs both a radius from the settings and a route polyline from the data, and is null if
     * either is missing; with a radius of 500 and a polyline it yields Corridor(polyline, 500).
     */
    override val currentSearchArea: SearchArea? get() = poiViewModel.poisAlongRouteSettings.value?.radius?.let { radius ->
        data?.route?.polyline?.let { routePolyline ->
            SearchArea.Corridor(routePolyline, radius)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        viewBinding = FragmentBottomsheetSearchAlongRouteBinding.inflate(inflater, container, false)
        // The binding is assigned on the previous line, so the !! cannot fail here.
        return viewBinding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // After this every view getter above returns null until a new view is created.
        viewBinding = null
    }

    override fun onSetupCompleted() {
        super.onSetupCompleted()
        // poiListAdapter comes from the base class and is attached once base setup has finished.
        viewBinding?.uiPoiItemsRv?.adapter = poiListAdapter

        // The search mode is derived from the whole bottom sheet stack.
        poiViewModel.setPoiSearchMode(bottomSheetManager.getBottomSheetStack())

        data?.let { data ->
            poiViewModel.setTrafficTime(data.routeTime, false)
            // Kept in the view model so the favorite button can open the save-route sheet later.
            viewModel.saveRouteData = data.saveRouteData

            mapCoordinator.drawRoutes(listOf(data.route.generateMapRoute(requireContext(), true)))

            // Categories are selected before the settings observer is registered, because that
            // observer returns early while the selected categories are null or empty.
            poiViewModel.selectCategories(data.selectedCategories)

            poiViewModel.poisAlongRouteSettings.observe(viewLifecycleOwner) { settings ->
                val categories = poiViewModel.selectedPoiCategories.value
                if (categories.isNullOrEmpty()) {
                    return@observe
                }

                // A corridor uses the route polyline and the settings radius; otherwise the
                // current map bounding box is used, and the area is null if the map has no bbox
                // yet.
                val newSearchArea = when {
                    settings.isCorridorSearch -> {
                        SearchArea.Corridor(data.route.polyline, settings.radius)
                    }
                    else -> {
                        mapCoordinator.getCurrentBbox()?.let { SearchArea.BoundingBox(it) }
                    }
                }

                // A bounding box search offers the "search here" button, any other search area removes it
                if (newSearchArea is SearchArea.BoundingBox) {
                    showSearchHereOnMapMove = true
                    showSearchHereButtonIfSupported()
                } else {
                    showSearchHereOnMapMove = false
                    removeSearchHereButton()
                }

                // Only reload if the search area or the selected categories differ from the last search
                if (newSearchArea != null && (newSearchArea != poiViewModel.lastUsedSearchArea || categories != poiViewModel.lastUsedPoiCategories)) {
                    poiViewModel.reloadData(newSearchArea)
                }
            }
        }

        // The header position is read after layout through post, and the binding is re-read inside
        // the callback because the view may be gone by then; the header's y offset is passed as
        // the collapsed height.
        viewBinding?.uiPoiHeaderRoot?.let { header ->
            header.post {
                viewBinding?.uiPoiHeaderRoot?.y?.toInt()?.let { headerY ->
                    updateCollapsedHeight(headerY)
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        poiViewModel.setDefaultSelectableCategories(false)
    }

    override fun setupObservers() {
        super.setupObservers()

        // The header and the list are shown only while at least one category is selected; with
        // none selected both are hidden.
        poiViewModel.poiFilterCategories.observe(viewLifecycleOwner) { categories ->
            viewBinding?.uiPoiHeaderRoot.makeVisibleIfTrue(categories.any { it.isSelected() })
            viewBinding?.uiPoiItemsRv.makeVisibleIfTrue(categories.any { it.isSelected() })

            viewBinding?.uiCategoryView?.setData(null, categories)
        }

        viewModel.isFavorite.observe(viewLifecycleOwner) { isFavorite ->
            viewBinding?.uiFavoriteButton?.isFavorite = (isFavorite)
            // The click handler is rebuilt on every favorite change so that it captures the
            // current isFavorite value; the action runs only through doOnLogin.
            viewBinding?.uiFavoriteButton?.onClick = {
                requireActivity().let { act ->
                    poiViewModel.doOnLogin(act, viewLifecycleOwner) {
                        if (isFavorite) {
                            viewModel.removeFavorite()
                        } else {
                            // Without saveRouteData nothing is opened.
                            viewModel.saveRouteData?.let { saveRouteData ->
                                bottomSheetManager.addToStack(
                                    SaveRouteBottomSheetData(saveRouteItem = saveRouteData, trafficAlert = false)
                                )
                            }
                        }
                    }
                }
            }
        }
    }

    override fun setupListeners() {
        super.setupListeners()
        viewBinding?.uiCloseButton?.onClick = {
            goBack()
        }
        // Changes made in the settings sheet come back through the poisAlongRouteSettings observer
        // in onSetupCompleted.
        viewBinding?.uiPoisAlongRouteSettingButton?.onClick = {
            bottomSheetManager.addToStack(SearchAlongRouteSettingsBottomSheetData())
        }
    }

    override fun goBack() {
        super.goBack()
        mapCoordinator.setTemporaryMapClickHandler(null)
    }

    override fun onPoiListViewClick(item: PoiListViewData) {
        // The search-here button is hidden before the base class handles the list click.
        showSearchHereOnMapMove = false
        removeSearchHereButton()

        super.onPoiListViewClick(item)
    }

    /**
     * Always returns true, so the click counts as handled; the POI sheet is pushed in AddWaypoint
     * mode together with the route's destinations.
     */
    override fun handlePoiClick(poi: PoiMapMarkerItem): Boolean {
        super.handlePoiClick(poi)

        bottomSheetManager.addToStack(
            BottomSheetData.getBottomSheetDataForPoi(
                poi = poi,
                selected = true,
                showSearchHereOnMapMove = false,
                mode = ResultBottomSheetData.SearchResultMode.AddWaypoint,
                destinations = data?.destinations
            )
        )
        return true
    }

    override fun handleWaypointClick(item: WaypointMapMarkerItem): Boolean {
        super.handleWaypointClick(item)

        // Replaces the current sheet instead of pushing onto the stack; routeSearchButtonData is
        // null if no destination id matches, and if destinations is null nothing opens but true is
        // still returned.
        data?.destinations?.let { destinations ->
            bottomSheetManager.replaceCurrentWith(
                WaypointDetailBottomSheetData(
                    destinations = destinations,
                    routeSearchButtonData = destinations.find { it.id == item.id },
                )
            )
        }

        return true
    }

    override fun onStart() {
        super.onStart()
        // The handler is set in both onStart and onResume and cleared in onPause, so it is
        // reinstated after every pause and resume.
        mapCoordinator.setTemporaryMapClickHandler(this)
    }

    override fun onResume() {
        super.onResume()
        mapCoordinator.setTemporaryMapClickHandler(this)
    }

    override fun onPause() {
        super.onPause()
        mapCoordinator.setTemporaryMapClickHandler(null)
    }

    override fun handleMapLongPress(location: LocationWrapper): Boolean {
        // Long presses are consumed without any action.
        return true
    }

    /**
     * The button is always removed, but a reload happens only in bounding-box mode with settings
     * present and a current bbox.
     */
    override fun handleSearchHere() {
        removeSearchHereButton()

        val settings = poiViewModel.poisAlongRouteSettings.value
        if (settings != null && !settings.isCorridorSearch) {
            mapCoordinator.getCurrentBbox()?.let { bbox ->
                poiViewModel.reloadData(SearchArea.BoundingBox(bbox))
            }
        }
    }

    /**
     * Takes the search-here button out of the base class's set of visible elements.
     */
    private fun removeSearchHereButton() {
        updateVisibleUiElements { elements ->
            elements.apply { remove(UiElement.SEARCH_HERE_BUTTON) }
        }
    }

    override fun onDeeplink(deeplink: Uri): Boolean {
        // Returns false, so no deeplink is handled by this sheet.
        return false
    }
}
