/*
 * Handles the system back press for an activity by trying Fusion's own back handling first, then
 * the fragment back stack, and finishing the activity only when both decline and Fusion allowed
 * finishing. When the current Fusion fragment is an AssistanceHolderFragment showing a
 * LiveStatusBaseFragment, that inner fragment must first agree through
 * shouldCloseFragmentOnBackPressed. The callback is registered enabled and holds the activity
 * weakly, so finish is skipped once the activity has been collected.
 */
package at.talvenex.android.backnavigation

import android.app.Activity
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.FragmentManager
import at.talvenex.android.assistance.AssistanceHolderFragment
import at.talvenex.fusion.Fusion
import at.talvenex.livestatusfeature.LiveStatusBaseFragment
import java.lang.ref.WeakReference

class ActivityOnBackPressedDispatcherCallback(
    private val activity: WeakReference<Activity>,
    private val supportFragmentManager: FragmentManager,
    private val fusion: Fusion
) : OnBackPressedCallback(true) {
    override fun handleOnBackPressed() {
        when {
            fusion.getCurrentFragment() is AssistanceHolderFragment && (fusion.getCurrentFragment() as AssistanceHolderFragment).getCurrentFragment() is LiveStatusBaseFragment -> {
                // If the live-status fragment returns false, the press is consumed: nothing pops
                // and the activity stays open.
                if ((((fusion.getCurrentFragment() as AssistanceHolderFragment).getCurrentFragment()) as LiveStatusBaseFragment).shouldCloseFragmentOnBackPressed()) {
                    // Captured before fusion.onBackPressed runs, so the finish decision reflects
                    // the state before this press.
                    val shouldCloseActivity = fusion.shouldFinishActivityOnBackPressed()
                    // Short-circuit order: the back stack is popped only if Fusion returned false,
                    // and finishing also needs the pop to be declined; for example, with one back
                    // stack entry the entry pops and the activity stays open.
                    if (!fusion.onBackPressed() && !supportFragmentManager.run {
                        if (backStackEntryCount > 0) {
                            popBackStack()
                            true
                        } else
                            false
                    } && shouldCloseActivity) {
                        activity.get()?.finish()
                    }
                }
            }
            else -> {
                val shouldCloseActivity = fusion.shouldFinishActivityOnBackPressed()
                if (!fusion.onBackPressed() && !supportFragmentManager.run {
                    if (backStackEntryCount > 0) {
                        popBackStack()
                        true
                    } else
                        false
                } && shouldCloseActivity) {
                    activity.get()?.finish()
                }
            }
        }
    }
}
