/*
 * Connects a sheet content view and its custom behavior to the BottomSheetInstance contract, with
 * every behavior callback tied to one lifecycle owner. Pushing and popping data both go through
 * applyData, which updates the content stack, sizes the content frame and reconfigures the
 * behavior. When reopen is set, the content view is told of the replacement first and the update
 * runs from the hide callback. Queries, actions and deeplinks are passed straight to the content
 * view or the behavior.
 */
package at.talvenex.smr.data.bottomsheet

import android.net.Uri
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout

import androidx.lifecycle.LifecycleOwner

import at.talvenex.smr.ui.bottomsheet.behavior.CustomBottomSheetBehavior
import at.talvenex.smr.ui.bottomsheet.behavior.SnappingPoint
import at.talvenex.smr.ui.bottomsheet.content.BottomSheetContentInterface
import at.talvenex.smr.ui.bottomsheet.content.fragments.BottomSheetFragment
import at.talvenex.smr.ui.bottomsheet.content.items.BottomSheetData

internal class CoordinatorInstance(
    private val contentFrameLayout: FrameLayout,
    private val contentView: BottomSheetContentInterface,
    private val behavior: CustomBottomSheetBehavior<*>,
    private val lifecycleOwner: LifecycleOwner
) : BottomSheetInstance {

    override fun addToStack(
        data: BottomSheetData,
        snappingPoint: SnappingPoint?,
        reopen: Boolean
    ) {
        // On reopen the data is applied from the hide callback rather than at once, so the old
        // content stays in place until that callback runs.
        if (reopen) {
            contentView.onReplacementTriggered()
            behavior.hide(true) {
                applyData(true, data, snappingPoint)
            }
        } else {
            applyData(true, data, snappingPoint)
        }
        // This is registered right away, not inside the hide callback; the target is the explicit
        // snapping point, or else the data's default, so a null snappingPoint with default X waits
        // for X.asState().
        behavior.onStateReached(
            lifecycleOwner = lifecycleOwner,
            targetState = (snappingPoint ?: data.configuration.defaultSnappingPoint).asState()
        ) {
            contentView.onFullyShown()
        }
        // Snapping and drag listeners are registered again on every push, each time scoped to
        // lifecycleOwner.
        behavior.setupStateCallbacks(lifecycleOwner, contentView::onSnappingPoint) { contentView.onDraggingStarted(it) }
    }

    override fun popFromStack(
        oldData: BottomSheetData,
        snappingPoint: SnappingPoint?,
        reopen: Boolean
    ) {
        if (reopen) {
            contentView.onReplacementTriggered()
            behavior.hide(true) {
                applyData(false, oldData, snappingPoint)
            }
        } else {
            applyData(false, oldData, snappingPoint)
        }

        // Same as in addToStack, but the target state comes from oldData's configuration.
        behavior.onStateReached(
            lifecycleOwner = lifecycleOwner,
            targetState = (snappingPoint ?: oldData.configuration.defaultSnappingPoint).asState()
        ) {
            contentView.onFullyShown()
        }
        behavior.setupStateCallbacks(lifecycleOwner, contentView::onSnappingPoint) { contentView.onDraggingStarted(it) }
    }

    private fun applyData(
        newData: Boolean,
        data: BottomSheetData,
        snappingPoint: SnappingPoint?
    ) {
        // The flag picks push or pop on the content view; on pop, the data passed in is the entry
        // to show again.
        if (newData) {
            contentView.addToStack(data)
        } else {
            contentView.popFromStack(data)
        }
        // fitToContents wraps the frame to its content, otherwise it fills the parent; the height
        // is set before behavior.setup runs.
        contentFrameLayout.layoutParams.height = if (data.configuration.fitToContents) WRAP_CONTENT else MATCH_PARENT
        behavior.setup(data.configuration, contentView, lifecycleOwner, snappingPoint)
    }

    /** Null while the sheet is dragged or settles (no snapping point then). */
    override fun getCurrentSnappingPoint(): SnappingPoint? {
        return SnappingPoint.fromState(state = behavior.state)
    }

    override fun getCurrentData(): BottomSheetData? {
        return contentView.data
    }

    override fun getCurrentBottomSheetHeight(): Int {
        return behavior.currentHeight
    }

    override fun onBottomSheetSettled(callback: () -> Unit) {
        behavior.onSettled(lifecycleOwner, callback)
    }

    override fun moveToSnappingPoint(snappingPoint: SnappingPoint, callback: ((Boolean) -> Unit)?) {
        // A point is only accepted if the current data's configuration lists it; with no data or
        // an unlisted point, false is reported at once and the sheet does not move.
        if (contentView.data?.configuration?.supportedSnappingPoints?.contains(snappingPoint) == true) {
            // Success is reported from the setState callback, not when the call is made.
            behavior.setState(snappingPoint.asState()) {
                callback?.invoke(true)
            }
        } else {
            callback?.invoke(false)
        }
    }

    override fun doOnSnappingPoint(snappingPoint: SnappingPoint, callback: () -> Unit) {
        behavior.onStateReached(lifecycleOwner, snappingPoint.asState(), callback)
    }

    override fun handleActionInCurrentBottomSheet(action: Action) {
        contentView.handleAction(action)
    }

    override fun getBottomSheetFragment(data: BottomSheetData): BottomSheetFragment<*>? {
        return contentView.getFragment(data)
    }

    override fun handleDeeplink(link: Uri) {
        contentView.handleDeeplink(link)
    }
}
