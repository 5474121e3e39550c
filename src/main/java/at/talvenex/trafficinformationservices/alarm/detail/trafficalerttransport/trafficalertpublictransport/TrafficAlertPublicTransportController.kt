/*
 * Builds and runs the public-transport tab of a traffic-alert detail screen for one monitored
 * route, and shows only the monitoring configurations whose reconstruction context equals the one
 * passed in. onViewCreated looks up the route through AlarmEngineImpl, registers a snooze-change
 * callback, asks for traffic information, and then calls setupView. setupView creates six section
 * controller/view pairs in a fixed order: connection, trip search, alternative route, active
 * alarms, return trip and delete. Traffic data comes in later through setTrafficInformation, which
 * stores snooze and summary data and pushes it into the sections. Clicks in the sections go on to
 * delegates set from outside, to the navigation controller or to AlarmEngineImpl, and all of this
 * needs onViewCreated to have run first.
 */
package at.talvenex.trafficinformationservices.alarm.detail.trafficalerttransport.trafficalertpublictransport

import android.content.Context
import android.content.res.Resources
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import at.talvenex.android.analytics.AnalyticsManager
import at.talvenex.baseshared.dialog.SimpleDialogFragment
import at.talvenex.baseshared.navigationcontroller.ContentFragmentInfoImpl
import at.talvenex.baseshared.navigationcontroller.NavigationControllerDelegate
import at.talvenex.baseshared.navigationcontroller.SharedNavigationController
import at.talvenex.core.networking.apiclients.TalvenexError
import at.talvenex.core.networking.apiclients.msg.MsgStatusGsonResponse
import at.talvenex.trafficinformationservices.R
import at.talvenex.trafficinformationservices.TrafficInformationServicesInterface
import at.talvenex.trafficinformationservices.alarm.analytics.AlarmAnalyticsHelper
import at.talvenex.trafficinformationservices.alarm.analytics.AlarmAnalyticsHelperImpl
import at.talvenex.trafficinformationservices.alarm.backend.AlarmEngine
import at.talvenex.trafficinformationservices.alarm.backend.AlarmEngineImpl
import at.talvenex.trafficinformationservices.alarm.backend.model.alarm.MonitoredRoute
import at.talvenex.trafficinformationservices.alarm.backend.model.alarm.MonitoringConfig
import at.talvenex.trafficinformationservices.alarm.backend.model.alarm.dto.MonitoredRouteSummaryTextDTO
import at.talvenex.trafficinformationservices.alarm.backend.model.connectiondetail.ConnectionDetail
import at.talvenex.trafficinformationservices.alarm.backend.model.traffic.TrafficAlertCorridorGsonResponse
import at.talvenex.trafficinformationservices.alarm.detail.mapheaderview.MapHeaderViewDelegate
import at.talvenex.trafficinformationservices.alarm.detail.trafficalerttransport.AdditionalAlarmCreatorDelegate
import at.talvenex.trafficinformationservices.alarm.detail.trafficalerttransport.TrafficAlertDetailsTabController
import at.talvenex.trafficinformationservices.alarm.detail.trafficalerttransport.sections.activealarms.PublicTransportActiveAlarmsSectionView
import at.talvenex.trafficinformationservices.alarm.detail.trafficalerttransport.sections.activealarms.PublicTransportActiveAlarmsViewController
import at.talvenex.trafficinformationservices.alarm.detail.trafficalerttransport.sections.alternativeroute.AlternativeRouteDelegate
import at.talvenex.trafficinformationservices.alarm.detail.trafficalerttransport.sections.alternativeroute.AlternativeRouteSectionView
import at.talvenex.trafficinformationservices.alarm.detail.trafficalerttransport.sections.alternativeroute.AlternativeRouteSectionViewController
import at.talvenex.trafficinformationservices.alarm.detail.trafficalerttransport.sections.deletemonitoredroute.DeleteMonitoringConfigsDelegate
import at.talvenex.trafficinformationservices.alarm.detail.trafficalerttransport.sections.deletemonitoredroute.TrafficAlertDeleteMonitoredRouteSectionView
import at.talvenex.trafficinformationservices.alarm.detail.trafficalerttransport.sections.deletemonitoredroute.TrafficAlertDeleteMonitoredRouteSectionViewController
import at.talvenex.trafficinformationservices.alarm.detail.trafficalerttransport.sections.returntrip.ReturnTripSectionView
import at.talvenex.trafficinformationservices.alarm.detail.trafficalerttransport.sections.returntrip.ReturnTripSectionViewController
import at.talvenex.trafficinformationservices.alarm.detail.trafficalerttransport.trafficalertpublictransport.sections.connection.PublicTransportConnectionSectionView
import at.talvenex.trafficinformationservices.alarm.detail.trafficalerttransport.trafficalertpublictransport.sections.connection.PublicTransportConnectionViewController
import at.talvenex.trafficinformationservices.alarm.detail.trafficalerttransport.trafficalertpublictransport.sections.tripsearch.PublicTransportTripsSearchSectionView
import at.talvenex.trafficinformationservices.alarm.detail.trafficalerttransport.trafficalertprivatetransport.TrafficAlertPrivateTransportController
import at.talvenex.trafficinformationservices.alarm.detail.trafficalerttransport.trafficalertpublictransport.sections.tripsearch.PublicTransportTripsSearchViewController
import at.talvenex.trafficinformationservices.alarm.dialog.LoadingDialogFragment
import at.talvenex.trafficinformationservices.alarm.edit.EditMonitoringConfigFragment
import at.talvenex.trafficinformationservices.alarm.util.AlarmUtils
import com.google.android.material.snackbar.Snackbar
import java.util.Calendar
import java.util.TimeZone
import javax.inject.Inject

/**
 * Tab view layout manager for traffic alert public transport connections.
 */
class TrafficAlertPublicTransportController(
    internal val monitoredRouteId: String?,
    private val reconstructionContext: String?
) : TrafficAlertDetailsTabController<TrafficAlertPublicTransportView> {
    /**
     * Set by the component injection in the init block, so it is ready once the constructor
     * finishes; lateinit makes any earlier read throw.
     */
    @Inject
    lateinit var mApplicationContext: Context
    /**
     * Used in this class only by the return-trip section, to open the route planner.
     */
    @Inject
    lateinit var smartRoutingProvider: SmartRoutingProvider
    /**
     * Shows and looks up dialogs by tag and pushes the edit-alarm fragment.
     */
    @Inject
    lateinit var mNavigationController: SharedNavigationController

    /**
     * Looked up in onViewCreated, which throws if the lookup fails, so later code treats it as
     * present.
     */
    private var monitoredRoute: MonitoredRoute? = null
    /**
     * Kept so the return-trip section controller lives as long as this tab.
     */
    private var publicTransportReturnTripSectionViewController: ReturnTripSectionViewController? = null
    /**
     * Set to the identifier of the alarm last opened for editing, or null when the clicked alarm
     * is null.
     */
    private var mCurrentlyEditedMonitoringConfigId: String? = null
    private var trafficAlertPublicTransportView: TrafficAlertPublicTransportView? = null
    /**
     * The route's configurations filtered by reconstructionContext, or null when the route has
     * none; snooze handling, summary texts and monitoringConfigs() all read this list.
     */
    private var monitoringConfigs: List<MonitoringConfig>? = null
    /**
     * Map between monitoring config ids and [TrafficAlertCorridorGsonResponse.SnoozeInfo] objects.
     */
    private var mSnoozeInfos: Map<String, TrafficAlertCorridorGsonResponse.SnoozeInfo>? = null
    //summary text
    private var mSummaryText: MonitoredRouteSummaryTextDTO? = null
    /**
     * Each controller/view pair below is created once in setupView and stays null before that, so
     * every use goes through a safe call.
     */
    private var publicTransportConnectionViewController: PublicTransportConnectionViewController? = null
    private var publicTransportConnectionSectionView: PublicTransportConnectionSectionView? = null
    private var publicTransportTripsSearchViewController: PublicTransportTripsSearchViewController? = null
    private var publicTransportTripsSearchSectionView: PublicTransportTripsSearchSectionView? = null
    private var publicTransportActiveAlarmsViewController: PublicTransportActiveAlarmsViewController? = null
    private var publicTransportActiveAlarmsSectionView: PublicTransportActiveAlarmsSectionView? = null
    private var publicTransportReturnTripSectionView: ReturnTripSectionView? = null
    private var publicTransportDeleteMonitoredRouteSectionViewController: TrafficAlertDeleteMonitoredRouteSectionViewController? = null
    private var publicTransportDeleteMonitoredRouteSectionView: TrafficAlertDeleteMonitoredRouteSectionView? = null
    private var alternativeRouteSectionViewController: AlternativeRouteSectionViewController? = null
    private var alternativeRouteSectionView: AlternativeRouteSectionView? = null
    /**
     * Takes delete requests from the delete section; while it is null those requests are dropped.
     */
    private var deleteMonitoredRouteDelegate: DeleteMonitoringConfigsDelegate? = null
    private var mAnalytics: AlarmAnalyticsHelper? = null
    private var additionalAlarmCreatorDelegate: AdditionalAlarmCreatorDelegate? = null
    private var alternativeRouteDelegate: AlternativeRouteDelegate? = null
    /**
     * Takes tab-title updates once connection details have loaded.
     */
    private var tabViewControllerDelegate: TabViewControllerDelegate? = null
    /**
     * Can be used by outer objects to synchronize map views.
     */
    var mapHeaderViewDelegate: MapHeaderViewDelegate? = null

    /**
     * Injection has to happen at construction time because the lateinit fields are read from
     * callbacks that can fire any time after onViewCreated.
     */
    init {
        TrafficInformationServicesInterface.component.inject(this)
    }

    /**
     * Uses the stop-name title if it is not blank; otherwise uses the resource title, or an empty
     * string when no Resources are passed.
     */
    override fun title(resources: Resources?): String {
        val formattedTitle = formattedConnectionTitle()
        return if (!formattedTitle.isBlank()) {
            formattedTitle
        } else {
            resources?.getString(R.string.traffic_alert__transportation_type_public_bottom_sheet_title) ?: ""
        }
    }

    /**
     * The order matters: the view is stored first because setupView returns early without it, and
     * the route is resolved before the callback and the request use it.
     */
    override fun onViewCreated(view: TrafficAlertPublicTransportView, savedInstanceState: Bundle?) {
        this.trafficAlertPublicTransportView = view
        // A plain as cast, so a helper of another type, or null, makes this line throw.
        mAnalytics = AnalyticsManager.getInstance().getAnalyticsHelper(AlarmAnalyticsHelperImpl::class.java) as AlarmAnalyticsHelperImpl

        // A null or unknown monitoredRouteId ends in the exception below, not in an empty tab.
        monitoredRoute = AlarmEngineImpl.getMonitoredRoute(monitoredRouteId)
        if (monitoredRoute == null) {
            throw IllegalArgumentException("could not resolve model for identifier: $monitoredRouteId")
        }

        // The callback is registered before any snooze toggle can be sent, because
        // onSnoozeCheckChanged depends on it to close the progress dialog.
        AlarmEngineImpl.setChangeSnoozeStateCallback(object : AlarmEngine.ChangeSnoozeStateCallback {
            // Finds every stored snooze entry whose notification_id matches, changes its
            // snoozeEnabled in place so later refreshes see the new value, and updates the switch
            // of the config with that key; for example, entry c1 with notification n7 and a
            // success for n7 with true sets the c1 switch to true.
            override fun onSuccess(notificationId: String?, snoozeStatus: Boolean) {
                if (mSnoozeInfos != null) {
                    for (snoozeInfoEntry in mSnoozeInfos!!.entries) {
                        val monitoringConfigIdentifier = snoozeInfoEntry.key
                        val snoozeInfoItem = snoozeInfoEntry.value
                        if (notificationId == snoozeInfoItem.notification_id) {
                            snoozeInfoItem.snoozeEnabled = snoozeStatus
                            // With no filtered configs there is no switch to update, but the
                            // stored snooze state has already been changed above.
                            if (monitoringConfigs == null) {
                                continue
                            }
                            for (config in monitoringConfigs!!) {
                                if (config.identifier == monitoringConfigIdentifier) {
                                    publicTransportActiveAlarmsSectionView?.updateAlarmSnoozeSwitch(config, snoozeInfoItem.snoozeEnabled)
                                }
                            }
                        }
                    }
                }
                // Runs even when nothing matched, so the progress dialog shown in
                // onSnoozeCheckChanged is always closed on success.
                dismissSnoozeProgressDialog()
            }

            // The dialog is closed first, then each matching switch is reset, because the user's
            // toggle has already changed it on screen.
            override fun onError(notificationId: String?, throwable: Throwable?, statusWhenClicked: Boolean) {
                dismissSnoozeProgressDialog()
                //update interface component of toggled item to previous value
                if (mSnoozeInfos != null) {
                    for (snoozeInfoEntry in mSnoozeInfos!!.entries) {
                        val monitoringConfigIdentifier = snoozeInfoEntry.key
                        val snoozeInfoItem = snoozeInfoEntry.value
                        // Unlike onSuccess, a null notificationId matches nothing here, so no
                        // switch is reset and no Snackbar is shown.
                        if (notificationId != null && notificationId == snoozeInfoItem.notification_id) {
                            if (monitoringConfigs == null) {
                                continue
                            }
                            for (config in monitoringConfigs!!) {
                                if (config.identifier == monitoringConfigIdentifier) {
                                    // A 404 sets the switch to the null state, the same one used
                                    // for expired or non-LIVE alarms; any other error sets it back
                                    // to !statusWhenClicked.
                                    if (TalvenexError.hasStatus404(throwable)) {
                                        publicTransportActiveAlarmsSectionView?.updateAlarmSnoozeSwitch(config, null)
                                        // The Snackbar is attached to the active-alarms section
                                        // view through a non-null cast.
                                        Snackbar.make(publicTransportActiveAlarmsSectionView as View, R.string.traffic_alert__snooze_change_404_error_message, Snackbar.LENGTH_LONG).show()
                                    } else {
                                        Snackbar.make(publicTransportActiveAlarmsSectionView as View, R.string.traffic_alert__snooze_change_general_error_message, Snackbar.LENGTH_LONG).show()
                                        publicTransportActiveAlarmsSectionView?.updateAlarmSnoozeSwitch(config, !statusWhenClicked)
                                    }
                                }
                            }
                        }
                    }
                }
            }
        })
        // The same request is sent again by the retry action in handleTabError.
        AlarmEngineImpl.requestTrafficInformation(monitoredRoute)

        // Called only after the route is resolved, because the filtering and the section
        // controllers need the route.
        setupView()
    }

    /**
     * Clears the shared map header for this tab and draws it again only if connection details have
     * already loaded; if not, onConnectionDetailLoadedSuccessfully draws it later.
     */
    override fun onBecameVisible() {
        mapHeaderViewDelegate?.clearMapView(this)
        //if we have already loaded conn detail data, but the map view has been cleared, we load it again
        if (monitoredRoute != null && publicTransportConnectionViewController?.connectionDetail != null) {
            mapHeaderViewDelegate?.updateMapHeaderView(monitoredRoute!!, publicTransportConnectionViewController!!.connectionDetail!!, this)
        }
    }

    override fun setAlternativeRouteDelegate(alternativeRouteDelegate: AlternativeRouteDelegate?) {
        this.alternativeRouteDelegate = alternativeRouteDelegate
    }

    override fun setAdditionalAlarmCreatorDelegate(additionalAlarmCreatorDelegate: AdditionalAlarmCreatorDelegate?) {
        this.additionalAlarmCreatorDelegate = additionalAlarmCreatorDelegate
    }

    /**
     * Sets the delegate for this class.
     *
     * @param tabViewControllerDelegate delegate for this class
     */
    fun setTabViewControllerDelegate(tabViewControllerDelegate: TabViewControllerDelegate) {
        this.tabViewControllerDelegate = tabViewControllerDelegate
    }

    /**
     * Only the connection controller gets a destroy call.
     */
    override fun onDestroy() {
        publicTransportConnectionViewController?.onDestroy()
    }

    /**
     * Runs once from onViewCreated and adds all section views to the tab view; calling it again
     * would add a second set.
     */
    private fun setupView() {
        if (trafficAlertPublicTransportView == null) {
            return
        }
        // Kotlin == on nullable strings means a null reconstructionContext matches only configs
        // whose context is also null; for example, contexts A, B, A with A passed in keep two
        // configs.
        monitoringConfigs = if (monitoredRoute?.monitoringConfigurations != null) {
            monitoredRoute!!.monitoringConfigurations!!.filter { it.reconstructionContext == reconstructionContext }
        } else {
            null
        }
        // Created with the same reconstructionContext, so it shows the same connection the
        // filtered configs belong to.
        publicTransportConnectionViewController = PublicTransportConnectionViewController(reconstructionContext)
        publicTransportConnectionViewController?.viewControllerDelegate = object : PublicTransportConnectionViewController.PublicTransportConnectionViewControllerDelegate {
            // On load, updates the tab title from the leg texts, then clears and redraws the map
            // header for this tab.
            override fun onConnectionDetailLoadedSuccessfully(connectionDetail: ConnectionDetail) {
                val formattedTitle = formattedConnectionTitle()
                tabViewControllerDelegate?.updateTabTitle(formattedTitle, this@TrafficAlertPublicTransportController)
                mapHeaderViewDelegate?.clearMapView(this@TrafficAlertPublicTransportController)
                if (monitoredRoute != null) {
                    mapHeaderViewDelegate?.updateMapHeaderView(monitoredRoute!!, connectionDetail, this@TrafficAlertPublicTransportController)
                }
            }

            // A reload in either section checks both the connection section and the trip-search
            // section.
            override fun onReloadClicked() {
                publicTransportConnectionViewController?.checkIfNeedsToUpdateData()
                publicTransportTripsSearchViewController?.checkIfNeedsToUpdateData()
            }
        }
        // Each section follows the same steps: create the view with the tab view's context, add it
        // to the tab, then hand it to its controller; the sections are added in this order.
        publicTransportConnectionSectionView = PublicTransportConnectionSectionView(trafficAlertPublicTransportView!!.context)
        trafficAlertPublicTransportView!!.addSubview(publicTransportConnectionSectionView as View)
        publicTransportConnectionViewController?.onViewCreated(publicTransportConnectionSectionView!!, null)

        publicTransportTripsSearchViewController = PublicTransportTripsSearchViewController(reconstructionContext)
        publicTransportTripsSearchViewController?.delegate = object : PublicTransportTripsSearchViewController.PublicTransportTripsSearchDelegate{
            override fun onReloadClicked() {
                publicTransportConnectionViewController?.checkIfNeedsToUpdateData()
                publicTransportTripsSearchViewController?.checkIfNeedsToUpdateData()
            }
        }
        publicTransportTripsSearchSectionView = PublicTransportTripsSearchSectionView(trafficAlertPublicTransportView!!.context)
        trafficAlertPublicTransportView!!.addSubview(publicTransportTripsSearchSectionView as View)
        publicTransportTripsSearchViewController?.onViewCreated(publicTransportTripsSearchSectionView!!, null)

        // Built with false and the resolved route; clicks are passed straight on to the delegate
        // set from outside, or dropped if there is none.
        alternativeRouteSectionViewController = AlternativeRouteSectionViewController(false, monitoredRoute)
        alternativeRouteSectionViewController?.delegate = object : AlternativeRouteDelegate {
            override fun onAlternativeRouteClicked(privateRoute: Boolean, monitoredRoute: MonitoredRoute?) {
                alternativeRouteDelegate?.onAlternativeRouteClicked(privateRoute, monitoredRoute)
            }
        }
        alternativeRouteSectionView = AlternativeRouteSectionView(trafficAlertPublicTransportView!!.context)
        // Starts hidden; nothing in this class makes it visible again.
        alternativeRouteSectionView!!.visibility = View.GONE
        trafficAlertPublicTransportView!!.addSubview(alternativeRouteSectionView as View)
        alternativeRouteSectionViewController?.onViewCreated(alternativeRouteSectionView!!, null)

        // The same filter as monitoringConfigs, done a second time and passed to the active-alarms
        // and delete sections.
        val openMonitoringConfigs = if (monitoredRoute?.monitoringConfigurations != null) {
            monitoredRoute!!.monitoringConfigurations!!.filter { it.reconstructionContext == reconstructionContext }
        } else {
            null
        }
        publicTransportActiveAlarmsViewController = PublicTransportActiveAlarmsViewController(openMonitoringConfigs)
        publicTransportActiveAlarmsViewController?.delegate = object : PublicTransportActiveAlarmsViewController.ActiveAlarmsDelegate {
            // Logs analytics, stores the edited id, and pushes the edit fragment, which slides in
            // from the right.
            override fun onExistingAlarmClicked(existingAlarm: MonitoringConfig?) {
                mAnalytics?.trackPageEditAlarm()
                mCurrentlyEditedMonitoringConfigId = existingAlarm?.identifier
                // True when the route has fewer than two configurations in total, counted over all
                // contexts and not just the filtered ones; for example, a route with one config
                // passes true.
                val finalLastAlarmConfig = monitoredRoute?.monitoringConfigurations?.size!! < 2

                val contentFragmentInfo = ContentFragmentInfoImpl("sEditMonitoringConfigFragmentTag", object : NavigationControllerDelegate {
                    override fun createNewFragment(fragmentTag: String): Fragment {
                        // The factory uses the clicked alarm's own reconstruction context and
                        // gives the controller class name to the new fragment.
                        return EditMonitoringConfigFragment.newInstance(monitoredRouteId, existingAlarm?.reconstructionContext, existingAlarm, finalLastAlarmConfig, TrafficAlertPublicTransportController::class.java.name)
                    }

                    override fun onPrepareFragment(fragmentTag: String, fragment: Fragment) {
                    }
                }, true, SharedNavigationController.FragmentTransactionAnimationSet.sFragmentAnimationSlideInFromRight)
                mNavigationController.setContentFragment(contentFragmentInfo)
            }

            // Shows a loading dialog under the shared tag and sends the inverted check state; the
            // callback registered in onViewCreated closes the dialog.
            override fun onSnoozeCheckChanged(existingAlarm: MonitoringConfig?, checked: Boolean) {
                val loadingMessage = mApplicationContext.getString(R.string.traffic_alert__snooze_change_progress_message)
                val fragmentLoading = LoadingDialogFragment.create(loadingMessage)
                mNavigationController.showDialogFragment(fragmentLoading, sChangingSnoozeStateDialogTag)

                // Before setTrafficInformation has run there is no snooze entry, so a null
                // notification id is sent.
                val snoozeInfoItem = if (mSnoozeInfos != null) {
                    mSnoozeInfos!![existingAlarm?.identifier!!]
                } else {
                    null
                }
                AlarmEngineImpl.toggleSnoozeState(snoozeInfoItem?.notification_id, !checked)
            }

            // Date, departure and arrival come from the loaded connection detail and are all null
            // if it has not loaded yet; the date is formatted through
            // AlarmUtils.yearMonthDayFormatted.
            override fun onAddAlarmClicked(addAlarmButton: View) {
                mAnalytics?.trackTrafficAlertNewConnectionForExistingMonitoredRoute()

                val connectionDetail = publicTransportConnectionViewController?.connectionDetail
                val date = connectionDetail?.tripStartDate?.let { AlarmUtils.yearMonthDayFormatted(it) }
                val departure = connectionDetail?.tripStartTime
                val arrival = connectionDetail?.tripEndTime
                additionalAlarmCreatorDelegate?.createPublicTransportAdditionalAlarm(reconstructionContext, date, departure, arrival)
            }

        }
        publicTransportActiveAlarmsSectionView = PublicTransportActiveAlarmsSectionView(trafficAlertPublicTransportView!!.context)
        trafficAlertPublicTransportView!!.addSubview(publicTransportActiveAlarmsSectionView as View)
        publicTransportActiveAlarmsViewController?.onViewCreated(publicTransportActiveAlarmsSectionView!!, null)

        publicTransportReturnTripSectionViewController = ReturnTripSectionViewController(monitoredRoute)
        publicTransportReturnTripSectionViewController?.delegate = object : ReturnTripSectionViewController.ReturnTripSectionDelegate {
            // The clicked route is ignored; the button only logs analytics and opens the route
            // planner.
            override fun onReturnTripButtonClicked(pRoute: MonitoredRoute?) {
                mAnalytics?.trackReturnTripClicked()
                smartRoutingProvider.showRoutePlanner()
            }
        }
        publicTransportReturnTripSectionView = ReturnTripSectionView(trafficAlertPublicTransportView!!.context)
        trafficAlertPublicTransportView!!.addSubview(publicTransportReturnTripSectionView as View)
        publicTransportReturnTripSectionViewController?.onViewCreated(publicTransportReturnTripSectionView!!, null)


        // Gets the second filtered list; its delete requests go to deleteMonitoredRouteDelegate.
        publicTransportDeleteMonitoredRouteSectionViewController = TrafficAlertDeleteMonitoredRouteSectionViewController(openMonitoringConfigs)
        publicTransportDeleteMonitoredRouteSectionViewController?.delegate = object : DeleteMonitoringConfigsDelegate {
            override fun onDeleteMonitoringConfigs(monitoringConfigs: List<MonitoringConfig>?) {
                deleteMonitoredRouteDelegate?.onDeleteMonitoringConfigs(monitoringConfigs)
            }

        }
        publicTransportDeleteMonitoredRouteSectionView = TrafficAlertDeleteMonitoredRouteSectionView(trafficAlertPublicTransportView!!.context)
        trafficAlertPublicTransportView!!.addSubview(publicTransportDeleteMonitoredRouteSectionView as View)
        publicTransportDeleteMonitoredRouteSectionViewController?.onViewCreated(publicTransportDeleteMonitoredRouteSectionView!!, null)

        // Uses whatever snooze and summary data is stored; before setTrafficInformation the
        // summary step finds nothing and the snooze step is skipped.
        updateActiveAlarmsSectionToSnoozeInformation()
    }

    override fun setDeleteMonitoredRouteDelegate(delegate: DeleteMonitoringConfigsDelegate?) {
        deleteMonitoredRouteDelegate = delegate
    }

    /**
     * Joins the non-null leg texts with commas; for example, texts A, null, B give "A, B". With no
     * legs or no texts it falls back to the public-transport title resource.
     */
    private fun formattedConnectionTitle(): String {
        var formattedTitle = ""
        if (publicTransportConnectionViewController?.connectionDetail?.legs != null) {
            var tripStopNames = publicTransportConnectionViewController?.connectionDetail?.legs!!.mapNotNull { it.text }.toList()
            tripStopNames?.forEachIndexed { index, stopName ->
                formattedTitle += stopName
                // The comma goes only between names, never after the last one.
                if (index < tripStopNames.size - 1) {
                    formattedTitle += ", "
                }
            }
        }
        if (formattedTitle.isEmpty()) {
            formattedTitle = mApplicationContext.getString(R.string.traffic_alert__transportation_type_public_bottom_sheet_title)
        }
        return formattedTitle
    }

    /**
     * Updates the [PublicTransportActiveAlarmsSectionView] to the received summary text and snooze information.
     */
    private fun updateActiveAlarmsSectionToSnoozeInformation() {
        //set the summary texts
        if (monitoringConfigs != null) {
            // There is only one connection section view, so when several configs have summary
            // entries, the text for the last one in list order is what stays.
            for (monitoringConfig in monitoringConfigs!!) {
                if (mSummaryText != null && mSummaryText!!.summaryPublic != null && mSummaryText!!.summaryPublic!!.containsKey(monitoringConfig.identifier)) {
                    publicTransportConnectionSectionView?.let {
                        val summaryText = mSummaryText!!.summaryPublic!![monitoringConfig.identifier]
                        it.setSummaryText(summaryText!!)
                    }
                }
            }
        }

        // A switch gets a real snooze state only for a LIVE-mode config, compared without regard
        // to case, whose snooze entry has a non-null snoozeEnabled and either no expiry or an
        // expiry still in the future; every other case sets the null state.
        if (mSnoozeInfos != null) {
            //now set the disabled snooze state to the toggle views
            val snoozeIDs = mSnoozeInfos!!.keys
            if (monitoringConfigs != null) {
                for (monitoringConfig in monitoringConfigs!!) {
                    if (monitoringConfig.monitoringConfigNotificationMode.equals("LIVE", ignoreCase = true) && snoozeIDs.contains(monitoringConfig.identifier)) {
                        val snoozeInfoItem = mSnoozeInfos!![monitoringConfig.identifier]

                        if (snoozeInfoItem?.snoozeEnabled != null) {
                            if (snoozeInfoItem.expire_time != null) {
                                // Calendar.after compares instants, so using UTC here and the
                                // default zone for the expiry does not change the result.
                                val today = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
                                val calendarExpireTime = Calendar.getInstance()
                                calendarExpireTime.time = snoozeInfoItem.expire_time
                                // An expiry at or before now counts as expired and gives the null
                                // state.
                                if (calendarExpireTime.after(today)) {
                                    publicTransportActiveAlarmsSectionView?.updateAlarmSnoozeSwitch(monitoringConfig, snoozeInfoItem.snoozeEnabled)
                                } else {
                                    publicTransportActiveAlarmsSectionView?.updateAlarmSnoozeSwitch(monitoringConfig, null)
                                }
                            } else {
                                publicTransportActiveAlarmsSectionView?.updateAlarmSnoozeSwitch(monitoringConfig, snoozeInfoItem.snoozeEnabled)
                            }
                        } else {
                            publicTransportActiveAlarmsSectionView?.updateAlarmSnoozeSwitch(monitoringConfig, null)
                        }
                    } else {
                        publicTransportActiveAlarmsSectionView?.updateAlarmSnoozeSwitch(monitoringConfig, null)
                    }
                }
            }

        }
    }


    /**
     * Dismisses the snooze progress dialog.
     */
    private fun dismissSnoozeProgressDialog() {
        // Looks up the dialog by the same tag used to show it in onSnoozeCheckChanged.
        val progressDialog = mNavigationController.getDialogFragment(sChangingSnoozeStateDialogTag)
        progressDialog.dismiss()
    }

    /**
     * Replaces both the stored snooze map and the summary texts, then redraws the active-alarms
     * and connection sections from them.
     */
    override fun setTrafficInformation(data: AlarmEngineImpl.CorridorRequestCallbackData) {
        mSnoozeInfos = data.snoozeInfos
        mSummaryText = data.summaryText
        updateActiveAlarmsSectionToSnoozeInformation()
    }

    /**
     * Always shows a Snackbar whose action sends the traffic-information request again; when the
     * wrapped Retrofit error shows a failed VIBS status, a failure dialog is shown first.
     */
    override fun handleTabError(error: Throwable?) {
        val clickListener = View.OnClickListener { v -> AlarmEngineImpl.requestTrafficInformation(monitoredRoute) }
        val retrofitError = TalvenexError.getOriginalRetrofitError(error)
        if (retrofitError != null && MsgStatusGsonResponse.VibsPeerStatus.hasVibsStatusCodeFailed(retrofitError)) {
            showVibsFailureDialog()
        }
        val snackBar = Snackbar.make(publicTransportActiveAlarmsSectionView as View, R.string.traffic_alert__trafficevent_sectionview_errortext, Snackbar.LENGTH_LONG);
        snackBar.setAction(R.string.traffic_alert__trafficevent_sectionview_errorbuttontitle, clickListener)
        snackBar.show()
    }

    /**
     * Shows a dialog with the service-failure message and no title, under its own fixed tag.
     */
    private fun showVibsFailureDialog() {
        val message = mApplicationContext.getString(R.string.vibs__vibs_service_failure_dialog_message)
        val vibsServiceFailureDialogFragment = SimpleDialogFragment.newInstance(null, message)
        mNavigationController.showDialogFragment(vibsServiceFailureDialogFragment, "vibs_service_failure_dialog_tag")
    }

    /**
     * Returns the filtered list set in setupView; it is null before setupView runs or when the
     * route has no configurations.
     */
    override fun monitoringConfigs(): List<MonitoringConfig>? {
        return monitoringConfigs
    }

    companion object {
        /**
         * Shared by the show and dismiss calls, so they always refer to the same dialog.
         */
        private const val sChangingSnoozeStateDialogTag = "sChangingSnoozeStateDialogTag"
    }

    /**
     * Interface for update of view pager tab title.
     */
    interface TabViewControllerDelegate {

        /**
         * Callback to update tab title in view pager.
         *
         * @param title         new tab title
         * @param tabController tab controller which updates title
         */
        fun updateTabTitle(title: String, tabController: TrafficAlertDetailsTabController<*>)
    }
}
