/*
 * After a route export, shows a long snackbar with a fixed title on the navigation fragment's
 * view, with a button that opens the download folder.
 */
package at.talvenex.smr.ui.bottomsheet.content.fragments

import at.talvenex.smr.R

import com.google.android.material.snackbar.Snackbar

private class ExportRouteNotifier(
    private val fragment: RoutePlanningBottomSheetFragment
) : (String?) -> Unit {
    override fun invoke(message: String?) {
        // A null message shows nothing. A non-null message only triggers the snackbar, and its
        // text is never shown.
        if (message != null) {
            fragment.navFragment?.requireView()?.let { view ->
                Snackbar.make(
                    view,
                    fragment.getString(R.string.exportRoute_notification_title),
                    Snackbar.LENGTH_LONG
                )
                    .setAction(R.string.exportRoute_notification_button_open) {
                        fragment.openDownloadFolder()
                    }
                    .show()
            }
        }
    }
}
