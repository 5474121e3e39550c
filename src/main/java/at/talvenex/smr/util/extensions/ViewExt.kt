package at.talvenex.smr.util.extensions

import android.content.Context
import android.graphics.Rect
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.View.MeasureSpec
import android.view.ViewGroup
import android.view.ViewGroup.MarginLayoutParams
import android.view.ViewTreeObserver
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.view.animation.Transformation
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Returns true if the view.visibility is View.VISIBLE
 */
fun View.isVisible(): Boolean = visibility == View.VISIBLE

/**
 * Returns true if the view.visibility is not View.VISIBLE
 */
fun View.isNotVisible(): Boolean = visibility != View.VISIBLE


/**
 * set view visibility to GONE
 */
fun View?.makeGone() {
    this?.visibility = View.GONE
}

/**
 * set view visibility to VISIBLE
 */
fun View?.makeVisible() {
    this?.visibility = View.VISIBLE
}


/**
 * set view visibility to INVISIBLE
 */
fun View?.makeInVisible() {
    this?.visibility = View.INVISIBLE
}

/**
 * set view visible if condition is true
 * else set it's gone
 */
fun View?.makeVisibleIfTrue(makeVisible: Boolean) {
    if (makeVisible) makeVisible() else makeGone()
}

/**
 * Animate the alpha property to 0f and then set to GONE
 * @param duration in milliseconds
 */
fun View?.animateGone(duration: Long = 300L) {
    this?.alpha = 1f
    this?.animate()
        ?.alpha(0f)
        ?.setDuration(duration)?.withEndAction {
            makeGone()
        }
}

/**
 * Animate the alpha property to 0f and then set to INVISIBLE
 * @param duration in milliseconds
 */
fun View?.animateInvisible(duration: Long = 300L) {
    this?.alpha = 1f
    this?.animate()
        ?.alpha(0f)
        ?.setDuration(duration)?.withEndAction {
            makeInVisible()
        }
}

/**
 * Set alpha = 0f, set to VISIBLE and then animate the alpha property to 1f
 * @param duration in milliseconds
 */
fun View?.animateVisible(duration: Long = 300L) {
    // Alpha is set to 0 before showing, so the view doesn't flash at full opacity for a frame.
    this?.alpha = 0f
    makeVisible()
    this?.animate()
        ?.alpha(1f)
        ?.setDuration(duration)
}

/**
 * Interrupt and clear an ongoing animation
 */
fun View?.interruptAnimation() {
    this?.let {
        it.clearAnimation()
        it.animation?.let { anim ->
            anim.cancel()
            anim.setAnimationListener(null)
        }
    }
}

/**
 * Invokes [callback] once, after the view has been measured with a non-zero width and height
 */
fun View.afterMeasured(callback: View.() -> Unit) = viewTreeObserver.addOnGlobalLayoutListener(
    object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            // Layout passes that give a zero size keep the listener attached. The callback runs on
            // the first pass with a non-zero size, and only once.
            if (measuredWidth > 0 && measuredHeight > 0) {
                viewTreeObserver.removeOnGlobalLayoutListener(this)
                callback()
            }
        }
    }
)

private fun showTheKeyboardNow(view: View) {
    if (view.isFocused) {
        // Posting lets focus settle before the IME is asked, and showSoftInput does nothing for a
        // view that lacks focus.
        view.post {
            val imm =
                view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
        }
    }
}

/**
 * Requests focus and shows the soft keyboard, waiting for window focus if necessary
 */
fun View.focusAndShowKeyboard() {
    requestFocus()
    // Without window focus the IME ignores the request, so showing waits for the first focus gain.
    if (hasWindowFocus()) {
        showTheKeyboardNow(this)
    } else {
        viewTreeObserver.addOnWindowFocusChangeListener(object :
            ViewTreeObserver.OnWindowFocusChangeListener {
            override fun onWindowFocusChanged(hasFocus: Boolean) {
                if (hasFocus) {
                    showTheKeyboardNow(this@focusAndShowKeyboard)
                    // The listener is only needed until the window gains focus once
                    viewTreeObserver.removeOnWindowFocusChangeListener(this)
                }
            }
        })
    }
}

fun EditText.onTextChanged(onTextChangedCallback: (String) -> Unit) {
    addTextChangedListener(object : TextWatcher {
        override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
            // This also fires for text set in code, and passes the trimmed text.
            onTextChangedCallback.invoke(text.toString().trim())
        }

        override fun beforeTextChanged(
            s: CharSequence?,
            start: Int,
            count: Int,
            after: Int
        ) {
        }

        override fun afterTextChanged(editable: Editable?) {}
    })
}

fun EditText.debouncedOnTextChanged(delay: Long, onTextChangedCallback: (String) -> Unit) {
    addTextChangedListener(object : TextWatcher {
        private var currentSearchTerm: String? = null

        override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
            val searchTerm = text.toString().trim()
            // Changes that trim to the same term, such as adding a trailing space, start no new
            // timer.
            if (searchTerm != currentSearchTerm) {
                currentSearchTerm = searchTerm
                // GlobalScope.launch without a dispatcher runs the delay and the callback on
                // Dispatchers.Default, not the main thread, so callers must switch threads before
                // touching views.
                GlobalScope.launch {
                    delay(delay)
                    // Only the latest term fires. If the text changed during the delay,
                    // currentSearchTerm no longer matches and this run is dropped. Typing "ab"
                    // then "abc" within the delay invokes the callback once, with "abc".
                    if (currentSearchTerm == searchTerm) {
                        onTextChangedCallback.invoke(searchTerm)
                    }
                }
            }
        }

        override fun beforeTextChanged(
            s: CharSequence?,
            start: Int,
            count: Int,
            after: Int
        ) {
        }

        override fun afterTextChanged(editable: Editable?) {}
    })
}

/**
 * Add margin to view in pixels
 */
fun View.addMargin(
    start: Int? = null,
    top: Int? = null,
    end: Int? = null,
    bottom: Int? = null,
) {
    val layoutParams = layoutParams as? MarginLayoutParams ?: return
    // Null adds nothing. A view without MarginLayoutParams is left unchanged.
    layoutParams.marginStart = layoutParams.marginStart + (start ?: 0)
    layoutParams.topMargin = layoutParams.topMargin + (top ?: 0)
    layoutParams.marginEnd = layoutParams.marginEnd + (end ?: 0)
    layoutParams.bottomMargin = layoutParams.bottomMargin + (bottom ?: 0)
    // Assigning layoutParams back makes the view pick up the changed margins.
    this.layoutParams = layoutParams
    invalidate()
    requestLayout()
}

/**
 * Set margin to view in pixels
 */
fun View.setMargin(
    start: Int? = null,
    top: Int? = null,
    end: Int? = null,
    bottom: Int? = null,
) {
    val layoutParams = layoutParams as? MarginLayoutParams ?: return
    start?.let { layoutParams.marginStart = it }
    top?.let { layoutParams.topMargin = it }
    end?.let { layoutParams.marginEnd = it }
    bottom?.let { layoutParams.bottomMargin = it }
    this.layoutParams = layoutParams
    invalidate()
    requestLayout()
}

fun View.isVisibleIn(otherView: View): Boolean {
    if (!isShown || visibility != View.VISIBLE) return false
    val viewRect = Rect()
    getGlobalVisibleRect(viewRect)
    val otherRect = Rect()
    otherView.getGlobalVisibleRect(otherRect)
    // Both rects come from global visible rects, so a view that is off screen or clipped away
    // reports no overlap.
    return viewRect.intersect(otherRect)
}

fun View.isCompletelyVisibleIn(otherView: View): Boolean {
    val otherRect = Rect()
    otherView.getGlobalVisibleRect(otherRect)
    return isCompletelyVisibleIn(otherRect)
}

fun View.isCompletelyVisibleIn(otherRect: Rect): Boolean {
    if (!isShown || visibility != View.VISIBLE) return false
    // Uses the full measured size at its screen position, so a view that is clipped in part never
    // counts as completely visible.
    val viewRect = getLocationOnScreen().let { (x, y) ->
        Rect(
            x.toInt(),
            y.toInt(),
            (x + measuredWidth).toInt(),
            (y + measuredHeight).toInt()
        )
    }
    // Rect.contains returns false when viewRect is empty, so a view with zero size is never
    // completely visible.
    return otherRect.contains(viewRect)
}

fun View.getLocationOnScreen(): Pair<Float, Float> {
    val location = Array(2) { 0 }.toIntArray()
    getLocationOnScreen(location)
    return Pair(location[0].toFloat(), location[1].toFloat())
}

fun View.getCoordinatesInside(otherView: View): Pair<Float, Float>? {
    val viewRect = Rect()
    getGlobalVisibleRect(viewRect)
    val otherRect = Rect()
    otherView.getGlobalVisibleRect(otherRect)

    // intersect narrows viewRect in place and returns false when the rects don't overlap.
    if (viewRect.intersect(otherRect)) {
        val intersection = Rect(viewRect)
        intersection.intersect(otherRect)
        // The offset is relative to otherView's visible top-left. A view at global (100, 300)
        // inside one at (0, 200) gives (100, 100).
        return Pair(
            (intersection.left - otherRect.left).toFloat(),
            (intersection.top - otherRect.top).toFloat()
        )
    }
    return null
}

fun View.getY(inside: View): Float? = getCoordinatesInside(inside)?.second

fun View.getX(inside: View): Float? = getCoordinatesInside(inside)?.first

fun View.addBottomPaddingToAccommodateView(otherView: View) {
    // A MeasureSpec of 0 is UNSPECIFIED, so otherView reports its wrap-content height.
    otherView.measure(0, 0)
    // Left, top and right padding are reset to 0. Removing only restores the old value if
    // otherView measures the same height both times.
    setPadding(0, 0, 0, paddingBottom + otherView.measuredHeight)
}

fun View.removeBottomPaddingToAccommodateView(otherView: View) {
    otherView.measure(0, 0)
    setPadding(0, 0, 0, paddingBottom - otherView.measuredHeight)
}

fun View.inflated(callback: (View) -> Unit) {
    viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            // Unlike afterMeasured, this fires on the first layout pass even if the size is still
            // zero.
            viewTreeObserver.removeOnGlobalLayoutListener(this)
            callback(this@inflated)
        }
    }
    )
}

/**
 * Update padding of view. If a specific value is null, it will be set to the current value.
 * @param left left padding
 * @param top top padding
 * @param right right padding
 * @param bottom bottom padding
 */
fun View.updatePadding(
    left: Int? = null,
    top: Int? = null,
    right: Int? = null,
    bottom: Int? = null
) {
    setPadding(
        left ?: paddingLeft,
        top ?: paddingTop,
        right ?: paddingRight,
        bottom ?: paddingBottom
    )
}

/**
 * Expand the view with an animation, measured against the width of its parent
 * @param duration in milliseconds
 */
fun View.expand(
    duration: Long = 300L
) {
    // Throws if the view has no parent View, so it must already be attached.
    val parentView = parent as View
    val matchParentMeasureSpec = MeasureSpec.makeMeasureSpec(parentView.width, MeasureSpec.EXACTLY)
    val wrapContentMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
    measure(matchParentMeasureSpec, wrapContentMeasureSpec)
    val targetHeight = measuredHeight

    // Initially this view will have a height of 1 pixel
    layoutParams.height = 1
    visibility = View.VISIBLE

    val animation = object : Animation() {
        override fun applyTransformation(interpolatedTime: Float, t: Transformation?) {
            // Frames below 1% keep the 1 px start height.
            if (interpolatedTime > 0.01) {
                layoutParams.height = when {
                    // The final frame uses WRAP_CONTENT so the view follows later content changes.
                    // Earlier frames scale the target, e.g. 200 px at 0.5 gives 100 px.
                    interpolatedTime == 1f -> ViewGroup.LayoutParams.WRAP_CONTENT
                    else -> (targetHeight * interpolatedTime).toInt()
                }

                requestLayout()
            }
        }

        override fun willChangeBounds() = true
    }

    animation.duration = duration
    startAnimation(animation)
}

/**
 * Collapse the view's height with an animation. Once the view is completely animated out,
 * it'll set its visibility to GONE
 * @param duration in milliseconds
 */
fun View.hide(duration: Long = 300L) {
    // Uses the last measured height, so an unmeasured view collapses from 0.
    val initialHeight = measuredHeight

    val animation = object : Animation() {
        override fun applyTransformation(interpolatedTime: Float, t: Transformation?) {
            // The height is not restored after GONE. A later makeVisible shows the shrunk height,
            // while expand() measures again and resets it.
            if (interpolatedTime == 1f) {
                visibility = View.GONE
                return
            }
            layoutParams.height = initialHeight - (initialHeight * interpolatedTime).toInt()
            requestLayout()
        }

        override fun willChangeBounds() = true
    }

    animation.duration = duration
    startAnimation(animation)
}

/**
 * Calls expand() if [shouldExpand]; otherwise, calls hide().
 */
fun View.expandOrHide(shouldExpand: Boolean, duration: Long = 300L) {
    if (shouldExpand) expand(duration) else hide(duration)
}

/**
 * Rotates a [View] around its center from [fromDegree] to [toDegree], keeping the final rotation
 * and invoking [onEndListener] when the animation ends.
 */
fun View.rotate(
    fromDegree: Float,
    toDegree: Float,
    onEndListener: ((Animation?) -> Unit)? = null,
    animationDuration: Long = 300L,
) {
    val animation = RotateAnimation(
        fromDegree,
        toDegree,
        Animation.RELATIVE_TO_SELF,
        0.5f,
        Animation.RELATIVE_TO_SELF,
        0.5f
    ).apply {
        // fillAfter keeps the final angle drawn after the animation. The view's rotation property
        // stays unchanged.
        fillAfter = true
        duration = animationDuration
        repeatCount = 0
    }
    animation.setAnimationListener(object : Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation?) {}
        override fun onAnimationEnd(animation: Animation?) {
            onEndListener?.invoke(animation)
        }

        override fun onAnimationRepeat(animation: Animation?) {}
    })
    this.startAnimation(animation)
}

fun View.removeOnClickListener() {
    // setOnClickListener makes the view clickable even with null, so isClickable must be cleared
    // after it.
    setOnClickListener(null)
    isClickable = false
}

/**
 * Pass the insets types or use WindowInsetsCompat.Type.systemBars() to add bottom padding to a view
 * to handle the bottom navigation bar / or status bar. The bottom padding will be added to the
 * existing bottom padding of the view. The top padding will be added to the existing top padding of
 * the view.
 *
 * @param insetTypes The insets types to add the padding to. For example, if you pass
 * WindowInsetsCompat.Type.navigationBars(), the bottom padding will be added to the existing bottom
 * padding of the view. If you pass WindowInsetsCompat.Type.statusBars(), the top padding will be
 * added to the existing top padding of the view.
 *
 * @param consumed If true, WindowInsetsCompat.CONSUMED is returned from the listener, otherwise the
 * provided insets are returned unchanged.
 */
fun View.addInsetPadding(insetTypes: List<Int>, consumed: Boolean = false) {
    // ORs all requested types so getInsets returns the combined inset of every listed type.
    var insetTypesBitmask = 0
    insetTypes.forEach {
        insetTypesBitmask = insetTypesBitmask or it
    }

    // Captured once, outside the listener, so repeated inset dispatches add the inset to the
    // original padding instead of stacking onto padding already added.
    val initialBottomPadding = this.paddingBottom
    val initialTopPadding = this.paddingTop
    ViewCompat.setOnApplyWindowInsetsListener(this) { v, windowInsets ->
        val inset = windowInsets.getInsets(insetTypesBitmask)

        val navigationOrAllInsets = listOf(
            WindowInsetsCompat.Type.navigationBars(),
            WindowInsetsCompat.Type.systemBars()
        )
        val statusOrAllInsets = listOf(
            WindowInsetsCompat.Type.statusBars(),
            WindowInsetsCompat.Type.systemBars()
        )
        var paddingBottom = initialBottomPadding
        var paddingTop = initialTopPadding

        // Each list element must equal one of these types exactly. A pre-combined mask such as
        // navigationBars or statusBars matches neither list and adds no padding. systemBars() adds
        // to both bottom and top.
        if (insetTypes.any { navigationOrAllInsets.contains(it) }) paddingBottom += inset.bottom
        if (insetTypes.any { statusOrAllInsets.contains(it) }) paddingTop += inset.top

        v.setPadding(
            paddingLeft,
            paddingTop,
            paddingRight,
            paddingBottom
        )

        if (consumed) WindowInsetsCompat.CONSUMED else windowInsets
    }
}

/**
 * Pass the insets types or use WindowInsetsCompat.Type.systemBars() to add bottom margin to a view
 * to handle the bottom navigation bar / or status bar. The bottom margin will be added to the
 * existing bottom margin of the view. The top margin will be added to the existing top margin of
 * the view.
 *
 * @param insetTypes The insets types to add the margin to. For example, if you pass
 * WindowInsetsCompat.Type.navigationBars(), the bottom margin will be added to the existing bottom
 * margin of the view. If you pass WindowInsetsCompat.Type.statusBars(), the top margin will be
 * added to the existing top margin of the view.
 *
 * @param consumed If true, WindowInsetsCompat.CONSUMED is returned from the listener, otherwise the
 * provided insets are returned unchanged.
 */
fun View.addInsetMargin(insetTypes: List<Int>, consumed: Boolean = false) {
    var insetTypesBitmask = 0
    insetTypes.forEach {
        insetTypesBitmask = insetTypesBitmask or it
    }

    // Captured once so repeated dispatches don't stack insets. A view without MarginLayoutParams
    // starts from 0, and setMargin then returns without changing it.
    val initialBottomMargin = (this.layoutParams as? MarginLayoutParams)?.bottomMargin ?: 0
    val initialTopMargin = (this.layoutParams as? MarginLayoutParams)?.topMargin ?: 0
    ViewCompat.setOnApplyWindowInsetsListener(this) { v, windowInsets ->
        val inset = windowInsets.getInsets(insetTypesBitmask)

        val navigationOrAllInsets = listOf(
            WindowInsetsCompat.Type.navigationBars(),
            WindowInsetsCompat.Type.systemBars()
        )
        val statusOrAllInsets = listOf(
            WindowInsetsCompat.Type.statusBars(),
            WindowInsetsCompat.Type.systemBars()
        )
        var marginBottom = initialBottomMargin
        var marginTop = initialTopMargin

        // Each list element must equal one of these types exactly. A pre-combined mask adds no
        // margin.
        if (insetTypes.any { navigationOrAllInsets.contains(it) }) marginBottom += inset.bottom
        if (insetTypes.any { statusOrAllInsets.contains(it) }) marginTop += inset.top

        // Left and right are read on each dispatch, so changes made after registration are kept.
        val marginLeft = (this.layoutParams as? MarginLayoutParams)?.leftMargin ?: 0
        val marginRight = (this.layoutParams as? MarginLayoutParams)?.rightMargin ?: 0
        v.setMargin(
            marginLeft,
            marginTop,
            marginRight,
            marginBottom
        )

        if (consumed) WindowInsetsCompat.CONSUMED else windowInsets
    }
}
