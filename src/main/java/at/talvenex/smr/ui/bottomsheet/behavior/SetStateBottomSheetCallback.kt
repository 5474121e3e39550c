/*
 * Sheet callback that runs its lambda whenever the sheet reaches the given state, then removes
 * whichever callback the shared ObjectRef holds. The caller must store the registered instance
 * there. While the ref is null, nothing is removed and the lambda runs again on later arrivals.
 */
package at.talvenex.smr.ui.bottomsheet.behavior

import android.view.View
import kotlin.jvm.internal.Ref

class SetStateBottomSheetCallback(
    private val state: Int,
    private val callback: () -> Unit,
    private val bottomSheetCallback: Ref.ObjectRef<CustomBottomSheetBehavior.BottomSheetCallback?>,
    private val behavior: CustomBottomSheetBehavior<*>
) : CustomBottomSheetBehavior.BottomSheetCallback() {
    override fun onStateChanged(bottomSheet: View, newState: Int) {
        if (newState == state) {
            callback()
            bottomSheetCallback.element?.let { behavior.removeBottomSheetCallback(it) }
        }
    }

    override fun onSlide(bottomSheet: View, slideOffset: Float) {
    }
}
