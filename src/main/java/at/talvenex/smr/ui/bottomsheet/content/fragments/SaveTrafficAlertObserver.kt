/*
 * Handles the result of saving a traffic alert. On success it starts the returned intent, and on
 * failure it shows a generic error dialog.
 */
package at.talvenex.smr.ui.bottomsheet.content.fragments

import androidx.lifecycle.LiveData

import at.talvenex.smr.ui.logic.TrafficAlertCreationResult
import at.talvenex.smr.util.errors.ExceptionCause
import at.talvenex.smr.util.errors.InternalException

private class SaveTrafficAlertObserver(
    private val fragment: RoutePlanningBottomSheetFragment,
    private val liveData: LiveData<TrafficAlertCreationResult>
) : (TrafficAlertCreationResult) -> Unit {

    override fun invoke(creationResult: TrafficAlertCreationResult) {
        when (creationResult) {
            is TrafficAlertCreationResult.Success ->
                fragment.startActivity(creationResult.intent)

            is TrafficAlertCreationResult.Failure ->
                InternalException(ExceptionCause.GENERIC).showAlertDialog(fragment)
        }
        // All observers tied to the view lifecycle owner are removed after the first result, so a
        // later value on this LiveData is not handled again.
        liveData.removeObservers(fragment.viewLifecycleOwner)
    }
}
