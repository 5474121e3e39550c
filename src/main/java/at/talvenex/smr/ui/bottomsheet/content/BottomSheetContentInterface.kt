/*
 * Contract for content shown in a bottom sheet. It turns data into fragments, keeps a stack of
 * data, handles deeplinks and actions, and publishes sizing and visible UI elements as LiveData.
 */
package at.talvenex.smr.ui.bottomsheet.content

import android.net.Uri
import androidx.lifecycle.LiveData
import at.talvenex.smr.data.bottomsheet.Action
import at.talvenex.smr.ui.bottomsheet.behavior.SnappingPoint
import at.talvenex.smr.ui.bottomsheet.behavior.UiElement
import at.talvenex.smr.ui.bottomsheet.content.fragments.BottomSheetFragment
import at.talvenex.smr.ui.bottomsheet.content.items.BottomSheetData

interface BottomSheetContentInterface {

    /**
     * Nullable, so callers must handle the case where no data is current.
     */
    val data: BottomSheetData?

    fun getFragment(data: BottomSheetData): BottomSheetFragment<*>

    fun addToStack(data: BottomSheetData)
    fun popFromStack(oldData: BottomSheetData)

    fun handleDeeplink(uri: Uri)

    /**
     * These callbacks and the snapping ones have empty default bodies, so implementers override
     * only what they need.
     */
    fun onFullyShown() {}
    fun onReplaced() {}

    fun onReplacementTriggered() {}

    fun handleAction(action: Action)

    val halfHeightRatioLiveData: LiveData<Float>
    val collapsedHeightLiveData: LiveData<Int>

    val visibleUiElementsLiveData: LiveData<Set<UiElement>>

    fun onSnappingPoint(snappingPoint: SnappingPoint) {}
    fun onDraggingStarted(originalSnappingPoint: SnappingPoint) {}
}
