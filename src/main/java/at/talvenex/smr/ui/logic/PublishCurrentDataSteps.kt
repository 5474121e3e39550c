package at.talvenex.smr.ui.logic

import at.talvenex.smr.data.poi.item.PoiItem
import at.talvenex.smr.ui.bottomsheet.content.items.FilterCategoryState

private suspend fun PoiViewModel.publishCurrentDataSteps(data: List<PoiItem>) {
    // An empty result shows the empty state for the selected categories; a null selection counts
    // as none selected.
    if (data.isEmpty()) {
        updateEmptyState(mutableSelectedPoiCategories.value?.toList() ?: emptyList())
    } else {
        updatePoiListItems(data)
    }
    // Categories still shown as loading are switched to selected once data is published
    if (mutablePoiFilterCategories.value?.any { it.state == FilterCategoryState.LOADING } == true) {
        publishPoiSelectionState(FilterCategoryState.SELECTED)
    }
}
