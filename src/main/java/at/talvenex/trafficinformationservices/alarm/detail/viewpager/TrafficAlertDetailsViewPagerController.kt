/*
 * Builds and drives the tabs of a traffic-alert details pager for one monitored route. setupTabs
 * turns the route's monitoring configs into a tab list: at most one private-transport tab first,
 * then one public-transport tab for each distinct non-null reconstruction context. updateView then
 * pushes the tab count, tab mode, tab bar visibility and current page to the section view. The
 * section view asks onCreatePageView for each page, which builds a tab controller and appends it
 * to tabControllers, and titles, visibility checks and tab switches look that list up by page
 * position. Delegates set here are stored for controllers created later and also passed to the
 * ones that already exist.
 */
package at.talvenex.trafficinformationservices.alarm.detail.viewpager

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View

import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout

import at.talvenex.android.analytics.AnalyticsManager
import at.talvenex.trafficinformationservices.alarm.adapter.SimpleViewPagerAdapter
import at.talvenex.trafficinformationservices.alarm.analytics.AlarmAnalyticsHelper
import at.talvenex.trafficinformationservices.alarm.analytics.AlarmAnalyticsHelperImpl
import at.talvenex.trafficinformationservices.alarm.backend.AlarmEngineImpl
import at.talvenex.trafficinformationservices.alarm.backend.model.alarm.MonitoredRoute
import at.talvenex.trafficinformationservices.alarm.backend.model.alarm.MonitoringConfig
import at.talvenex.trafficinformationservices.alarm.detail.LifecycleAwareViewController
import at.talvenex.trafficinformationservices.alarm.detail.mapheaderview.MapHeaderViewDelegate
import at.talvenex.trafficinformationservices.alarm.detail.sections.TrafficAlertViewPagerSectionView
import at.talvenex.trafficinformationservices.alarm.detail.trafficalerttransport.AdditionalAlarmCreatorDelegate
import at.talvenex.trafficinformationservices.alarm.detail.trafficalerttransport.TrafficAlertDetailsTabController
import at.talvenex.trafficinformationservices.alarm.detail.trafficalerttransport.sections.alternativeroute.AlternativeRouteDelegate
import at.talvenex.trafficinformationservices.alarm.detail.trafficalerttransport.sections.deletemonitoredroute.DeleteMonitoringConfigsDelegate
import at.talvenex.trafficinformationservices.alarm.detail.trafficalerttransport.trafficalertprivatetransport.TrafficAlertPrivateTransportController
import at.talvenex.trafficinformationservices.alarm.detail.trafficalerttransport.trafficalertprivatetransport.TrafficAlertPrivateTransportView
import at.talvenex.trafficinformationservices.alarm.detail.trafficalerttransport.trafficalertpublictransport.TrafficAlertPublicTransportController
import at.talvenex.trafficinformationservices.alarm.detail.trafficalerttransport.trafficalertpublictransport.TrafficAlertPublicTransportView

class TrafficAlertDetailsViewPagerController(
    private var monitoredRoute: MonitoredRoute
) : TrafficAlertViewPagerSectionView.PagerSectionViewDelegate, LifecycleAwareViewController<TrafficAlertViewPagerSectionView>,
    SimpleViewPagerAdapter.TitleProvider, TrafficAlertPublicTransportController.TabViewControllerDelegate {

    /**
     * Null until onViewCreated, so every view update before that is skipped.
     */
    private var view: TrafficAlertViewPagerSectionView? = null
    /**
     * One entry per page, in page order; rebuilt by setupTabs.
     */
    private val mTabs: ArrayList<TrafficAlertTab> = ArrayList<TrafficAlertTab>()
    /**
     * Filled in the order onCreatePageView is called, not by page position.
     */
    private val tabControllers = ArrayList<TrafficAlertDetailsTabController<*>>()


    //  Delegates
    var mapHeaderViewDelegate: MapHeaderViewDelegate? = null
    /**
     * Stored so that controllers created later in onCreatePageView get the same delegates as those
     * already present.
     */
    private var additionalAlarmCreatorDelegate: AdditionalAlarmCreatorDelegate? = null
    private var deleteMonitoringConfigsDelegate: DeleteMonitoringConfigsDelegate? = null
    private var alternativeRouteDelegate: AlternativeRouteDelegate? = null

    /**
     * Last selected page index; setupTabs does not reset it, so it survives a route change.
     */
    private var mCurrentTab = 0

    /**
     * The analytics helper is cast with as, so a helper of another type throws here instead of
     * leaving mAnalytics null.
     */
    override fun onViewCreated(view: TrafficAlertViewPagerSectionView, state: Bundle?) {
        this.view = view
        this.view!!.delegate = this
        mAnalytics = AnalyticsManager
            .getInstance().getAnalyticsHelper(AlarmAnalyticsHelperImpl::class.java) as AlarmAnalyticsHelperImpl

        setupTabs()
        updateView()
    }

    /**
     * Only destroys the tab controllers; the list itself is not cleared here.
     */
    override fun onDestroy() {
        for (controller in tabControllers) {
            controller?.onDestroy()
        }
    }

    /**
     * A position outside mTabs, for example 0 when the route has no matching configs, gets a plain
     * empty View and no controller.
     */
    override fun onCreatePageView(context: Context, position: Int): View {
        if (position < 0 || position >= mTabs.size) {
            // TODO Craete Error view
            return View(context)
        }

        val tab: TrafficAlertTab = mTabs[position]
        // Both branches create a controller for the route identifier, attach it to the new page
        // view, hand it the stored delegates and append it to tabControllers. Only the public
        // branch also registers this controller as its tab delegate, which lets it change its own
        // tab title.
        if (tab.transportation == "PRIVATE") {
            val view = TrafficAlertPrivateTransportView(context)
            val privateTransportController = TrafficAlertPrivateTransportController(monitoredRoute.identifier)
            privateTransportController.setMapHeaderViewDelegate(mapHeaderViewDelegate)
            privateTransportController.onViewCreated(view, null)
            privateTransportController.setAdditionalAlarmCreatorDelegate(additionalAlarmCreatorDelegate)
            privateTransportController.setAlternativeRouteDelegate(alternativeRouteDelegate)
            privateTransportController.setDeleteMonitoredRouteDelegate(deleteMonitoringConfigsDelegate)
            tabControllers.add(privateTransportController)
            return view
        } else if (tab.transportation == "PUBLIC") {
            val view: View = TrafficAlertPublicTransportView(context)
            // Each public tab carries its own reconstruction context, so two public tabs differ
            // only in which context their controller receives.
            val publicTransportController = TrafficAlertPublicTransportController(monitoredRoute.identifier, tab.reconstructionContext)
            publicTransportController.mapHeaderViewDelegate = mapHeaderViewDelegate
            publicTransportController.setDeleteMonitoredRouteDelegate(deleteMonitoringConfigsDelegate)
            publicTransportController.onViewCreated(view as TrafficAlertPublicTransportView, null)
            publicTransportController.setAdditionalAlarmCreatorDelegate(additionalAlarmCreatorDelegate)
            publicTransportController.setAlternativeRouteDelegate(alternativeRouteDelegate)
            publicTransportController.setTabViewControllerDelegate(this)
            tabControllers.add(publicTransportController)
            return view
        } else {
            // TODO Create error view
            return View(context)
        }
    }

    /**
     * Indexes tabControllers by page position, so it relies on the controller for that page having
     * been created at the same index.
     */
    override fun onViewPagerPositionChange(newPosition: Int) {
        mCurrentTab = newPosition
        tabControllers[newPosition]?.onBecameVisible()
        val alarmID = monitoredRoute.identifier
        // The tab switch is tracked only when the route has an identifier and the analytics helper
        // was obtained in onViewCreated.
        if (alarmID != null && mAnalytics != null) {
            mAnalytics!!.trackTrafficAlertTabSwitch(alarmID)
        }
    }

    /**
     * Compares with equals against the controller at the current page index; an index outside the
     * list, as with no controllers, gives false.
     */
    fun isControllerVisible(controller: TrafficAlertDetailsTabController<*>): Boolean {
        return if (mCurrentTab < 0 || mCurrentTab >= tabControllers.size) {
            false
        } else tabControllers[mCurrentTab] == controller
    }

    /**
     * Rebuilds tabs from the new route and destroys the old tab controllers, but keeps
     * mCurrentTab, so updateView asks the view for the same page index again.
     */
    fun setMonitoredRoute(monitoredRoute: MonitoredRoute) {
        this.monitoredRoute = monitoredRoute
        setupTabs()
        updateView()
    }

    fun setAdditionalAlarmCreatorDelegate(additionalAlarmCreatorDelegate: AdditionalAlarmCreatorDelegate?) {
        this.additionalAlarmCreatorDelegate = additionalAlarmCreatorDelegate
        for (controller in tabControllers) {
            controller.setAdditionalAlarmCreatorDelegate(this.additionalAlarmCreatorDelegate)
        }
    }

    /**
     * Private tabs are added before public ones, so a private tab, when present, is always at
     * index 0.
     */
    private fun setupTabs() {
        // Both lists are cleared together so that tabs and controllers are rebuilt from the same
        // route. Controllers being replaced are destroyed first so they unregister from the engine.
        for (controller in tabControllers) {
            controller.onDestroy()
        }
        mTabs.clear()
        tabControllers.clear()
        val privateTransportConfigs: MutableList<MonitoringConfig> = filterPrivateTransportConfigs()
        mTabs.addAll(setupPrivateTransportTabs(privateTransportConfigs))
        val reconstructionContexts: List<String?> = filterPublicTransportContexts()
        mTabs.addAll(setupPublicTransportTabs(reconstructionContexts))
    }

    /**
     * For configs PRIVATE, PRIVATE, PUBLIC "a", PUBLIC "a", PUBLIC null this returns both private
     * configs; only their count matters to setupPrivateTransportTabs.
     */
    private fun filterPrivateTransportConfigs(): MutableList<MonitoringConfig> {
        val privateTransportConfigs: MutableList<MonitoringConfig> = ArrayList<MonitoringConfig>()
        val allConfigs: List<MonitoringConfig> = monitoredRoute.monitoringConfigurations
        for (config in allConfigs) {
            if (config.transportation == "PRIVATE") privateTransportConfigs.add(config)
        }
        return privateTransportConfigs
    }

    /**
     * However many private configs exist, they share a single tab with no reconstruction context.
     */
    private fun setupPrivateTransportTabs(privateTransportConfigs: MutableList<MonitoringConfig>): List<TrafficAlertTab> {
        val privateTransportTabs: MutableList<TrafficAlertTab> = ArrayList<TrafficAlertTab>()
        if (!privateTransportConfigs.isEmpty()) {
            privateTransportTabs.add(TrafficAlertTab("PRIVATE", null))
        }
        return privateTransportTabs
    }

    /**
     * Keeps the first-seen order, drops null contexts and skips duplicates through contains; with
     * the example above the result is just "a".
     */
    private fun filterPublicTransportContexts(): MutableList<String?> {
        val reconstructionContexts: MutableList<String?> = ArrayList<String?>()
        val allConfigs: List<MonitoringConfig> = monitoredRoute.monitoringConfigurations
        for (config in allConfigs) {
            if (config.transportation == "PUBLIC") {
                val reconstructionContext: String? = config.reconstructionContext
                if (reconstructionContext != null && !reconstructionContexts.contains(reconstructionContext)) {
                    reconstructionContexts.add(reconstructionContext)
                }
            }
        }
        return reconstructionContexts
    }

    /**
     * One public tab per context, so the example above gives two tabs in all: PRIVATE, then PUBLIC
     * "a".
     */
    private fun setupPublicTransportTabs(reconstructionContexts: List<String?>): List<TrafficAlertTab> {
        val privateTransportTabs: MutableList<TrafficAlertTab> = ArrayList<TrafficAlertTab>()
        if (!reconstructionContexts.isEmpty()) {
            for (reconstructionContext in reconstructionContexts) {
                privateTransportTabs.add(TrafficAlertTab("PUBLIC", reconstructionContext))
            }
        }
        return privateTransportTabs
    }

    /**
     * The current page is set last, after the view knows the new tab count.
     */
    private fun updateView() {
        val tabMode = tabMode(mTabs)
        if (view != null) {
            view!!.setTabMode(tabMode)
        }

        val shouldShowTabLayout = shouldShowTabLayout(mTabs.size)
        if (shouldShowTabLayout) {
            if (view != null) {
                view!!.setTabLayoutVisibility(View.VISIBLE)
            }
        } else {
            if (view != null) {
                view!!.setTabLayoutVisibility(View.GONE)
            }
        }
        if (view != null) {
            view!!.setTabs(mTabs.size,  /* title provider */this)
        }
        if (view != null) {
            view!!.setCurrentPage(mCurrentTab)
        }
    }

    private fun updateTabTitle(title: String, tabPosition: Int) {
        if (view != null) {
            view!!.updateTabTitle(title, tabPosition)
        }
    }

    /**
     * A single tab, or none, hides the tab bar.
     */
    private fun shouldShowTabLayout(tabsCount: Int): Boolean {
        return tabsCount > 1
    }

    /**
     * Two or three tabs use fixed mode; one tab or four and more scroll.
     */
    private fun tabMode(tabs: List<TrafficAlertTab>): Int {
        val numberOfTabs = tabs.size
        return if (2 <= numberOfTabs && numberOfTabs < 4) TabLayout.MODE_FIXED else TabLayout.MODE_SCROLLABLE
    }

    /**
     * Looks titles up in tabControllers rather than mTabs, so a page whose controller has not been
     * created yet gets an empty title.
     */
    override fun tabTitle(position: Int): String {
        return if (position < 0 || position >= tabControllers.size) {
            ""
        } else tabControllers[position].title(view?.context?.resources)
    }

    //==============================================================================================
    //  TABCONTROLLER DELEGATE
    //==============================================================================================
    override fun updateTabTitle(title: String, tabController: TrafficAlertDetailsTabController<*>) {
        // indexOf gives -1 for a controller not in the list, and that -1 goes on to the view
        // unchanged.
        updateTabTitle(title, tabControllers.indexOf(tabController))
    }

    //==============================================================================================
    //  DELETE MONITORED ROUTE DELEGATES
    //==============================================================================================
    fun setDeleteMonitoredRouteDelegate(deleteMonitoringConfigDelegate: DeleteMonitoringConfigsDelegate?) {
        deleteMonitoringConfigsDelegate = deleteMonitoringConfigDelegate
        for (tabController in tabControllers) {
            tabController.setDeleteMonitoredRouteDelegate(deleteMonitoringConfigDelegate)
        }
    }

    fun setAlternativeRouteDelegate(delegate: AlternativeRouteDelegate?) {
        alternativeRouteDelegate = delegate
        for (tabController in tabControllers) {
            tabController.setAlternativeRouteDelegate(delegate)
        }
    }

    /**
     * Sets the current page of the viewpager.
     */
    fun setViewPagerCurrentItem(pageIndex: Int) {
        // Does nothing while the view or its pager is missing.
        val viewpager: ViewPager? = if (view != null) view!!.viewPager else null
        viewpager?.currentItem = pageIndex
    }

    /**
     * Changes the currently selected tabcontroller based on the passed in monitoringConfigId.
     */
    fun openTabWithMonitoringConfigId(monitoringConfigId: String) {
        // Jumps to the first page at once, then after 200 ms scans the tab controllers in list
        // order and selects the first one whose configs contain the id. If none matches, the pager
        // stays on page 0; on a thread with no looper only the jump happens.
        setViewPagerCurrentItem(0)

        // looks up the tab holding the config after a short delay
        val looper: Looper? = Looper.myLooper()
        if (looper != null) {
            Handler(looper)
                .postDelayed({
                    // index counts position in tabControllers and is also advanced past
                    // controllers that return no configs, so it stays in step with the list.
                    var index = 0
                    for (tabController in tabControllers) {
                        val path: List<MonitoringConfig>? =
                            tabController?.monitoringConfigs()
                        if (path != null) {
                            for (mc in path) {
                                if (mc.identifier == monitoringConfigId) {
                                    setViewPagerCurrentItem(index)
                                    return@postDelayed
                                }
                            }
                        }
                        index++
                    }
                }, 200)
        }
    }

    /**
     * Every tab controller receives the same corridor data and picks out what concerns it.
     */
    fun setTrafficInformationForTabs(data: AlarmEngineImpl.CorridorRequestCallbackData) {
        for (tabController in tabControllers) {
            tabController.setTrafficInformation(data)
        }
    }

    /**
     * The error is passed to every tab controller, not only to the visible one.
     */
    fun handleTabError(t: Throwable?) {
        for (tabController in tabControllers) {
            tabController.handleTabError(t)
        }
    }

    //==============================================================================================
    //  PRIVATE VARIABLES
    //==============================================================================================
    private var mAnalytics: AlarmAnalyticsHelper? = null

    //==============================================================================================
    //  FIELDS AND PRIVATE CLASSES
    //==============================================================================================
    private class TrafficAlertTab(
        val transportation: String,
        val reconstructionContext: String?
    )
}
