/*
 * One-shot observer on a behavior's stateLiveData that ignores states until targetState arrives,
 * runs the callback once, then removes itself.
 */
package at.talvenex.smr.ui.bottomsheet.behavior

import androidx.lifecycle.Observer

class OnStateReachedObserver(private val targetState: Int, private val callback: () -> Unit, private val behavior: CustomBottomSheetBehavior<*>) :
    Observer<Int> {
    override fun onChanged(newState: Int) {
        if (newState == targetState) {
            callback()
            behavior.stateLiveData.removeObserver(this)
        }
    }
}
