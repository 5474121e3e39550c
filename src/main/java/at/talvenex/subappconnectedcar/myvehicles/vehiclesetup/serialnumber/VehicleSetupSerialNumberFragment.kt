/*
 * Hosts the vehicle setup serial number step as a GenericLayoutFragment. newInstance packs the
 * optional setup data and vehicle id into the arguments Bundle, and onAttach reads them back to
 * build the presenter. onCreateView then builds the custom content view and gives it that
 * presenter, and getContentView and getContentViewPresenter hand both back. The nested delegate
 * lets a navigation controller create the fragment on demand from the same two values.
 */
package at.talvenex.subappconnectedcar.myvehicles.vehiclesetup.serialnumber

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

class VehicleSetupSerialNumberFragment : GenericLayoutFragment() {

    private lateinit var mPresenter: VehicleSetupSerialNumberViewPresenterImpl
    private var vView: VehicleSetupSerialNumberView? = null

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        val arguments = arguments
        // Arguments are effectively required: without them mPresenter stays uninitialized, and
        // onCreateView would throw UninitializedPropertyAccessException when it reads it.
        if(arguments != null) {
            // The cast is to a nullable type, so setup data left out by newInstance comes back as
            // null instead of failing the cast.
            val vehicleSetupData = arguments.getSerializable(
                    VEHICLE_SETUP_SERIAL_NUMBER_FRAGMENT__VEHICLE_SETUP_DATA_OBJ) as VehicleSetupData?
            val vehicleId = arguments.getInt(VEHICLE_SETUP_SERIAL_NUMBER_FRAGMENT__VEHICLE_ID_ARG)

            mPresenter = VehicleSetupSerialNumberViewPresenterImpl(vehicleSetupData, vehicleId)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The view is rebuilt on each onCreateView and gets the presenter that onAttach already
        // created.
        vView = VehicleSetupSerialNumberView(context!!)
        vView?.setPresenter(mPresenter)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onMortarScopeCreated(scope: MortarScope?) {}

    override fun getContentView(): View? {
        return vView
    }

    override fun getLayoutId(): Int {
        // No layout resource id is given; the screen content is the view returned by
        // getContentView instead.
        return 0
    }

    override fun getContentViewPresenter(): GenericPresenter<*>? {
        return mPresenter
    }

    override fun getTitle(resources: Resources?): String? {
        return resources?.getString(R.string.smartconnect__vehicle_setup_serial_number_title)
    }

    override fun addServices(scopeBuilder: MortarScope.Builder?): MortarScope.Builder? {
        // Add no additional scoped services for this fragment
        return scopeBuilder
    }

    /**
     * Keeps the step's inputs so that each createNewFragment call builds a new fragment through
     * newInstance. onPrepareFragment is empty, so an existing fragment keeps the arguments it was
     * created with.
     */
    class VehicleSetupSerialNumberFragmentNavigationControllerDelegate(val vehicleSetupData: VehicleSetupData?,
                                                                       val vehicleId: Int?) : NavigationControllerDelegate {

        override fun createNewFragment(fragmentTag: String?): Fragment {
            return newInstance(vehicleSetupData, vehicleId)
        }

        override fun onPrepareFragment(fragmentTag: String?, fragmentToPrepare: Fragment?) {}
    }

    companion object {

        const val VEHICLE_SETUP_SERIAL_NUMBER_FRAGMENT__VEHICLE_SETUP_DATA_OBJ = "VEHICLE_SETUP_SERIAL_NUMBER_FRAGMENT__VEHICLE_SETUP_DATA_OBJ"
        const val VEHICLE_SETUP_SERIAL_NUMBER_FRAGMENT__VEHICLE_ID_ARG = "VEHICLE_SETUP_SERIAL_NUMBER_FRAGMENT__VEHICLE_ID_ARG"

        const val sVehicleSetupSerialNumberFragmentTag = "sVehicleSetupSerialNumberFragmentTag"

        @JvmStatic
        fun newInstance(vehicleSetupData: VehicleSetupData?,
                              vehicleId: Int?): VehicleSetupSerialNumberFragment {
            val vehicleSetupSerialNumberFragment = VehicleSetupSerialNumberFragment()
            val args = Bundle()
            // Null inputs are left out of the Bundle rather than stored. For example,
            // newInstance(null, null) yields empty arguments, and onAttach then reads null data
            // and vehicle id 0.
            if (vehicleSetupData != null) args.putSerializable(VEHICLE_SETUP_SERIAL_NUMBER_FRAGMENT__VEHICLE_SETUP_DATA_OBJ, vehicleSetupData)
            vehicleId?.let { args.putInt(VEHICLE_SETUP_SERIAL_NUMBER_FRAGMENT__VEHICLE_ID_ARG, it) }
            vehicleSetupSerialNumberFragment.arguments = args
            return vehicleSetupSerialNumberFragment
        }
    }
}
