/*
 * Shows the trip-log note editor as a fragment whose content view is built in code, not from a
 * layout. newInstance packs the trip id, existing note and analytics prefix into the arguments
 * bundle. onAttach reads them back and creates the presenter, and onCreateView builds
 * NoteFragmentView and hands it that presenter. The presenter therefore has to exist before
 * onCreateView runs, and the fragment lifecycle provides this by attaching before creating the
 * view. NoteControllerDelegate lets a navigation controller create this fragment from the same
 * three values.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog.actionsheet.note

import android.app.Activity
import android.content.res.Resources
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import at.talvenex.baseshared.fragment.GenericLayoutFragment
import at.talvenex.baseshared.fragment.presenter.GenericPresenter
import at.talvenex.baseshared.navigationcontroller.NavigationControllerDelegate

import mortar.MortarScope

class NoteFragment : GenericLayoutFragment() {

    private lateinit var mPresenter: NoteFragmentViewPresenterImpl

    private var vView: NoteFragmentView? = null

    /**
     * Navigation hook that builds a fresh NoteFragment through newInstance and needs no
     * per-fragment preparation.
     */
    class NoteControllerDelegate(val tripId: String, val noteMsg: String?, val analyticPrefix: String?) : NavigationControllerDelegate {

        override fun onPrepareFragment(fragmentTag: String, fragment: Fragment) {}

        override fun createNewFragment(fragmentTag: String): Fragment {
            return newInstance(tripId, noteMsg, analyticPrefix)
        }
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        val argument = arguments
        if (argument != null) {
            val noteMsg = argument.getString(NOTE_FRAGMENT__ARG_NOTE_MESSAGE)
            val tripId = argument.getString(NOTE_FRAGMENT__ARG_TRIP_ID)
            val analyticPrefix = argument.getString(NOTE_FRAGMENT__ARG_ANALYTIC_PREFIX)
            // tripId must be present, or mPresenter stays unset and onCreateView throws when it
            // reads it. A missing analyticPrefix falls back to an empty prefix.
            if (tripId != null) {
                mPresenter = NoteFragmentViewPresenterImpl(tripId, noteMsg, analyticPrefix ?: "")
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The view is created and given the presenter before super.onCreateView is called, so
        // getContentView returns it from then on.
        vView = NoteFragmentView(requireContext())
        vView?.setPresenter(mPresenter)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun getLayoutId(): Int {
        // No layout resource is used here; the content comes from getContentView instead.
        return 0
    }

    override fun getContentView(): View? = vView

    override fun getContentViewPresenter(): GenericPresenter<*>? = mPresenter

    override fun shouldHideSystemActionBar(): Boolean = true

    override fun getTitle(resources: Resources?): String? = null

    override fun onMortarScopeCreated(scope: MortarScope?) {}

    override fun addServices(builder: MortarScope.Builder): MortarScope.Builder {
        return builder
    }

    companion object {

        const val sNoteFragmentTag = "sNoteFragmentTag"

        private const val NOTE_FRAGMENT__ARG_NOTE_MESSAGE = "NOTE_FRAGMENT__ARG_NOTE_MESSAGE"
        private const val NOTE_FRAGMENT__ARG_TRIP_ID = "NOTE_FRAGMENT__ARG_TRIP_ID"
        private const val NOTE_FRAGMENT__ARG_ANALYTIC_PREFIX = "NOTE_FRAGMENT__ARG_ANALYTIC_PREFIX"

        /**
         * The values go into the arguments bundle, which Android keeps when it recreates the
         * fragment. A null note or prefix is stored as null and comes back as null in onAttach.
         */
        @JvmStatic
        fun newInstance(tripId: String, noteMessage: String?, analyticPrefix: String?) = NoteFragment().apply {
            arguments = Bundle().apply {
                putString(NOTE_FRAGMENT__ARG_NOTE_MESSAGE, noteMessage)
                putString(NOTE_FRAGMENT__ARG_TRIP_ID, tripId)
                putString(NOTE_FRAGMENT__ARG_ANALYTIC_PREFIX, analyticPrefix)
            }
        }
    }
}
