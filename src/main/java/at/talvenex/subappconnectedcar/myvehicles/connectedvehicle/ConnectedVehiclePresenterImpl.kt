/*
 * Coordinates the tabs of the connected-vehicle screen. For each tab mode it finds or creates a
 * child presenter and registers it under the mode's string key. It then passes that presenter the
 * vehicle id and switch delegate and asks the view to show the tab. The chosen mode survives
 * recreation through the saved bundle. In-app links run through an action executor whose actions
 * call back into the show methods; a link it cannot process is stored and retried later. Activity
 * lifecycle calls go only to the current tab presenter.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.View
import at.talvenex.baseshared.fragment.presenter.GenericPresenter
import at.talvenex.baseshared.fragment.presenter.GenericViewPresenter
import at.talvenex.baseshared.navigationcontroller.SharedNavigationController
import at.talvenex.core.ottobus.BusProvider
import at.talvenex.subappconnectedcar.SmartConnectSubApp
import at.talvenex.subappconnectedcar.actionexecutor.ActionExecutorImpl
import at.talvenex.subappconnectedcar.myvehicles.ActivityLifecycleAwarePresenter
import at.talvenex.subappconnectedcar.myvehicles.ConnectedCarViewPresenterFactory
import at.talvenex.subappconnectedcar.myvehicles.MyVehicleViewPresenter
import at.talvenex.subappconnectedcar.myvehicles.MyVehiclesFragment
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog.TripLogViewPresenterImpl
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.vehiclehealth.VehicleHealthViewPresenter
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.vehiclehealth.VehicleHealthViewPresenterImpl
import at.talvenex.subappconnectedcar.myvehicles.navigationhandler.action.OpenTripLogAction
import at.talvenex.subappconnectedcar.myvehicles.navigationhandler.action.OpenVehicleHealthAction
import at.talvenex.subappconnectedcar.myvehicles.navigationhandler.action.OpenVehicleHealthDetailsAction
import at.talvenex.subappconnectedcar.utils.SmartConnectInAppLinks
import java.lang.ref.WeakReference
import javax.inject.Inject

/**
 * Implementation of [at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.ConnectedVehiclePresenter]
 *
 * This presenter is responsible for loading the correct presenter for each tab
 * and passing it to the tab content views.
 */
class ConnectedVehiclePresenterImpl : MyVehicleViewPresenter<ConnectedVehicleView>(), ActivityLifecycleAwarePresenter, ConnectedVehiclePresenter {

    companion object {
        /**
         * Bundle key that onSave writes and onViewCreated reads to restore the selected tab.
         */
        private const val SAVE_BUNDLE_KEY__CURRENT_TAB_MODE__INT = "SAVE_BUNDLE_KEY__CURRENT_TAB_MODE__INT"
    }

    /**
     * Filled by appComponent.inject in onViewCreated, so these must not be read before then.
     */
    @Inject
    lateinit var applicationContext: Context
    @Inject
    lateinit var mNavigationController: SharedNavigationController

    /**
     * A new id reaches the current tab at once; tabs selected later get it through onTabSelect.
     */
    override var vehicleId: Int? = null
        set(value) {
            field = value
            currentPresenter?.setVehicleId(vehicleId)
        }
    override var currentPresenter: TabBarViewPresenter? = null
    private var mTabMode: Int = TabMode.TRIPS_MODE
    /**
     * Held weakly, so this presenter does not keep the delegate alive. It is handed to a tab
     * presenter only during onTabSelect, so setting it later does not reach the tab already shown.
     */
    private var mVehicleSwitchDelegate: WeakReference<VehicleSwitchDelegate>? = null

    private val inAppLinkExecutor = ActionExecutorImpl()
    /**
     * Only the most recent unprocessed link is kept; it is cleared once a retry succeeds.
     */
    private var inAppLink: String? = null


    /**
     * If the executor reports the link unprocessed, it is stored for the retries in onViewCreated
     * and onTabViewCreated, and false is returned.
     */
    override fun handleNavigation(inAppLink: String): Boolean {
        var processed = inAppLinkExecutor.execute(inAppLink)
        if (!processed) {
            this.inAppLink = inAppLink
        }
        return processed
    }

    override fun onViewCreated(view: ConnectedVehicleView, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Injection comes first so the injected fields exist before the tab setup below.
        SmartConnectSubApp.appComponent.inject(this)

        // The restored mode replaces the default TRIPS_MODE before the first tab is selected.
        if (savedInstanceState?.containsKey(SAVE_BUNDLE_KEY__CURRENT_TAB_MODE__INT) == true) {
            mTabMode = savedInstanceState.getInt(SAVE_BUNDLE_KEY__CURRENT_TAB_MODE__INT)
        }

        // Initialize view with currently active logic, etc.
        onTabSelect(mTabMode, savedInstanceState)

        // Actions are registered only after the initial tab is selected, and the pending link is
        // retried only after registration, so a stored link can now match.
        inAppLinkExecutor.register(SmartConnectInAppLinks.sSmartConnectPushTripLogPathName, OpenTripLogAction(this))
        inAppLinkExecutor.register(SmartConnectInAppLinks.sSmartConnectPushVehicleHealthPathName, OpenVehicleHealthAction(this))
        inAppLinkExecutor.register(
            SmartConnectInAppLinks.sSmartConnectPushIssueListPathName,
            OpenVehicleHealthDetailsAction(this)
        )

        inAppLink?.let { inAppLink ->
            if (inAppLinkExecutor.execute(inAppLink))
                this.inAppLink = null
        }
    }

    override fun onSave(outState: Bundle) {
        super.onSave(outState)
        outState.putInt(SAVE_BUNDLE_KEY__CURRENT_TAB_MODE__INT, mTabMode)
    }

    private fun updateActionBar() {
        // update ActionBar content
        BusProvider.sApplicationBus.post(MyVehiclesFragment.UpdateActionBarEvent())
    }

    override fun onTabSelect(tabMode: Int) {
        onTabSelect(tabMode, null)
    }

    /**
     * Child presenters are keyed by the mode's toString (mode 2 gives "2"). A later selection of
     * the same mode reuses the registered presenter instead of asking the factory again.
     * onPrepareTabView and onTabViewCreated look it up by the same key.
     */
    override fun onTabSelect(tabMode: Int, savedInstanceState: Bundle?) {
        mTabMode = tabMode
        var presenter = findChildPresenter(mTabMode.toString()) as TabBarViewPresenter?
        if (presenter == null) presenter = ConnectedCarViewPresenterFactory.instance.makeTabPresenter(mTabMode)
        mVehicleSwitchDelegate?.get()?.let {
            presenter?.setVehicleSwitchDelegate(it)
        }

        currentPresenter = presenter
        // Only GenericPresenter instances are registered; others stay current but are created anew
        // on each selection.
        if (currentPresenter is GenericPresenter<*>) {
            registerChildViewPresenter(mTabMode.toString(), currentPresenter as GenericViewPresenter<*>)
        }
        currentPresenter?.setVehicleId(vehicleId)

        // When no view is attached, showTab is skipped but the presenter state is still updated.
        with(view) {
            this?.showTab(mTabMode, savedInstanceState)
        }

        (currentPresenter as? GenericPresenter<*>)?.onBecameVisible()
        // update ActionBar content
        updateActionBar()
    }

    /**
     * Binds the tab content view to its presenter only when the view is a ConnectedVehicleTabView
     * and the registered child is a TabBarViewPresenter.
     */
    override fun onPrepareTabView(tabMode: Int, view: View) {
        val presenter = findChildPresenter(tabMode.toString())
        if (view is ConnectedVehicleTabView && presenter is TabBarViewPresenter) {
            view.setPresenter(presenter)
        }

    }

    /**
     * The link is retried here because the target tab's view may only now exist.
     */
    override fun onTabViewCreated(tabMode: Int, view: View, savedInstanceState: Bundle?) {
        findChildPresenter(tabMode.toString())?.onViewCreated(view, savedInstanceState)

        inAppLink?.let { inAppLink ->
            if (inAppLinkExecutor.execute(inAppLink))
                this.inAppLink = null
        }
    }

    override fun setVehicleSwitchDelegate(delegate: VehicleSwitchDelegate) {
        this.mVehicleSwitchDelegate = WeakReference(delegate)
    }

    /**
     * Returns false when no tab presenter is set.
     */
    override fun shouldHideActionBar(): Boolean = currentPresenter?.shouldHideActionBar() ?: false

    override val title: String? get() = currentPresenter?.getTitle()


    /**
     * Assumes the factory gives a TripLogViewPresenterImpl for TRIPS_MODE; any other type makes
     * the cast throw ClassCastException.
     */
    override fun showTripLog() {
        mTabMode = TabMode.TRIPS_MODE
        onTabSelect(mTabMode)
        (currentPresenter as TripLogViewPresenterImpl).requestData()
    }

    /*
        this loads the main content for the vehicle health
     */
    override fun showVehicleHealth() {
        mTabMode = TabMode.VEHICLE_HEALTH_MODE
        onTabSelect(mTabMode)
        (currentPresenter as VehicleHealthViewPresenterImpl).requestData()
    }

    /*
        this actually switches to vehicle health but instead of loading the main content it opens up the details
     */
    override fun showVehicleHealthDetails() {
        // Uses a safe cast, so it does nothing if the health tab's presenter is not a
        // VehicleHealthViewPresenter.
        mTabMode = TabMode.VEHICLE_HEALTH_MODE
        onTabSelect(mTabMode)
        (currentPresenter as? VehicleHealthViewPresenter)?.navigateToIssueList()
    }

    // ActivityLifecycle

    override fun onCreateActivity(activity: Activity?) {
    }

    /**
     * Forwarded only to the current tab presenter, and only if it is lifecycle-aware; other tabs'
     * presenters receive nothing.
     */
    override fun onStart() {
        if (currentPresenter is ActivityLifecycleAwarePresenter) {
            (currentPresenter as ActivityLifecycleAwarePresenter).onStart()
        }
    }

    override fun onResume() {
        if (currentPresenter is ActivityLifecycleAwarePresenter) {
            (currentPresenter as ActivityLifecycleAwarePresenter).onResume()
        }
    }

    override fun onPause() {
        if (currentPresenter is ActivityLifecycleAwarePresenter) {
            (currentPresenter as ActivityLifecycleAwarePresenter).onPause()
        }
    }

    override fun onStop() {
        if (currentPresenter is ActivityLifecycleAwarePresenter) {
            (currentPresenter as ActivityLifecycleAwarePresenter).onStop()
        }
    }

    override fun onLowMemory() {
        if (currentPresenter is ActivityLifecycleAwarePresenter) {
            (currentPresenter as ActivityLifecycleAwarePresenter).onLowMemory()
        }
    }

}
