/*
 * Click handler on a trip's note that opens the note screen through the presenter's navigation
 * controller.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog

import android.view.View

import at.talvenex.baseshared.navigationcontroller.ContentFragmentInfoImpl
import at.talvenex.baseshared.navigationcontroller.SharedNavigationController
import at.talvenex.subappconnectedcar.backend.trip.model.Trip
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog.actionsheet.note.NoteFragment

/**
 * Show note of triplog
 */
class TripNoteClickListener(private val clickedTrip: Trip, private val presenter: TripLogViewPresenterImpl, private val view: View, private val section: Int, private val item:Int) : View.OnClickListener {

    override fun onClick(btnView: View?) {
        // The note fragment gets the trip id, the current note text (null when the trip has no
        // note) and a "TripLog" source string, and slides up as the new content fragment.
        val noteFragmentInfo = ContentFragmentInfoImpl("sNoteFragmentTag", NoteFragment.NoteControllerDelegate(clickedTrip.id, clickedTrip.note?.text, "TripLog"), true, SharedNavigationController.FragmentTransactionAnimationSet.sFragmentAnimationSlideUp)
        presenter.mNavigationController.setContentFragment(noteFragmentInfo)
    }
}
