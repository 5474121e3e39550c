/*
 * Hosts the screen shown when vehicle setup is done. newInstance stores an optional vehicle id in
 * the arguments, and onAttach reads it back and builds the presenter. onCreateView then creates
 * the view in code and hands it that presenter. The nested delegate lets the navigation controller
 * build this fragment on demand from the id it holds.
 */
package at.talvenex.subappconnectedcar.myvehicles.vehiclesetup.setupdone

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

import kotlin.jvm.JvmStatic

import mortar.MortarScope

class VehicleSetupDoneFragment : GenericLayoutFragment() {
    private var vView: VehicleSetupDoneView? = null
    private lateinit var mPresenter: VehicleSetupDoneViewPresenterImpl

    companion object {
        const val VEHICLE_SETUP_DONE_FRAGMENT__VEHICLE_ID_ARG = "VEHICLE_SETUP_DONE_FRAGMENT__VEHICLE_ID_ARG"
        const val sVehicleSetupDoneFragmentTag = "sVehicleSetupDoneFragmentTag"
        @JvmStatic
        fun newInstance(vehicleId: Int?): VehicleSetupDoneFragment {
            return VehicleSetupDoneFragment().apply {
                arguments = Bundle().apply {
                    // A null id leaves the bundle without the key, and onAttach relies on that
                    // absence to pass null on.
                    if(vehicleId != null){
                    putInt(VEHICLE_SETUP_DONE_FRAGMENT__VEHICLE_ID_ARG, vehicleId)}
                }
            }
        }
    }

    override fun addServices(builder: MortarScope.Builder?): MortarScope.Builder? {
        return builder
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        // A fragment created with a null id has no key, so null is passed here, as it is when
        // arguments itself is null.
        val lVehicleIdArg = if (arguments?.containsKey(VEHICLE_SETUP_DONE_FRAGMENT__VEHICLE_ID_ARG) == true) arguments?.getInt(VEHICLE_SETUP_DONE_FRAGMENT__VEHICLE_ID_ARG) else null
        // The presenter is built here, before onCreateView and getContentViewPresenter read the
        // lateinit field; calling either of them before attach would throw.
        mPresenter = VehicleSetupDoneViewPresenterImpl(lVehicleIdArg)
    }

    override fun getTitle(resources: Resources?): String? {
        return resources?.getString(R.string.smartconnect__vehicle_setup_done_title)
    }

    override fun getLayoutId(): Int {
        return 0
    }

    override fun onMortarScopeCreated(scope: MortarScope?)  {
    }

    override fun getContentViewPresenter(): GenericPresenter<*> {
        return mPresenter
    }

    override fun getContentView(): View? {
        return vView
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // vView is assigned before super.onCreateView runs, so getContentView already returns it
        // if that call asks for the content view.
        vView = VehicleSetupDoneView(context)
        vView?.setPresenter(mPresenter)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    class VehicleSetupDoneFragmentNavigationController(val vehicleId: Int?) : NavigationControllerDelegate {
        override fun onPrepareFragment(fragmentTag: String?, fragment: Fragment?) {
        }

        override fun createNewFragment(fragmentTag: String?): Fragment? {
            // The tag is ignored, and each call builds a new fragment from the stored id.
            return newInstance(vehicleId)
        }

    }
}
