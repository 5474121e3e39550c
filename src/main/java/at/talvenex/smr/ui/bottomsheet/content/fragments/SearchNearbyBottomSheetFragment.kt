/*
 * Shows a nearby points-of-interest search inside a bottom sheet, built on the shared POI search
 * fragment base. The layout binding is created in onCreateView, and the views the base class needs
 * are handed over through getter-backed overrides that read that binding. Once setup completes, it
 * configures the POI view model, shows the known location with a map marker, and loads the
 * categories passed in its data for the visible map area. It is the temporary map click handler
 * while started, and it clears the handler and marker again on stop or going back. Category
 * changes are also copied into a "search-result" sheet on the stack.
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
import at.talvenex.smr.data.search.KnownLocationData
import at.talvenex.smr.databinding.FragmentBottomsheetSearchNearbyBinding
import at.talvenex.smr.ui.bottomsheet.content.items.PoiCategory
import at.talvenex.smr.ui.bottomsheet.content.items.ResultBottomSheetData
import at.talvenex.smr.ui.bottomsheet.content.items.SearchNearbyBottomSheetData
import at.talvenex.smr.ui.bottomsheet.content.items.SearchResultBottomSheetData
import at.talvenex.smr.ui.logic.data.SearchArea
import at.talvenex.smr.ui.shared.PoiCategoryView
import at.talvenex.smr.ui.shared.PoiFilterButton
import at.talvenex.smr.util.extensions.makeVisibleIfTrue

class SearchNearbyBottomSheetFragment :
    PoiSearchBottomSheetFragment<SearchNearbyBottomSheetData>(
        R.layout.fragment_bottomsheet_search_nearby,
    ),
    MapClickHandler {
    /**
     * Set in onCreateView and cleared in onDestroyView. Every view accessor below reads through
     * it, so they return null whenever no view is bound.
     */
    private var viewBinding: FragmentBottomsheetSearchNearbyBinding? = null

    override val showSearchHereOnMapMove: Boolean = true

    override val searchResultMode: ResultBottomSheetData.SearchResultMode = ResultBottomSheetData.SearchResultMode.Default

    /**
     * Searches target the map's currently visible bounding box, and the value is null when the map
     * coordinator reports no box.
     */
    override val currentSearchArea: SearchArea? get() = mapCoordinator.getCurrentBbox()?.let { bbox -> SearchArea.BoundingBox(bbox) }

    /**
     * The getter ignores the backing field and returns the bound view, or null when no binding
     * exists; the same pattern holds for the overrides below.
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
        get() = viewBinding?.uiNestedScrollView

    override var poiItemsRecyclerView: RecyclerView? = null
        get() = viewBinding?.uiPoiItemsRv

    override var poiRecyclerViewParent: ViewGroup? = null
        get() = viewBinding?.uiRoot

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The parent is not attached here because the fragment manager adds the returned root to
        // the container itself.
        val binding = FragmentBottomsheetSearchNearbyBinding.inflate(inflater, container, false)
        viewBinding = binding
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding after super means the fragment no longer holds views once its view
        // is destroyed.
        viewBinding = null
    }

    override fun onSetupCompleted() {
        super.onSetupCompleted()
        // The POI search mode is derived from the current bottom sheet stack.
        poiViewModel.setPoiSearchMode(bottomSheetManager.getBottomSheetStack())
        poiViewModel.setDefaultSelectableCategories(true)

        viewBinding?.uiPoiItemsRv?.adapter = poiListAdapter

        // Only a KnownLocationData location gets a description text and a marker. Any other type,
        // or null data, leaves both untouched.
        val nearbyData = data?.location
        if (nearbyData is KnownLocationData) {
            viewBinding?.uiSearchNearbyDescription?.text = nearbyData.getName(requireContext())
            mapCoordinator.drawLocationMarker(nearbyData.location)
        }

        val dataBbox = mapCoordinator.getCurrentBbox()
        if (dataBbox != null) {
            val selectedCategories = data?.selectedCategories
            // Data reloads only when the view model lacks some requested category. For example,
            // requested {A, B} with {A, B, C} already selected skips the load, but {A} selected,
            // or no value yet (the != true check), triggers it. Nothing loads when there is no
            // bounding box.
            if (selectedCategories != null &&
                (poiViewModel.selectedPoiCategories.value?.containsAll(selectedCategories) != true)
            ) {
                poiViewModel.selectCategoriesAndLoadData(selectedCategories, SearchArea.BoundingBox(dataBbox))
            }
        }

        // Posting waits until layout has run, so the header's y is its laid-out position. That y
        // becomes the collapsed height, and the step is skipped if the binding is gone by then.
        viewBinding?.uiPoiHeaderRoot?.post {
            val y = viewBinding?.uiPoiHeaderRoot?.y ?: return@post
            updateCollapsedHeight(y.toInt())
        }
    }

    override fun onCategoriesSelected(selectedCategories: Set<PoiCategory>) {
        super.onCategoriesSelected(selectedCategories)
        // Keeps the "search-result" sheet in step with this one. Only an entry whose data is
        // SearchResultBottomSheetData gets a copy with the new categories, and any other entry is
        // returned unchanged.
        bottomSheetManager.updateExistingBottomSheetDataOnStack("search-result") {
            val data = it.data
            if (data is SearchResultBottomSheetData) {
                it.copy(
                    data = data.copy(selectedCategories = selectedCategories),
                )
            } else {
                it
            }
        }
    }

    override fun setupObservers() {
        super.setupObservers()

        // The header and the result list are hidden while no category is selected and shown as
        // soon as one is.
        poiViewModel.selectedPoiCategories.observe(viewLifecycleOwner) { selectedCategories ->
            viewBinding?.uiPoiHeaderRoot.makeVisibleIfTrue(selectedCategories.isNotEmpty())
            viewBinding?.uiPoiItemsRv.makeVisibleIfTrue(selectedCategories.isNotEmpty())
        }
    }

    override fun setupListeners() {
        super.setupListeners()
        viewBinding?.uiCloseButton?.onClick = {
            goBack()
        }
    }

    override fun goBack() {
        super.goBack()
        // Leaving this sheet releases the temporary map click handler and removes the location
        // marker drawn during setup.
        mapCoordinator.setTemporaryMapClickHandler(null)
        mapCoordinator.drawLocationMarker(null)
    }

    override fun onStart() {
        super.onStart()
        // Installed while started; onStop and goBack remove it again.
        mapCoordinator.setTemporaryMapClickHandler(this)
    }

    override fun onStop() {
        super.onStop()
        mapCoordinator.setTemporaryMapClickHandler(null)
    }

    /**
     * Returns true for every long press and ignores the location.
     */
    override fun handleMapLongPress(location: LocationWrapper): Boolean = true

    /**
     * Every deeplink is declined by returning false.
     */
    override fun onDeeplink(deeplink: Uri): Boolean = false
}
