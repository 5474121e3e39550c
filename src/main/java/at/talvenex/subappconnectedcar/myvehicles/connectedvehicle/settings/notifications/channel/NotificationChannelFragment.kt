/*
 * Hosts the notification-channel settings screen for one notification category. The category id
 * travels from newInstance or the navigation delegate through the argument bundle. In onAttach it
 * goes into a newly built presenter. onCreateView then builds the view around that presenter, and
 * the GenericLayoutFragment hooks return both. onAttach must run before onCreateView,
 * getContentViewPresenter or getTitle, since all three read the lateinit presenter.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.notifications.channel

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

import kotlin.jvm.JvmStatic

import mortar.MortarScope

class NotificationChannelFragment : GenericLayoutFragment() {

    /**
     * Assigned only in onAttach; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mPresenter: NotificationChannelFragmentViewPresenter
    /**
     * Stays null until onCreateView runs, so getContentView returns null before that.
     */
    private var vView: NotificationChannelFragmentView? = null

    // Fragment overrides

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)

        // retrieve category id from arguments
        val categoryId = arguments?.getString(NOTIFICATION_CATEGORY_ID)

        // instantiate presenter with given category id
        mPresenter = NotificationChannelFragmentViewPresenterImpl().apply {
            // With no argument bundle or no stored id, the presenter never receives a category id.
            categoryId?.let {
                setCategoryId(it)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The view is built in code rather than inflated, and it gets the presenter created in
        // onAttach.
        vView = NotificationChannelFragmentView(requireContext()).apply {
            setPresenter(mPresenter)
        }
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    // GenericLayoutFragment overrides

    override fun addServices(builder: MortarScope.Builder?): MortarScope.Builder? {
        return builder
    }

    override fun getLayoutId(): Int {
        return 0
    }

    override fun getContentView(): View? {
        return vView
    }

    override fun getContentViewPresenter(): GenericPresenter<*> {
        return mPresenter
    }

    override fun onMortarScopeCreated(scope: MortarScope?) {
    }

    override fun getTitle(resources: Resources): String {
        // A null title from the presenter becomes an empty string, so the caller never receives
        // null.
        return mPresenter.getTitle() ?: ""
    }

    // NotificationChannelFragment

    companion object {

        const val sNotificationChannelTag = "sNotificationChannelTag"
        private var NOTIFICATION_CATEGORY_ID = "NOTIFICATION_CATEGORY_ID"

        @JvmStatic
        fun newInstance(notificationCategoryId: String): NotificationChannelFragment {
            return NotificationChannelFragment().apply {
                arguments = Bundle().apply {
                    // onAttach reads the id back under this same key.
                    putString(NOTIFICATION_CATEGORY_ID, notificationCategoryId)
                }
            }
        }
    }

    class NotificationChannelFragmentNavigationControllerDelegate(
        private val mNotificationCategoryId: String
    ) : NavigationControllerDelegate {

        /**
         * The tag is ignored, so every call yields a fresh fragment for the category id stored in
         * this delegate.
         */
        override fun createNewFragment(fragmentTag: String?): Fragment {
            return newInstance(mNotificationCategoryId)
        }

        override fun onPrepareFragment(fragmentTag: String?, fragment: Fragment?) {
            // do nothing
        }
    }

}
