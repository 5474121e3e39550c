/*
 * Drives the note sheet by filling the view with the title and any existing note, and by turning a
 * save into a SetTripNoteEvent posted on the application bus. Construction injects the context and
 * navigation controller and registers on the bus. onViewCreated fills and wires the view, and
 * onDestroyView unregisters. Both save and cancel hide the keyboard, record analytics and pop the
 * back stack.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog.actionsheet.note

import android.content.Context
import android.os.Bundle
import android.view.View

import at.talvenex.android.analytics.AnalyticsManager
import at.talvenex.baseshared.fragment.presenter.GenericViewPresenter
import at.talvenex.baseshared.navigationcontroller.SharedNavigationController
import at.talvenex.core.ottobus.BusProvider
import at.talvenex.subappconnectedcar.R
import at.talvenex.subappconnectedcar.SmartConnectSubApp
import at.talvenex.subappconnectedcar.analytics.ConnectedCarAnalyticsHelper
import at.talvenex.subappconnectedcar.analytics.ConnectedCarAnalyticsHelperImpl
import at.talvenex.subappconnectedcar.utils.SmartConnectViewUtils

import javax.inject.Inject

class NoteFragmentViewPresenterImpl(private val tripId: String, private val noteMsg: String?, private val analyticPrefix : String) : GenericViewPresenter<NoteFragmentView>(), NoteFragmentViewPresenter {

    private val mAnalyticsHelper: ConnectedCarAnalyticsHelper = AnalyticsManager.getInstance()
            .getAnalyticsHelper(ConnectedCarAnalyticsHelperImpl::class.java) as ConnectedCarAnalyticsHelper

    @Inject
    lateinit var applicationContext: Context
    @Inject
    lateinit var navigationController: SharedNavigationController

    /**
     * Injection has to run here, before onViewCreated reads applicationContext and
     * navigationController.
     */
    init {
        SmartConnectSubApp.appComponent.inject(this)
        BusProvider.sApplicationBus.register(this)
    }

    override fun onViewCreated(view: NoteFragmentView, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        updateView()
        view.requestMessageFocus()
    }

    private fun updateView() {
        view?.let {
            it.setTitle(applicationContext.getString(R.string.smartconnect__triplog_note_sheet_title))
        }
        view?.let {
            if (noteMsg != null) {
                it.setSaveButtonEnabled(true)
            } else {
                it.setSaveButtonEnabled(false)
            }
        }
        // setText runs the view's TextWatcher, so from here on the save state follows the blank
        // check. An empty existing note therefore ends with save disabled, even though it was
        // enabled just above.
        noteMsg?.let {
            view?.setMessage(it)
        }
        view!!.setOnCancelClickListener(View.OnClickListener {
            it?.let {
                SmartConnectViewUtils.dismissInputKeyboardFromView(it.context, it)
            }
            mAnalyticsHelper.trackEventTripLogNoteCanceled();
            navigationController.popBackstack()
        })
        view!!.setOnSaveButtonClickListener(View.OnClickListener {
            // The text is read before popBackstack, while the view is still attached; view!!
            // throws if no view is set.
            val message = view!!.getNoteMessage()

            BusProvider.sApplicationBus.post(SetTripNoteEvent(tripId, message))

            mAnalyticsHelper.trackEventNoteSelectedWithPrefix(analyticPrefix)

            it?.let {
                SmartConnectViewUtils.dismissInputKeyboardFromView(it.context, it)
            }
            navigationController.popBackstack()
        })
    }

    override fun onDestroyView(view: NoteFragmentView) {
        super.onDestroyView(view)
        // Undoes the bus registration made in init.
        BusProvider.sApplicationBus.unregister(this)
    }


    /**
     * Bus payload carrying the trip id and the note text as typed; as a data class, two events
     * with the same values are equal.
     */
    data class SetTripNoteEvent(val tripId: String, val note: String)

}
