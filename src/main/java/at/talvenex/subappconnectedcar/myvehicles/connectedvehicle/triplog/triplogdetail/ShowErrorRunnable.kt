/*
 * Runs after the delay that FetchTripCallbackImpl posts when no trip is loaded yet: it ends the
 * loading state, sets the default error title and shows the error view.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog.triplogdetail

import at.talvenex.subappconnectedcar.R

internal class ShowErrorRunnable(val callback: FetchTripCallbackImpl) : Runnable {
    override fun run() {
        callback.presenter.dismissLoading()
        callback.presenter.updateFragmentTitle(callback.presenter.applicationContext.resources.getString(R.string.connectedcar__default_error_title))
        callback.presenter.showErrorView()
    }
}
