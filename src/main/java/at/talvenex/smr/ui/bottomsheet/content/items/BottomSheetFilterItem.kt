/*
 * Wraps a list of filter categories as a single bottom sheet item.
 */
package at.talvenex.smr.ui.bottomsheet.content.items

data class BottomSheetFilterItem(
    val filters: List<FilterCategory>
) : BottomSheetItem
