/*
 * Handles the retry button that FetchTripCallbackImpl shows when reloading an already loaded trip
 * fails: it resets the fragment title to the no-data title and asks the presenter to request the
 * trip again.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog.triplogdetail

import android.view.View
import at.talvenex.shared.stackcontainer.StackContainerLayout
import at.talvenex.subappconnectedcar.R

internal class RetryActionListener(val callback: FetchTripCallbackImpl, val errorMessage: String) : StackContainerLayout.ActionButtonListener {

    override fun onActionButtonClick(actionButton: View) {
        callback.presenter.updateFragmentTitle(callback.presenter.applicationContext.resources.getString(R.string.cc_no_data_view_title))
        callback.presenter.requestTrip()
    }

}
