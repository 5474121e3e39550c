/*
 * Passes a short share URL, which may be null, straight to the view model's setShareLink.
 */
package at.talvenex.smr.ui.bottomsheet.content.fragments

import at.talvenex.smr.ui.logic.RoutePlanningBottomSheetViewModel

private class ShareLinkSetter(
    private val viewModel: RoutePlanningBottomSheetViewModel
) : (String?) -> Unit {
    override fun invoke(shortUrl: String?) {
        viewModel.setShareLink(shortUrl)
    }
}
