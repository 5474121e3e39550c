/*
 * Declares the presenter contract for NoteFragmentView on the generic presenter base.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog.actionsheet.note

import at.talvenex.baseshared.fragment.presenter.GenericPresenter

interface NoteFragmentViewPresenter : GenericPresenter<NoteFragmentView>
