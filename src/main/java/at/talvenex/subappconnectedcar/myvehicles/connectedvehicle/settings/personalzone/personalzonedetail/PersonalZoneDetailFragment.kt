/*
 * Shows and edits a single PersonalZone on a screen that has a checkmark submit action. The zone
 * travels through the fragment's arguments Bundle and is read back in onAttach, where the
 * presenter is built from it. onCreateView then creates the content view in code and gives it that
 * presenter. Later lifecycle callbacks, the title lookup and the submit action all go to the
 * presenter. Because mPresenter is lateinit, onAttach must have found non-null arguments before
 * any of those calls run.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.personalzone.personalzonedetail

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
import at.talvenex.subappconnectedcar.backend.personalzones.models.PersonalZone
import mortar.MortarScope

class PersonalZoneDetailFragment : GenericLayoutFragment() {

    companion object {
        const val sPersonalZoneDetailFragmentTag = "sPersonalZoneDetailFragmentTag"
        /**
         * Bundle key under which newInstance stores the zone and onAttach reads it back.
         */
        private var PERSONAL_ZONE_FRAGMENT__ARG_PERSONAL_ZONE__OBJECT =
            "PERSONAL_ZONE_FRAGMENT__ARG_PERSONAL_ZONE__OBJECT"

        @JvmStatic
        fun newInstance(personalZone: PersonalZone?): PersonalZoneDetailFragment {
            val personalZoneFragment = PersonalZoneDetailFragment()
            val args = Bundle()
            // A null zone leaves the Bundle empty, so getSerializable in onAttach returns null and
            // the presenter is built with a null zone.
            if (personalZone != null) {
                args.putSerializable(PERSONAL_ZONE_FRAGMENT__ARG_PERSONAL_ZONE__OBJECT, personalZone)
            }
            // Arguments are set even when empty, so a fragment made here always passes the
            // non-null check in onAttach and gets a presenter.
            personalZoneFragment.arguments = args
            return personalZoneFragment
        }
    }

    private lateinit var mPresenter: PersonalZoneDetailFragmentViewPresenterImpl
    private var vView: PersonalZoneDetailFragmentView? = null
    private var vMenuItem: MenuItem? = null

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)

        val args = arguments
        if (args != null) {
            val derivedObject = args.getSerializable(PERSONAL_ZONE_FRAGMENT__ARG_PERSONAL_ZONE__OBJECT)
            // The safe cast turns a missing value or a value of another type into null instead of
            // throwing.
            val personalZone: PersonalZone? = derivedObject as? PersonalZone

            mPresenter = PersonalZoneDetailFragmentViewPresenterImpl(personalZone)
            mPresenter.onCreateActivity(activity)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The view is built in code rather than from a layout, and getContentView returns this
        // instance.
        vView = PersonalZoneDetailFragmentView(requireContext())
        vView?.setPresenter(mPresenter)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onMortarScopeCreated(scope: MortarScope) {
    }

    override fun addServices(builder: MortarScope.Builder): MortarScope.Builder {
        return builder
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this call, onCreateOptionsMenu is not invoked and the checkmark item never
        // appears.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // The item gets an empty title and is shown only by its icon, and the reference is kept so
        // onOptionsItemSelected can recognise it by identity.
        vMenuItem = menu.add("")
        vMenuItem?.setIcon(R.drawable.chevron_checkmark)
        vMenuItem?.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Other items skip the presenter and go straight to the superclass.
        if (item == vMenuItem) {
            mPresenter.onSubmitButtonClick()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun getContentView(): View? {
        return vView
    }

    override fun getLayoutId(): Int {
        return 0
    }

    override fun getContentViewPresenter(): GenericPresenter<*>? {
        return mPresenter
    }

    override fun getTitle(resources: Resources): String {
        return mPresenter.getTitle(resources)
    }

    override fun onStart() {
        super.onStart()
        mPresenter.onStart()
    }

    override fun onPause() {
        super.onPause()
        mPresenter.onPause()
    }

    override fun onResume() {
        super.onResume()
        mPresenter.onResume()
    }

    override fun onStop() {
        super.onStop()
        mPresenter.onStop()
    }

    override fun onLowMemory() {
        super.onLowMemory()
        mPresenter.onLowMemory()
    }

    /**
     * Holds the zone so the navigation controller can create a fresh detail fragment for it; the
     * fragment tag is ignored.
     */
    class PersonalZoneDetailFragmentNavigationControllerDelegate(var personalZone: PersonalZone?) :
        NavigationControllerDelegate {

        override fun createNewFragment(fragmentTag: String): Fragment? {
            return newInstance(personalZone)
        }

        override fun onPrepareFragment(fragmentTag: String, fragment: Fragment?) {
            // Don't do anything here
        }
    }
}
