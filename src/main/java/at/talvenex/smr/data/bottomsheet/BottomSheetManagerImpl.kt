/*
 * Keeps a back-stack of earlier bottom sheets and drives a BottomSheetInstance, which owns the
 * displayed sheet. The history never holds the displayed sheet: pushing saves the displayed sheet
 * with its snapping point first, and popping hands the top item back to the instance to show.
 * Until setup is called, most calls do nothing.
 */
package at.talvenex.smr.data.bottomsheet

import android.net.Uri
import at.talvenex.smr.ui.bottomsheet.behavior.SnappingPoint
import at.talvenex.smr.ui.bottomsheet.content.fragments.BottomSheetFragment
import at.talvenex.smr.ui.bottomsheet.content.items.BottomSheetData

class BottomSheetManagerImpl : BottomSheetManager {

    private var instance: BottomSheetInstance? = null
    /**
     * Oldest first; the last element is the sheet directly beneath the displayed one.
     */
    private val bottomSheetStack = mutableListOf<BottomSheetHistoryItem>()

    override fun setup(instance: BottomSheetInstance) {
        this.instance = instance
    }

    override fun addToStack(entry: BottomSheetData) {
        instance?.let {
            it.getCurrentData()?.let { current ->
                bottomSheetStack.add(BottomSheetHistoryItem(current, it.getCurrentSnappingPoint()))
            }
            // reopen is false only for the first sheet, when nothing is displayed and the history
            // is empty.
            it.addToStack(entry, reopen = bottomSheetStack.size > 0)
        }
    }

    /**
     * Returns false on an empty history; otherwise the top item, optionally rewritten by modifier,
     * is shown and then removed.
     */
    override fun popFromStack(modifier: ((BottomSheetHistoryItem)->BottomSheetHistoryItem)?): Boolean {
        bottomSheetStack.lastOrNull()?.let {  lastItem ->
            val modifiedItem = modifier?.invoke(lastItem) ?: lastItem
            instance?.popFromStack(modifiedItem.data, modifiedItem.snappingPoint)
            bottomSheetStack.removeAt(bottomSheetStack.size - 1)
            return true
        }
        return false
    }

    /**
     * With history [A] showing B, the entry replaces B without saving it, and the history stays
     * [A]; nothing happens on an empty history.
     */
    override fun replaceCurrentWith(entry: BottomSheetData) {
        bottomSheetStack.lastOrNull()?.let {  lastItem ->
            popStackToAndAdd(lastItem.data.id, entry)
        }
    }

    override fun popStackTo(
        id: String, modifier: ((BottomSheetHistoryItem) -> BottomSheetHistoryItem)?
    ) {
        // Example: with history [A, B, C], D shown and id B, C is dropped, then B is displayed and
        // removed, leaving [A]; an id not in the history empties it and leaves the displayed sheet
        // unchanged.
        clearStackUntil(id)
        bottomSheetStack.lastOrNull()?.let {
            if(it.data.id == id) {
                val modifiedItem = modifier?.invoke(it) ?: it
                instance?.popFromStack(modifiedItem.data, modifiedItem.snappingPoint)
                bottomSheetStack.removeAt(bottomSheetStack.size - 1)
            }
        }
    }

    override fun popStackToAndAdd(id: String, bottomSheetData: BottomSheetData) {
        val isCurrent = instance?.getCurrentData()?.let {
            it.id == id
        } ?: false
        // If the displayed sheet has the id, it is saved; otherwise the history is trimmed to the
        // match, which stays below, and the displayed sheet is discarded.
        if(isCurrent){
            addToStack(bottomSheetData)
        }else {
            clearStackUntil(id)
            instance?.addToStack(bottomSheetData)
        }
    }

    private fun clearStackUntil(id: String) {
        // Stops at the nearest match from the top and keeps it; with no match, the whole history
        // is cleared.
        while (bottomSheetStack.lastOrNull() != null){
            val removeItem = bottomSheetStack.lastOrNull()
            val removeItemId = removeItem?.data?.id
            if(removeItemId == id) {
                return
            }else {
                bottomSheetStack.removeAt(bottomSheetStack.size - 1)
            }
        }
    }

    override fun getCurrentBottomSheetHeight(): Int = instance?.getCurrentBottomSheetHeight() ?: 0
    override fun getCurrentBottomSheetData(): BottomSheetData? = instance?.getCurrentData()
    override fun onBottomSheetSettled(callback: () -> Unit) {
        instance?.onBottomSheetSettled(callback)
    }

    override fun moveToSnappingPoint(snappingPoint: SnappingPoint, callback: ((result: Boolean) -> Unit)?) {
        instance?.moveToSnappingPoint(snappingPoint, callback)
    }

    override fun getCurrentSnappingPoint(): SnappingPoint? = instance?.getCurrentSnappingPoint()
    /**
     * Checks the history only, not the displayed sheet.
     */
    override fun hasOnStack(id: String): Boolean {
        if(bottomSheetStack.isNotEmpty()){
            bottomSheetStack.forEach {
                if(it.data.id == id){
                    return true
                }
            }
        }
        return false
    }

    override fun doOnSnappingPoint(
        snappingPoint: SnappingPoint,
        callback: () -> Unit
    ) {
        instance?.doOnSnappingPoint(snappingPoint, callback)
    }

    override fun handleDeeplink(uri: Uri) {
        instance?.handleDeeplink(uri)
    }

    override fun handleActionInCurrentBottomSheet(action: Action) {
        instance?.handleActionInCurrentBottomSheet(action)
    }

    override fun updateExistingBottomSheetDataOnStack(
        id: String,
        modifier: (BottomSheetHistoryItem) -> BottomSheetHistoryItem
    ) {
        val index = bottomSheetStack.indexOfFirst {
            it.data.id == id
        }
        // Only the oldest entry with the id is replaced; a missing id is ignored.
        if(index >= 0) {
            bottomSheetStack[index] = modifier(bottomSheetStack[index])
        }
    }

    override fun getBottomSheetStack(): List<BottomSheetData> {
        // Returns a new list: the history data followed by the displayed data, if any.
        return bottomSheetStack.map { it.data }.toMutableList().also {list ->
            getCurrentBottomSheetData()?.let {
                list.add(it)
            }
        }
    }

    override fun getBottomSheetFragment(data: BottomSheetData): BottomSheetFragment<out BottomSheetData>? {
        return instance?.getBottomSheetFragment(data)
    }
}
