/*
 * Shows a vehicle's information screen inside a StackContainerLayout, passing the title and
 * vehicle id through the fragment arguments. newInstance packs both values into a Bundle, onAttach
 * reads them back and builds the presenter, and onCreateView creates the container view that
 * getContentView returns. The nested delegate lets a navigation controller rebuild the fragment
 * from the values it holds. The fragment must be created through newInstance, or through the
 * delegate that calls it, because presenter is only assigned when arguments are present.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.information.vehicleinformation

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
import at.talvenex.shared.stackcontainer.StackContainerLayout
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.information.vehicleinformation.view.VehicleInformationViewPresenter
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.information.vehicleinformation.view.VehicleInformationViewPresenterImpl
import mortar.MortarScope

class VehicleInformationFragment : GenericLayoutFragment() {

    private lateinit var contentView: StackContainerLayout
    /**
     * Assigned only in onAttach when arguments exist, so getContentViewPresenter and getTitle
     * throw UninitializedPropertyAccessException if they run before that or without arguments.
     */
    private lateinit var presenter: VehicleInformationViewPresenter

    class VehicleInformationFragmentNavigationControllerDelegate : NavigationControllerDelegate {

        private var vehicleId: Int = 0
        private var title: String? = null

        /**
         * Leaves title null, which the Bundle stores as a null string and onAttach reads back as
         * null.
         */
        constructor(vehicleId: Int) {
            this.vehicleId = vehicleId
        }

        constructor(title: String?, vehicleId: Int) {
            this.vehicleId = vehicleId
            this.title = title
        }

        /**
         * Ignores fragmentTag and builds a fresh fragment from the stored title and vehicleId on
         * every call.
         */
        override fun createNewFragment(fragmentTag: String): Fragment {
            return newInstance(title, vehicleId)
        }

        override fun onPrepareFragment(fragmentTag: String, fragment: Fragment) {

        }

    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)

        arguments?.let {
            val title = it.getString(ARG_KEY__TITLE__STRING)

            // getInt returns 0 when the key is missing.
            val vehicleId =
                it.getInt(ARG_KEY__VEHICLE_ID__INT)

            presenter =
                VehicleInformationViewPresenterImpl(title, vehicleId)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // Created before delegating to super, so contentView is already set if the base class
        // calls getContentView while it creates the view.
        contentView = StackContainerLayout(requireContext())

        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun getContentView(): View = contentView

    override fun addServices(builder: MortarScope.Builder): MortarScope.Builder {
        return builder
    }

    override fun onMortarScopeCreated(scope: MortarScope) {

    }

    override fun getContentViewPresenter(): GenericPresenter<*> {
        return presenter
    }

    override fun getTitle(resources: Resources): String {
        // A null presenter title becomes an empty string, because this override must return a
        // non-null String.
        return presenter.getTitle() ?: ""
    }

    override fun getLayoutId(): Int {
        return 0
    }

    companion object {

        const val VEHICLE_INFORMATION_FRAGMENT_TAG = "VEHICLE_INFORMATION_FRAGMENT_TAG"

        private const val ARG_KEY__TITLE__STRING = "ARG_KEY__TITLE__STRING"
        private const val ARG_KEY__VEHICLE_ID__INT = "ARG_KEY__VEHICLE_ID__INT"

        fun newInstance(title: String?, vehicleId: Int): VehicleInformationFragment {
            val fragment =
                VehicleInformationFragment()

            val args = Bundle()
            args.putString(ARG_KEY__TITLE__STRING, title)
            args.putInt(ARG_KEY__VEHICLE_ID__INT, vehicleId)

            fragment.arguments = args

            return fragment
        }

    }

}
