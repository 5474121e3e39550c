/*
 * Shows the settings screen for a single driver, either for a Driver passed in or with no driver
 * at all. newInstance puts the driver, if there is one, into the arguments bundle as a
 * Serializable. onAttach reads it back and builds the presenter from it, and onCreateView then
 * builds a DriverView bound to that presenter. The title comes from the presenter, and a save item
 * in the options menu forwards clicks to the presenter's submit handler. The nested delegate keeps
 * the driver it was given and passes it to each fragment it creates.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.drivers.driver

import android.app.Activity
import android.content.res.Resources
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import at.talvenex.baseshared.fragment.GenericLayoutFragment
import at.talvenex.baseshared.fragment.presenter.GenericPresenter
import at.talvenex.baseshared.navigationcontroller.NavigationControllerDelegate
import at.talvenex.subappconnectedcar.R
import at.talvenex.subappconnectedcar.backend.drivers.models.Driver
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.drivers.driver.view.DriverView
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.drivers.driver.view.DriverViewPresenter
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.drivers.driver.view.DriverViewPresenterImpl

import mortar.MortarScope

class DriverFragment : GenericLayoutFragment() {

    private lateinit var presenter: DriverViewPresenter
    private var view: DriverView? = null
    private var vMenuItemDone: MenuItem? = null

    companion object {
        const val DRIVER_FRAGMENT_TAG = "DRIVER_FRAGMENT_TAG"
        /**
         * Bundle key for the serialized Driver. It is absent from the arguments when no driver is
         * given.
         */
        private const val DRIVER_FRAGMENT__ARG_DRIVER__OBJECT = "DRIVER_FRAGMENT__ARG_DRIVER__OBJECT"

        fun newInstance(driver: Driver?): DriverFragment {
            // A bundle is attached even when driver is null, so onAttach finds non-null arguments
            // for fragments made here and still assigns the presenter.
            val args = Bundle()
            if (driver != null) {
                args.putSerializable(DRIVER_FRAGMENT__ARG_DRIVER__OBJECT, driver)
            }

            val fragment = DriverFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)

        // The presenter is assigned only when arguments exist. A fragment not created through
        // newInstance would leave the lateinit presenter unset, and onCreateView,
        // getContentViewPresenter and getTitle would then throw.
        if (arguments != null) {
            val driver = arguments!!.getSerializable(DRIVER_FRAGMENT__ARG_DRIVER__OBJECT)
            // as? turns both a missing key and a value of another type into null, so the presenter
            // receives null instead of the cast throwing.
            presenter = DriverViewPresenterImpl(driver as? Driver)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Show menu
        setHasOptionsMenu(true)
    }

    //region Methods of menu
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        vMenuItemDone = menu.add(getString(R.string.cc_alert_controller_save_button_title))
        vMenuItemDone?.setIcon(R.drawable.chevron_checkmark)
        vMenuItemDone?.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The done item is matched by reference, since it was added with no id.
        if (item == vMenuItemDone) {
            presenter.onSubmitButtonClick()
        }
        return super.onOptionsItemSelected(item)
    }

    //endregion

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Without a context no view is built: view stays null, getContentView returns null and the
        // base implementation is not called.
        if (this.context != null) {
            view = DriverView(this.context!!)
            view?.presenter = presenter
            return super.onCreateView(inflater, container, savedInstanceState)
        } else {
            return null
        }
    }


    override fun getContentView(): View? = view

    override fun getContentViewPresenter(): GenericPresenter<*> = presenter

    /**
     * The title is not read from resources but taken from the presenter, which was built from the
     * driver in the arguments.
     */
    override fun getTitle(resources: Resources?) = presenter.getTitle()

    override fun getLayoutId(): Int {
        return 0
    }

    override fun onMortarScopeCreated(scope: MortarScope?) {
    }

    override fun addServices(builder: MortarScope.Builder): MortarScope.Builder {
        return builder
    }

    /**
     * Navigation Controller Delegate
     */
    class DriverFragmentNavigationControllerDelegate(private val driver: Driver?) : NavigationControllerDelegate {

        override fun createNewFragment(fragmentTag: String?): Fragment {
            // Every fragment created here gets the same driver reference held by this delegate,
            // and the tag is ignored.
            return DriverFragment.newInstance(driver)
        }

        override fun onPrepareFragment(fragmentTag: String?, fragment: Fragment?) {
            // Nothing to prepare.
        }

    }
}
