/*
 * Hosts the screen for adding alarms to a monitored route inside a Mortar scope, with its state
 * held by an AlarmPresenter. The companion factories pack the back-stack flag, reconstruction
 * context, route id and snapshot-fetch flag into the fragment arguments, and onCreate unpacks them
 * and hands them to the presenter. addServices obtains that presenter, reusing one from the
 * PresenterCache when there is one, and registers it with the scope builder. The values therefore
 * reach the presenter only when addServices has run before onCreate. The nested delegate lets a
 * navigation controller rebuild the fragment from the same arguments.
 */
package at.talvenex.trafficinformationservices.alarm

import android.content.res.Resources
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import at.talvenex.baseshared.fragment.GenericLayoutFragment
import at.talvenex.baseshared.mortar.PresenterCache
import at.talvenex.baseshared.navigationcontroller.NavigationControllerDelegate
import at.talvenex.trafficinformationservices.R
import mortar.MortarScope

class AlarmFragment : GenericLayoutFragment() {

    /**
     * Builds the fragment on demand for a navigation controller, replaying the reconstruction
     * context, route id and back-stack flag given at construction.
     */
    class AddAlarmsNavigationControllerDelegate(
        private val reconstructionContext: String?,
        private val routeId: String?,
        private val addToBackStack: Boolean
    ) : NavigationControllerDelegate {

        override fun onPrepareFragment(fragmentTag: String, fragment: Fragment) {
        }

        override fun createNewFragment(fragmentTag: String): Fragment {
            // The tag is ignored and the three-argument factory is used, so no snapshot-fetch flag
            // is stored and onCreate later reads it as false.
            return newInstance(this.reconstructionContext, this.routeId, this.addToBackStack)
        }
    }

    companion object {

        /**
         * The key for the "add monitored route" detail to back stack flag.
         */
        private const val ARG_KEY_ADD_MONITORED_ROUTE_DETAIL_TO_BACK_STACK =
            "ARG_KEY_ADD_MONITORED_ROUTE_DETAIL_TO_BACK_STACK"

        /**
         * The key for the reconstruction context argument to use to recreate the
         * "add alarms" fragment.
         */
        private const val ARG_KEY_RECONSTRUCTION_CONTEXT =
            "ARG_KEY_RECONSTRUCTION_CONTEXT"

        /**
         * The key for the boolean argument representing the fact that the presenter
         * tied to the fragment needs to fetch the snapshot.
         */
        private const val ARG_KEY_NEEDS_SNAPSHOT_FETCH =
            "ARG_KEY_NEEDS_SNAPSHOT_FETCH"

        /**
         * The key for the route id argument.
         */
        private const val ARG_KEY_ROUTE_ID =
            "ARG_KEY_ROUTE_ID"

        /**
         * The tag of the traffic alert new route: add alarms fragment.
         */
        @JvmField
        val sTrafficAlertNewRouteAddAlarmsFragmentTag: String = "sTrafficAlertNewRouteAddAlarmsFragmentTag"

        /**
         * Stores only the back-stack flag, so onCreate passes a null context, a null route id and
         * a false snapshot-fetch flag to the presenter.
         */
        fun newInstance(addToBackStack: Boolean): AlarmFragment {
            val fragment = AlarmFragment()
            val args = Bundle()
            args.putBoolean(ARG_KEY_ADD_MONITORED_ROUTE_DETAIL_TO_BACK_STACK, addToBackStack)
            fragment.arguments = args
            return fragment
        }

        fun newInstance(
            reconstructionContext: String?,
            routeId: String?,
            addToBackStack: Boolean
        ): AlarmFragment {
            val fragment = AlarmFragment()
            val args = Bundle()
            args.putBoolean(ARG_KEY_ADD_MONITORED_ROUTE_DETAIL_TO_BACK_STACK, addToBackStack)
            args.putString(ARG_KEY_RECONSTRUCTION_CONTEXT, reconstructionContext)
            args.putString(ARG_KEY_ROUTE_ID, routeId)
            fragment.arguments = args
            return fragment
        }

        /**
         * The only factory that stores the snapshot-fetch flag; the other two leave that key
         * absent.
         */
        fun newInstance(
            reconstructionContext: String?,
            routeId: String?,
            needsSnapshotFetch: Boolean,
            addToBackStack: Boolean
        ): AlarmFragment {
            val fragment = AlarmFragment()
            val args = Bundle()
            args.putBoolean(ARG_KEY_ADD_MONITORED_ROUTE_DETAIL_TO_BACK_STACK, addToBackStack)
            args.putString(ARG_KEY_RECONSTRUCTION_CONTEXT, reconstructionContext)
            args.putBoolean(ARG_KEY_NEEDS_SNAPSHOT_FETCH, needsSnapshotFetch)
            args.putString(ARG_KEY_ROUTE_ID, routeId)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * The alarm presenter.
     */
    private var mPresenter: AlarmPresenter? = null

    /**
     * Returns 0 as the layout id; the screen's view is the AlarmView built in getContentView.
     */
    override fun getLayoutId() = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Recover reconstruction context
        var reconstructionContext: String? = null
        var routeId: String? = null
        var addToBackStackOnCreateMonitoredRoute = false
        // Nullable so that a missing arguments bundle can be told apart from a stored false; only
        // in that case is the presenter's current value kept.
        val needsSnapshotFetch: Boolean?
        if (arguments != null) {
            reconstructionContext = requireArguments().getString(
                ARG_KEY_RECONSTRUCTION_CONTEXT
            )
            routeId = requireArguments().getString(
                ARG_KEY_ROUTE_ID
            )
            // Bundle.getBoolean yields false for an absent key, so whenever arguments exist this
            // is never null.
            needsSnapshotFetch =
                requireArguments().getBoolean(
                    ARG_KEY_NEEDS_SNAPSHOT_FETCH
                )
            addToBackStackOnCreateMonitoredRoute =
                requireArguments().getBoolean(
                    ARG_KEY_ADD_MONITORED_ROUTE_DETAIL_TO_BACK_STACK,
                    false
                )
        } else {
            needsSnapshotFetch = null
        }
        // These safe calls do nothing while mPresenter is still null. Otherwise the context and
        // route id are overwritten even with null, unlike the snapshot flag below.
        mPresenter?.reconstructionContext = reconstructionContext
        mPresenter?.routeId = routeId
        mPresenter?.isAddToBackStackOnCreateMonitoredRoute =
            addToBackStackOnCreateMonitoredRoute
        if (needsSnapshotFetch != null) {
            mPresenter?.needsSnapshotFetch = needsSnapshotFetch
        }
        setHasOptionsMenu(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The lambda passed here forwards to the activity's back-pressed dispatcher and does
        // nothing when the fragment has no activity.
        mPresenter?.setupToolbar(getTitle(resources)) {
            activity?.onBackPressedDispatcher?.onBackPressed()
        }
    }

    override fun onMortarScopeCreated(scope: MortarScope) {
    }

    override fun getContentView(): View {
        return AlarmView(scopeContext)
    }

    override fun addServices(builder: MortarScope.Builder): MortarScope.Builder {
        val activityContext = requireContext()

        var presenterCache: PresenterCache? = null
        var presenter: AlarmPresenter? = null
        // The cache is looked up as a system service under its class name; a missing result or one
        // of another type leaves presenterCache null.
        val result: Any? = activityContext.getSystemService(
            PresenterCache::class.java.name
        )

        if (result is PresenterCache) {
            presenterCache = result
        }
        if (presenterCache != null) {
            // The cache is keyed by the presenter's class name, so at most one AlarmPresenter is
            // held per cache and it is reused by later fragment instances.
            presenter =
                presenterCache.getPresenter(AlarmPresenter::class.java.name) as? AlarmPresenter
        }

        mPresenter = presenter
        if (mPresenter == null) {
            // Create a new presenter
            mPresenter = AlarmPresenter()
            // Without a cache, the new presenter serves only this fragment and is not stored.
            presenterCache?.setPresenter(AlarmPresenter::class.java.name, mPresenter!!)
        }

        // Registers the presenter in the Mortar scope under the same class-name key.
        builder.withService(AlarmPresenter::class.java.name, mPresenter)

        return builder
    }

    override fun getTitle(resources: Resources): String {
        return resources.getString(R.string.traffic_alert__newroute_addalarms_title)
    }
}
