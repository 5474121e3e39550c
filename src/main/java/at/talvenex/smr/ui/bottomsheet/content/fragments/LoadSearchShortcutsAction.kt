/*
 * Asks the fragment's view model to load the search shortcuts when invoked.
 */
package at.talvenex.smr.ui.bottomsheet.content.fragments

internal class LoadSearchShortcutsAction(
    private val fragment: SearchBottomSheetFragment,
) : () -> Unit {

    override fun invoke() {
        fragment.viewModel.loadSearchShortcuts()
    }
}
