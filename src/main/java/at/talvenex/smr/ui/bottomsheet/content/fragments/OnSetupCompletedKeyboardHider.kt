package at.talvenex.smr.ui.bottomsheet.content.fragments

import at.talvenex.smr.util.extensions.hideSoftKeyboard
import at.talvenex.smr.util.extensions.onKeyboardHidden

internal class OnSetupCompletedKeyboardHider(
    private val fragment: SearchBottomSheetFragment,
) {

    /**
     * Hide the keyboard that is currently shown and go back after it is hidden.
     */
    internal suspend fun hideKeyboard() {
        val activity = fragment.requireActivity()

        // The listener is registered before hiding, so going back happens only once the keyboard
        // has closed.
        activity.onKeyboardHidden(
            callback = OnSetupCompletedGoBackAction(fragment),
        )

        activity.hideSoftKeyboard()
    }
}
