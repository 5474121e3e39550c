/*
 * Filter selection states; FilterCategory.isSelected treats every value except UNSELECTED as
 * selected.
 */
package at.talvenex.smr.ui.bottomsheet.content.items

enum class FilterCategoryState {
    UNSELECTED,
    LOADING,
    SELECTED
}
