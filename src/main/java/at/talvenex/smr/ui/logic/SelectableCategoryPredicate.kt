package at.talvenex.smr.ui.logic

import at.talvenex.smr.ui.bottomsheet.content.items.FilterCategory
import at.talvenex.smr.ui.bottomsheet.content.items.PoiCategory

private class SelectableCategoryPredicate(
    private val categories: List<FilterCategory>
) : (PoiCategory) -> Boolean {

    // True when no filter category refers to the given category
    override fun invoke(selectedCategory: PoiCategory): Boolean {
        // With an empty category list, every category passes.
        return categories.none { it.poiCategory == selectedCategory }
    }
}
