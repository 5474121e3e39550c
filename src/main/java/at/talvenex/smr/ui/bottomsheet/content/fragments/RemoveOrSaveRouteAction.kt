/*
 * A no-argument action that forwards to the fragment's removeOrSaveRoute.
 */
package at.talvenex.smr.ui.bottomsheet.content.fragments

private class RemoveOrSaveRouteAction(
    private val fragment: RoutePlanningBottomSheetFragment
) : () -> Unit {
    override fun invoke() {
        fragment.removeOrSaveRoute()
    }
}
