/*
 * After the next layout of its view, posts a scroll to the bottom of the fragment's nested scroll
 * parent.
 */
package at.talvenex.smr.ui.bottomsheet.content.fragments

import android.view.View

class ScrollOnLayoutListener(private val fragment: PoiSearchBottomSheetFragment<*>) :
    View.OnLayoutChangeListener {
    override fun onLayoutChange(
        v: View,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        // Removing itself first makes the scroll happen once rather than on every later layout.
        v.removeOnLayoutChangeListener(this)
        fragment.nestedScrollViewParent?.post(ScrollToBottomRunnable(fragment))
    }
}
