package at.talvenex.smr.ui.bottomsheet.content.fragments

/** Clears the route history of the search view model. */
private class ClearRouteHistory(
    private val fragment: SearchBottomSheetFragment,
) : () -> Unit {
    /**
     * Reads fragment.viewModel on each call rather than holding the instance captured at
     * construction.
     */
    override fun invoke() {
        fragment.viewModel.clearRouteHistory()
    }
}
