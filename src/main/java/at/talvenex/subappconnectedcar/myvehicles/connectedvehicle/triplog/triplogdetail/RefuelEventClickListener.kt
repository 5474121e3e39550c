/*
 * On click, shows the presenter's refuel action sheet with this refuel event's litres and total
 * price, whichever view was clicked.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog.triplogdetail

import android.view.View
import at.talvenex.subappconnectedcar.backend.refuelevent.model.RefuelEvent

internal class RefuelEventClickListener(val refuelEvent: RefuelEvent, val presenter: TripDetailsViewPresenterImpl, val sourceView: View?) : View.OnClickListener {
    override fun onClick(view: View?) {
        presenter.showRefuelEventActionSheet(refuelEvent.litres,refuelEvent.mPriceTotal)
    }
}
