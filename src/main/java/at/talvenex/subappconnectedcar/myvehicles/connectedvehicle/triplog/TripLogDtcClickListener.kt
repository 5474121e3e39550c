/*
 * Click handler that ignores the clicked view and asks the presenter to navigate to the DTC this
 * listener was built with.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog

import android.view.View
import at.talvenex.subappconnectedcar.backend.vehiclehealth.model.DTC

internal class TripLogDtcClickListener(
        private val dtc: DTC,
        private val presenter: TripLogViewPresenterImpl,
        private val view: View,
        private val section: Int,
        private val item: Int
) : View.OnClickListener {

    override fun onClick(view: View?) {
        presenter.navigateToDTC(dtc)
    }
}
