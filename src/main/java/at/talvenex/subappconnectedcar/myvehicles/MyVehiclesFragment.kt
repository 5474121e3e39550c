/*
 * Shows the current user's vehicles. It copies the user's vehicles into a local list, picks one as
 * the current vehicle, derives an integer view mode from that vehicle, and shows a content
 * presenter and view that match the mode. Presenters are cached as children of the fragment's own
 * presenter under the mode's string, and views are cached in a SparseArray keyed by the mode, so
 * switching back to a mode reuses both. A bottom-sheet chooser switches vehicles, Otto bus events
 * trigger reloads, and a navigation delegate hands in a finished vehicle setup or an in-app link.
 * The vehicle list must be refreshed before a vehicle is selected, and the view mode must be set
 * before the screen is updated.
 */
package at.talvenex.subappconnectedcar.myvehicles

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.os.Bundle
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.appcompat.app.AlertDialog
import androidx.core.app.NotificationManagerCompat
import androidx.fragment.app.Fragment

import at.talvenex.android.analytics.AnalyticsManager
import at.talvenex.baseshared.fragment.GenericLayoutFragment
import at.talvenex.baseshared.fragment.presenter.GenericPresenter
import at.talvenex.baseshared.helper.IntentHelper
import at.talvenex.baseshared.navigationcontroller.NavigationControllerDelegate
import at.talvenex.baseshared.navigationcontroller.SharedActivity
import at.talvenex.baseshared.navigationcontroller.SharedNavigationController
import at.talvenex.core.ottobus.BusProvider
import at.talvenex.core.user.GsonUserResponse
import at.talvenex.core.user.User
import at.talvenex.core.user.UserEngine
import at.talvenex.shared.bottomsheet.BottomSheetChooserDialogFragment
import at.talvenex.shared.views.tablayout.TabLayoutContainer
import at.talvenex.subappconnectedcar.R
import at.talvenex.subappconnectedcar.SmartConnectSubApp
import at.talvenex.subappconnectedcar.analytics.ConnectedCarAnalyticsHelper
import at.talvenex.subappconnectedcar.analytics.ConnectedCarAnalyticsHelperImpl
import at.talvenex.subappconnectedcar.backend.category.CategoryEngineImpl
import at.talvenex.subappconnectedcar.backend.drivers.DriversEngineImpl
import at.talvenex.subappconnectedcar.backend.personalzones.PersonalZonesEngineImpl
import at.talvenex.subappconnectedcar.backend.vehicle.ConnectedVehicleEngineImpl
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.ConnectedVehiclePresenter
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.VehicleSwitchDelegate
import at.talvenex.subappconnectedcar.myvehicles.shared.actionsheet.ActionSheetItem
import at.talvenex.subappconnectedcar.myvehicles.shared.actionsheet.BottomSheetChooserViewController
import at.talvenex.subappconnectedcar.myvehicles.vehiclesetup.VehicleSetupViewPresenter
import at.talvenex.subappconnectedcar.utils.SmartConnectUtils

import com.squareup.otto.Subscribe

import java.io.Serializable

import javax.inject.Inject

import kotlin.jvm.JvmStatic

import mortar.MortarScope

class MyVehiclesFragment : GenericLayoutFragment() {

    /**
     * Injected in onAttach; lateinit, so reading it before onAttach throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var mNavigationController: SharedNavigationController

    /**
     * Used to read the title and subtitle strings of the vehicle chooser.
     */
    @Inject
    lateinit var mApplicationContext: Context

    /**
     * Created in onAttach; it holds one child presenter per view mode, registered and looked up by
     * the mode's string.
     */
    private var mPresenter: MyVehiclesFragmentViewPresenterImpl? = null
    /**
     * Root container returned from getContentView; it is null until onCreateView and holds one
     * content view at a time.
     */
    private var vView: MyVehiclesFragmentView? = null
    /**
     * Content view shown for the current mode; it is compared by identity in changeCurrentView and
     * re-added to vView in onViewCreated after the view hierarchy is rebuilt.
     */
    private var vCurrentContentView: View? = null
    /**
     * Container for the action bar's expanded area; getExpandedView empties and refills it on
     * every call.
     */
    private var vActionBarExpandedView: LinearLayout? = null
    /**
     * Reused tab strip, added below the expanded view when the pager has more than one page.
     */
    private var vTabLayoutContainer: TabLayoutContainer? = null

    /**
     * Null when the user has no vehicles, and briefly after a user event until a vehicle is
     * selected again.
     */
    private var mCurrentVehicle: GsonUserResponse.Vehicle? = null
    /**
     * Snapshot of the user's connected vehicles, refilled only by setupUserVehicles; chooser
     * positions index into this list.
     */
    private var mUserVehicles: ArrayList<GsonUserResponse.Vehicle> = ArrayList()

    // view mode: 0 = set up connected vehicle, 1 = vehicle setup, 2 = no vehicles, 3 = other vehicle
    private var mViewMode = ViewMode.NoVehiclesMode
    /**
     * Presenter for the current view mode; lifecycle calls are forwarded to it only when it is an
     * ActivityLifecycleAwarePresenter.
     */
    private var mCurrentContentPresenter: MyVehicleViewPresenter<View>? = null
    /**
     * Content views keyed by the integer view mode; each is made once by ConnectedCarViewFactory
     * and then reused.
     */
    private val mContentViews = SparseArray<View>()

    /**
     * Kept after it is first built, and askUserToEnableNotifications builds and shows the prompt
     * only while this is null, so the prompt appears at most once per fragment instance.
     */
    private var enableNotificationDialog: AlertDialog? = null

    /**
     * In-app link that no presenter has handled yet; onViewCreated retries it and clears it once
     * it is handled.
     */
    private var inAppLink: String? = null

    private val mAnalyticHelper: ConnectedCarAnalyticsHelper

    init {
        // The helper comes from the AnalyticsManager singleton at construction; the cast throws
        // ClassCastException if the returned object does not implement
        // ConnectedCarAnalyticsHelper.
        mAnalyticHelper = AnalyticsManager.getInstance().getAnalyticsHelper(ConnectedCarAnalyticsHelperImpl::class.java) as ConnectedCarAnalyticsHelper
    }

    /**
     * Opens the vehicle chooser, with one item per vehicle in mUserVehicles order and the current
     * vehicle preselected.
     */
    private val mVehicleSwitchDelegate = object : VehicleSwitchDelegate {
        override fun showVehicleSwitch(analyticsPrefix: String) {
            // With zero or one vehicle there is nothing to switch to, so no chooser is shown.
            if (mUserVehicles.size > 1) {
                val actionSheetItems = mutableListOf<ActionSheetItem>()
                val vehicleCount = mUserVehicles.size
                // Stays 0, which preselects the first item, when there is no current vehicle or no
                // identifier matches.
                var currentVehicleIndex = 0

                for (index in 0 until vehicleCount) {
                    mUserVehicles[index].let {
                        actionSheetItems.add(ActionSheetItem(SmartConnectUtils.getFormattedVehicleTitle(
                                it.make?.makeName, it.carModel?.modelName)))
                        mCurrentVehicle?.let { currentVehicle ->
                            if (currentVehicle.identifier != null && it.identifier != null && currentVehicle.identifier == it.identifier) {
                                currentVehicleIndex = index
                            }
                        }
                    }
                }

                // These argument keys are the ones the chooser dialog reads.
                val bundle = Bundle()

                bundle.putString("ARG_KEY__BOTTOM_SHEET_TITLE",
                        mApplicationContext.resources.getString(R.string.cc_vehicles))
                bundle.putString("ARG_KEY__BOTTOM_SHEET_SUBTITLE",
                        mApplicationContext.resources.getString(R.string.cc_choose))
                // mutableListOf creates a java.util.ArrayList, which satisfies the Serializable
                // cast.
                bundle.putSerializable("ARG_KEY__ACTION_SHEET_ITEMS",
                        actionSheetItems as Serializable)
                bundle.putInt("ARG_KEY__SELECTED_ITEM_POSITION", currentVehicleIndex)

                val viewControllerClassName = BottomSheetChooserViewController::class.java.name

                val chooserDialogFragment: BottomSheetChooserDialogFragment = BottomSheetChooserDialogFragment.newInstance(viewControllerClassName, bundle)

                chooserDialogFragment.setItemListener(mVehicleSwitchClickListener)
                // The prefix is stored on the shared listener, so the next choice is tracked under
                // the prefix of the screen that opened the chooser.
                mVehicleSwitchClickListener.analyticPrefix = analyticsPrefix

                // This tag lets onCreate find a chooser that survived recreation and reattach the
                // listener to it.
                this@MyVehiclesFragment.mNavigationController.showDialogFragment(chooserDialogFragment, MY_VEHICLES_FRAGMENT__SELECT_VEHICLE__DIALOG_TAG)
            }
        }
    }

    private val mVehicleSwitchClickListener = object : BottomSheetChooserDialogFragment.ItemListener {
        var analyticPrefix: String? = null

        override fun onChooseItem(position: Int) {
            // An out-of-range position is ignored entirely, including the analytics event.
            if (position >= 0 && position < this@MyVehiclesFragment.mUserVehicles.size) {

                val selectedVehicle: GsonUserResponse.Vehicle = this@MyVehiclesFragment.mUserVehicles[position]

                // A vehicle that has connected-car data but is not both a connected car and fully
                // set up opens the setup prompt. The current vehicle is not changed in that case.
                if (selectedVehicle.connectedCar != null
                    && !(selectedVehicle.connectedCar!!.isConnectedCarVehicle
                        && selectedVehicle.connectedCar!!.isConnectedCarSetupDone )) {
                        this@MyVehiclesFragment.mViewMode = ViewMode.ConnectedCarSetupPromptMode
                        this@MyVehiclesFragment.updateScreenAccordingToViewMode(null)
                        // Set after updateScreenAccordingToViewMode, which had assigned the
                        // previous vehicle's id, so the setup presenter works on the chosen
                        // vehicle.
                        this@MyVehiclesFragment.mCurrentContentPresenter?.vehicleId = selectedVehicle.getIdentifier()

                } else if (selectedVehicle.connectedCar != null) {
                    // use selected Vehicle
                    this@MyVehiclesFragment.setCurrentVehicle(selectedVehicle)

                    // Stored as the default vehicle, so selectInitialVehicle prefers it later
                    // through loadLastVehicleId.
                    this@MyVehiclesFragment.storeLastVehicleId(selectedVehicle.identifier)

                    // A null bundle makes setupViewMode derive the mode from the new vehicle
                    // instead of from saved state.
                    this@MyVehiclesFragment.setCurrentVehicleSelection(null)
                }

                // Also tracked for a vehicle whose connectedCar is null, a choice that changes
                // nothing else.
                mAnalyticHelper.trackEventVehicleSelectionWithPrefix(analyticPrefix)
            }
        }
    }

    /**
     * Lets the navigation controller create this fragment and hand it either a vehicle id after
     * setup or an abonnement id with a link. The no-argument constructor leaves every field null,
     * so onPrepareFragment then does nothing.
     */
    class MyVehiclesNavigationControllerDelegate () : NavigationControllerDelegate {

        private var vehicleId: Int? = null

        private var abonnementId: String? = null
        private var inAppLink: String? = null

        public constructor(abonnementId: String?, inAppLink: String) : this() {
            this.abonnementId = abonnementId
            this.inAppLink = inAppLink
        }

        public constructor(vehicleId: Int) : this() {
            this.vehicleId = vehicleId
        }

        override fun createNewFragment(fragmentTag: String): Fragment? {
            // A new fragment is returned whatever the tag is.
            return newInstance()
        }

        override fun onPrepareFragment(fragmentTag: String, fragment: Fragment) {
            vehicleId?.let {
                // The vehicle id is delivered only for this entry-point tag, and the link only for
                // sMyVehiclesFragmentTag; the safe cast skips fragments of any other type.
                if (fragmentTag.toString() == "SMART_CONNECT_ENTRY_POINT_FRAGMENT_TAG") {
                    (fragment as? MyVehiclesFragment)?.onVehicleSetupDone(it)
                }
            }

            // Both values must be non-null. Because abonnementId may be null through the
            // constructor, a link can go undelivered.
            abonnementId?.let { abonnementId ->
                inAppLink?.let { inAppLink ->
                    if (fragmentTag.toString() == MyVehiclesFragment.sMyVehiclesFragmentTag) {
                        (fragment as? MyVehiclesFragment)?.setInAppLink(abonnementId, inAppLink)
                    }
                }
            }
        }
    }

    /**
     * Entered through the navigation delegate with the id of a vehicle whose setup just finished.
     */
    fun onVehicleSetupDone(vehicleId: Int) {
        // force a refresh of our vehicles, so a vehicle added or set up meanwhile is found as it is now
        setupUserVehicles()

        // The vehicle must be in the refreshed list. If it is not, the screen is popped instead.
        mUserVehicles.find { it.identifier == vehicleId }?.let {
            // make the new vehicle the current vehicle
            setCurrentVehicle(it)
            // Stored so that later selections favour the vehicle that was just set up.
            storeLastVehicleId(it.identifier)
            setCurrentVehicleSelection(null)
        } ?: run {
            mNavigationController.popBackstack()
        }
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        // Injection must come first, because onCreate and the dialog code use
        // mNavigationController.
        SmartConnectSubApp.appComponent.inject(this)
        mPresenter = MyVehiclesFragmentViewPresenterImpl()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The list is filled before selectVehicles, which picks from it. This runs before
        // onCreateView, so vView is still null here, and changeCurrentView only records the
        // content view for onViewCreated to attach.
        setupUserVehicles()

        // select the current or proper vehicle and show the corresponding screen
        selectVehicles(savedInstanceState)

        // initiate preloading of driver information, personal zones etc.
        DriversEngineImpl.fetchDrivers(MY_VEHICLES_FETCH_REQUEST_ID)
        CategoryEngineImpl.fetchCategories(MY_VEHICLES_FETCH_REQUEST_ID)
        PersonalZonesEngineImpl.fetchPersonalZones()

        // After recreation, a chooser dialog that is still shown gets the listener back. The
        // listener's analyticPrefix is null again until the chooser is next opened from a
        // presenter.
        val fragment = mNavigationController.getDialogFragment(MY_VEHICLES_FRAGMENT__SELECT_VEHICLE__DIALOG_TAG)

        if (fragment is BottomSheetChooserDialogFragment) {
            fragment.setItemListener(mVehicleSwitchClickListener)
        }
    }

    private fun reloadTitleArea() {
        // Outside a SharedActivity the reload is skipped.
        if (activity is SharedActivity) {
            (activity as SharedActivity).reloadTitleArea()
        }
    }

    private fun reloadExpandedActionBar() {
        if (activity is SharedActivity) {
            (activity as SharedActivity).reloadExpandedActionBarArea()
        }
    }

    override fun getContentView(): View? {
        // Null before onCreateView has run.
        return vView
    }

    override fun getContentViewPresenter(): GenericPresenter<*>? {
        return mPresenter
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Built before the superclass call so that getContentView already returns a view by then.
        // It fills the content container, so the trip log's list gets the height below its header.
        vView = MyVehiclesFragmentView(requireContext()).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
        // Created once per view creation and reused by getExpandedView for pagers with several
        // pages.
        vTabLayoutContainer = TabLayoutContainer(requireContext())
        vActionBarExpandedView = LinearLayout(requireContext()).apply { orientation = LinearLayout.VERTICAL }

        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The content view is moved into the new container. It is first detached from any old
        // parent, because addView throws IllegalStateException for a view that already has a
        // parent.
        vView?.removeAllViews()
        vCurrentContentView?.let { currentContentView ->
            if (currentContentView.parent is ViewGroup) {
                (currentContentView.parent as ViewGroup).removeView(currentContentView)
            }

            vView?.addView(currentContentView)
        }

        // A pending link is retried here because the presenter's view now exists. The link is
        // dropped only when handleNavigation returns true.
        var cleared = false
        // clear the inAppLink if the presenter was able to handle it
        inAppLink?.let { inAppLink ->
            cleared = (mCurrentContentPresenter as? ConnectedVehiclePresenter)?.handleNavigation(inAppLink)
                    ?: false
        }

        if (cleared) {
            inAppLink = null
        }
    }

    override fun onStart() {
        super.onStart()

        // onStart, onLowMemory, onStop, onResume and onPause are each passed on only when the
        // presenter implements ActivityLifecycleAwarePresenter.
        if (mCurrentContentPresenter is ActivityLifecycleAwarePresenter) {
            (mCurrentContentPresenter as ActivityLifecycleAwarePresenter).onStart()
        }
    }

    override fun onLowMemory() {
        super.onLowMemory()

        if (mCurrentContentPresenter is ActivityLifecycleAwarePresenter) {
            (mCurrentContentPresenter as ActivityLifecycleAwarePresenter).onLowMemory()
        }
    }

    override fun onStop() {
        super.onStop()

        if (mCurrentContentPresenter is ActivityLifecycleAwarePresenter) {
            (mCurrentContentPresenter as ActivityLifecycleAwarePresenter).onStop()
        }
    }

    override fun onBecameVisible() {
        super.onBecameVisible()

        // The prompt is skipped while vehicle setup is shown; otherwise it is asked for each time
        // the fragment becomes visible with notifications disabled.
        if (!NotificationManagerCompat.from(requireContext()).areNotificationsEnabled()
                && mCurrentContentPresenter !is VehicleSetupViewPresenter) {
            askUserToEnableNotifications()
        }
        mAnalyticHelper.trackEventConnectedCarSubappGestartet()
    }

    override fun onResume() {
        super.onResume()

        // Registered in onResume and unregistered in onPause, so the @Subscribe handlers run only
        // while the fragment is resumed.
        BusProvider.sApplicationBus.register(this)

        if (mCurrentContentPresenter is ActivityLifecycleAwarePresenter) {
            (mCurrentContentPresenter as ActivityLifecycleAwarePresenter).onResume()
        }
    }

    private fun askUserToEnableNotifications() {
        if (enableNotificationDialog == null) {
            enableNotificationDialog = AlertDialog.Builder(requireContext())
                    .setTitle(R.string.smartconnect__settings_notifications)
                    .setMessage(R.string.smartconnect__notifications_enable_message)
                    .setPositiveButton(R.string.smartconnect__settings_title) { dialog, _ ->
                        IntentHelper.openAppSettings(requireContext())
                        dialog.dismiss()
                    }
                    .setNegativeButton(R.string.cc_cancel_button_title) { dialog, _ -> dialog.dismiss() }
                    .create()
            enableNotificationDialog?.show()
        }
    }

    private fun selectVehicles(savedInstanceState: Bundle?) {
        // This must come first. It reads mCurrentContentPresenter's vehicleId, which is still the
        // previous presenter's, before the view mode is derived from the chosen vehicle.
        selectInitialVehicle()

        setCurrentVehicleSelection(savedInstanceState)
    }

    override fun getTitle(resources: Resources): String? {
        // The presenter is looked up by the mode string rather than read from
        // mCurrentContentPresenter, so the title is null until a presenter is registered for the
        // mode.
        return (mPresenter?.findChildPresenter(mViewMode.toString()) as MyVehicleViewPresenter<View>?)?.title
    }

    override fun shouldHideSystemActionBar(): Boolean {
        // With no presenter yet, the system action bar stays visible.
        return mCurrentContentPresenter?.shouldHideActionBar() ?: false
    }

    override fun getExpandedView(context: Context): View? {

        if (vActionBarExpandedView == null) {
            vActionBarExpandedView = LinearLayout(requireContext()).apply { orientation = LinearLayout.VERTICAL }
        }

        // Rebuilt on every call. Anything other than a ConnectedVehiclePresenter with a current
        // sub-presenter leaves the container empty.
        vActionBarExpandedView?.removeAllViews()
        (mCurrentContentPresenter as? ConnectedVehiclePresenter)?.let {
            it.currentPresenter?.let {
                vActionBarExpandedView?.let { expandedActionBarParent ->
                    it.getExpandedView(expandedActionBarParent)?.let { expandedView ->
                        (expandedView.parent as? ViewGroup)?.removeView(expandedView)
                        vActionBarExpandedView?.addView(expandedView)
                    }
                }

                it.getViewPager()?.let { viewPager ->
                    val adapter = viewPager.getAdapter()
                    if (adapter != null) {
                        // Tabs appear only for more than one page; a single page gets no tab
                        // strip.
                        if (adapter.getCount() > 1) {
                            vTabLayoutContainer?.let { tabLayoutContainer ->
                                tabLayoutContainer.setViewPagerForTabLayout(viewPager)
                                vActionBarExpandedView?.addView(tabLayoutContainer)
                            }
                        }
                    } else {
                        // A pager without an adapter gets a freshly built tab container on each
                        // call instead of the reused vTabLayoutContainer.
                        TabLayoutContainer(requireContext()).let { m ->
                            m.setViewPagerForTabLayout(viewPager)
                            vActionBarExpandedView?.addView(m)
                        }
                    }
                }
            }
        }

        return vActionBarExpandedView
    }

    private fun setupViewMode(savedInstanceState: Bundle?) {
        // A saved mode takes precedence over the vehicle. Without one, an empty list gives
        // NoVehiclesMode, and a connected vehicle not yet set up gives
        // ConnectedCarSetupPromptMode.
        if (savedInstanceState != null && savedInstanceState.containsKey(SAVE_BUNDLE_KEY__CURRENT_VIEW_MODE__INT)) {
            mViewMode = savedInstanceState.getInt(SAVE_BUNDLE_KEY__CURRENT_VIEW_MODE__INT)
        } else {
            mViewMode = if (mUserVehicles.isEmpty()) {
                ViewMode.NoVehiclesMode
            } else {
                mCurrentVehicle?.let {
                    // connected vehicles go to the set up view or to the setup
                    if (it.isConnectedVehicle) {
                        if (it.connectedCar.isConnectedCarSetupDone) ViewMode.ConnectedCarMode else ViewMode.ConnectedCarSetupPromptMode
                    } else {
                        ViewMode.NotConnectedCarMode
                    }
                } ?: ViewMode.NotConnectedCarMode
            }
        }
    }

    private fun updateScreenAccordingToViewMode(savedInstanceState: Bundle?) {
        // restore the old presenter or create a new one according to view mode
        mCurrentContentPresenter = mPresenter?.findChildPresenter(mViewMode.toString()) as MyVehicleViewPresenter<View>?
        mCurrentContentPresenter?.also { contentPresenter ->
            mPresenter?.registerChildViewPresenter(mViewMode.toString(), contentPresenter)
        } ?: run {
            // The factory creates the presenter; the cast fails at runtime if the result is not a
            // MyVehicleViewPresenter.
            mCurrentContentPresenter = ConnectedCarViewPresenterFactory.instance.makePresenter(mViewMode) as MyVehicleViewPresenter<View>
            mCurrentContentPresenter?.let { contentPresenter ->
                mPresenter?.registerChildViewPresenter(mViewMode.toString(), contentPresenter)
            }
        }

        // Reassigned on every update, so reused presenters also open the chooser through this
        // fragment.
        mCurrentContentPresenter?.setVehicleSwitchDelegate(mVehicleSwitchDelegate)

        mCurrentVehicle?.let {
            // Cleared when there is no current vehicle, so a reused presenter does not keep a
            // stale id.
            mCurrentContentPresenter?.vehicleId = it.identifier
        } ?: run {
            mCurrentContentPresenter?.vehicleId = null
        }

        // During setup, the app bar offers the menu when no vehicle is fully set up and a dismiss
        // button otherwise. For example, vehicles A (set up) and B (not set up) give one
        // configured vehicle, so dismiss is used.
        if (mCurrentContentPresenter is VehicleSetupViewPresenter) {
            // set back button in action bar only for configured vehicles
            val fConfiguredVehicles = mutableListOf<GsonUserResponse.Vehicle>()

            mUserVehicles.forEach {
                it.connectedCar?.let { connectedCar ->
                    if (connectedCar.isConnectedCarVehicle && connectedCar.isConnectedCarSetupDone) {
                        fConfiguredVehicles.add(it)
                    }
                }
            }

            // if no configured vehicles, use menu button, else use dismiss button as delegate
            if (fConfiguredVehicles.size <= 0) {
                (mCurrentContentPresenter as VehicleSetupViewPresenter).appBarMenuButtonDelegate = (object : VehicleSetupViewPresenter.AppBarMenuButtonDelegate {
                    override fun onMenuButtonClick() {
                        openMenu()
                    }
                })
            } else {
                (mCurrentContentPresenter as VehicleSetupViewPresenter).appBarDismissButtonDelegate = (object : VehicleSetupViewPresenter.AppBarDismissButtonDelegate {
                    override fun onDismissButtonClick() {
                        dismissVehicleSetup()
                    }
                })
            }
        }

        // The view is updated before the title and expanded action bar are reloaded, because both
        // read the presenter that was just chosen.
        updateViewWithPresenter(savedInstanceState)
        reloadTitleArea()
        reloadExpandedActionBar()
    }

    private fun openMenu() {
        mNavigationController.openMenu()
    }

    private fun dismissVehicleSetup() {

        // When the current vehicle is not fully set up, dismissing falls back to the first fully
        // set-up vehicle, and the setup page stays if there is none. A fully set-up vehicle
        // switches straight to ConnectedCarMode.
        if (mCurrentVehicle?.connectedCar == null
                || !(mCurrentVehicle?.connectedCar!!.isConnectedCarVehicle
                        && mCurrentVehicle?.connectedCar!!.isConnectedCarSetupDone) ) {
            // restore previous vehicle configuration

            val fConfiguredVehicles = mutableListOf<GsonUserResponse.Vehicle>()

            mUserVehicles.forEach {
                it.connectedCar?.let { connectedCar ->
                    if (connectedCar.isConnectedCarVehicle && connectedCar.isConnectedCarSetupDone) {
                        fConfiguredVehicles.add(it)
                    }
                }
            }

            // set the first configured vehicle as the current one, if none, stay on the setup page
            fConfiguredVehicles.find { it.connectedCar != null && it.connectedCar!!.isConnectedCarVehicle && it.connectedCar!!.isConnectedCarSetupDone }?.let {
                setCurrentVehicle(it)
                storeLastVehicleId(it.identifier)
                setCurrentVehicleSelection(null)
            }
        } else {
            mViewMode = ViewMode.ConnectedCarMode
            updateScreenAccordingToViewMode(null)
        }
    }

    private fun updateViewWithPresenter(savedInstanceState: Bundle?) {
        // get the content view for the current view mode - if we already have saved it in the meantime
        var currentView: View? = mContentViews.get(mViewMode)

        // A cached view is only re-attached; the presenter's onViewCreated is not called again.
        if (currentView != null) {
            changeCurrentView(currentView)
        } else {
            // Without an attached activity, no view is created and the screen stays unchanged.
            activity?.let {
                // otherwise create a new one
                currentView = ConnectedCarViewFactory.instance.makeView(mViewMode, it)

                currentView?.let { newView ->
                    mContentViews.put(mViewMode, newView)

                    mCurrentContentPresenter?.let { contentPresenter ->
                        if (newView is MyVehiclesView) {
                            newView.let {
                                newView.setPresenter(contentPresenter)
                                changeCurrentView(newView)
                                // Called last, once the view has its presenter and is attached to
                                // vView. Only MyVehiclesView instances are connected to the
                                // presenter and shown.
                                contentPresenter.onViewCreated(newView, savedInstanceState)
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()

        BusProvider.sApplicationBus.unregister(this)

        if (mCurrentContentPresenter is ActivityLifecycleAwarePresenter) {
            (mCurrentContentPresenter as ActivityLifecycleAwarePresenter).onPause()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Read back in setupViewMode after recreation, where it takes precedence over the mode
        // derived from the vehicle.
        outState.putInt(SAVE_BUNDLE_KEY__CURRENT_VIEW_MODE__INT, mViewMode)

        super.onSaveInstanceState(outState)
    }

    private fun selectInitialVehicle() {
        // Example: vehicles A (id 1, connected and set up) and B (id 2, connected and not set up),
        // with no presenter id, select B as the vehicle in setup. An empty list selects null.
        val currentVehicle: GsonUserResponse.Vehicle? = when  {

                // if we have only one vehicle, use that one
                mUserVehicles.size == 1 -> mUserVehicles[0]

                mUserVehicles.size > 1 -> {
                    // if we have more than one, select based on this priority:

                    // 1 - vehicle selected by presenter
                    // 2 - the vehicle in setup mode
                    // 3 - the most recently used vehicle
                    // 4 - the first connected vehicle
                    // 5 - the first vehicle

                    // get the priority vehicle if provided by the presenter
                    val priorityVehicleId = mCurrentContentPresenter?.vehicleId

                    priorityVehicleId?.let { priorityVehicleIdentifier ->
                        mUserVehicles.find { it.identifier == priorityVehicleIdentifier }
                    } ?:
                        // not found, so find the first vehicle in setup
                        (mUserVehicles.find { it.isConnectedVehicle && !it.connectedCar!!.isConnectedCarSetupDone}) ?:
                            // if not found, use the most recently used vehicle
                            loadLastVehicleId()?.let { lastVehicleIdentifier ->
                                    mUserVehicles.find { it.identifier == lastVehicleIdentifier }
                            } ?:
                                // if not found, use the first connected vehicle
                                mUserVehicles.find { it.isConnectedVehicle } ?:
                                    // if not found, use the first vehicle
                                    mUserVehicles[0]
                }
            else -> null
        }

        setCurrentVehicle(currentVehicle)
    }

    private fun setCurrentVehicle(currentVehicle: GsonUserResponse.Vehicle?) {
        // Only records the vehicle; callers follow with setCurrentVehicleSelection to update the
        // screen.
        mCurrentVehicle = currentVehicle
    }

    private fun setCurrentVehicleSelection(savedInstanceState: Bundle?) {
        // select the appropriate view mode and show it
        setupViewMode(savedInstanceState)

        // The mode must be set first, because presenter and view are looked up by mViewMode.
        updateScreenAccordingToViewMode(savedInstanceState)
    }

    fun storeLastVehicleId(lastVehicleId: Int?) {
        // Persisted as the engine's default vehicle, which loadLastVehicleId reads back for the
        // third selection priority.
        ConnectedVehicleEngineImpl.setDefaultVehicle(lastVehicleId)
    }

    private fun loadLastVehicleId(): Int? {
        return ConnectedVehicleEngineImpl.getDefaultVehicle()
    }

    private fun changeCurrentView(currentView: View) {
        // Re-adding the same view would needlessly clear and re-add the container.
        if (currentView === vCurrentContentView) {
            return
        }

        if (currentView.parent is ViewGroup) {
            (currentView.parent as ViewGroup).removeView(currentView)
        }

        // Recorded even while vView is null, so onViewCreated can attach it later.
        vCurrentContentView = currentView


        vView?.removeAllViews()
        vCurrentContentView?.let { currentContentView ->
            if (currentContentView.parent is ViewGroup) {
                (currentContentView.parent as ViewGroup).removeView(currentContentView)
            }

            vView?.addView(currentContentView)
        }
    }

    @Subscribe
    fun onUpdateActionBarEvent(event: UpdateActionBarEvent) {
        // Ignored while the fragment is not added or is hidden, because the title area then
        // belongs to another screen.
        if (isAdded && !isHidden) {
            reloadTitleArea()
            reloadExpandedActionBar()
        }
    }

    @Subscribe
    fun onUserStateChanged(event: UserEngine.UserStateChangedEvent) {
        // Cleared first, then the list is refreshed and a vehicle chosen again. The presenter's
        // vehicleId still ranks first in that choice.
        mCurrentVehicle = null
        setupUserVehicles()
        selectVehicles(null)
    }

    /** The user's data (vehicles) arriving after the screen opened, e.g. by a deep link, is shown as for a new user state. */
    @Subscribe
    fun onUserInfoUpdated(event: User.UserInfoUpdatedEvent) {
        mCurrentVehicle = null
        setupUserVehicles()
        selectVehicles(null)
    }

    private fun setupUserVehicles() {
        // Cleared before refilling. With no user or no vehicles the list stays empty, which leads
        // to NoVehiclesMode.
        mUserVehicles.clear()

        UserEngine.getInstance().currentUser?.userConnectedVehicles?.let {
            mUserVehicles.addAll(it)
        }
    }

    override fun addServices(builder: MortarScope.Builder): MortarScope.Builder? {
        // No services are added to the Mortar scope.
        return builder
    }

    override fun getLayoutId(): Int {
        // No layout resource is used; the content view is built in onCreateView and returned by
        // getContentView.
        return 0
    }

    override fun onMortarScopeCreated(scope: MortarScope) {
    }

    /**
     * Event carrying no data; receiving it on the bus runs onUpdateActionBarEvent.
     */
    class UpdateActionBarEvent()

    private fun setInAppLink(abonnementId: String?, inAppLink: String) {
        // search for matching vehicle
        UserEngine.getInstance().currentUser?.userConnectedVehicles?.find {
            // Matched on the user's live vehicle list. A null abonnementId also matches a vehicle
            // whose connectedCar or abonnementId is null, since null equals null. With no match
            // the link is dropped.
            it.connectedCar?.abonnementId == abonnementId
        }?.let {
            // make the new vehicle the current vehicle
            setupUserVehicles()
            setCurrentVehicle(it)
            storeLastVehicleId(it.identifier)
            setCurrentVehicleSelection(null)

            // if the presenter cannot handle navigation, store the inAppLink for later usage
            if (!((mCurrentContentPresenter as? ConnectedVehiclePresenter)?.handleNavigation(inAppLink)?: false )) {
                this.inAppLink = inAppLink
            }
        }
    }

    companion object {

        /**
         * The delegate delivers in-app links only to a fragment prepared under this tag.
         */
        const val sMyVehiclesFragmentTag = "sMyVehiclesFragmentTag"

        /**
         * Shared request id for the driver and category prefetches started in onCreate.
         */
        private const val MY_VEHICLES_FETCH_REQUEST_ID = "MY_VEHICLES_FETCH_REQUEST_ID"
        private const val MY_VEHICLES_FRAGMENT__SELECT_VEHICLE__DIALOG_TAG = "MY_VEHICLES_FRAGMENT__SELECT_VEHICLE__DIALOG_TAG"

        private const val SAVE_BUNDLE_KEY__CURRENT_VIEW_MODE__INT = "SAVE_BUNDLE_KEY__CURRENT_VIEW_MODE__INT"

        /**
         * Exposed as a static method so Java code can call MyVehiclesFragment.newInstance().
         */
        @JvmStatic
        fun newInstance(): MyVehiclesFragment {
            return MyVehiclesFragment()
        }
    }
}
