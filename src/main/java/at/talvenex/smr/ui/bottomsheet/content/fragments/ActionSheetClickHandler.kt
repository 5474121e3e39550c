/*
 * Sends a tapped action sheet entry to the matching operation on the route planning fragment or
 * its view model, chosen by the entry's item id. Ids not listed here do nothing.
 */
package at.talvenex.smr.ui.bottomsheet.content.fragments

import at.talvenex.smr.R
import at.talvenex.smr.ui.shared.actionsheet.ActionSheetItem
import at.talvenex.smr.util.deeplink.DeeplinkCreator

internal class ActionSheetClickHandler(
    private val fragment: RoutePlanningBottomSheetFragment
) : (ActionSheetItem) -> Unit {
    override fun invoke(actionItem: ActionSheetItem) {
        when (actionItem.itemId) {
            R.id.bottom_sheet_save_traffic_alert -> fragment.saveTrafficAlert()
            R.id.bottom_sheet_edit_traffic_alert -> {
                // Editing the alert needs the favorite route's gis2Id, so if there is no favorite
                // route value or it has no id, the tap does nothing.
                val gis2ID = fragment.viewModel.favoriteRoute.value?.gis2Id
                if (gis2ID != null) {
                    val deeplink =
                        DeeplinkCreator.createTrafficAlertEditDeeplink(gis2ID)
                    fragment.startActivity(deeplink)
                }
            }
            R.id.bottom_sheet_share_route ->
                fragment.viewModel.createRouteUrl()
            R.id.bottom_sheet_reverse_route ->
                fragment.viewModel.switchRouteSearchItems()
            R.id.bottom_sheet_subject_change ->
                fragment.showSubjectToChangeDialog()

            R.id.bottom_sheet_export_route ->
                fragment.viewModel.exportRoute()
        }
    }
}
