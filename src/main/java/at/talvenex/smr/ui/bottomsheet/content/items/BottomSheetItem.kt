/*
 * Declares no members; it only marks types, such as BottomSheetFilterItem, as bottom sheet items.
 */
package at.talvenex.smr.ui.bottomsheet.content.items

interface BottomSheetItem
