/*
 * Shows a loading skeleton: a caller's layout is inflated into a touch-swallowing ScrollView that
 * fills this FrameLayout, and pulsed by a repeating alpha animation. Call setPlaceholderLayout
 * first, because the animation and background color act only on the inflated view and do nothing
 * while none exists. One AlphaAnimation is created lazily and reused, and detaching from the
 * window cancels it.
 */
package at.talvenex.shared.loading

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ScrollView
import androidx.annotation.ColorInt
import androidx.annotation.LayoutRes
import androidx.annotation.MainThread

class LoadingPlaceholderView : FrameLayout {

    companion object {

        /**
         * One fade in milliseconds; with REVERSE mode a full fade out and back takes 1512 ms.
         */
        private const val LOADING_ANIMATION_DURATION = 756L

        private const val LOADING_ANIMATION_FROM_ALPHA = 1.0F
        private const val LOADING_ANIMATION_TO_ALPHA = 0.35F
    }

    private var vPlaceHolderView: View? = null
    /**
     * Built during field initialization, before constructor bodies; each constructor then sizes it
     * to fill this view, hides its scrollbars and adds it as the only child.
     */
    private val vPlaceholderContainer = NonScrollableScrollViewContainer(context)
    private var loadingAnimation: AlphaAnimation? = null

    constructor(context: Context) : super(context) {
        vPlaceholderContainer.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        vPlaceholderContainer.isVerticalScrollBarEnabled = false
        vPlaceholderContainer.isHorizontalScrollBarEnabled = false
        addView(vPlaceholderContainer)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        vPlaceholderContainer.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        vPlaceholderContainer.isVerticalScrollBarEnabled = false
        vPlaceholderContainer.isHorizontalScrollBarEnabled = false
        addView(vPlaceholderContainer)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        vPlaceholderContainer.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        vPlaceholderContainer.isVerticalScrollBarEnabled = false
        vPlaceholderContainer.isHorizontalScrollBarEnabled = false
        addView(vPlaceholderContainer)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) :
        super(context, attrs, defStyleAttr, defStyleRes) {
        vPlaceholderContainer.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        vPlaceholderContainer.isVerticalScrollBarEnabled = false
        vPlaceholderContainer.isHorizontalScrollBarEnabled = false
        addView(vPlaceholderContainer)
    }

    @MainThread
    fun setPlaceholderLayout(@LayoutRes layoutRes: Int) {
        // Inflated without a parent, so the XML root's layout params are dropped; the MATCH_PARENT
        // params below replace them.
        vPlaceHolderView = LayoutInflater.from(context).inflate(layoutRes, null, false)

        vPlaceHolderView?.apply {
            layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        }

        // Clearing first keeps only the newest placeholder, since a ScrollView accepts a single
        // child.
        vPlaceholderContainer.removeAllViews()
        vPlaceholderContainer.addView(vPlaceHolderView)
    }

    @MainThread
    fun startAnimation() {
        // cancel returns Unit, so the run block executes only when no animation exists yet;
        // otherwise the existing one is cancelled and restarted from the beginning.
        loadingAnimation?.cancel() ?: run {
            loadingAnimation = AlphaAnimation(LOADING_ANIMATION_FROM_ALPHA, LOADING_ANIMATION_TO_ALPHA).apply {
                repeatMode = AlphaAnimation.REVERSE
                repeatCount = AlphaAnimation.INFINITE
                duration = LOADING_ANIMATION_DURATION
                interpolator = LinearInterpolator()
            }
        }
        vPlaceHolderView?.startAnimation(loadingAnimation)
    }

    @MainThread
    fun stopAnimation() {
        // Cancels but keeps the instance, so the next startAnimation reuses it.
        loadingAnimation?.cancel()
    }

    @MainThread
    fun setColorBackground(@ColorInt colorRes: Int) {
        // Must be a resolved ARGB color, not a resource id, since it goes straight to
        // setBackgroundColor.
        vPlaceHolderView?.setBackgroundColor(colorRes)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopAnimation()
    }

    private class NonScrollableScrollViewContainer : ScrollView {

        constructor(context: Context?) : super(context)
        constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
        constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
        constructor(
            context: Context?,
            attrs: AttributeSet?,
            defStyleAttr: Int,
            defStyleRes: Int
        ) : super(context, attrs, defStyleAttr, defStyleRes)

        /**
         * Consumes every touch without calling super, so dragging never scrolls the placeholder.
         */
        override fun onTouchEvent(ev: MotionEvent?): Boolean {
            return true
        }
    }
}
