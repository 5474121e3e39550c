package at.talvenex.smr.ui.bottomsheet.content.fragments

import at.talvenex.smr.data.search.DefinedItem
import at.talvenex.smr.util.extensions.hideSoftKeyboard
import at.talvenex.smr.util.extensions.onKeyboardHidden

internal class SetupOnClickKeyboardHider(
    private val fragment: SearchBottomSheetFragment,
    private val locationItem: DefinedItem,
) {

    /**
     * Hide the keyboard that is currently shown and execute the appropriate action depending on the respective input item.
     */
    internal suspend fun hideKeyboard() {
        val activity = fragment.requireActivity()

        // The listener is registered before hiding, so the tap action runs only after the keyboard
        // has closed. Any navigation or sheet it opens therefore starts with the keyboard gone.
        activity.onKeyboardHidden(
            callback = SetupOnClickItemAction(
                locationItem = locationItem,
                fragment = fragment,
                activity = activity,
            ),
        )

        activity.hideSoftKeyboard()
    }
}
