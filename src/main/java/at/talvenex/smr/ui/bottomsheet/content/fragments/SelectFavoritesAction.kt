/*
 * Opens the favorites picker from the fragment when invoked, and serves as the callback passed to
 * login.
 */
package at.talvenex.smr.ui.bottomsheet.content.fragments

import androidx.fragment.app.FragmentActivity

import at.talvenex.smr.ui.favorites.SelectFromFavoritesActivity

internal class SelectFavoritesAction(
    private val activity: FragmentActivity,
    private val fragment: SearchBottomSheetFragment,
) : () -> Unit {

    override fun invoke() {
        // The picker's result comes back to the fragment's onActivityResult under REQUEST_CODE.
        activity.startActivityFromFragment(
            fragment,
            SelectFromFavoritesActivity.show(fragment.requireContext()),
            SelectFromFavoritesActivity.REQUEST_CODE,
        )
    }
}
