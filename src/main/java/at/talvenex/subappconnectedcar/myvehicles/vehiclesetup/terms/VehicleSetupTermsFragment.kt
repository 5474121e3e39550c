/*
 * Fragment for the vehicle setup terms screen. It carries setup data, an optional vehicle id and
 * an abonnement id in its arguments bundle, and builds the terms presenter from them in onAttach.
 * onCreateView then creates the terms view, binds it to that presenter and leaves inflation to the
 * base class. getContentView and getContentViewPresenter give the pair back to the base. The
 * nested delegate keeps the same three values so a navigation controller can build the fragment
 * through newInstance. onAttach has to run before onCreateView, because mPresenter is lateinit.
 */
package at.talvenex.subappconnectedcar.myvehicles.vehiclesetup.terms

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
import mortar.MortarScope

class VehicleSetupTermsFragment : GenericLayoutFragment() {
    private lateinit var mPresenter: VehicleSetupTermsViewPresenterImpl
    private var vView: VehicleSetupTermsView? = null

    companion object {
        const val VEHICLE_SETUP_TERMS_FRAGMENT__VEHICLE_SETUP_DATA_OBJ = "VEHICLE_SETUP_TERMS_FRAGMENT__VEHICLE_SETUP_DATA_OBJ"
        const val VEHICLE_SETUP_TERMS_FRAGMENT__VEHICLE_ID_ARG = "VEHICLE_SETUP_TERMS_FRAGMENT__VEHICLE_ID_ARG"
        const val VEHICLE_SETUP_TERMS_FRAGMENT__ABONNEMENT_ID_ARG = "VEHICLE_SETUP_TERMS_FRAGMENT__ABONNEMENT_ID_ARG"
        
        @JvmStatic
        fun newInstance(vehicleSetupData: VehicleSetupData?, vehicleId: Int?, abonnementId: String?) : VehicleSetupTermsFragment {
            val fragment = VehicleSetupTermsFragment()
            val args = Bundle()
            if (vehicleSetupData != null) {
                args.putSerializable(VEHICLE_SETUP_TERMS_FRAGMENT__VEHICLE_SETUP_DATA_OBJ, vehicleSetupData)
            }
            if (vehicleId != null) {
                args.putInt(VEHICLE_SETUP_TERMS_FRAGMENT__VEHICLE_ID_ARG, vehicleId)
            }
            if (abonnementId != null) {
                args.putString(VEHICLE_SETUP_TERMS_FRAGMENT__ABONNEMENT_ID_ARG, abonnementId)
            }
            fragment.arguments = args
            return  fragment
        }
        const val sVehicleSetupTermsFragmentTag = "sVehicleSetupTermsFragmentTag"
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)

        // The cast is to a nullable type, so a missing key gives null rather than throwing.
        val vehicleSetupData = arguments?.getSerializable(VEHICLE_SETUP_TERMS_FRAGMENT__VEHICLE_SETUP_DATA_OBJ) as VehicleSetupData?
        val vehicleId = if (arguments?.containsKey(VEHICLE_SETUP_TERMS_FRAGMENT__VEHICLE_ID_ARG) == true) arguments?.getInt(VEHICLE_SETUP_TERMS_FRAGMENT__VEHICLE_ID_ARG) else null
        val abonnementId = arguments?.getString(VEHICLE_SETUP_TERMS_FRAGMENT__ABONNEMENT_ID_ARG)

        mPresenter = VehicleSetupTermsViewPresenterImpl(vehicleSetupData, vehicleId, abonnementId)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // A new view is built and bound to the same presenter on every onCreateView.
        vView = VehicleSetupTermsView(context)

        vView?.let { v ->
            v.setPresenter(mPresenter)
        }

        // The base class produces the returned view. The terms view reaches it through
        // getContentView.
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun getTitle(resources: Resources?): String? {
        resources?.let { r ->
            return r.getString(R.string.smartconnect__vehicle_setup_terms_title)
        } ?: run {
            return null
        }
    }

    override fun getLayoutId(): Int {
        return 0
    }

    /**
     * This fragment adds nothing to its Mortar scope.
     */
    override fun onMortarScopeCreated(scope: MortarScope?) {
        
    }

    /**
     * The builder is returned unchanged, so no extra services are registered.
     */
    override fun addServices(builder: MortarScope.Builder?): MortarScope.Builder? {
        return builder
    }

    override fun getContentView(): View? {
        return vView
    }

    override fun getContentViewPresenter(): GenericPresenter<*>? {
        return mPresenter
    }

    /**
     * The delegate holds the arguments so the fragment is only built when the navigation
     * controller asks for it.
     */
    class VehicleSetupTermsFragmentNavigationControllerDelegate(vehicleSetupData: VehicleSetupData?, vehicleId: Int?, abonnementId: String?) : NavigationControllerDelegate {
        val vehicleSetupData: VehicleSetupData?
        val vehicleId: Int?
        val abonnementId: String?
        
        init {
            this.vehicleSetupData = vehicleSetupData
            this.vehicleId = vehicleId
            this.abonnementId = abonnementId
        }

        override fun createNewFragment(fragmentTag: String?): Fragment? {
            // fragmentTag is ignored. Each call returns a new fragment with the same three
            // arguments.
            return newInstance(vehicleSetupData, vehicleId, abonnementId)
        }

        /**
         * Nothing has to be set on the fragment after it is created.
         */
        override fun onPrepareFragment(fragmentTag: String?, fragment: Fragment?) {
            
        }

    }
}
