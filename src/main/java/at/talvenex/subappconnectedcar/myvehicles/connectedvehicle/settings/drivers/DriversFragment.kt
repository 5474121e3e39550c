/*
 * Shows the drivers settings screen. The fragment builds a presenter when it is attached, then
 * builds a DriversView bound to that presenter when its view is created, and hands both to the
 * base class through getContentView and getContentViewPresenter. It adds one always-visible item
 * to the options menu, and selecting that item asks the presenter to navigate to driver creation.
 * The nested delegate lets a navigation controller create the fragment. Both fields are lateinit,
 * so the attach-before-create-view order is what keeps their getters from throwing.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.drivers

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
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.drivers.view.DriversView
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.drivers.view.DriversViewPresenter
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.drivers.view.DriversViewPresenterImpl

import mortar.MortarScope

class DriversFragment : GenericLayoutFragment() {

    private lateinit var driversPresenter: DriversViewPresenter
    private lateinit var driversView: DriversView
    private var vMenuItem: MenuItem? = null

    companion object {
        const val DRIVERS_FRAGMENT_TAG = "DRIVERS_FRAGMENT_TAG"

        fun newInstance(): DriversFragment {
            return DriversFragment()
        }
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)

        // Created here rather than in onCreateView because onAttach runs first, so the presenter
        // already exists when the view is built and wired to it.
        driversPresenter = DriversViewPresenterImpl()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setHasOptionsMenu(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // A new view is built on every onCreateView call and replaces the previous one, but it
        // keeps the single presenter created in onAttach.
        driversView = DriversView(requireContext())
        driversView.presenter = driversPresenter

        // driversView is set before the base implementation runs, so getContentView no longer
        // throws for an uninitialized lateinit from this point on.
        return super.onCreateView(inflater, container, savedInstanceState)
    }


    override fun getContentView(): View = driversView

    override fun getContentViewPresenter(): GenericPresenter<*> = driversPresenter

    /**
     * The resources argument is ignored. The string is read through requireContext, which throws
     * if the fragment is not attached.
     */
    override fun getTitle(resources: Resources?) = requireContext().resources.getString(R.string.smartconnect__settings_drivers)

    //region Methods of Menu
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // The item has no id. onOptionsItemSelected recognises it only by comparing against this
        // stored reference; its title names the icon.
        vMenuItem = menu.add(getString(R.string.smartconnect__create_driver_title))
        vMenuItem?.setIcon(R.drawable.smartconnect__icon_add)
        vMenuItem?.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The base result is returned for every item, including the add item, after navigation has
        // been requested.
        if (item == vMenuItem) {
            driversPresenter.navigateToCreateDriver()
        }
        return super.onOptionsItemSelected(item)
    }

    //endregion

    override fun getLayoutId(): Int {
        return 0
    }

    override fun onMortarScopeCreated(scope: MortarScope?) {
    }

    override fun addServices(builder: MortarScope.Builder?): MortarScope.Builder? {
        return builder
    }


    /**
     * Navigation Controller Delegate
     */
    class DriversFragmentNavigationControllerDelegate : NavigationControllerDelegate {

        override fun createNewFragment(fragmentTag: String?): Fragment {
            // The tag is ignored, and every call yields a new fragment with no arguments.
            return DriversFragment.newInstance()
        }

        override fun onPrepareFragment(fragmentTag: String?, fragment: Fragment?) {
            // Nothing to prepare.
        }

    }

}
