/*
 * Forwards a non-null short URL to the fragment's shareRouteLink.
 */
package at.talvenex.smr.ui.bottomsheet.content.fragments

private class ShareRouteLinkAction(
    private val fragment: RoutePlanningBottomSheetFragment
) : (String) -> Unit {
    override fun invoke(shortUrl: String) {
        fragment.shareRouteLink(shortUrl)
    }
}
