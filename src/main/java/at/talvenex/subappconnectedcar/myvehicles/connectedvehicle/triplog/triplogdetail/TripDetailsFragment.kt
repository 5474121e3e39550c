/*
 * Hosts the trip detail screen. In onAttach it reads back the arguments that newInstance wrote and
 * uses them to build a TripDetailsViewPresenterImpl. It then forwards its lifecycle, menu and
 * title calls to that presenter. The view is a StackContainerLayout created in onCreateView and
 * handed to the base class through getContentView, together with the presenter from
 * getContentViewPresenter. While the fragment is resumed it stays registered on the application
 * bus, so an UpdateFragmentTitleEvent makes a SharedActivity host reload its title area. If the
 * arguments lack the subscription or trip id, no presenter exists and each forwarded call does
 * nothing.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog.triplogdetail

import android.app.Activity
import android.content.res.Resources
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import at.talvenex.android.analytics.AnalyticsManager
import at.talvenex.baseshared.fragment.GenericLayoutFragment
import at.talvenex.baseshared.fragment.presenter.GenericPresenter
import at.talvenex.baseshared.navigationcontroller.SharedActivity
import at.talvenex.core.ottobus.BusProvider
import at.talvenex.shared.stackcontainer.StackContainerLayout
import at.talvenex.subappconnectedcar.analytics.ConnectedCarAnalyticsHelper
import at.talvenex.subappconnectedcar.analytics.ConnectedCarAnalyticsHelperImpl
import com.squareup.otto.Subscribe
import mortar.MortarScope

/**
 * Shows a fragment with the details of a trip.
 *
 */
class TripDetailsFragment : GenericLayoutFragment() {

    /**
     * Events.
     */
    class UpdateFragmentTitleEvent(val title:String)

    /**
     * Variables.
     */
    private var presenter: TripDetailsViewPresenterImpl? = null

    /**
     * Built in onCreateView and returned by getContentView; it stays null until onCreateView runs.
     */
    private var view:StackContainerLayout? = null

    /**
     * Lifecycle methods.
     */
    override fun onAttach(activity: Activity) {
        super.onAttach(activity)

        val bundle = arguments
        if (bundle != null){
            val vehicleId = bundle.getInt(ARG_KEY__VEHICLE_ID__INT)
            val subscriptionUid = bundle.getString(ARG_KEY__ABONNEMENT_ID__STRING)
            val tripId = bundle.getString(ARG_KEY__TRIP_ID__STRING)

            // A missing list becomes an empty one, so the presenter always receives a non-null
            // list; for example, arguments built without this key still yield a presenter with
            // zero trip ids.
            var tripIds = bundle.getStringArrayList(ARG_KEY__TRIP_IDS__STRING_ARRAY)
            if (tripIds == null){
                tripIds = ArrayList()
            }
            // Both strings are required; if either is absent the presenter stays null, and
            // getTitle then returns null.
            if (subscriptionUid != null && tripId != null) {
                presenter = TripDetailsViewPresenterImpl(vehicleId, subscriptionUid, tripId, tripIds)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Without this the framework never calls onCreateOptionsMenu, so the presenter could not
        // add its menu items.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Assigned before super.onCreateView so that getContentView already returns it, should the
        // base class ask for it during that call.
        this.view = StackContainerLayout(requireContext())
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        presenter?.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The presenter's answer is final, even when it is false; super handles the item only when
        // no presenter exists.
        return presenter?.onOptionsItemSelected(item)?: super.onOptionsItemSelected(item)
    }

    override fun getContentView(): View? {
        return this.view
    }


    override fun getContentViewPresenter(): GenericPresenter<*>? {
        return this.presenter
    }

    override fun onStart() {
        super.onStart()
        presenter?.onStart()
    }

    override fun onResume() {
        super.onResume()
        // Registered here and unregistered in onPause, so title events reach this fragment only
        // while it is resumed; the two calls must stay paired.
        BusProvider.sApplicationBus.register(this)
        presenter?.onResume()
    }

    override fun onStop() {
        super.onStop()
        presenter?.onStop()
    }

    override fun onBecameVisible() {
        super.onBecameVisible()
        (AnalyticsManager.getInstance().getAnalyticsHelper(ConnectedCarAnalyticsHelperImpl::class.java) as ConnectedCarAnalyticsHelper).trackPageTripDetails()
    }

    override fun onPause() {
        super.onPause()
        BusProvider.sApplicationBus.unregister(this)
        presenter?.onPause()
    }

    override fun onLowMemory() {
        super.onLowMemory()
        presenter?.onLowMemory()
    }

    override fun getTitle(resources: Resources): String? {
        return this.presenter?.getTitle()
    }

    /**
     * Events.
     *
     * Listens to [UpdateFragmentTitleEvent].
     *
     * @param event the event to be listened to
     */
    @Subscribe
    fun onTitleUpdated(event: UpdateFragmentTitleEvent){
        val sharedActivity = activity
        // Only a SharedActivity host can reload the title area; any other host, or a null activity
        // after detaching, ignores the event.
        if (sharedActivity is SharedActivity){
            sharedActivity.reloadTitleArea()
        }
    }

    override fun onMortarScopeCreated(scope: MortarScope) {

    }

    override fun getLayoutId(): Int {
         return 0
    }

    override fun addServices(builder: MortarScope.Builder): MortarScope.Builder {
        return builder
    }

    companion object {

        const val ARG_KEY__VEHICLE_ID__INT = "ARG_KEY__VEHICLE_ID__INT"

        const val ARG_KEY__ABONNEMENT_ID__STRING = "ARG_KEY__ABONNEMENT_ID__STRING"

        const val ARG_KEY__TRIP_ID__STRING = "ARG_KEY__TRIP_ID__STRING"

        const val ARG_KEY__TRIP_IDS__STRING_ARRAY = "ARG_KEY__TRIP_IDS__STRING_ARRAY"

        const val TRIP_DETAILS_FRAGMENT_TAG = "TRIP_DETAILS_FRAGMENT_TAG"

        @JvmStatic
        fun newInstance(vehicleId: Int, abonnementId: String, tripId: String, tripIds: List<String>): TripDetailsFragment {
            val fragment = TripDetailsFragment()
            val bundle = Bundle()
            bundle.putInt(ARG_KEY__VEHICLE_ID__INT, vehicleId)
            bundle.putString(ARG_KEY__ABONNEMENT_ID__STRING, abonnementId)
            bundle.putString(ARG_KEY__TRIP_ID__STRING, tripId)

            // Bundle.putStringArrayList takes an ArrayList, so the incoming List is copied into
            // one before it is stored.
            val ids = ArrayList<String>()
            ids.addAll(tripIds)
            bundle.putStringArrayList(ARG_KEY__TRIP_IDS__STRING_ARRAY, ids)
            fragment.arguments = bundle

            return fragment
        }


    }
}
