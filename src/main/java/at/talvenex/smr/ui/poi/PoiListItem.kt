/*
 * Common base type for the point-of-interest entries used as bottom sheet items.
 */
package at.talvenex.smr.ui.poi

import at.talvenex.smr.ui.bottomsheet.content.items.BottomSheetItem

abstract class PoiListItem : BottomSheetItem
