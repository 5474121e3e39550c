/*
 * Hosts the personal zones list screen. onAttach creates the presenter, onCreateView builds the
 * list view and hands it that presenter, and the base fragment gets both through getContentView
 * and getContentViewPresenter. The options menu holds one always-visible add icon, and selecting
 * it asks the presenter for the zone detail with no zone. Order matters: mPresenter is lateinit
 * and only assigned in onAttach, so view creation, menu handling and getContentViewPresenter must
 * run after attach. The nested delegate lets a navigation controller create this fragment.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.personalzone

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

import mortar.MortarScope

/**
 * This class is the simple container class for the personal zones list view
 * @property vView The view object that needs to be staging
 * @property mPresenter Pointer to the view presenter
 */
class PersonalZonesListFragment : GenericLayoutFragment() {

    /**
     * Null until onCreateView runs, so getContentView returns null before then.
     */
    private var vView: PersonalZonesListFragmentView? = null

    private lateinit var mPresenter: PersonalZonesListFragmentViewPresenterImpl

    companion object {

        @JvmStatic
        fun newInstance(): PersonalZonesListFragment {
            return PersonalZonesListFragment()
        }

        const val sPersonalZonesListFragmentTag = "sPersonalZonesListFragmentTag"
    }

    private var vMenuItem: MenuItem? = null

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        // A new presenter is created on each attach, replacing any earlier one.
        mPresenter =  PersonalZonesListFragmentViewPresenterImpl()
    }

    override fun addServices(builder: MortarScope.Builder): MortarScope.Builder {
        return builder
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // vView is assigned before the super call, so getContentView returns this view from that
        // point on.
        vView = PersonalZonesListFragmentView(requireContext()).apply {
            setPresenter(mPresenter)
        }

        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun getLayoutId(): Int {
        // Returns 0 instead of a layout resource; the screen's content is the view built in
        // onCreateView.
        return 0
    }

    override fun onMortarScopeCreated(scope: MortarScope?) {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this flag the fragment's onCreateOptionsMenu and onOptionsItemSelected are not
        // called.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // The item gets an empty title and no explicit id; it is recognised later by comparing the
        // MenuItem reference.
        vMenuItem = menu.add("");
        vMenuItem?.setIcon(R.drawable.smartconnect__icon_add)
        vMenuItem?.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Any item other than vMenuItem falls straight through to the super call. For the add
        // item, null is passed to the presenter as the zone.
        when (item) {
            vMenuItem -> {
                mPresenter.navigateToPersonalZoneDetail(null)
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun getContentView() = vView

    override fun getContentViewPresenter(): GenericPresenter<*> = mPresenter

    override fun getTitle(resources: Resources): String {
        return resources.getString(R.string.smartconnect__settings_personal_zones)
    }

    /**
     * createNewFragment ignores the tag and always returns a fresh instance; onPrepareFragment
     * does nothing.
     */
    class PersonalZonesListNavigationControllerDelegate: NavigationControllerDelegate {
        override fun onPrepareFragment(fragmentTag: String?, fragment: Fragment?) {

        }

        override fun createNewFragment(fragmentTag: String?): Fragment {
            return newInstance()
        }
    }
}
