/*
 * Declares the app-facing bottom sheet navigation API: an id-keyed history of bottom sheet data
 * with push, pop and trim calls, plus queries and commands forwarded to the displayed sheet. setup
 * supplies the BottomSheetInstance that the other calls rely on.
 */
package at.talvenex.smr.data.bottomsheet

import android.net.Uri
import at.talvenex.smr.ui.bottomsheet.behavior.SnappingPoint
import at.talvenex.smr.ui.bottomsheet.content.fragments.BottomSheetFragment
import at.talvenex.smr.ui.bottomsheet.content.items.BottomSheetData

interface BottomSheetManager {

    fun setup(instance: BottomSheetInstance)

    fun addToStack(entry: BottomSheetData)

    /**
     * Returns whether an item was popped; modifier may rewrite the restored item before it is
     * shown.
     */
    fun popFromStack(modifier: ((BottomSheetHistoryItem)->BottomSheetHistoryItem)? = null): Boolean

    fun replaceCurrentWith(entry: BottomSheetData)

    fun popStackTo(id: String, modifier: ((BottomSheetHistoryItem)->BottomSheetHistoryItem)? = null)

    fun popStackToAndAdd(id: String, bottomSheetData: BottomSheetData)

    fun getCurrentBottomSheetHeight(): Int

    fun getCurrentBottomSheetData(): BottomSheetData?
    fun onBottomSheetSettled(callback: () -> Unit)
    fun moveToSnappingPoint(snappingPoint: SnappingPoint, callback: ((result: Boolean) -> Unit)? = null)
    fun getCurrentSnappingPoint(): SnappingPoint?
    fun hasOnStack(id: String): Boolean

    fun doOnSnappingPoint(
        snappingPoint: SnappingPoint,
        callback: () -> Unit
    )

    fun handleDeeplink(link: Uri)
    fun handleActionInCurrentBottomSheet(action: Action)
    fun updateExistingBottomSheetDataOnStack(id: String, modifier: (BottomSheetHistoryItem)->BottomSheetHistoryItem)
    /**
     * Lists the history oldest first, ending with the displayed data.
     */
    fun getBottomSheetStack():List<BottomSheetData>
    fun getBottomSheetFragment(data: BottomSheetData): BottomSheetFragment<out BottomSheetData>?

}
