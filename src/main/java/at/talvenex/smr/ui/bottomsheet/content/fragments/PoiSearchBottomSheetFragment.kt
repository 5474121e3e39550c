/*
 * Drives a bottom sheet that lists points of interest for the selected filter categories and
 * mirrors them as markers on the map. Subclasses supply the concrete views and search area through
 * abstract properties, and every use of those views is null-safe. The init block registers one
 * adapter layout per list item class. Once setup completes, observers on the shared poi view model
 * update the category title, the markers, the list and the filter buttons. Between onResume and
 * onPause the map callback, the refresh jobs and a scroll listener that pages in more results are
 * active.
 */
package at.talvenex.smr.ui.bottomsheet.content.fragments

import at.talvenex.smr.ui.bottomsheet.behavior.UiElement
import at.talvenex.smr.ui.shared.actionsheet.ActionSheetItem
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.LayoutRes
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.doOnNextLayout
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import at.talvenex.smr.R
import at.talvenex.smr.data.favorite.DefinedLocation
import at.talvenex.smr.data.options.OptionType
import at.talvenex.smr.data.options.OptionsAdditionalInfo
import at.talvenex.smr.data.options.SettingOptionItem
import at.talvenex.smr.data.options.SettingsRepository
import at.talvenex.smr.data.route.time.TimeSelectionMode
import at.talvenex.smr.data.search.PoiLocationData
import at.talvenex.smr.data.search.ShortCutFavoriteType
import at.talvenex.smr.databinding.ElementPoiEmptyListAdapterLayoutBinding
import at.talvenex.smr.databinding.ElementPoiGroupListAdapterLayoutBinding
import at.talvenex.smr.databinding.ElementPoiListAdapterLayoutBinding
import at.talvenex.smr.databinding.ElementPoiListLoginTeaserViewBinding
import at.talvenex.smr.data.route.item.SavedRoutesPoiItem
import at.talvenex.smr.net.api.FavoriteSubType
import at.talvenex.smr.net.api.FavoriteType
import at.talvenex.smr.ui.bottomsheet.content.items.AddFavoriteBottomSheetData
import at.talvenex.smr.ui.bottomsheet.content.items.BottomSheetData
import at.talvenex.smr.ui.bottomsheet.content.items.BottomSheetItem
import at.talvenex.smr.ui.bottomsheet.content.items.FavoriteMode
import at.talvenex.smr.ui.bottomsheet.content.items.FilterCategory
import at.talvenex.smr.ui.bottomsheet.content.items.PoiCategory
import at.talvenex.smr.ui.bottomsheet.content.items.PoiItemLayout
import at.talvenex.smr.ui.bottomsheet.content.items.ResultBottomSheetData
import at.talvenex.smr.ui.bottomsheet.content.items.SavedRouteViewData
import at.talvenex.smr.ui.fuel.PriceInfoDialog
import at.talvenex.smr.ui.logic.data.SearchArea
import at.talvenex.smr.ui.logic.fuel.PriceInfoViewModel
import at.talvenex.smr.ui.logic.options.LiabilityViewModel
import at.talvenex.smr.ui.logic.options.settings.FuelSettingsViewModel
import at.talvenex.smr.ui.logic.trafficreport.ActiveTrafficReportViewModel
import at.talvenex.smr.ui.options.LiabilitySheetDialog
import at.talvenex.smr.ui.options.settings.FuelTypesActivity
import at.talvenex.smr.ui.poi.PoiEmptyStateTrafficFlowViewData
import at.talvenex.smr.ui.poi.PoiEmptyStateViewData
import at.talvenex.smr.ui.poi.PoiGroupListViewData
import at.talvenex.smr.ui.poi.PoiListViewData
import at.talvenex.smr.ui.poi.PoiLoadingItem
import at.talvenex.smr.ui.poi.PoiLoginTeaserItem
import at.talvenex.smr.ui.poi.PoiNoPriceHeaderItem
import at.talvenex.smr.ui.route.OptionsActivity
import at.talvenex.smr.ui.route.SavedRouteActivity
import at.talvenex.smr.ui.route.timeSelection.TimeSelectionBottomSheet
import at.talvenex.smr.ui.shared.TalvenexMapView
import at.talvenex.smr.ui.shared.PoiCategoryView
import at.talvenex.smr.ui.shared.PoiFilterButton
import at.talvenex.smr.ui.shared.actionsheet.ActionSheetDialog
import at.talvenex.smr.ui.shared.actionsheet.ActionSheetHeaderItem
import at.talvenex.smr.util.errors.Failed
import at.talvenex.smr.util.errors.Loaded
import at.talvenex.smr.util.errors.Loading
import at.talvenex.smr.util.errors.NotLoaded
import at.talvenex.smr.util.extensions.makeGone
import at.talvenex.smr.util.extensions.makeInVisible
import at.talvenex.smr.util.extensions.makeVisible
import at.talvenex.smr.util.extensions.makeVisibleIfTrue
import at.talvenex.smr.util.extensions.putParcelableExtra
import at.talvenex.smr.util.permissions.LocationPermissionManager
import at.talvenex.smr.util.recyclerview.AdapterItemLayout
import at.talvenex.smr.util.recyclerview.EasyAdapter
import at.talvenex.smr.util.tracking.RoutePlannerTracker
import com.chauthai.swipereveallayout.ViewBinderHelper
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.threeten.bp.ZonedDateTime

/**
 * abstract fragment [PoiSearchBottomSheetFragment] for bottom sheets that show a poi-list with a poi categories selection
 */
abstract class PoiSearchBottomSheetFragment<T : BottomSheetData>(@LayoutRes layoutRes: Int = 0) : BottomSheetFragment<T>(layoutRes) {

    /**
     * Subclass-provided views; any of them may be null, and the code then skips the matching
     * update or listener.
     */
    protected abstract val categorySelectionView: PoiCategoryView?
    protected abstract val searchResultMode: ResultBottomSheetData.SearchResultMode
    protected abstract val selectedPoiCategoryTextView: AppCompatTextView?
    protected abstract val selectedPoiCategoryHolder: ViewGroup?
    protected abstract val selectedPoiCategoryChevronView: ImageView?
    protected abstract val poiItemsRecyclerView: RecyclerView?
    internal abstract val nestedScrollViewParent: NestedScrollView?
    protected abstract val poiRecyclerViewParent: ViewGroup?
    protected abstract val poiSortButton: PoiFilterButton?
    protected abstract val poiSettingsButton: PoiFilterButton?
    protected abstract val trafficPrognosisTimeButton: PoiFilterButton?
    internal abstract val currentSearchArea: SearchArea?
    protected abstract val showSearchHereOnMapMove: Boolean

    /**
     * The fuel, traffic and price view models are scoped to this fragment, while the liability
     * view model is scoped to the activity; that is why its selected categories are reset in
     * onDestroyView.
     */
    private val fuelViewModel: FuelSettingsViewModel by viewModel()
    private val activeTrafficViewModel: ActiveTrafficReportViewModel by viewModel()
    private val liabilityViewModel: LiabilityViewModel by activityViewModel()
    private val priceInfoViewMode: PriceInfoViewModel by viewModel()

    internal val locationPermissionManager: LocationPermissionManager by inject()
    internal val settingsRepository: SettingsRepository by inject()

    private val mutableShowPriceInfo = MutableLiveData<Boolean>()
    val showPriceInfo: LiveData<Boolean> = mutableShowPriceInfo

    /**
     * Assigned in init and registered on the NestedScrollView only between onResume and onPause,
     * so paging never runs while the fragment is paused.
     */
    private val recyclerViewScrollListener: ViewTreeObserver.OnScrollChangedListener

    /**
     * Remembers the swipe state of each row by item id, so a recycled row view does not keep the
     * open state of another item.
     */
    private val viewBinderHelper: ViewBinderHelper = ViewBinderHelper()

    /**
     * Holds mixed item types; each BottomSheetItem subclass it shows needs a layout registered in
     * init.
     */
    protected val poiListAdapter = EasyAdapter<BottomSheetItem>()

    /**
     * Built with this fragment as its argument; it is added to the map coordinator in onResume and
     * removed in onPause.
     */
    protected open val mapViewCallback: TalvenexMapView.MapViewCallback = PoiSearchMapViewCallback(this)

    /**
     * Registered as a property initializer, so registration happens while the fragment is being
     * constructed, as the Activity Result API requires before the fragment is started.
     */
    private val savedRouteLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
            val resultCode = result.resultCode
            val data: Intent? = result.data
            // A route is opened only for RESULT_OK with a result intent that carries a
            // SavedRouteViewData under the route extra; cancelled or empty results are ignored.
            if (resultCode == Activity.RESULT_OK && data != null) {
                val route =
                    data.getParcelableExtra<SavedRouteViewData>("EXTRA_ROUTE_SELECTED")
                if (route != null) {
                    openSavedRoute(route)
                }
            }
        }

    init {
        recyclerViewScrollListener = ViewTreeObserver.OnScrollChangedListener {
            val parentView = poiRecyclerViewParent ?: return@OnScrollChangedListener
            val scrollView = nestedScrollViewParent ?: return@OnScrollChangedListener
            // Measures the gap between the bottom of the list container and the bottom edge of the
            // visible scroll window; e.g. bottom 2000, height 800 and scrollY 1200 give 0, meaning
            // the end is reached.
            val diff = parentView.bottom - (scrollView.height + scrollView.scrollY)
            // Only an exact zero triggers paging, so any scroll that leaves a remaining gap,
            // however small, does not load more.
            if (diff == 0) {
                poiViewModel.loadMorePoi()
            }
        }
        this.poiListAdapter.addLayout(
            AdapterItemLayout(
                PoiListViewData::class,
                R.layout.element_poi_list_adapter_layout,
            ) { itemView, item: PoiListViewData, _: Int -> itemView.run {
                val binding = ElementPoiListAdapterLayoutBinding.bind(this)
                // Binding by item.id lets the helper restore or reset the swipe state per item;
                // openOnlyOne closes other rows when this one opens.
                viewBinderHelper.bind(binding.uiParentSwipeContainer, item.id)
                viewBinderHelper.openOnlyOne = true
                // Closes without animation, so a recycled view never shows up half-swiped.
                binding.uiParentSwipeContainer.close(false)
                // Counts the swipe buttons shown: favorite and favoriteable gives 2 (edit and
                // favorite), favorite but not favoriteable gives 1 (edit only), neither gives 0.
                var swipeVisibleSize = 0
                if (item.isFavorite) {
                    binding.uiFavorite.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.ic_favorite_black))
                    binding.uiEdit.makeVisible()
                    swipeVisibleSize++
                } else {
                    binding.uiFavorite.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.ic_favorite_outline))
                    binding.uiEdit.makeGone()
                }
                if (item.favoriteable) {
                    binding.uiFavorite.makeVisible()
                    swipeVisibleSize++
                } else {
                    binding.uiFavorite.makeGone()
                }
                binding.uiPoiView.setData(item)
                binding.uiPoiView.onClick = { onPoiListViewClick(it) }
                binding.uiEdit.setOnClickListener { openEditFavorite(item) }
                // The nested posts wait until both the foreground and the bottom view are laid
                // out, so the height read here is the real measured height rather than zero.
                binding.uiForegroundView.post {
                    binding.uiBottomView.post {
                        // Width is the button width multiplied by the count; with 2 buttons the
                        // revealed area is twice the dimension, and with 0 it has no width.
                        val swipeWidth = context.resources.getDimensionPixelSize(R.dimen.poi_swipe_button_width) * swipeVisibleSize
                        // New layout params are set only when the size differs, which avoids a
                        // relayout every time the row is bound.
                        if (binding.uiBottomView.height != binding.uiForegroundView.height ||
                            binding.uiBottomView.layoutParams.width != swipeWidth
                        ) {
                            binding.uiBottomView.layoutParams = LinearLayout.LayoutParams(
                                swipeWidth,
                                binding.uiForegroundView.height,
                            )
                        }
                    }
                }
                // Adding a favorite needs a logged-in user; the block runs once login succeeds,
                // closes the row with animation and then opens the add-favorite sheet.
                binding.uiFavorite.setOnClickListener {
                    poiViewModel.doOnLogin(
                        requireActivity(),
                        viewLifecycleOwner,
                    ) {
                        binding.uiParentSwipeContainer.close(true)
                        addFavorite(item)
                    }
                }
            } },
        )

        this.poiListAdapter.addLayout(
            AdapterItemLayout(
                PoiGroupListViewData::class,
                R.layout.element_poi_group_list_adapter_layout,
            ) { itemView, item: PoiGroupListViewData, _: Int -> itemView.run {
                val binding = ElementPoiGroupListAdapterLayoutBinding.bind(this)
                binding.uiPoiGroupView.setData(item)
                binding.uiPoiGroupView.onClick = { onPoiGroupListItemClicked(it) }
            } },
        )

        this.poiListAdapter.addLayout(
            AdapterItemLayout(
                PoiEmptyStateViewData::class,
                R.layout.element_poi_empty_list_adapter_layout,
            ) { itemView, item: PoiEmptyStateViewData, _: Int -> itemView.run {
                val binding = ElementPoiEmptyListAdapterLayoutBinding.bind(this)
                binding.uiPoiEmptyView.setData(item)
                // The empty state button clears all categories instead of changing the search
                // area.
                binding.uiPoiEmptyView.setButtonClick { poiViewModel.deselectCategories() }
            } },
        )

        this.poiListAdapter.addLayout(
            AdapterItemLayout(
                PoiLoginTeaserItem::class,
                R.layout.element_poi_list_login_teaser_view,
            ) { itemView, _: PoiLoginTeaserItem, _: Int -> itemView.run {
                val binding = ElementPoiListLoginTeaserViewBinding.bind(this)
                // After login the list is reloaded for the current area, so the teaser is replaced
                // by data that needs a login; nothing reloads if no area is set.
                binding.uiEmptyButton.setOnClickListener {
                    poiViewModel.doOnLogin(
                        requireActivity(),
                        viewLifecycleOwner,
                    ) {
                        currentSearchArea?.let { poiViewModel.reloadData(it) }
                    }
                }
            } },
        )

        // The traffic-flow legend and the no-price header are static layouts with nothing to bind.
        this.poiListAdapter.addLayout(
            AdapterItemLayout(
                PoiEmptyStateTrafficFlowViewData::class,
                R.layout.element_traffic_flow_legend,
            ) { itemView, _: PoiEmptyStateTrafficFlowViewData, _: Int -> itemView.run { } },
        )
        this.poiListAdapter.addLayout(PoiItemLayout.poiLoadingLayout)

        this.poiListAdapter.addLayout(
            AdapterItemLayout(
                PoiNoPriceHeaderItem::class,
                R.layout.element_poi_list_without_price_layout,
            ) { itemView, _: PoiNoPriceHeaderItem, _: Int -> itemView.run { } },
        )
    }

    override fun onResume() {
        super.onResume()
        // Registration mirrors onPause in reverse: map callback, refresh jobs, then the scroll
        // listener.
        mapCoordinator.addMapViewCallback(mapViewCallback)
        poiViewModel.startRefreshingJobs()
        // Turning off nested scrolling of the RecyclerView lets the outer NestedScrollView do all
        // the scrolling, which is what the paging listener measures.
        poiItemsRecyclerView?.let { ViewCompat.setNestedScrollingEnabled(it, false) }
        nestedScrollViewParent?.viewTreeObserver?.addOnScrollChangedListener(recyclerViewScrollListener)

        // Syncs the shared liability state with the current selection; the early return only skips
        // this when no selection value exists yet.
        liabilityViewModel.updateSelectedCategories(poiViewModel.selectedPoiCategories.value ?: return)
    }

    override fun onPause() {
        poiViewModel.pauseRefreshingJobs()
        mapCoordinator.removeMapViewCallback(mapViewCallback)
        nestedScrollViewParent?.viewTreeObserver?.removeOnScrollChangedListener(recyclerViewScrollListener)
        super.onPause()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Clears the activity-scoped liability selection so it does not outlive this sheet's view.
        liabilityViewModel.updateSelectedCategories(emptySet())
    }

    internal fun showSearchHereButtonIfSupported() {
        // The button is shown only if the subclass allows it, at least one category is selected
        // and favorites is not among them; a null selection fails the first check.
        if (showSearchHereOnMapMove &&
            poiViewModel.selectedPoiCategories.value?.isNotEmpty() == true &&
            poiViewModel.selectedPoiCategories.value?.contains(PoiCategory.FAVORITES) == false
        ) {
            updateVisibleUiElements { it.apply { add(UiElement.SEARCH_HERE_BUTTON) } }
        }
    }

    override fun handleSearchHere() {
        // Hides the button before reloading so it reappears only on the next map move.
        super.handleSearchHere()
        updateVisibleUiElements { it.apply { remove(UiElement.SEARCH_HERE_BUTTON) } }
        currentSearchArea?.let { poiViewModel.reloadData(it) }
    }

    override fun onSetupCompleted() {
        super.onSetupCompleted()
        // The search mode comes from the bottom sheet stack and is set before the observers are
        // attached, so the first emissions already reflect it.
        poiViewModel.setPoiSearchMode(bottomSheetManager.getBottomSheetStack())
        showQrButton(!settingsRepository.isEPowerStandalone())
        showSearchHereButtonIfSupported()
        setupObservers()
        setupListeners()
    }

    protected open fun setupObservers() {
        poiViewModel.poiFilterCategories.observe(viewLifecycleOwner) { categories ->
            categorySelectionView?.setData(null, categories)
        }
        poiViewModel.selectedPoiCategories.observe(viewLifecycleOwner) { selectedCategories ->
            onCategoriesSelected(selectedCategories)

            // Both dialogs open only when the view models return a non-null value for the new
            // selection.
            priceInfoViewMode.needToShowPriceInfoForCategory(selectedCategories)?.let {
                PriceInfoDialog.show(parentFragmentManager)
            }

            liabilityViewModel.needToShowLiabilityForACategory(selectedCategories)?.let {
                LiabilitySheetDialog.show(parentFragmentManager, it)
            }

            liabilityViewModel.updateSelectedCategories(selectedCategories)
        }
        // Markers are drawn only for Loaded data; Loading and NotLoaded keep the current markers,
        // and Failed removes them.
        poiViewModel.poiItemsLiveData.observe(viewLifecycleOwner) { loadable ->
            when (loadable) {
                is Loaded -> lifecycleScope.launch {
                    mapCoordinator.drawPoiMarkers(loadable.data)
                }
                is Loading -> {
                    // markers already drawn are kept until new data is loaded
                }
                NotLoaded -> {
                    // markers already drawn are kept until new data is loaded
                }
                is Failed -> mapCoordinator.clearPoiMarkers()
            }
        }
        poiViewModel.poiListItemsLiveData.observe(viewLifecycleOwner) { loadable ->
            when (loadable) {
                is Loaded -> {
                    // A trailing loading item means more pages exist; re-running the scroll check
                    // after layout loads the next page even when the list is too short to scroll.
                    if (loadable.data.lastOrNull() is PoiLoadingItem) {
                        // re-check the scroll position once the loading item is laid out
                        poiItemsRecyclerView?.doOnNextLayout { recyclerViewScrollListener.onScrollChanged() }
                    }
                    // Items are diffed using equality for both identity and content, so an item
                    // that changes in any field is treated as a removal plus an insertion.
                    this.poiListAdapter.updateItems(
                        loadable.data,
                        { oldItem, newItem -> oldItem == newItem },
                        { oldItem, newItem -> oldItem == newItem },
                    )
                }
                is Loading -> {
                    // Two placeholder rows replace the whole list while the first page loads.
                    this.poiListAdapter.setItemsAndNotify(listOf(PoiLoadingItem(), PoiLoadingItem()))
                }
                NotLoaded -> {
                }
                is Failed -> loadable.exception.log()
            }
        }
        poiViewModel.areSettingsChanged.observe(viewLifecycleOwner) { isChanged ->
            poiSettingsButton?.settingsChanged = (isChanged)
        }
        fuelViewModel.settings.observe(viewLifecycleOwner) { settings ->
            if (poiViewModel.selectedPoiCategories.value?.size != 1 ||
                poiViewModel.selectedPoiCategories.value?.first() != PoiCategory.GAS_STATIONS
            ) {
                return@observe
            }
            this.selectedPoiCategoryTextView?.text = getString(settings.selectedFuel.titleRes)
        }

        poiViewModel.timeSelectionLiveData.observe(viewLifecycleOwner) { selection ->
            adjustTrafficPoiView(selection.time)
        }

        poiViewModel.mapLayerOptions.observe(viewLifecycleOwner) { layerOptions ->
            mapCoordinator.mapLayerOptions = layerOptions
        }

        activeTrafficViewModel.trafficReportInterval.observe(viewLifecycleOwner) {
            // The animation runs only for a positive report interval; a null report or interval
            // stops it.
            startTrafficJamAnimation(it?.interval != null && it.interval > 0)
        }
    }

    protected open fun setupListeners() {
        // A click on favorites toggles only favorites; a click on any other category first drops
        // favorites, so favorites is never combined with other categories.
        categorySelectionView?.onCategoryClickedListener = { category, _ ->
            if (category.poiCategory == PoiCategory.TRAFFIC) {
                showTrafficReportButton(category.isSelected())
            }

            if (category.poiCategory == PoiCategory.FAVORITES) {
                selectCategory(category)
            } else {
                if (poiViewModel.isFavoritePoiCategorySelected()) {
                    poiViewModel.deselectCategory(PoiCategory.FAVORITES)
                }
                selectCategory(category)
            }
        }
        this.poiSortButton?.onClick = {
            val availableSortTypes = poiViewModel.getAvailableSortTypes().toMutableList<ActionSheetItem>()
            availableSortTypes.add(0, ActionSheetHeaderItem(R.string.poi_sorting_title))
            ActionSheetDialog.show(parentFragmentManager, availableSortTypes, PoiSortItemClickHandler(this))
        }
        // The time selection must already hold a value, because it is read with a non-null
        // assertion; the chosen time is passed on with true as the second argument.
        this.trafficPrognosisTimeButton?.onClick = {
            TimeSelectionBottomSheet.show(
                parentFragmentManager,
                poiViewModel.timeSelectionLiveData.value!!,
                TimeSelectionMode.TRAFFIC,
            ) { selection ->
                poiViewModel.setTrafficTime(selection, true)
            }
        }

        poiSettingsButton?.onClick = {
            val selectedCategories = poiViewModel.selectedPoiCategories.value
            val prioritized: PoiCategory = selectedCategories?.filter { it.supportsSettings }?.minByOrNull { it.ordinal }!!
            val preSelectedOption = prioritized.getSettingOption()
            openOptionsActivity(requireContext(), preSelectedOption, poiViewModel.getPoiOptionsSettings())
        }

        selectedPoiCategoryHolder?.setOnClickListener {
            openPoiCategorySetting()
        }
    }

    private fun openSavedRoute(savedRoute: SavedRouteViewData) {
        // Runs in the view lifecycle scope, so loading the route settings is cancelled if the view
        // is destroyed first.
        viewLifecycleOwner.lifecycleScope.launch {
            val result = poiViewModel.loadSavedRouteSettings(savedRoute)
            bottomSheetManager.addToStack(result)
        }
    }

    internal open fun onPoiListViewClick(item: PoiListViewData) {
        openPoiListItem(item, showSearchHereOnMapMove, searchResultMode)
    }

    private fun openEditFavorite(data: PoiListViewData) {
        // Returns quietly when no stored favorite matches the item id; a favorite without a type
        // is edited as a plain favorite.
        val favorite = poiViewModel.getFavorite(requireContext(), data.id)
            ?: return
        bottomSheetManager.addToStack(
            AddFavoriteBottomSheetData(
                favoriteType = favorite.type?.getShortCutFavoriteType() ?: ShortCutFavoriteType.FAVORITE,
                definedLocation = favorite,
                favoriteMode = FavoriteMode.EDIT,
            ),
        )
    }

    internal fun addFavorite(data: PoiListViewData) {
        // Any missing piece (no poi, no poi settings yet, or no location data) ends the call
        // without opening the sheet.
        val poi = data.poi ?: return
        val poiSettings = poiViewModel.poiSettings.value ?: return
        val context = requireContext()
        val locationData = PoiLocationData.fromPoi(poi, poiSettings, context, data.distance, true, data.isFavorite, false, urlConfiguration)
            ?: return
        bottomSheetManager.addToStack(
            AddFavoriteBottomSheetData(
                favoriteType = ShortCutFavoriteType.FAVORITE,
                definedLocation = DefinedLocation.fromLocation(
                    FavoriteType.fromPoiItemCategory(poi),
                    FavoriteSubType.fromPoiItemCategory(poi),
                    locationData,
                ),
            ),
        )
    }

    internal fun onPoiGroupListItemClicked(poiListItem: PoiGroupListViewData) {
        // Only saved-route groups react to clicks; the selected route arrives through
        // savedRouteLauncher.
        if (poiListItem.poi is SavedRoutesPoiItem) {
            val intent = Intent(context, SavedRouteActivity::class.java)
            savedRouteLauncher.launch(intent)
        }
    }

    private fun adjustTrafficPoiView(selectedTime: ZonedDateTime) {
        // A future time counts as a prognosis: the time button is marked changed, and the title
        // switches to the prognosis text only when traffic is the sole selected category.
        if (selectedTime.isAfter(ZonedDateTime.now())) {
            trafficPrognosisTimeButton?.settingsChanged = (true)

            if (poiViewModel.selectedPoiCategories.value?.size != 1 ||
                poiViewModel.selectedPoiCategories.value?.first() != PoiCategory.TRAFFIC
            ) {
                return
            }

            this.selectedPoiCategoryTextView?.text = getString(R.string.poi_traffic_prognosisTitle)
        } else {
            // For now or a past time, the traffic title is restored and the changed marker
            // cleared.
            if (poiViewModel.selectedPoiCategories.value?.size == 1 &&
                poiViewModel.selectedPoiCategories.value?.first() == PoiCategory.TRAFFIC
            ) {
                this.selectedPoiCategoryTextView?.text = getString(R.string.poi_category_traffic)
            }
            trafficPrognosisTimeButton?.settingsChanged = (false)
        }
    }

    protected open fun onCategoriesSelected(selectedCategories: Set<PoiCategory>) {
        // Zero categories clears markers and the search-here button; one shows a category-specific
        // title and enables the title holder only if the category has settings; more than one
        // shows a generic title and disables the holder.
        when (selectedCategories.size) {
            0 -> {
                mapCoordinator.clearPoiMarkers()
                updateVisibleUiElements { it.apply { remove(UiElement.SEARCH_HERE_BUTTON) } }
            }
            1 -> {
                val poiCategory = selectedCategories.first()
                val hasSettings = poiCategory.supportsSettings
                selectedPoiCategoryHolder?.isEnabled = hasSettings
                selectedPoiCategoryChevronView?.makeVisibleIfTrue(hasSettings)
                when (selectedCategories.first()) {
                    PoiCategory.TRAFFIC -> {
                        poiViewModel.timeSelectionLiveData.value?.let { time -> adjustTrafficPoiView(time.time) }
                    }
                    PoiCategory.GAS_STATIONS -> {
                        val settings = fuelViewModel.settings.value
                        settings?.selectedFuel?.let { fuel ->
                            selectedPoiCategoryTextView?.text = getString(fuel.titleRes)
                        }
                    }
                    PoiCategory.PUBLIC_TRANSPORT -> selectedPoiCategoryTextView?.text = getString(R.string.poi_category_stations)
                    PoiCategory.E_CHARGING -> selectedPoiCategoryTextView?.text = getString(R.string.poi_category_chargingStations)
                    else -> this.selectedPoiCategoryTextView?.text = getString(selectedCategories.first().textRes)
                }
            }
            else -> {
                selectedPoiCategoryHolder?.isEnabled = false
                selectedPoiCategoryChevronView?.makeInVisible()
                this.selectedPoiCategoryTextView?.text = getString(R.string.poi_category_selection_multiple)
            }
        }

        // Tracking runs only for a non-empty selection.
        if (selectedCategories.isNotEmpty()) {
            RoutePlannerTracker.trackPoiCategoriesClick(selectedCategories.toList())
        }

        // These controls are updated for every selection size, including empty.
        poiSettingsButton?.isEnabled = selectedCategories.any { it.supportsSettings }
        trafficPrognosisTimeButton.makeVisibleIfTrue(selectedCategories.contains(PoiCategory.TRAFFIC))
        showQrButton(!selectedCategories.contains(PoiCategory.E_CHARGING))
    }

    internal fun selectCategory(category: FilterCategory) {
        // Deselection needs no search area, but selection returns early without one, leaving the
        // state unchanged.
        if (category.isSelected()) {
            poiViewModel.deselectCategory(category.poiCategory)
        } else {
            val searchArea = currentSearchArea ?: return
            updateVisibleUiElements { it.apply { remove(UiElement.SEARCH_HERE_BUTTON) } }
            // Choosing favorites clears every other category first; choosing another category
            // removes favorites, keeping the two mutually exclusive.
            if (category.poiCategory == PoiCategory.FAVORITES) {
                poiViewModel.deselectCategories()
            } else if (poiViewModel.isFavoritePoiCategorySelected()) {
                poiViewModel.deselectCategory(PoiCategory.FAVORITES)
            }
            poiViewModel.selectCategoryAndLoadData(category.poiCategory, searchArea)
        }
    }

    private fun openPoiCategorySetting() {
        val selectedCategories = poiViewModel.selectedPoiCategories.value
        // Uses the lowest-ordinal selected category; the holder is clickable only in the
        // single-category case with settings, so the selection is not empty here.
        val prioritized: PoiCategory = selectedCategories?.minByOrNull { it.ordinal }!!
        val preSelectedOption = prioritized.getSettingOption()
        // Fuel settings open the fuel type screen, and only once fuel settings have loaded; every
        // other option opens the options screen on the matching tab.
        if (preSelectedOption == SettingOptionItem.FUEL) {
            fuelViewModel.settings.value?.selectedFuel?.let {
                startActivity(FuelTypesActivity.createIntent(requireContext(), it))
            }
        } else {
            openOptionsActivity(
                requireContext(),
                preSelectedOption,
                poiViewModel.getPoiOptionsSettings(),
            )
        }
    }

    /**
     * Opens the options screen in setting mode with the preselected tab and additional info passed
     * as intent extras.
     */
    private fun openOptionsActivity(context: Context, preselectedTab: SettingOptionItem = SettingOptionItem.FUEL, additionalInfo: OptionsAdditionalInfo) {
        val intent = Intent(context, OptionsActivity::class.java)
        intent.putExtra("EXTRA_OPTION_TYPE", OptionType.SETTING)
        intent.putParcelableExtra("EXTRA_SELECTED_TAB", preselectedTab)
        intent.putExtra("EXTRA_ADDITIONAL_INFO", additionalInfo)
        startActivity(intent)
    }
}
