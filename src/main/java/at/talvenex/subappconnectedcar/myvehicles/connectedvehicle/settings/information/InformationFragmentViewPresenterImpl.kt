/*
 * Fills a stack container with one section listing the current user's connected vehicles, plus a
 * spacer header and a footer with two web-view entries and a link to an outside web page.
 * onViewCreated takes the vehicle list from UserEngine, appends a blank Vehicle, makes this
 * presenter the view's delegate and reloads it. The view then asks this same object, as its own
 * data source, for counts, view types and row views. Tapping a vehicle row, a footer entry or the
 * web link either pushes a fragment through the injected SharedNavigationController or starts an
 * activity from the application context.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.information

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import at.talvenex.android.analytics.AnalyticsManager
import at.talvenex.baseshared.fragment.presenter.GenericViewPresenter
import at.talvenex.baseshared.helper.IntentHelper
import at.talvenex.baseshared.navigationcontroller.ContentFragmentInfoImpl
import at.talvenex.baseshared.navigationcontroller.NavigationControllerDelegate
import at.talvenex.baseshared.navigationcontroller.SharedNavigationController
import at.talvenex.core.user.GsonUserResponse
import at.talvenex.core.user.UserEngine
import at.talvenex.shared.fragment.WebViewFragement
import at.talvenex.shared.stackcontainer.StackContainerLayout
import at.talvenex.shared.stackcontainer.StackViewDataSource
import at.talvenex.subappconnectedcar.R
import at.talvenex.subappconnectedcar.SmartConnectSubApp
import at.talvenex.subappconnectedcar.analytics.ConnectedCarAnalyticsHelper
import at.talvenex.subappconnectedcar.analytics.ConnectedCarAnalyticsHelperImpl
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.information.vehicleinformation.VehicleInformationFragment
import java.util.ArrayList
import javax.inject.Inject

class InformationFragmentViewPresenterImpl : GenericViewPresenter<StackContainerLayout>(), InformationFragmentViewPresenter {

    /**
     * Rows of the single section; once onViewCreated has run, the final entry is the blank
     * placeholder Vehicle.
     */
    private var mUserVehicles = arrayListOf<GsonUserResponse.Vehicle>()
    /**
     * Looked up once per presenter and cast to the connected-car interface.
     */
    private val mAnalyticsHelper: ConnectedCarAnalyticsHelper = AnalyticsManager.getInstance().getAnalyticsHelper(ConnectedCarAnalyticsHelperImpl::class.java) as ConnectedCarAnalyticsHelper

    @Inject
    lateinit var mNavigationController: SharedNavigationController
    @Inject
    lateinit var mApplicationContext: Context

    /**
     * Injection runs in init, so both lateinit fields are filled before any view callback; reading
     * them earlier would throw UninitializedPropertyAccessException.
     */
    init {
        SmartConnectSubApp.appComponent.inject(this)
    }

    override fun onViewCreated(view: StackContainerLayout, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mUserVehicles = UserEngine.getInstance().currentUser?.userConnectedVehicles as ArrayList<GsonUserResponse.Vehicle>
        // The extra blank Vehicle makes the item count one larger than the real vehicle count,
        // e.g. 2 vehicles give 3 rows, and row 2 becomes the last-item view.
        mUserVehicles.add(GsonUserResponse.Vehicle())

        // The delegate must be set before reloadContentView so the reload queries this presenter
        // for counts and views.
        view.setSwipeRefreshEnabled(false)
        view.setDelegate(this)
        view.reloadContentView()
    }

    override fun onBecameVisible() {
        super.onBecameVisible()
        // Fires each time the page becomes visible, not only on first creation.
        mAnalyticsHelper.trackPageSettingsInformation()
    }

    override fun shouldShowHeaderView(): Boolean {
        return true
    }

    override fun shouldShowFooterView(): Boolean {
        return true
    }

    override fun getNumberOfSections(): Int {
        return NUMBER_OF_SECTIONS
    }

    override fun getNumberOfItems(section: Int): Int {
        // The section index is ignored because there is only ever one section.
        return mUserVehicles.size
    }

    override fun getDataSource(): StackViewDataSource {
        return this
    }

    override fun onCreateHeaderView(parent: ViewGroup): View {
        val view = View(parent.context)

        // The header is an empty spacer whose height comes from a dimension resource, converted
        // from float pixels by truncation.
        val height = parent.context.resources.getDimension(R.dimen.smartconnect__content_topbottom_space).toInt()
        view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height)

        return view
    }

    override fun onCreateSectionView(parent: ViewGroup): View {
        return View(parent.context)
    }

    override fun onSectionViewCreated(view: View, section: Int) {}

    /**
     * Indexes outside the list give null; the final index, the placeholder, gets the last-item
     * type and every other index gets the default type.
     */
    override fun getItemViewType(section: Int, item: Int): Int? {
        if (item < 0 || item >= mUserVehicles.size) {
            return null
        }

        if (item == mUserVehicles.size - 1) {
            return DIVIDER_ITEM_VIEW
        }

        return DEFAULT_ITEM_VIEW
    }

    override fun onCreateItemView(parent: ViewGroup, viewType: Int): View {
        if (viewType == DIVIDER_ITEM_VIEW) {
            return  InformationLastItemView(parent.context)
        }
        return InformationItemView(parent.context)
    }

    override fun onItemViewCreated(view: View, viewType: Int, section: Int, item: Int) {
        // The type check skips InformationLastItemView rows, so the blank placeholder vehicle is
        // never bound.
        if (view is InformationItemView) {
            val carVehicle = mUserVehicles[item]
            // Make and model are joined with a space, and a missing part becomes an empty string,
            // e.g. a null model yields the make name followed by a trailing space.
            val title = "${carVehicle.make?.makeName ?: ""} ${carVehicle.carModel?.modelName ?: ""}"
            val numberPlateString = carVehicle.numberPlateString

            view.setTitle(title)
            view.setSubtitle(numberPlateString)
            // The listener captures this row's vehicle and passes its identifier to the delegate
            // that builds the vehicle-information fragment, which slides in from the right.
            view.setOnClickListener {
                val delegate = VehicleInformationFragment.VehicleInformationFragmentNavigationControllerDelegate(carVehicle.identifier)
                mNavigationController.setContentFragment(ContentFragmentInfoImpl("VEHICLE_INFORMATION_FRAGMENT_TAG",
                        delegate,
                        true, SharedNavigationController.FragmentTransactionAnimationSet.sFragmentAnimationSlideInFromRight))
            }
        }
    }

    override fun onCreateFooterView(parent: ViewGroup): View {
        val view = InformationFooterItemView(parent.context)

        // Footer rows are built with the application context rather than the parent's context.
        val triplogItemView = InformationItemView(mApplicationContext)
        triplogItemView.setTitle(mApplicationContext.getString(R.string.cc_tab_bar_controller_triplog_item_title))
        triplogItemView.setOnClickListener {
            openTriplogInitialScreen()
        }
        view.addSubview(triplogItemView)

        val vehicleItemView = InformationItemView(mApplicationContext)
        vehicleItemView.setTitle(mApplicationContext.getString(R.string.smartconnect__settings_vehicle))
        vehicleItemView.setOnClickListener {
            openCarHealthInitialScreen()
        }
        view.addSubview(vehicleItemView)

        view.showDivider(true)

        // The link is opened only if some activity can resolve the intent; otherwise the tap does
        // nothing beyond the analytics event.
        view.onOpenWebClick {
            mAnalyticsHelper.trackEventOpenWebLink()
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(SMART_CONNECT_LANDING_PAGE_URL))

            // FLAG_ACTIVITY_NEW_TASK is required because startActivity is called on the
            // application context, not on an activity.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK

            if (IntentHelper.canResolveIntent(mApplicationContext.packageManager, intent)) {
                mApplicationContext.startActivity(intent)
            }
        }

        return view
    }

    /**
     * The delegate builds a web-view fragment for "trips.html" when the navigation controller asks
     * for it, titled with the trip-log string.
     */
    private fun openTriplogInitialScreen() {
        val delegate = object : NavigationControllerDelegate {
            override fun createNewFragment(fragmentTag: String): Fragment {
                // Here we can instatiate any Fragment we want.
                return WebViewFragement.newInstance(mApplicationContext.resources.getString(R.string.cc_tab_bar_controller_triplog_item_title),
                        "trips.html",
                        true,
                        false)
            }

            override fun onPrepareFragment(fragmentTag: String, fragment: Fragment) {
                // Here we can prepare any fragment after it is being instantiated.
            }
        }

        // Now we can set the Fragment.
        val info = ContentFragmentInfoImpl("sWebViewFragmentTag",
                delegate,
                true,
                SharedNavigationController.FragmentTransactionAnimationSet.sFragmentAnimationSlideInFromRight)
        mNavigationController.setContentFragment(info)
    }

    /**
     * Same as openTriplogInitialScreen but loads "carhealth.html"; both push under the same
     * fragment tag.
     */
    private fun openCarHealthInitialScreen() {
        val delegate = object : NavigationControllerDelegate {
            override fun createNewFragment(fragmentTag: String): Fragment {
                // Here we can instatiate any Fragment we want.
                return WebViewFragement.newInstance(mApplicationContext.resources.getString(R.string.smartconnect__settings_vehicle),
                        "carhealth.html",
                        true,
                        false)
            }

            override fun onPrepareFragment(fragmentTag: String, fragment: Fragment) {
                // Here we can prepare any fragment after it is being instantiated.
            }
        }

        // Now we can set the Fragment.
        val info = ContentFragmentInfoImpl("sWebViewFragmentTag",
                delegate,
                true,
                SharedNavigationController.FragmentTransactionAnimationSet.sFragmentAnimationSlideInFromRight)
        mNavigationController.setContentFragment(info)
    }

    companion object {
        /**
         * View-type ids returned by getItemViewType and matched in onCreateItemView.
         */
        private val DEFAULT_ITEM_VIEW = 0
        private val DIVIDER_ITEM_VIEW = 1

        private val NUMBER_OF_SECTIONS = 1

        const val SMART_CONNECT_LANDING_PAGE_URL = "http://www.vehicle-club.example/connect"
    }
}
