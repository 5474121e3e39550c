/*
 * Shows the screen for managing trip tags of a single vehicle, pairing a ModifyTagsListView with a
 * ModifyTagsListViewPresenterImpl. The vehicle id travels from newInstance through the argument
 * Bundle to onAttach, which builds the presenter. onCreateView then builds the view and passes it
 * that presenter, so onAttach must run before onCreateView. The options menu adds an
 * always-visible add icon whose click goes to the presenter. The base fragment gets the view and
 * presenter through getContentView and getContentViewPresenter instead of a layout resource.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog.triptag.modifytags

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

import at.talvenex.android.analytics.AnalyticsManager
import at.talvenex.baseshared.fragment.GenericLayoutFragment
import at.talvenex.baseshared.fragment.presenter.GenericPresenter
import at.talvenex.baseshared.navigationcontroller.NavigationControllerDelegate
import at.talvenex.subappconnectedcar.R
import at.talvenex.subappconnectedcar.analytics.ConnectedCarAnalyticsHelper
import at.talvenex.subappconnectedcar.analytics.ConnectedCarAnalyticsHelperImpl

import mortar.MortarScope

class ModifyTagsListFragment : GenericLayoutFragment() {
    /**
     * Stays null when the fragment has no arguments; the view then gets a null presenter and the
     * add icon does nothing.
     */
    private var mPresenter: ModifyTagsListViewPresenterImpl? = null
    private var vView: ModifyTagsListView? = null
    private var vMenuItem: MenuItem? = null

    companion object{

        private var VEHICLE_ID = "vehicleId"
        internal var sMODIFYTRIPSFRAGMENT = "MODIFY_TRIPS_FRAGMENT"
        val SMODIFYTRIPSFRAGMENT: String
            get() = sMODIFYTRIPSFRAGMENT

        fun newInstance(vehicleId: Int?): ModifyTagsListFragment {
            val modifyTagsListFragment = ModifyTagsListFragment()
            val arguments = Bundle()
            // The non-null assertion throws NullPointerException for a null id, so callers must
            // pass a real vehicle id.
            arguments.putInt(VEHICLE_ID, vehicleId!!)
            modifyTagsListFragment.arguments = arguments
            return modifyTagsListFragment
        }
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        arguments?.let {
            // Bundle.getInt returns 0 when the key is absent.
            val vehicleId = it.getInt(VEHICLE_ID)
            // A new presenter is built on every attach, replacing any earlier one.
            mPresenter = ModifyTagsListViewPresenterImpl().also {
                it.setVehicleId(vehicleId)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // A fresh view is built each time the view is created, bound to the presenter from
        // onAttach.
        vView = ModifyTagsListView(requireContext()).also {
            it.setPresenter(mPresenter)
        }
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onBecameVisible() {
        super.onBecameVisible()
        trackPage()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // The item has an empty title so only the icon shows; the reference is kept so
        // onOptionsItemSelected can recognise clicks on it.
        vMenuItem = menu.add("")?.apply {
            setIcon(R.drawable.smartconnect__icon_add)
        }
        vMenuItem?.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item == vMenuItem){
            mPresenter?.also {
                // Called with null rather than an existing tag.
                it.openTagDetailsView(null)
            }
        }

        // The base result is returned even after handling, so this method does not itself mark the
        // click as consumed.
        return super.onOptionsItemSelected(item)
    }

    override fun getTitle(resources: Resources): String {
        // Uses the fragment's own resources, not the resources parameter.
        return this.resources.getString(R.string.cc_filter_tags)
    }

    override fun getLayoutId(): Int {
        // No layout resource; the content comes from getContentView.
        return 0
    }

    override fun getContentView(): View? {
        return vView
    }

    override fun addServices(builder: MortarScope.Builder): MortarScope.Builder {
        return builder
    }

    override fun getContentViewPresenter(): GenericPresenter<*>? {
        return mPresenter
    }

    override fun onMortarScopeCreated(scope: MortarScope) {

    }

    /**
     * The cast throws ClassCastException if the registered helper is not a
     * ConnectedCarAnalyticsHelper.
     */
    private fun trackPage() {
        (AnalyticsManager.getInstance().getAnalyticsHelper(ConnectedCarAnalyticsHelperImpl::class.java) as ConnectedCarAnalyticsHelper)
                .trackPageSettingsTags()
    }

    /**
     * Keeps the vehicle id so the navigation controller can create the fragment on demand;
     * fragmentTag is ignored.
     */
    class ModifyTagsListFragmentNavigationControllerDelegate(private val vehicleId: Int) : NavigationControllerDelegate {

        override fun createNewFragment(fragmentTag: String?): Fragment {
            return newInstance(vehicleId)
        }

        override fun onPrepareFragment(fragmentTag: String?, fragment: Fragment?) {
            //no-op
        }
    }
}
