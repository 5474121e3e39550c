/*
 * One-shot LiveData observer that runs its callback on the first state other than settling, then
 * unregisters itself from the behavior's stateLiveData.
 */
package at.talvenex.smr.ui.bottomsheet.behavior

import androidx.lifecycle.Observer

class OnSettledObserver(private val callback: () -> Unit, private val behavior: CustomBottomSheetBehavior<*>) :
    Observer<Int> {
    override fun onChanged(newState: Int) {
        if (newState != CustomBottomSheetBehavior.STATE_SETTLING) {
            callback()
            behavior.stateLiveData.removeObserver(this)
        }
    }
}
