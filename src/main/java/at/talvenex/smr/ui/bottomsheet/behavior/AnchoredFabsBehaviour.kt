/*
 * Keeps a floating view, such as a FAB, positioned just above a sibling whose layout params carry
 * a CustomBottomSheetBehavior. CoordinatorLayout calls onDependentViewChanged whenever that sheet
 * changes. That method computes a target top into newOffset and requests a layout. onLayoutChild
 * then lays the child out normally and shifts it to that top. Vertical nested scrolls coming from
 * a RecyclerView are also accepted.
 */
package at.talvenex.smr.ui.bottomsheet.behavior

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

class AnchoredFabsBehaviour(private val context: Context,
                            attrs: AttributeSet? = null) : CoordinatorLayout.Behavior<View>() {

    /**
     * When true, the child never rises above the sheet's half-expanded line. When false, it
     * follows the sheet top but stops at the sheet's initial height.
     */
    var anchorToPeekAndHalfHeight = true
    /**
     * Target top of the child in parent coordinates. It stays zero until a sheet change is seen,
     * and a zero or negative value is never applied.
     */
    private var newOffset: Int = 0

    override fun onStartNestedScroll(coordinatorLayout: CoordinatorLayout, child: View,
                                     directTargetChild: View, target: View, axes: Int, type: Int
    ): Boolean {
        return if (target is RecyclerView &&
                axes == ViewCompat.SCROLL_AXIS_VERTICAL) {
            true
        } else {
            super.onStartNestedScroll(
                coordinatorLayout,
                child,
                directTargetChild,
                target,
                axes,
                type
            )
        }
    }

    override fun layoutDependsOn(parent: CoordinatorLayout, child: View, dependency: View): Boolean {
        return dependency.hasCustomBottomSheetBehavior()
    }

    // Move the FAB to its new position
    override fun onLayoutChild(parent: CoordinatorLayout, child: View, layoutDirection: Int): Boolean {
        parent.onLayoutChild(child, layoutDirection)
        return if (newOffset > 0) {
            // offsetTopAndBottom takes a delta, so subtracting the current top puts the child
            // exactly at newOffset.
            ViewCompat.offsetTopAndBottom(child, newOffset - child.top)
            true
        } else {
            false
        }
    }

    override fun onDependentViewChanged(parent: CoordinatorLayout, child: View, dependency: View): Boolean {
        val behavior = dependency.getBottomSheetBehavior()

        if (behavior != null) {
            // Adjust the offset to follow the BottomSheet view
            newOffset =  if (anchorToPeekAndHalfHeight) {
                // Without fit-to-contents, the half line is the higher of the peek line and the
                // half-expanded ratio line. For example, a parent of 2000, a peek of 300 and a
                // ratio of 0.5 give min(1700, 1000) = 1000.
                val half: Int = if (!behavior.isFitToContents) {
                    val parentHeight = parent.height

                    min(
                        parentHeight - behavior.targetPeekHeight,
                        (parentHeight - parentHeight * behavior.targetHalfExpandedRatio).toInt()
                    )
                } else {
                    parent.height - dependency.height
                }

                // With half at 1000 and a 150 px child, a sheet top of 800 pins the child at 850.
                // A sheet top of 1200 gives 1050, so the child follows the sheet down.
                if (dependency.top <= half) {
                    half - child.measuredHeight
                } else {
                    max(dependency.top, half) - child.measuredHeight
                }

            } else {
                max(dependency.top, behavior.initialHeight.roundToInt()) - child.measuredHeight
            }
        }

        // Request a new layout so that onLayoutChild applies the offset
        child.requestLayout()

        return true
    }
}
