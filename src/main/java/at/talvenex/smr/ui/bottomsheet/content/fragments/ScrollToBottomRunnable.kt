/*
 * Scrolls the fragment's nested scroll parent fully down, or does nothing if it is null at run
 * time.
 */
package at.talvenex.smr.ui.bottomsheet.content.fragments

import android.view.View

internal class ScrollToBottomRunnable(private val fragment: PoiSearchBottomSheetFragment<*>) :
    Runnable {
    override fun run() {
        fragment.nestedScrollViewParent?.fullScroll(View.FOCUS_DOWN)
    }
}
