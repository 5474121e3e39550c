/*
 * Builds the fitment guide screen as a fragment. newInstance packs the setup-done flag, the
 * optional setup data and the optional vehicle id into the arguments bundle. onAttach reads them
 * back and builds the presenter. onCreateView then creates a FitmentGuideView and hands it that
 * presenter, which relies on onAttach having run first, as the fragment lifecycle ensures. The
 * nested delegate lets a navigation controller create the fragment from the same three values.
 */
package at.talvenex.subappconnectedcar.myvehicles.vehiclesetup.fitmentguide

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
import at.talvenex.subappconnectedcar.backend.vehiclesetup.model.VehicleSetupData

import kotlin.jvm.JvmStatic

import mortar.MortarScope

class FitmentGuideFragment: GenericLayoutFragment() {
    /**
     * Set only in onAttach; reading it earlier, for example through getContentViewPresenter,
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var mPresenter: FitmentGuideViewPresenterImpl
    /**
     * Stays null until onCreateView runs, so getContentView returns null before then.
     */
    private var vView: FitmentGuideView? = null

    companion object {
        /**
         * Tag under which this fragment is looked up; the other three constants are the keys of
         * its arguments bundle.
         */
        const val sFitmentGuideFragmentTag = "sFitmentGuideFragmentTag"
        const val FITMENT_GUIDE_FRAGMENT__VEHICLE_SETUP_DATA_OBJ = "FITMENT_GUIDE_FRAGMENT__VEHICLE_SETUP_DATA_OBJ"
        const val FITMENT_GUIDE_FRAGMENT__VEHICLE_ID_ARG = "FITMENT_GUIDE_FRAGMENT__VEHICLE_ID_ARG"
        const val FITMENT_GUIDE_FRAGMENT__IS_VEHICLE_SETUP_DONE_ARG = "FITMENT_GUIDE_FRAGMENT__IS_VEHICLE_SETUP_DONE_ARG"

        /**
         * The values travel in the arguments bundle rather than in fields, so they are still there
         * when the system recreates the fragment from saved state.
         */
        @JvmStatic
        fun newInstance(isVehicleSetupDone: Boolean, vehicleSetupData: VehicleSetupData?, vehicleId: Int?): FitmentGuideFragment {
            val fragment = FitmentGuideFragment()
            val bundle = Bundle()
            // The data key is written only when vehicleSetupData is non-null, and onAttach reads
            // it as nullable.
            vehicleSetupData?.let { bundle.putSerializable(FITMENT_GUIDE_FRAGMENT__VEHICLE_SETUP_DATA_OBJ, it) }
            // When vehicleId is null the key is left out, and onAttach then reads a null id.
            vehicleId?.let { bundle.putInt(FITMENT_GUIDE_FRAGMENT__VEHICLE_ID_ARG, it) }
            bundle.putBoolean(FITMENT_GUIDE_FRAGMENT__IS_VEHICLE_SETUP_DONE_ARG, isVehicleSetupDone)
            fragment.arguments = bundle

            return fragment
        }
    }

    override fun getTitle(resources: Resources?): String? {
        return resources?.getString(R.string.smartconnect__vehicle_setup_fitment_guide_title)
    }

    override fun getContentView(): View? {
        return vView
    }

    override fun getContentViewPresenter(): GenericPresenter<*>? {
        return mPresenter
    }

    /**
     * Returns 0, meaning no layout resource; the screen is built in code in onCreateView instead.
     */
    override fun getLayoutId(): Int {
        return 0
    }

    override fun addServices(builder: MortarScope.Builder?): MortarScope.Builder? {
        return builder
    }

    override fun onMortarScopeCreated(scope: MortarScope?) {
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        // The data argument may be absent, in which case vehicleSetupData is null.
        val vehicleSetupData = arguments?.getSerializable(FITMENT_GUIDE_FRAGMENT__VEHICLE_SETUP_DATA_OBJ) as? VehicleSetupData
        // Null when arguments is null or the key is missing.
        val vehicleId = if (arguments?.containsKey(FITMENT_GUIDE_FRAGMENT__VEHICLE_ID_ARG) == true) arguments?.getInt(FITMENT_GUIDE_FRAGMENT__VEHICLE_ID_ARG) else null
        // Missing key gives false, but the whole value is null when arguments itself is null.
        val isVehicleSetupDone = arguments?.getBoolean(FITMENT_GUIDE_FRAGMENT__IS_VEHICLE_SETUP_DONE_ARG,false)

        // Only the fitmentGuide part of the setup data reaches the presenter; with no setup data
        // the guide passed is null.
        mPresenter = FitmentGuideViewPresenterImpl(isVehicleSetupDone, vehicleSetupData?.fitmentGuide, vehicleId)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        vView = FitmentGuideView(context)
        vView?.setPresenter(mPresenter)

        // vView and its presenter are set before this call, so any use of getContentView or
        // getContentViewPresenter made during it already sees them.
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    /**
     * Keeps the three values so that each createNewFragment call builds a fresh fragment with
     * identical arguments; onPrepareFragment does nothing to an existing one.
     */
    class FitmentGuideFragmentNavigationControllerDelegate(val isVehicleSetupDone: Boolean, val vehicleSetupData: VehicleSetupData?, val vehicleId: Int?) : NavigationControllerDelegate {
        override fun onPrepareFragment(fragmentTag: String?, fragment: Fragment?) {
        }

        override fun createNewFragment(fragmentTag: String?): Fragment {
            return FitmentGuideFragment.newInstance(isVehicleSetupDone, vehicleSetupData, vehicleId)
        }
    }
}
