/*
 * Pairs saved bottom sheet data with the snapping point it had when it was pushed, if one was
 * known.
 */
package at.talvenex.smr.data.bottomsheet

import at.talvenex.smr.ui.bottomsheet.behavior.SnappingPoint
import at.talvenex.smr.ui.bottomsheet.content.items.BottomSheetData

data class BottomSheetHistoryItem(val data: BottomSheetData,
                             val snappingPoint: SnappingPoint? = null)
