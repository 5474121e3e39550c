/*
 * Shows the vehicle issues held in one VehicleHealthDetails object, passed to the fragment as a
 * serializable argument. newInstance, which the navigation delegate also uses, puts that object
 * into the arguments bundle. onAttach reads it back and builds the presenter. onCreateView then
 * builds a VehicleIssuesView, gives it the presenter and continues in GenericLayoutFragment, to
 * which getContentView and getContentViewPresenter expose both objects. Without arguments,
 * mPresenter is never initialised, and the first read of it throws.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.vehiclehealth.vehicleissues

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
import at.talvenex.subappconnectedcar.R
import at.talvenex.subappconnectedcar.backend.vehiclehealth.model.VehicleHealthDetails

import mortar.MortarScope

class VehicleIssuesFragment : GenericLayoutFragment() {
    /**
     * Null until onCreateView runs; getContentView returns it as it is.
     */
    private var vView: VehicleIssuesView? = null
    private lateinit var mPresenter: VehicleIssuesViewPresenterImpl

    /**
     * onAttach runs before onCreate and onCreateView, so the presenter exists by the time the view
     * is built. If the key is missing, getSerializable returns null, and the cast to the non-null
     * type throws.
     */
    override fun onAttach(activity: Activity) {
        super.onAttach(activity)

        val arguments = arguments
        if (arguments != null) {
            val vehicleHealthDetails = arguments.getSerializable(VEHICLE_ISSUES_FRAGMENT__ARG_VEHICLE_HEALTH_DETAILS__OBJ) as VehicleHealthDetails
            mPresenter = VehicleIssuesViewPresenterImpl(vehicleHealthDetails)
        }
    }

    override fun getLayoutId(): Int {
        return 0
    }

    override fun addServices(builder: MortarScope.Builder): MortarScope.Builder {
        return builder
    }

    /**
     * Returns null if called before onCreateView.
     */
    override fun getContentView(): View? {
        return vView
    }

    override fun getContentViewPresenter(): GenericPresenter<*> {
        return mPresenter
    }

    override fun getTitle(resources: Resources?): String? {
        return resources?.getString(R.string.smartconnect__vehicle_issues_title)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registers this fragment for options menu callbacks; no menu callbacks are overridden
        // here.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View? {
        // A new view is created on every onCreateView call and replaces the earlier one.
        vView = VehicleIssuesView(requireContext())
        vView!!.setPresenter(mPresenter)
        // vView is set before super.onCreateView runs, so any call to getContentView from inside
        // that call sees the new view rather than null.
        return super.onCreateView(inflater, parent, savedInstanceState)
    }

    override fun onMortarScopeCreated(mortarScope: MortarScope?) {

    }

    /**
     * Every createNewFragment call returns a new fragment carrying the same details, whatever tag
     * is passed; onPrepareFragment does nothing.
     */
    class VehicleIssuesNavigationControllerDelegate(private val vehicleIssues: VehicleHealthDetails) : NavigationControllerDelegate {

        override fun createNewFragment(fragmentTag: String?): Fragment? {
            return newInstance(vehicleIssues)
        }

        override fun onPrepareFragment(fragmentTag: String?, fragment: Fragment?) {
        }
    }

    companion object {
        /**
         * Bundle key shared by newInstance, which writes it, and onAttach, which reads it.
         */
        const val VEHICLE_ISSUES_FRAGMENT__ARG_VEHICLE_HEALTH_DETAILS__OBJ = "VEHICLE_ISSUES_FRAGMENT__ARG_VEHICLE_HEALTH_DETAILS__OBJ"

        const val sVehicleIssuesFragmentTag = "sVehicleIssuesFragmentTag"

        @JvmStatic
        fun newInstance(vehicleHealthDetails: VehicleHealthDetails): VehicleIssuesFragment {
            val vehicleIssuesFragment = VehicleIssuesFragment()

            val arguments = Bundle()
            arguments.putSerializable(VEHICLE_ISSUES_FRAGMENT__ARG_VEHICLE_HEALTH_DETAILS__OBJ, vehicleHealthDetails)

            vehicleIssuesFragment.arguments = arguments

            return vehicleIssuesFragment
        }
    }
}
