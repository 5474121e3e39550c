/*
 * Sends the detail controller's view pager back to its first page when the user confirms the
 * existing-private-route hint dialog.
 */
package at.talvenex.trafficinformationservices.alarm.detail

import at.talvenex.baseshared.dialog.SimpleDialogFragment

class ExistingRouteDialogListener(private val detailController: TrafficAlertDetailController) : SimpleDialogFragment.onPositiveButtonClickListener {
    override fun onPositiveButtonClick() {
        detailController.mViewPagerController?.setViewPagerCurrentItem(0)
    }
}
