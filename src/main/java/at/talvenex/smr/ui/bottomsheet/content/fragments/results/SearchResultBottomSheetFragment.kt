/*
 * Shows one search result or picked location in a bottom sheet, with its details, a route button,
 * a favorite toggle and nearby POI category chips. The view model's searchResult stream moves the
 * sheet between showLoading, showData and showError. The POI view model's streams draw map markers
 * and fill the category chips. After layout, the bottom edge of the route separator is measured
 * and passed to updateCollapsedHeight, so the collapsed sheet ends there. Map long presses
 * re-geocode a new point, and onPersistData saves the latest location.
 */
package at.talvenex.smr.ui.bottomsheet.content.fragments.results

import android.net.Uri
import androidx.lifecycle.lifecycleScope
import at.talvenex.smr.R
import at.talvenex.smr.data.location.LocationWrapper
import at.talvenex.smr.data.search.SearchResultLocationData
import at.talvenex.smr.databinding.FragmentBottomsheetSearchResultBinding
import at.talvenex.smr.ui.bottomsheet.behavior.UiElement
import at.talvenex.smr.ui.bottomsheet.content.items.BottomSheetData
import at.talvenex.smr.ui.bottomsheet.content.items.PoiCategory
import at.talvenex.smr.ui.bottomsheet.content.items.ResultBottomSheetData
import at.talvenex.smr.ui.bottomsheet.content.items.SearchNearbyBottomSheetData
import at.talvenex.smr.ui.bottomsheet.content.items.SearchResultBottomSheetData
import at.talvenex.smr.ui.logic.ResultBottomSheetViewModel
import at.talvenex.smr.ui.logic.SearchResultBottomSheetViewData
import at.talvenex.smr.ui.logic.SearchResultBottomSheetViewModel
import at.talvenex.smr.ui.logic.data.SearchArea
import at.talvenex.smr.util.errors.Failed
import at.talvenex.smr.util.errors.InternalException
import at.talvenex.smr.util.errors.Loaded
import at.talvenex.smr.util.errors.Loading
import at.talvenex.smr.util.errors.NotLoaded
import at.talvenex.smr.util.extensions.htmlToSpanned
import at.talvenex.smr.util.extensions.makeGone
import at.talvenex.smr.util.extensions.makeInVisible
import at.talvenex.smr.util.extensions.makeVisible
import at.talvenex.smr.util.extensions.makeVisibleIfTrue
import at.talvenex.smr.util.extensions.viewBinding
import at.talvenex.smr.util.loading.enableLoading
import at.talvenex.smr.util.loading.removeLoadingViews
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

class SearchResultBottomSheetFragment

	: ResultBottomSheetFragment<SearchResultBottomSheetData>(R.layout.fragment_bottomsheet_search_result) {

	private val viewBinding: FragmentBottomsheetSearchResultBinding by viewBinding(FragmentBottomsheetSearchResultBinding::bind)

	override val viewModel: ResultBottomSheetViewModel<SearchResultBottomSheetViewData> by viewModel<SearchResultBottomSheetViewModel>()

	// Only SelectOnMap touches the additional options layout, hiding it. Other modes hide the hint
	// but leave that layout's visibility as it was.
	override fun adaptToMode(mode: ResultBottomSheetData.SearchResultMode) {
		viewBinding.uiRouteButton.mode = (mode)

		when (mode) {
			is ResultBottomSheetData.SearchResultMode.SelectOnMap -> {
				viewBinding.uiHintLayout.makeVisible()
				viewBinding.uiAdditionalOptionsLayout.makeGone()
			}

			else -> {
				viewBinding.uiHintLayout.makeGone()
			}
		}

		viewBinding.uiFavoriteButton.makeVisibleIfTrue(mode.supportsFavoriting)
	}

	override fun setupListeners() {
		viewBinding.uiCloseButton.onClick = {
			goBack()
		}

		viewBinding.uiFavoriteButton.onClick = { value ->
			handleFavoriteButtonClick(value)
		}

		// post runs after layout, so y and measuredHeight are real values. For example, y 240 plus
		// height 2 gives a collapsed height of 242 px.
		viewBinding.uiRouteSeparator.post {
			updateCollapsedHeight((viewBinding.uiRouteSeparator.y + viewBinding.uiRouteSeparator.measuredHeight).toInt())
			data?.searchResult?.let { showLocationOnMap(it) }
		}

		viewBinding.uiRouteButton.onClick = {
			handleRouteButtonClick()
		}

		// If FAVORITES is selected and another chip is clicked, favorites are dropped both in
		// poiViewModel and in the local list. Example: selected {FAVORITES, X} and a click on X
		// gives newCategories {X}, so the nearby list opens.
		viewBinding.uiCategoryView.onCategoryClickedListener = { category, selectedCategories ->
			val newCategories =
				if (selectedCategories.contains(PoiCategory.FAVORITES) && category.poiCategory != PoiCategory.FAVORITES) {
					poiViewModel.deselectCategory(PoiCategory.FAVORITES)
					selectedCategories.filterNot { it == PoiCategory.FAVORITES }
				} else {
					selectedCategories
				}

			// Open SearchNearbyBottomSheetData when only a single category for nearby search is selected
			if (newCategories.size == 1 && newCategories.first() == category.poiCategory) {
				// With no known location the click does nothing, so the category is neither opened
				// nor toggled.
				viewModel.knownLocationData?.let { knownLocationData ->
					bottomSheetManager.addToStack(
						SearchNearbyBottomSheetData(
							location = knownLocationData,
							selectedCategories = newCategories.toSet()
						)
					)
				}

			} else if (category.isSelected()) {
				poiViewModel.deselectCategory(category.poiCategory)
			} else {
				// Selecting loads POIs only inside the current map bounding box. Nothing happens
				// while the map has no box.
				mapCoordinator.getCurrentBbox()?.let { bbox ->
					poiViewModel.selectCategoriesAndLoadData(newCategories.toSet(), SearchArea.BoundingBox(bbox))
				}
			}
		}

		viewBinding.uiShowListButton.setOnClickListener {
			// Both a known location and a non-null category selection are needed, or the click is
			// ignored.
			viewModel.knownLocationData?.let { knownLocationData ->
				poiViewModel.selectedPoiCategories.value?.let { categories ->
					bottomSheetManager.addToStack(
						SearchNearbyBottomSheetData(
							location = knownLocationData,
							selectedCategories = categories
						)
					)
				}
			}
		}
	}

	override fun setupObservers() {
		// Counts as a favorite only when the stored location has a non-empty id.
		viewModel.favoriteLocation.observe(viewLifecycleOwner) { value ->
			viewBinding.uiFavoriteButton.isFavorite = (!value?.id.isNullOrEmpty())
		}

		viewModel.searchResult.observe(viewLifecycleOwner) { viewData ->
			when (viewData) {
				is Loaded -> {
					showData(viewData.data)
				}

				is Loading -> showLoading()

				is Failed -> showError(viewData.exception)

				NotLoaded -> throw NotImplementedError()
			}
		}

		// Markers are drawn in a coroutine bound to the fragment lifecycle. Any state other than
		// Loaded clears them.
		poiViewModel.poiItemsLiveData.observe(viewLifecycleOwner) { data ->
			when (data) {
				is Loaded -> lifecycleScope.launch { mapCoordinator.drawPoiMarkers(data.data) }

				else -> mapCoordinator.clearPoiMarkers()
			}
		}

		poiViewModel.poiFilterCategories.observe(viewLifecycleOwner) { categories ->
			viewBinding.uiCategoryView.setData(requireContext().getString(R.string.poi_nearby_title), categories)

			// The list button is shown only while at least one chip is selected.
			viewBinding.uiShowListButton.makeVisibleIfTrue(categories.any { it.isSelected() })
		}
	}

	private fun showData(viewData: SearchResultBottomSheetViewData) {
		// Posting to the details view lets the text and visibility changes run after the loading
		// views are removed. The separator is measured again afterwards, because showing or hiding
		// city and street rows moves it.
		viewBinding.uiSearchResultDetails.post {
			viewBinding.uiSearchResultDetails.removeLoadingViews()

			viewBinding.uiRouteButton.hideLoading()

			// When data is null the comparison is false, so the button is hidden.
			viewBinding.uiFavoriteButton.makeVisibleIfTrue(data?.mode?.supportsFavoriting == true)
			viewBinding.uiHeadlineTv.makeVisible()
			viewBinding.uiStreetTv.makeVisible()

			viewBinding.uiCoordinatesText.text = viewData.coordinatesText
			viewBinding.uiHeadlineTv.text = viewData.name.htmlToSpanned()

			// A null city or street hides its row, so no text from an earlier result is left on
			// screen.
			viewData.cityText?.let {
				viewBinding.uiCityTv.makeVisible()
				viewBinding.uiCityTv.text = it
			} ?: run {
				viewBinding.uiCityTv.makeGone()
			}

			viewData.streetText?.let {
				viewBinding.uiStreetTv.makeVisible()
				viewBinding.uiStreetTv.text = it
			} ?: run {
				viewBinding.uiStreetTv.makeGone()
			}
		}

		viewBinding.uiRouteSeparator.post {
			updateCollapsedHeight((viewBinding.uiRouteSeparator.y + viewBinding.uiRouteSeparator.measuredHeight).toInt())
		}
	}

	// Invisible, not gone, keeps the views' space, so the sheet height stays steady while
	// placeholders show.
	private fun showLoading() {
		viewBinding.uiFavoriteButton.makeInVisible()
		viewBinding.uiHeadlineTv.makeInVisible()
		viewBinding.uiStreetTv.makeInVisible()

		viewBinding.uiCoordinatesText.text = ""
		viewBinding.uiHeadlineTv.enableLoading(0.3f, 0.8f)
		viewBinding.uiStreetTv.enableLoading(0.5f, 0.8f)

		viewBinding.uiRouteButton.showLoading()
	}

	private fun showError(exception: InternalException) {
		exception.showAlertDialog(this)
	}

	// The search-here button is removed first. POIs reload only when the map has a current
	// bounding box.
	override fun handleSearchHere() {
		updateVisibleUiElements { currentElements ->
			currentElements.remove(UiElement.SEARCH_HERE_BUTTON)
			currentElements
		}

		mapCoordinator.getCurrentBbox()?.let { currentBbox ->
			poiViewModel.reloadData(searchArea = SearchArea.BoundingBox(currentBbox))
		}
	}

	// Returning true marks the press as handled. The geocode result comes back through the
	// searchResult observer as Loading, then Loaded or Failed.
	override fun handleMapLongPress(location: LocationWrapper): Boolean {
		mapCoordinator.drawLocationMarker(location)

		viewModel.geocode(
			location,
			requireContext()
		)

		return true
	}

	// Deeplinks are never handled by this sheet.
	override fun onDeeplink(deeplink: Uri) = false

	// Only a SearchResultLocationData with non-null sheet data is saved, as a copy in
	// searchResult. Any other case falls back to the parent's result.
	override fun onPersistData(): BottomSheetData? {
		return (viewModel.knownLocationData as? SearchResultLocationData)?.let { locationData ->
			data?.let { data ->
				data.copy(
					searchResult = locationData.copy()
				)
			}
		} ?: super.onPersistData()
	}
}
