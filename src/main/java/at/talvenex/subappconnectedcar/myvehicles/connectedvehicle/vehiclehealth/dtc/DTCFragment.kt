/*
 * Shows one DTC. newInstance stores it as a serializable argument, and onAttach reads it back to
 * build the presenter. onCreateView creates a DTCView, hands it that presenter, and the view is
 * then exposed through getContentView. The start, resume, pause, low-memory and stop callbacks
 * each call super first and then forward to the presenter. Because the presenter is lateinit, the
 * arguments must be present by onAttach, before any of these calls.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.vehiclehealth.dtc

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
import at.talvenex.subappconnectedcar.backend.vehiclehealth.model.DTC

import mortar.MortarScope

class DTCFragment: GenericLayoutFragment() {
    companion object {

        const val DTC_FRAGMENT_TAG = "DTC_FRAGMENT_TAG"
        const val DTC_FRAGMENT_TAG__ARG_DTC__OBJECT = "DTC_FRAGMENT_TAG__ARG_DTC__OBJECT"

        @JvmStatic
        fun newInstance(dtc: DTC) = DTCFragment().apply {
            arguments = Bundle().apply {
                putSerializable(DTC_FRAGMENT_TAG__ARG_DTC__OBJECT, dtc)
            }
        }
    }

    private lateinit var presenter: DTCViewPresenterImpl
    /**
     * Stays null until onCreateView runs, so getContentView returns null before that.
     */
    private var view: DTCView? = null

    override fun getContentView(): View? {
        return view
    }

    override fun getContentViewPresenter(): GenericPresenter<*> {
        return presenter
    }

    /**
     * The title is the DTC's code, or null when the fragment has no arguments.
     */
    override fun getTitle(resources: Resources): String? {
        return arguments?.let { args ->
            (args.getSerializable(DTC_FRAGMENT_TAG__ARG_DTC__OBJECT) as DTC).code
        }
    }

    override fun onMortarScopeCreated(scope: MortarScope) {

    }

    override fun addServices(builder: MortarScope.Builder): MortarScope.Builder {
        return builder
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)

        // The presenter is built only when arguments exist. newInstance always sets them.
        arguments?.let {
            // require DTC
            val dtc = it.getSerializable(DTC_FRAGMENT_TAG__ARG_DTC__OBJECT) as DTC

            presenter = DTCViewPresenterImpl(dtc)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registers the fragment for options menu callbacks.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The presenter must already exist from onAttach, because the view is given it
        // immediately.
        view = DTCView(context!!)
        view?.let{presenter.let { dtcPresenter -> it.setPresenter(dtcPresenter) }}

        return super.onCreateView(inflater, container, savedInstanceState)!!
    }

    override fun onStart() {
        super.onStart()
        presenter.onStart()
    }

    override fun onResume() {
        super.onResume()
        presenter.onResume()
    }

    override fun onPause() {
        super.onPause()
        presenter.onPause()
    }

    override fun onLowMemory() {
        super.onLowMemory()
        presenter.onLowMemory()
    }

    override fun onStop() {
        super.onStop()
        presenter.onStop()
    }

    class DTCFragmentNavigationControllerDelegate(private val dtc: DTC): NavigationControllerDelegate {

        /**
         * The tag is ignored. Each call builds a fresh fragment for the same DTC held by this
         * delegate.
         */
        override fun createNewFragment(fragmentTag: String): Fragment {
            return newInstance(this.dtc)
        }

        override fun onPrepareFragment(fragmentTag: String, fragment: Fragment) {
            //no-op
        }
    }

    override fun getLayoutId(): Int {
        return 0
    }
}
