/*
 * Attaches, animates and removes loading placeholders. setLoadingBackground installs an
 * AnimationDrawable as a view's background. enableLoading, inside inflated, overlays a LoadingView
 * sized from the target view and positioned over it when the parent is a ConstraintLayout.
 * removeLoadingViews drops every LoadingView child of a group.
 */
package at.talvenex.smr.util.loading

import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import at.talvenex.smr.R
import at.talvenex.smr.util.extensions.forEachChild
import at.talvenex.smr.util.extensions.inflated

fun View.setLoadingBackground(cornerRadius: Float?) {
    AnimationDrawable().run {
        // mutate keeps the corner change from affecting other users of the same drawable resource.
        val loadingDrawable =
            ContextCompat.getDrawable(context, R.drawable.drawable_loading_background)?.mutate() as GradientDrawable
        cornerRadius?.let(loadingDrawable::setCornerRadius)
        // A static background is shown for 500 ms before the sweep frames.
        addFrame(loadingDrawable, 500)
        LoadingUtil.getGradients(context, cornerRadius)
            .forEach { drawable ->
                addFrame(drawable, LoadingUtil.gradientDuration)
            }

        // Frames cross-fade into each other instead of switching abruptly.
        setEnterFadeDuration(250)
        setExitFadeDuration(500)

        // Here this is the AnimationDrawable, which is assigned as the background and then
        // started.
        background = this

        start()
    }
}

fun View.enableLoading(
    widthFactor: Float = 1f,
    heightFactor: Float = 1f,
    alignToEnd: Boolean = false,
    cornerRadius: Float? = null,
) {
    inflated {
        val loadingView = LoadingView(it.context, cornerRadius)

        // For example, a 200 px wide view with widthFactor 0.5 gets a 100 px placeholder.
        val width = it.width * widthFactor.toDouble()
        val height = it.height * heightFactor.toDouble()

        val layoutParams =
            ConstraintLayout.LayoutParams(width.toInt(), height.toInt())
        (it.parent as? ConstraintLayout)?.let { constraintLayout ->
            loadingView.translationY =
                it.top - constraintLayout.paddingTop.toFloat() + ((it.height - height) / 2).toFloat()

            // With alignToEnd, the placeholder's right edge lines up with the end of the parent's
            // content area.
            if (alignToEnd) {
                loadingView.translationX =
                    (constraintLayout.width - constraintLayout.paddingStart - constraintLayout.paddingEnd).toFloat() - width.toFloat()
            } else {
                loadingView.translationX =
                    it.left.toFloat() - ((it.parent as? ViewGroup)?.paddingStart ?: 0)
            }


            loadingView.id = View.generateViewId()

            (it.parent as? ViewGroup)?.addView(loadingView, -1, layoutParams)
        }
    }
}

fun ViewGroup.removeLoadingViews() {
    // Children are collected first and removed afterwards, so the group is not changed during the
    // walk.
    val viewsToRemove = mutableListOf<View>()
    forEachChild { child ->
        if (child is LoadingView) {
            viewsToRemove += child
        }
    }
    viewsToRemove.forEach(::removeView)
}
