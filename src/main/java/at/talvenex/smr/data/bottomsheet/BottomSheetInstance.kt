/*
 * Declares the display side that BottomSheetManagerImpl drives: it shows pushed or popped data,
 * reports the displayed data, height and snapping point, and runs callbacks once the sheet settles
 * or reaches a snapping point.
 */
package at.talvenex.smr.data.bottomsheet

import android.net.Uri
import at.talvenex.smr.ui.bottomsheet.behavior.SnappingPoint
import at.talvenex.smr.ui.bottomsheet.content.fragments.BottomSheetFragment
import at.talvenex.smr.ui.bottomsheet.content.items.BottomSheetData

interface BottomSheetInstance {

    /**
     * The manager passes reopen = false only for the first sheet shown.
     */
    fun addToStack(data: BottomSheetData, snappingPoint: SnappingPoint? = null, reopen: Boolean = true)

    /**
     * oldData is the saved item the sheet returns to.
     */
    fun popFromStack(
        oldData: BottomSheetData,
        snappingPoint: SnappingPoint?,
        reopen: Boolean = true
    )

    fun getCurrentBottomSheetHeight(): Int

    fun getCurrentData(): BottomSheetData?
    fun onBottomSheetSettled(callback: () -> Unit)
    fun moveToSnappingPoint(snappingPoint: SnappingPoint, callback: ((result: Boolean) -> Unit)? = null)
    fun getCurrentSnappingPoint(): SnappingPoint?
    fun doOnSnappingPoint(snappingPoint: SnappingPoint, callback: () -> Unit)
    fun handleDeeplink(link: Uri)
    fun handleActionInCurrentBottomSheet(action: Action)

    fun getBottomSheetFragment(data: BottomSheetData): BottomSheetFragment<out BottomSheetData>?
}
