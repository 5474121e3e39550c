/*
 * Shows the alarm-mode settings screen by building a StackContainerLayout as its content and
 * pairing it with a VehiclesAlarmModeViewPresenterImpl. The presenter is created in onAttach and
 * the layout in onCreateView, and both are handed to the superclass through getContentView and
 * getContentViewPresenter. The screen title comes from a string resource. A nested delegate lets a
 * navigation controller create the fragment on demand.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.alarmmode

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
import at.talvenex.subappconnectedcar.R

import mortar.MortarScope

class VehiclesAlarmModeFragment : GenericLayoutFragment() {

    /**
     * Stays null until onCreateView runs, so getContentView returns null before then.
     */
    private var view: StackContainerLayout? = null
    /**
     * Set in onAttach, so it is null until the fragment is attached.
     */
    private var presenter: VehiclesAlarmModeViewPresenter? = null

    override fun getContentView(): View? {
        return view
    }
    override fun getContentViewPresenter(): GenericPresenter<*>? {
        return presenter
    }

    // region user methods
    override fun getTitle(resources: Resources?): String? {
        // With no Resources there is no title, and null is returned.
        if (resources != null) {
            return resources.getString(R.string.smartconnect__settings_alarm_mode)
        }
        return null
    }
    override fun addServices(builder: MortarScope.Builder?): MortarScope.Builder? {
        // Passes the builder through unchanged, adding no services to the Mortar scope.
        return builder
    }
    override fun getLayoutId(): Int {
        return 0
    }
    override fun onMortarScopeCreated(scope: MortarScope?) {}
    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        // A fresh presenter is made on every attach, so a reattached fragment does not keep the
        // previous presenter's state.
        presenter = VehiclesAlarmModeViewPresenterImpl()
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedState: Bundle?): View? {
        // The layout is built before the superclass call, so getContentView already returns a
        // non-null view while the superclass implementation runs.
        view = StackContainerLayout(requireContext())
        return super.onCreateView(inflater, container, savedState)
    }
    // endregion

    companion object {
        const val VEHICLES_ALARM_MODE_FRAGMENT_TAG = "VEHICLES_ALARM_MODE_FRAGMENT_TAG"
        fun newInstance(): VehiclesAlarmModeFragment {
            return VehiclesAlarmModeFragment()
        }
    }

    /**
     * Ignores the fragment tag and always returns a new fragment, and it does no extra
     * preparation.
     */
    class VehiclesAlarmModeFragmentNavigationControllerDelegate : NavigationControllerDelegate {
        override fun createNewFragment(fragmentTag: String?): Fragment {
            return VehiclesAlarmModeFragment.newInstance()
        }
        override fun onPrepareFragment(fragmentTag: String?, fragment: Fragment?) {}
    }

}
