/*
 * Hosts the notification category screen inside the shared generic layout fragment. The presenter
 * is made on attach, and the view is built in code in onCreateView and linked to that presenter.
 * Both are handed to the base class through getContentView and getContentViewPresenter. A nested
 * navigation delegate lets the navigation controller create the fragment on demand.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.notifications

import android.app.Activity
import android.content.res.Resources
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import at.talvenex.baseshared.fragment.GenericLayoutFragment
import at.talvenex.baseshared.fragment.presenter.GenericPresenter
import at.talvenex.baseshared.navigationcontroller.NavigationControllerDelegate
import at.talvenex.subappconnectedcar.R
import mortar.MortarScope

class NotificationCategoryFragment : GenericLayoutFragment() {
    private var vMenuItem: MenuItem? = null
    private lateinit var mPresenter: NotificationCategoryFragmentViewPresenterImpl
    private var vView: NotificationCategoryFragmentView? = null
    override fun getLayoutId() = 0
    override fun getTitle(resources: Resources) = resources.getString(R.string.smartconnect__settings_notifications)
    override fun getContentView(): View? = vView
    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        // Created here, before onCreateView, so the lateinit presenter is already set when the
        // view is linked to it.
        mPresenter = NotificationCategoryFragmentViewPresenterImpl()
    }

    /**
     * Returns the builder unchanged, so this screen adds no Mortar services.
     */
    override fun addServices(builder: MortarScope.Builder?): MortarScope.Builder? {
        return builder
    }

    override fun getContentViewPresenter(): GenericPresenter<*> {
        return mPresenter
    }

    override fun onMortarScopeCreated(scope: MortarScope?) {}
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The view is built and stored before super.onCreateView runs, so getContentView already
        // returns it during that call.
        val childView = NotificationCategoryFragmentView(requireContext())
        vView = childView
        childView.setPresenter(mPresenter)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    class NotificationCategoryFragmentNavigationControllerDelegate: NavigationControllerDelegate {
        override fun onPrepareFragment(fragmentTag: String?, fragment: Fragment?) {}
        /**
         * Ignores the tag and returns a fresh fragment on every call.
         */
        override fun createNewFragment(fragmentTag: String?): Fragment {
            return newInstance()
        }
    }

    companion object {
        const val sNotificationCategoryFragmentTag = "sNotificationCategoryFragmentTag"

        @JvmStatic
        fun newInstance(): NotificationCategoryFragment {
            return NotificationCategoryFragment()
        }
    }
}
