package at.talvenex.smr.ui.bottomsheet.behavior

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import at.talvenex.smr.ui.bottomsheet.content.BottomSheetContentInterface
import com.google.android.material.bottomsheet.BottomSheetBehavior
import kotlin.jvm.internal.Ref

/**
 * The map's bottom sheet: a [BottomSheetBehavior] whose snapping points (collapsed, half, full,
 * hidden) follow the shown content's configuration, with its state published as live data.
 */
class CustomBottomSheetBehavior<V : View>(context: Context, attrs: AttributeSet?) :
    BottomSheetBehavior<V>(context, attrs) {

    private val mutableStateLiveData = MutableLiveData<Int>()
    val stateLiveData: LiveData<Int> = mutableStateLiveData

    /** The peek height and half ratio last asked for (the content's collapsed height and half ratio). */
    var targetPeekHeight: Int = 0
        private set
    var targetHalfExpandedRatio: Float = DEFAULT_HALF_RATIO
        private set

    /** The sheet's top on the screen when it was first laid out. */
    var initialHeight: Float = 0f
        private set

    private var sheet: View? = null
    private var stateCallback: BottomSheetCallback? = null

    /** Height of the visible part of the sheet, in pixels. */
    val currentHeight: Int
        get() = sheet?.let { view -> ((view.parent as? View)?.height ?: 0) - view.top }?.coerceAtLeast(0) ?: 0

    init {
        addBottomSheetCallback(object : BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                mutableStateLiveData.value = newState
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {}
        })
    }

    override fun onLayoutChild(parent: CoordinatorLayout, child: V, layoutDirection: Int): Boolean {
        val result = super.onLayoutChild(parent, child, layoutDirection)
        if (sheet == null) {
            sheet = child
            initialHeight = child.top.toFloat()
        }
        return result
    }

    /** Collapsed opens to half (or full), anything else collapses. */
    fun toggle() {
        state = if (state == STATE_COLLAPSED) {
            if (isFitToContents) STATE_EXPANDED else STATE_HALF_EXPANDED
        } else {
            STATE_COLLAPSED
        }
    }

    fun hide(animate: Boolean, callback: () -> Unit) {
        if (state == STATE_HIDDEN) {
            callback()
            return
        }
        if (!animate) {
            isHideable = true
            state = STATE_HIDDEN
            callback()
            return
        }
        isHideable = true
        setState(STATE_HIDDEN, callback)
    }

    /** Moves to [newState] and calls [callback] once it is reached (at once when already there). */
    fun setState(newState: Int, callback: () -> Unit) {
        if (state == newState) {
            callback()
            return
        }
        val holder = Ref.ObjectRef<BottomSheetCallback?>()
        holder.element = SetStateBottomSheetCallback(newState, callback, holder, this)
        addBottomSheetCallback(holder.element!!)
        state = newState
    }

    fun onStateReached(lifecycleOwner: LifecycleOwner, targetState: Int, callback: () -> Unit) {
        if (state == targetState) {
            callback()
            return
        }
        stateLiveData.observe(lifecycleOwner, OnStateReachedObserver(targetState, callback, this))
    }

    fun onSettled(lifecycleOwner: LifecycleOwner, callback: () -> Unit) {
        if (state != STATE_SETTLING && state != STATE_DRAGGING) {
            callback()
            return
        }
        stateLiveData.observe(lifecycleOwner, OnSettledObserver(callback, this))
    }

    /**
     * Reports each snapping point reached to [onSnappingPoint] and the start of a drag, with the
     * snapping point it started from, to [onDraggingStarted]. Replaces the callbacks set before.
     */
    fun setupStateCallbacks(
        lifecycleOwner: LifecycleOwner,
        onSnappingPoint: (SnappingPoint) -> Unit,
        onDraggingStarted: (SnappingPoint) -> Unit,
    ) {
        stateCallback?.let { removeBottomSheetCallback(it) }
        var lastSnappingPoint = SnappingPoint.fromState(state)
        val callback = object : BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                if (!lifecycleOwner.lifecycle.currentState.isAtLeast(androidx.lifecycle.Lifecycle.State.STARTED)) return
                if (newState == STATE_DRAGGING) {
                    lastSnappingPoint?.let(onDraggingStarted)
                }
                SnappingPoint.fromState(newState)?.let {
                    lastSnappingPoint = it
                    onSnappingPoint(it)
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {}
        }
        stateCallback = callback
        addBottomSheetCallback(callback)
    }

    /**
     * Applies a content's configuration: which snapping points exist, its collapsed height and
     * half ratio (followed while the content is shown), then moves to [snappingPoint] or the
     * configuration's default.
     */
    fun setup(
        configuration: BottomSheetConfiguration,
        content: BottomSheetContentInterface,
        lifecycleOwner: LifecycleOwner,
        snappingPoint: SnappingPoint?,
    ) {
        val points = configuration.supportedSnappingPoints
        isFitToContents = configuration.fitToContents
        isHideable = SnappingPoint.HIDDEN in points
        skipCollapsed = SnappingPoint.COLLAPSED !in points
        content.collapsedHeightLiveData.observe(lifecycleOwner) { height ->
            targetPeekHeight = height
            peekHeight = height
        }
        content.halfHeightRatioLiveData.observe(lifecycleOwner) { ratio ->
            if (ratio > 0f && ratio < 1f) {
                targetHalfExpandedRatio = ratio
                halfExpandedRatio = ratio
            }
        }
        state = (snappingPoint ?: configuration.defaultSnappingPoint).asState()
    }

    /** The callbacks of this sheet. */
    abstract class BottomSheetCallback : BottomSheetBehavior.BottomSheetCallback()

    companion object {
        const val STATE_DRAGGING = BottomSheetBehavior.STATE_DRAGGING
        const val STATE_SETTLING = BottomSheetBehavior.STATE_SETTLING
        const val STATE_EXPANDED = BottomSheetBehavior.STATE_EXPANDED
        const val STATE_COLLAPSED = BottomSheetBehavior.STATE_COLLAPSED
        const val STATE_HIDDEN = BottomSheetBehavior.STATE_HIDDEN
        const val STATE_HALF_EXPANDED = BottomSheetBehavior.STATE_HALF_EXPANDED
        private const val DEFAULT_HALF_RATIO = 0.5f

        @Suppress("UNCHECKED_CAST")
        fun <V : View> from(view: V): CustomBottomSheetBehavior<V> {
            val params = view.layoutParams as? CoordinatorLayout.LayoutParams
                ?: throw IllegalArgumentException("The view is not a child of CoordinatorLayout")
            return params.behavior as? CustomBottomSheetBehavior<V>
                ?: throw IllegalArgumentException("The view is not associated with CustomBottomSheetBehavior")
        }
    }
}
