/*
 * Handles a tap on a trip's note button by either deleting the note through the trip engine or
 * opening the note editor as a slide-up content fragment. Deletion runs only when the trip already
 * has a note and the current vehicle has a connected-car abonnementId. Deletion turns on the
 * loading indicator, and this listener does not turn it off again.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog

import android.view.View
import at.talvenex.baseshared.navigationcontroller.ContentFragmentInfoImpl
import at.talvenex.baseshared.navigationcontroller.SharedNavigationController
import at.talvenex.subappconnectedcar.backend.trip.TripEngineImpl
import at.talvenex.subappconnectedcar.backend.trip.model.Trip
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog.actionsheet.note.NoteFragment

// Deletes an existing note of the trip, otherwise opens the note action sheet.
class TripLogNoteClickListener(
        private val t: Trip,
        private val presenter: TripLogViewPresenterImpl,
        private val view: View,
        private val section: Int,
        private val item: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        val abonnementId = presenter.mCurrentVehicle?.connectedCar?.abonnementId
        // Without an abonnementId, a trip that has a note also falls through to the action sheet,
        // because removal needs that id.
        if (t.note != null && abonnementId != null) {
            presenter.mAnalyticsHelper.trackEventTripLogDeleteNote()
            presenter.view?.setShowLoadingIndicator(true, false)
            TripEngineImpl.removeTripNote(abonnementId, t.id)
        } else {
            presenter.mAnalyticsHelper.trackPageTripLogNoteActionSheet()
            // The delegate gets the trip id, a null second argument and "TripLog" as its origin,
            // and the fragment is added under the tag "sNoteFragmentTag" with the slide-up
            // animation.
            presenter.mNavigationController
                    .setContentFragment(
                            ContentFragmentInfoImpl(
                                    "sNoteFragmentTag",
                                    NoteFragment.NoteControllerDelegate(t.id, null, "TripLog"),
                                    true,
                                    SharedNavigationController.FragmentTransactionAnimationSet.sFragmentAnimationSlideUp
                            )
                    )
        }
    }
}
