/*
 * Clears the fragment's search history through its view model when invoked.
 */
package at.talvenex.smr.ui.bottomsheet.content.fragments

internal class ClearSearchHistoryAction(
    private val fragment: SearchBottomSheetFragment,
) : () -> Unit {

    override fun invoke() {
        fragment.viewModel.clearSearchHistory()
    }
}
