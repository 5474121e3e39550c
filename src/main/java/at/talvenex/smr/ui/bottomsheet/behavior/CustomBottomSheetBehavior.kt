/*
 * Extension helpers that look up a view's CoordinatorLayout behavior and either report whether it
 * is a CustomBottomSheetBehavior or return it. Views with other layout params yield false or null.
 */
package at.talvenex.smr.ui.bottomsheet.behavior

import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout

fun View.hasCustomBottomSheetBehavior(): Boolean {
    return when (val params = this.layoutParams) {
        is CoordinatorLayout.LayoutParams -> params.behavior is CustomBottomSheetBehavior<*>
        else -> false
    }
}

fun View.getBottomSheetBehavior(): CustomBottomSheetBehavior<*>? {
    return when (val params = this.layoutParams) {
        is CoordinatorLayout.LayoutParams -> params.behavior as? CustomBottomSheetBehavior<*>
        else -> null
    }
}
