/*
 * Runs the private-transport tab of a traffic-alert detail screen for one monitored route.
 * onViewCreated must run first: it resolves the route and keeps only its PRIVATE monitoring
 * configs, registers a snooze callback with AlarmEngineImpl, requests traffic information and
 * builds the section views. The engine's answer comes back through setTrafficInformation or
 * handleTabError, which fill the sections and cache the traffic lists, snooze infos and validity
 * period in fields. Those cached fields are shared by the map header, the events screen, the
 * snooze switches and the GPS info section. GPS tracking is switched by starting or stopping a
 * location service and scheduling or cancelling a repeating broadcast alarm.
 */
package at.talvenex.trafficinformationservices.alarm.detail.trafficalerttransport.trafficalertprivatetransport

import android.app.ActivityManager
import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.os.Bundle
import android.view.View

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment

import at.talvenex.android.analytics.AnalyticsManager
import at.talvenex.baseshared.helper.IntentHelper
import at.talvenex.baseshared.navigationcontroller.ContentFragmentInfo
import at.talvenex.baseshared.navigationcontroller.ContentFragmentInfoImpl
import at.talvenex.baseshared.navigationcontroller.NavigationControllerDelegate
import at.talvenex.baseshared.navigationcontroller.SharedNavigationController
import at.talvenex.core.networking.apiclients.TalvenexError
import at.talvenex.core.networking.apiclients.msg.MsgStatusGsonResponse
import at.talvenex.poi.details.sections.POISectionView
import at.talvenex.poi.poimodel.POIModel
import at.talvenex.trafficinformationservices.R
import at.talvenex.trafficinformationservices.TrafficInformationServicesInterface
import at.talvenex.trafficinformationservices.alarm.TrafficAlertDetailProvider
import at.talvenex.trafficinformationservices.alarm.analytics.AlarmAnalyticsHelper
import at.talvenex.trafficinformationservices.alarm.analytics.AlarmAnalyticsHelperImpl
import at.talvenex.trafficinformationservices.alarm.backend.AlarmEngine
import at.talvenex.trafficinformationservices.alarm.backend.AlarmEngineImpl
import at.talvenex.trafficinformationservices.alarm.backend.model.alarm.MonitoredRoute
import at.talvenex.trafficinformationservices.alarm.backend.model.alarm.MonitoringConfig
import at.talvenex.trafficinformationservices.alarm.backend.model.traffic.TrafficAlertCorridorGsonResponse
import at.talvenex.trafficinformationservices.alarm.backend.model.traffic.TrafficEvent
import at.talvenex.trafficinformationservices.alarm.backend.model.traffic.TrafficFlow
import at.talvenex.trafficinformationservices.alarm.backend.model.traffic.TrafficLosV2Base
import at.talvenex.trafficinformationservices.alarm.backend.model.traffic.TrafficWebCam
import at.talvenex.trafficinformationservices.alarm.backend.model.traffic.ValidityPeriodGsonResponse
import at.talvenex.trafficinformationservices.alarm.detail.mapheaderview.MapHeaderViewDelegate
import at.talvenex.trafficinformationservices.alarm.detail.trafficalerttransport.AdditionalAlarmCreatorDelegate
import at.talvenex.trafficinformationservices.alarm.detail.trafficalerttransport.TrafficAlertDetailsTabController
import at.talvenex.trafficinformationservices.alarm.detail.trafficalerttransport.sections.alternativeroute.AlternativeRouteDelegate
import at.talvenex.trafficinformationservices.alarm.detail.trafficalerttransport.sections.deletemonitoredroute.DeleteMonitoringConfigsDelegate
import at.talvenex.trafficinformationservices.alarm.detail.trafficalerttransport.trafficalertprivatetransport.sections.TrafficAlertActiveAlarmsSectionView
import at.talvenex.trafficinformationservices.alarm.detail.trafficalerttransport.trafficalertprivatetransport.sections.TrafficAlertAlternativeRoutingSectionView
import at.talvenex.trafficinformationservices.alarm.detail.trafficalerttransport.trafficalertprivatetransport.sections.TrafficAlertDeleteMonitoringSectionView
import at.talvenex.trafficinformationservices.alarm.detail.trafficalerttransport.trafficalertprivatetransport.sections.TrafficAlertInformationSectionView
import at.talvenex.trafficinformationservices.alarm.detail.trafficalerttransport.trafficalertprivatetransport.sections.TrafficAlertReturnTripSectionView
import at.talvenex.trafficinformationservices.alarm.detail.trafficalerttransport.trafficalertprivatetransport.sections.TrafficAlertTrafficEventsSectionView
import at.talvenex.trafficinformationservices.alarm.detail.trafficalerttransport.trafficalertprivatetransport.sections.TrafficAlertTrafficStatusTextSectionView
import at.talvenex.trafficinformationservices.alarm.detail.trafficalerttransport.trafficalertpublictransport.SmartRoutingProvider
import at.talvenex.trafficinformationservices.alarm.detail.trafficalerttransport.trafficevents.TrafficAlertEventsFragment
import at.talvenex.trafficinformationservices.alarm.dialog.LoadingDialogFragment
import at.talvenex.trafficinformationservices.alarm.edit.EditMonitoringConfigFragment
import at.talvenex.trafficinformationservices.alarm.location.LocationMonitoringService
import at.talvenex.trafficinformationservices.alarm.location.SendLocationBroadcastReceiver

import com.google.android.material.snackbar.Snackbar
import com.zalroto.common.log.Log
import com.zalroto.common.utils.Strings

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

import javax.inject.Inject

import pepper.android.location.LocationModule

/**
 * The identifier must resolve through AlarmEngineImpl.getMonitoredRoute; if it returns null,
 * onViewCreated throws IllegalArgumentException.
 */
class TrafficAlertPrivateTransportController(
        private val monitoredRouteId: String?
) : TrafficAlertDetailsTabController<TrafficAlertPrivateTransportView> {

    /**
     * This and the other injected fields are set by the init block, so every method after
     * construction can use them.
     */
    @field:[Inject]
    lateinit var mApplicationContext: Context
    @field:[Inject]
    lateinit var mNavigationController: SharedNavigationController

    @Inject
    lateinit var smartRoutingProvider: SmartRoutingProvider

    @Inject
    lateinit var mTrafficAlertDetailProvider: TrafficAlertDetailProvider

    /**
     * Created only in setUpGpsTrackingSection, which setupViews calls only when the view has a
     * context; otherwise it stays null, so every use goes through a safe call.
     */
    private var vTrafficInformationTextSectionView: TrafficAlertInformationSectionView? = null
    private var mAnalytics: AlarmAnalyticsHelper? = null

    /**
     * Stays null until the first setTrafficInformation call, which rebuilds it from the corridor
     * objects that are TrafficEvent instances; the map header and events screen receive it as it
     * stands.
     */
    private var mTrafficEvents: List<TrafficEvent>? = null
    /**
     * Built the same way from the corridor objects that are TrafficWebCam instances.
     */
    private var mTrafficWebCams: List<TrafficWebCam>? = null
    /**
     * Built the same way from the corridor objects that are TrafficLosV2Base instances.
     */
    private var mTrafficLosList: List<TrafficLosV2Base>? = null
    /**
     * Taken unchanged from the engine's trafficFlow for the map header.
     */
    private var mTrafficFlows: List<List<TrafficFlow>>? = null

    /**
     * Snooze state keyed by monitoring-config identifier. The notification_id in each entry is how
     * a snooze callback, which reports only a notification id, is matched back to a config.
     */
    private var mSnoozeInfos: Map<String, TrafficAlertCorridorGsonResponse.SnoozeInfo>? = null
    /**
     * Identifier of the config whose edit screen was opened most recently.
     */
    private var mCurrentlyEditedMonitoringConfigId: String? = null
    /**
     * The raw corridor list, passed whole to the traffic events fragment.
     */
    private var mEvents: List<TrafficAlertCorridorGsonResponse.CorridorListObject>? = null

    /**
     * The same tag is used to show the snooze progress dialog and to look it up again in
     * dismissSnoozeProgressDialog.
     */
    private val sChangingSnoozeStateDialogTag = "sChangingSnoozeStateDialogTag"

    /**
     * Only the route's PRIVATE configs. monitoringConfigs() returns this same list instance, so
     * callers see later changes made here.
     */
    private var mMonitoringConfigurations: MutableList<MonitoringConfig>? = null
    private var mMonitoredRoute: MonitoredRoute? = null

    private var vView: TrafficAlertPrivateTransportView? = null
    private var vTrafficStatusTextSectionView: TrafficAlertTrafficStatusTextSectionView? = null
    private var vTrafficEventsSectionView: TrafficAlertTrafficEventsSectionView? = null
    private var vActiveAlarmsSectionView: TrafficAlertActiveAlarmsSectionView? = null
    private var vAlternativeRoutingSectionView: TrafficAlertAlternativeRoutingSectionView? = null

    private var deleteMonitoredRouteDelegate: DeleteMonitoringConfigsDelegate? = null
    private var mapHeaderViewDelegate: MapHeaderViewDelegate? = null
    private var alternativeRouteDelegate: AlternativeRouteDelegate? = null
    private var additionalAlarmCreatorDelegate: AdditionalAlarmCreatorDelegate? = null
    /**
     * Expected in the pattern "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", which isValidityDateActive parses as
     * GMT.
     */
    private var mValidityPeriod: String? = null
    private var mLocationModule: LocationModule? = null

    init {
        // Injection runs at construction, so the lateinit fields are filled before any lifecycle
        // method is called.
        TrafficInformationServicesInterface.component.inject(this)
    }

    /**
     * With no Resources the title falls back to an empty string.
     */
    override fun title(res: Resources?): String = res?.getString(
        R.string.traffic_alert__transportation_type_private_bottom_sheet_title) ?: ""

    /**
     * The order matters here. The route and configs are resolved first, then the snooze callback
     * is registered before any request can trigger it, and setupViews runs last.
     */
    override fun onViewCreated(vView: TrafficAlertPrivateTransportView, savedInstanceState: Bundle?) {
        this.vView = vView
        mAnalytics = AnalyticsManager.getInstance().getAnalyticsHelper(AlarmAnalyticsHelperImpl::class.java) as AlarmAnalyticsHelperImpl

        // A missing route fails fast rather than leaving later code with a null model.
        mMonitoredRoute = AlarmEngineImpl.getMonitoredRoute(monitoredRouteId) ?: throw IllegalArgumentException("could not resolve model for identifier: $monitoredRouteId")
        // The list is null when the route has no config list, and empty when it has no PRIVATE
        // configs.
        mMonitoringConfigurations = mMonitoredRoute!!.monitoringConfigurations?.filter { it.transportation == "PRIVATE" }?.toMutableList()
        // Only clears anything if a map header delegate was set before the view was created.
        mapHeaderViewDelegate?.clearMapView(this)
        // Answers to toggleSnoozeState arrive here. The callback is tied to this controller's
        // fields, so it updates the switches this tab built.
        AlarmEngineImpl.setChangeSnoozeStateCallback(object : AlarmEngine.ChangeSnoozeStateCallback {
            override fun onSuccess(notificationId: String?, snoozeEnabled: Boolean) {
                // Finds every snooze entry whose notification id matches. It stores the new state
                // in that entry, so a later updateActiveAlarmsSectionToSnoozeInformation keeps it,
                // and then updates the switch of the config whose identifier equals the map key.
                mSnoozeInfos?.forEach { (alarmMonitoringConfigId, snoozeInfo) ->
                    if (notificationId == snoozeInfo.notification_id) {
                        snoozeInfo.snoozeEnabled = snoozeEnabled
                        mMonitoringConfigurations?.forEach { monitoringConfig ->
                            if (monitoringConfig.identifier == alarmMonitoringConfigId) {
                                vActiveAlarmsSectionView?.updateAlarmSnoozeSwitch(monitoringConfig, snoozeInfo.snoozeEnabled)
                            }
                        }
                    }
                }
                // Dismissed even when no entry matched, so the progress dialog never stays open
                // after a success.
                dismissSnoozeProgressDialog()
            }

            // The dialog is closed first. A null notification id matches no entry, so nothing else
            // changes in that case.
            override fun onError(notificationId: String?, error: Throwable?, requestedState: Boolean) {
                dismissSnoozeProgressDialog()
                mSnoozeInfos?.forEach { (alarmMonitoringConfigId, snoozeInfo) ->
                    if (notificationId != null && notificationId == snoozeInfo.notification_id) {
                        mMonitoringConfigurations?.forEach { monitoringConfig ->
                            if (monitoringConfig.identifier == alarmMonitoringConfigId) {
                                // A 404 clears the switch state (null) and shows the 404 message.
                                // Any other error shows the general message and puts the switch
                                // back to the opposite of requestedState.
                                if (TalvenexError.hasStatus404(error)) {
                                    vActiveAlarmsSectionView?.updateAlarmSnoozeSwitch(monitoringConfig, null)
                                    Snackbar.make(vActiveAlarmsSectionView as View, R.string.traffic_alert__snooze_change_404_error_message, Snackbar.LENGTH_LONG).show()
                                } else {
                                    Snackbar.make(vActiveAlarmsSectionView as View, R.string.traffic_alert__snooze_change_general_error_message, Snackbar.LENGTH_LONG).show()
                                    vActiveAlarmsSectionView?.updateAlarmSnoozeSwitch(monitoringConfig, !requestedState) // revert
                                }
                            }
                        }
                    }
                }
            }
        })
        mLocationModule = LocationModule(mApplicationContext)
        // The result is delivered through setTrafficInformation or handleTabError, and both touch
        // the section views only through null-safe calls.
        AlarmEngineImpl.requestTrafficInformation(mMonitoredRoute)
        setupViews()
    }

    /**
     * Redraws the map header from the cached lists each time the tab is shown. Before the first
     * traffic result these lists are still null.
     */
    override fun onBecameVisible() {
        if (mMonitoredRoute != null) {
            mapHeaderViewDelegate?.clearMapView(this)
            mapHeaderViewDelegate?.updateMapHeaderView(mMonitoredRoute!!, mTrafficEvents, mTrafficWebCams, mTrafficLosList, mTrafficFlows, this)
        }
    }

    /**
     * This controller releases nothing when it is destroyed.
     */
    override fun onDestroy() = Unit

    override fun setAdditionalAlarmCreatorDelegate(additionalAlarmCreatorDelegate: AdditionalAlarmCreatorDelegate?) {
        this.additionalAlarmCreatorDelegate = additionalAlarmCreatorDelegate
    }


    /**
     * Does nothing for a null or empty id. Otherwise it saves the id under "notificationId" in the
     * private "push" preferences before asking the engine for the validity period.
     */
    private fun getValidityPeriod(notificationId: String?) {
        if (notificationId?.isNotEmpty() == true) {
            mApplicationContext.getSharedPreferences("push", Context.MODE_PRIVATE)
                .edit()
                .putString("notificationId", notificationId)
                .apply()
            AlarmEngineImpl.getValidityPeriod(notificationId, object : AlarmEngine.ValidityPeriodCallback {
                override fun onSuccess(validityPeriodGsonResponse: ValidityPeriodGsonResponse?) {
                    // Only the first PRIVATE config's notification mode decides whether the
                    // section counts as LIVE.
                    val mode: String? = this@TrafficAlertPrivateTransportController.mMonitoringConfigurations?.firstOrNull()?.monitoringConfigNotificationMode
                    val isModeLive: Boolean? = mode?.equals("LIVE")
                    // The stored period is replaced even when the response or its validity_period
                    // is null.
                    setMValidityPeriod(validityPeriodGsonResponse?.validity_period)
                    // The info section is shown only when a period exists, has not yet passed and
                    // the first config is in LIVE mode. In every other case it is hidden.
                    if (this@TrafficAlertPrivateTransportController.mValidityPeriod != null && isValidityDateActive() && isModeLive == true) {
                        vTrafficInformationTextSectionView?.visibility = View.VISIBLE
                    } else {
                        vTrafficInformationTextSectionView?.visibility = View.GONE
                    }
                }

                // A failed lookup leaves the section's visibility as it was.
                override fun onError() = Unit
            })

        }
    }



    /**
     * The order of the addSubview calls sets the section order: status text, GPS info (only with a
     * context), alternative routing, active alarms, return trip, traffic events, then delete. The
     * route is set as the view's model last.
     */
    private fun setupViews() {
        // Null when no view is attached. Most sections still receive this context, and only the
        // GPS section is skipped.
        val context: Context? = vView?.getContext()

        vTrafficStatusTextSectionView =
            TrafficAlertTrafficStatusTextSectionView(mApplicationContext) { _, _ -> }
        vTrafficStatusTextSectionView?.let { vView?.addSubview(it) }
        if (context != null) {
            setUpGpsTrackingSection(context)
        }
        // The button opens the alternative route through the delegate, which is a no-op when none
        // is set, and records an analytics event first.
        vAlternativeRoutingSectionView =
            TrafficAlertAlternativeRoutingSectionView(context) { _, _ -> }
        vAlternativeRoutingSectionView!!.setAlternativeRoutingButtonClickListener {
            mAnalytics?.trackTrafficAlertShowAlternativeRoute()
            if (alternativeRouteDelegate != null) {
                alternativeRouteDelegate!!.onAlternativeRouteClicked(true, mMonitoredRoute)
            }
        }
        // Hidden from the start. Only setTrafficInformation ever shows it, and only when
        // showRoutingAlternatives is true.
        vAlternativeRoutingSectionView?.setVisibility(View.GONE)
        vAlternativeRoutingSectionView?.let { vView?.addSubview(it) }
        // This section's callback reads mMonitoringConfigurations when it is invoked, not when it
        // is created. It then reapplies the snooze state so the switches match the newly set
        // configs.
        vActiveAlarmsSectionView =
            TrafficAlertActiveAlarmsSectionView(context) { view, _ ->
                val alarmsView = view as TrafficAlertActiveAlarmsSectionView
                val nullableMonitoringConfigurations = mMonitoringConfigurations
                if (nullableMonitoringConfigurations != null) {
                    alarmsView.setMonitoringConfigs(nullableMonitoringConfigurations)
                    updateActiveAlarmsSectionToSnoozeInformation()
                }
            }
        // Adding an alarm is left entirely to additionalAlarmCreatorDelegate and does nothing
        // without one.
        vActiveAlarmsSectionView!!.setOnAddAlarmButtonClickListener {
            if (additionalAlarmCreatorDelegate != null) {
                additionalAlarmCreatorDelegate!!.createPrivateTransportAdditionalAlarm()
            }
        }
        vActiveAlarmsSectionView?.setOnExistingAlarmClickedListener(object :
            TrafficAlertActiveAlarmsSectionView.OnExistingAlarmClickedListener {
            override fun onExistingAlarmClicked(existingAlarm: MonitoringConfig) {
                mCurrentlyEditedMonitoringConfigId = existingAlarm.identifier
                // True when the tab has fewer than two PRIVATE configs. For example, 1 config
                // gives true and 2 give false; a null list gives false.
                val isLastAlarmConfig =
                    mMonitoringConfigurations != null && mMonitoringConfigurations!!.size < 2
                val contentFragmentInfo: ContentFragmentInfo = ContentFragmentInfoImpl(
                    "sEditMonitoringConfigFragmentTag",
                    object : NavigationControllerDelegate {
                        override fun createNewFragment(fragmentTag: String): Fragment? {
                            // The edit screen receives the route id, the clicked alarm, the
                            // last-alarm flag and this class's name.
                            return EditMonitoringConfigFragment.newInstance(
                                monitoredRouteId, null,
                                existingAlarm, isLastAlarmConfig,
                                TrafficAlertPrivateTransportController::class.java.getName()
                            )
                        }

                        override fun onPrepareFragment(fragmentTag: String, fragment: Fragment) = Unit
                    },
                    true,
                    SharedNavigationController.FragmentTransactionAnimationSet.sFragmentAnimationSlideInFromRight
                )
                mNavigationController.setContentFragment(contentFragmentInfo)
            }

            // The progress dialog is shown before the engine call, and both snooze callbacks in
            // onViewCreated dismiss it.
            override fun onSnoozeCheckChanged(existingAlarm: MonitoringConfig, isChecked: Boolean) {
                mAnalytics?.trackTrafficAlertSnoozeSwitched(isChecked)
                val progressMessage =
                    mApplicationContext.getString(R.string.traffic_alert__snooze_change_progress_message)
                val dialogFragment = LoadingDialogFragment.create(progressMessage)
                mNavigationController.showDialogFragment(
                    dialogFragment,
                    sChangingSnoozeStateDialogTag
                )
                // A config with no snooze entry sends a null notification id. The engine receives
                // the inverse of the switch's new checked state.
                val snoozeInfo = mSnoozeInfos?.get(existingAlarm.identifier)
                val notificationId = snoozeInfo?.notification_id
                AlarmEngineImpl.toggleSnoozeState(
                    notificationId,
                    !isChecked
                )
            }
        })
        vActiveAlarmsSectionView?.let { vView?.addSubview(it) }
        // The return-trip button records analytics and opens the route planner through the
        // injected provider.
        val returnTripSectionView: POISectionView =
            TrafficAlertReturnTripSectionView(context) { _, _ -> }
        (returnTripSectionView as TrafficAlertReturnTripSectionView).setReturnTripButtonClickListener {
            mAnalytics?.trackTrafficAlertCreateReturnRoute()
            smartRoutingProvider.showRoutePlanner()
        }
        vView?.addSubview(returnTripSectionView)
        vTrafficEventsSectionView =
            TrafficAlertTrafficEventsSectionView(context) { _, _ -> }
        // Opens the traffic events screen using the data cached by the last setTrafficInformation
        // call.
        vTrafficEventsSectionView!!.setOnButtonClickedListener { showTrafficEvents() }
        vTrafficEventsSectionView?.let { vView?.addSubview(it) }
        val deleteView = TrafficAlertDeleteMonitoringSectionView(
            mApplicationContext
        ) { _, _ -> }
        // Deleting goes through deleteMonitorings, which re-reads the route from the engine.
        deleteView.setDeleteMonitoringButtonClickListener { deleteMonitorings() }
        vView?.addSubview(deleteView)
        vView?.setModel(mMonitoredRoute as POIModel)
    }

    /**
     * Configures the GPS info section in one of two ways, depending on whether location is enabled
     * on the device.
     */
    private fun setUpGpsTrackingSection(context: Context) {
        vTrafficInformationTextSectionView =
            TrafficAlertInformationSectionView(mApplicationContext)
        // With location off, the button opens the app settings and the tracking switch area is
        // hidden. A running location service is stopped and the location alarm cancelled, so
        // tracking does not carry on without location.
        if (!LocationModule.isLocationEnabled(mApplicationContext)) {
            vTrafficInformationTextSectionView?.settingsButton?.setText(R.string.gps_tracking_settings_button_title)
            vTrafficInformationTextSectionView?.settingsButton?.setAllCaps(true)
            vTrafficInformationTextSectionView?.setSettingsButtonClickListener { IntentHelper.openAppSettings(context) }
            vTrafficInformationTextSectionView?.gpsTrackingSection?.visibility = View.GONE
            if (isMyServiceRunning(LocationMonitoringService::class.java, mApplicationContext)) {
                val locationIntent =
                    Intent(mApplicationContext, LocationMonitoringService::class.java)
                mApplicationContext.stopService(locationIntent)
                cancelTimerForSendingUserLocation()
            }
        } else {
            // With location on, the button opens the traffic events detail through the provider
            // instead.
            vTrafficInformationTextSectionView?.settingsButton?.setText(R.string.gps_tracking_privacy_policy_button_title)
            vTrafficInformationTextSectionView?.settingsButton?.setAllCaps(false)
            vTrafficInformationTextSectionView?.setSettingsButtonClickListener {
                mTrafficAlertDetailProvider.openTrafficEventsDetail(mNavigationController)
            }
            // The switch starts out reflecting whether the service is already running. This is set
            // before the listener is attached, so the initial value does not start or stop
            // anything.
            vTrafficInformationTextSectionView?.gpsTrackingSwitch?.isChecked = isMyServiceRunning(
                LocationMonitoringService::class.java, mApplicationContext
            )
            // Turning the switch on starts the service and schedules the repeating location
            // broadcast. Turning it off stops both, and the description text follows the state.
            vTrafficInformationTextSectionView?.gpsTrackingSwitch?.setOnCheckedChangeListener { buttonView, isChecked ->
                val locationIntent =
                    Intent(mApplicationContext, LocationMonitoringService::class.java)
                if (isChecked) {
                    buttonView.isChecked = true
                    vTrafficInformationTextSectionView?.description?.text =
                        context.getString(R.string.location_active_gps_tracking_text)

                    mApplicationContext.startService(locationIntent)
                    sendUserLocationToSeverEveryTwoMinutes()
                } else {
                    buttonView.isChecked = false
                    vTrafficInformationTextSectionView?.description?.text =
                        context.getString(R.string.location_inactive_gps_tracking_text)

                    mApplicationContext.stopService(locationIntent)
                    cancelTimerForSendingUserLocation()
                }
            }
            vTrafficInformationTextSectionView?.settingsButton?.setText(R.string.gps_tracking_privacy_policy_button_title)
            vTrafficInformationTextSectionView?.settingsButton?.setAllCaps(false)
            // The description matches the switch's current state. If there is no switch, the
            // inactive text is shown.
            vTrafficInformationTextSectionView?.gpsTrackingSwitch?.let { gpsTrackingSwitch ->
                if (gpsTrackingSwitch.isChecked) {
                    vTrafficInformationTextSectionView?.description?.text =
                        context.getString(R.string.location_active_gps_tracking_text)
                } else {
                    vTrafficInformationTextSectionView?.description?.text =
                        context.getString(R.string.location_inactive_gps_tracking_text)
                }
            } ?: run {
                vTrafficInformationTextSectionView?.description?.text =
                    context.getString(R.string.location_inactive_gps_tracking_text)
            }
            val mode: String? =
                mMonitoringConfigurations?.firstOrNull()?.monitoringConfigNotificationMode
            val isModeLive: Boolean? = mode?.equals("LIVE")
            vTrafficInformationTextSectionView?.gpsTrackingSection?.visibility = View.VISIBLE
        }
        // Hidden in both branches. Only the validity-period checks in setTrafficInformation and
        // getValidityPeriod make it visible.
        vTrafficInformationTextSectionView?.visibility = View.GONE
        vTrafficInformationTextSectionView?.let { vView?.addSubview(it) }
    }

    /**
     * Parses mValidityPeriod as a GMT timestamp in the pattern below and returns true only if the
     * current time is strictly before it. A null or unparsable value yields false.
     */
    private fun isValidityDateActive(): Boolean {
        val dateFormatter = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault())
        dateFormatter.setTimeZone(TimeZone.getTimeZone("GMT"))
        dateFormatter.timeZone.rawOffset = 0
        try {
            val validityPeriod = mValidityPeriod
            if (validityPeriod != null) {
                val validityDate = dateFormatter.parse(validityPeriod)
                val currentDate = Date()
                if (currentDate.before(validityDate)) {
                    return true
                }
            }
        } catch (e: ParseException) {
            // A parse error is printed and then falls through to false.
            e.printStackTrace()
        }
        return false
    }

    /**
     * Schedules an inexact repeating RTC_WAKEUP alarm that sends a broadcast to
     * SendLocationBroadcastReceiver, starting now. The intent and request code match
     * cancelTimerForSendingUserLocation, so the cancel finds this same PendingIntent.
     */
    private fun sendUserLocationToSeverEveryTwoMinutes() {
        val locationIntent = Intent(mApplicationContext, SendLocationBroadcastReceiver::class.java)
        val locationPendingIntent: PendingIntent = PendingIntent.getBroadcast(
            mApplicationContext,
            12345,
            locationIntent, PendingIntent.FLAG_IMMUTABLE
        )
        val startTime = System.currentTimeMillis() //Current Time

        // 2 * 60 * 1000 = 120000 ms. Because the alarm is inexact, the system may shift the actual
        // firing times.
        val interval = (2 * 60 * 1000).toLong() //2 minutes

        val alarmManager = mApplicationContext.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        alarmManager.setInexactRepeating(
            AlarmManager.RTC_WAKEUP,
            startTime,
            interval,
            locationPendingIntent
        )
    }

    /**
     * Rebuilds an equal PendingIntent (same receiver, same request code, same flags) so
     * AlarmManager.cancel removes the alarm scheduled above.
     */
    private fun cancelTimerForSendingUserLocation() {
        val intent = Intent(mApplicationContext, SendLocationBroadcastReceiver::class.java)
        val pendingIntent: PendingIntent = PendingIntent.getBroadcast(
            mApplicationContext,
            12345,
            intent, PendingIntent.FLAG_IMMUTABLE
        )
        val alarmManager = mApplicationContext.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        alarmManager.cancel(pendingIntent)
    }

    /**
     * Compares the class name of each service the ActivityManager reports as running with the
     * given class, and stops at the first match.
     */
    private fun isMyServiceRunning(serviceClass: Class<*>, context: Context): Boolean {
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        for (service in manager.getRunningServices(Int.MAX_VALUE)) {
            if (serviceClass.name == service.service.className) {
                Log.i("Service already", "running")
                return true
            }
        }
        Log.i("Service not", "running")
        return false
    }


    /**
     * Does nothing until snooze infos exist. Each config that is LIVE (case-insensitive) and has a
     * snooze entry gets that entry's snoozeEnabled on its switch. Every other config gets null.
     */
    private fun updateActiveAlarmsSectionToSnoozeInformation() {
        val snoozeInfos = mSnoozeInfos
        if (snoozeInfos != null) {
            val keys = snoozeInfos.keys
            mMonitoringConfigurations?.forEach { monitoringConfig ->
                if (monitoringConfig.monitoringConfigNotificationMode.equals(
                        "LIVE",
                        ignoreCase = true
                    )
                    && keys.contains(monitoringConfig.identifier)
                ) {
                    val isSnoozed = snoozeInfos[monitoringConfig.identifier]
                    isSnoozed?.let {
                        // A null snoozeEnabled clears the switch. With no expire time the stored
                        // value is shown. With an expire time, the value is shown only while that
                        // time is still in the future, and after that the switch is cleared.
                        if (it.snoozeEnabled != null) {
                            it.expire_time?.let { expiryTime ->
                                val utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
                                val snoozeExpire = Calendar.getInstance()
                                snoozeExpire.time = expiryTime
                                if (snoozeExpire.after(utc)) {
                                    vActiveAlarmsSectionView?.updateAlarmSnoozeSwitch(monitoringConfig, it.snoozeEnabled)
                                } else {
                                    vActiveAlarmsSectionView?.updateAlarmSnoozeSwitch(monitoringConfig, null)
                                }
                            } ?: vActiveAlarmsSectionView?.updateAlarmSnoozeSwitch(monitoringConfig, it.snoozeEnabled)
                        } else {
                            vActiveAlarmsSectionView?.updateAlarmSnoozeSwitch(monitoringConfig, null)
                        }
                    } ?: vActiveAlarmsSectionView?.updateAlarmSnoozeSwitch(monitoringConfig, null)
                } else {
                    vActiveAlarmsSectionView?.updateAlarmSnoozeSwitch(monitoringConfig, null)
                }
            }
        }
    }

    /**
     * Looks up the dialog by the shared tag. Nothing happens if it is not showing.
     */
    private fun dismissSnoozeProgressDialog() {
        val dialogFragment =
            mNavigationController.getDialogFragment(sChangingSnoozeStateDialogTag)
        dialogFragment?.dismiss()
    }

    /**
     * Re-reads the route from the engine rather than using the cached list. Only PRIVATE configs
     * are handed to the delete delegate, and nothing happens without a delegate or configs.
     */
    private fun deleteMonitorings() {
        AlarmEngineImpl.getMonitoredRoute(monitoredRouteId)?.monitoringConfigurations?.let { configs ->
            deleteMonitoredRouteDelegate?.onDeleteMonitoringConfigs(configs.filter { it.transportation == "PRIVATE" })
        }
    }

    /**
     * Shows the failure message in a dialog under its own tag, separate from the snooze progress
     * dialog.
     */
    private fun showVibsFailureDialog() {
        val progressMessage = mApplicationContext.getString(R.string.vibs__vibs_service_failure_dialog_message)
        val dialogFragment = LoadingDialogFragment.create(progressMessage)
        mNavigationController.showDialogFragment(dialogFragment, "vibs_service_failure_dialog_tag")
    }

    /**
     * The fragment is built from the cached route, webcams, level-of-service list and raw corridor
     * objects. Before any traffic result, those lists are null.
     */
    private fun showTrafficEvents() {
        val contentFragment = ContentFragmentInfoImpl(
            "sTrafficAlertEventsFragmentTag",
            object : NavigationControllerDelegate {
                override fun createNewFragment(fragmentTag: String): Fragment? {
                    return TrafficAlertEventsFragment.newInstance(
                        mMonitoredRoute, mTrafficWebCams, mTrafficLosList, mEvents
                    )
                }

                override fun onPrepareFragment(fragmentTag: String, fragment: Fragment) = Unit
            },
            true
        )
        mNavigationController.setContentFragment(contentFragment)
    }

    override fun setDeleteMonitoredRouteDelegate(deleteMonitoringConfigsDelegate: DeleteMonitoringConfigsDelegate?) {
        this.deleteMonitoredRouteDelegate = deleteMonitoringConfigsDelegate
    }

    override fun setAlternativeRouteDelegate(alternativeRouteDelegate: AlternativeRouteDelegate?) {
        this.alternativeRouteDelegate = alternativeRouteDelegate
    }

    /**
     * Applies one engine result in this order: routing button, cached traffic lists, events
     * section, status text, map header, snooze switches, GPS info visibility, then the failure
     * dialog.
     */
    override fun setTrafficInformation(trafficInformation: AlarmEngineImpl.CorridorRequestCallbackData) {
        // This step only ever shows the section. A later result without alternatives does not hide
        // it again.
        if (trafficInformation.showRoutingAlternatives == true) {
            vAlternativeRoutingSectionView?.setVisibility(View.VISIBLE)
        }
        // Fresh lists replace the previous ones, so repeated results do not pile up. Corridor
        // objects of any other type are skipped.
        mTrafficEvents = ArrayList()
        mTrafficWebCams = ArrayList()
        mTrafficLosList = ArrayList()
        trafficInformation.corridorListObjects?.forEach {
            val item = it.value
            when (item) {
                is TrafficEvent -> (mTrafficEvents as ArrayList).add(item)
                is TrafficWebCam -> (mTrafficWebCams as ArrayList).add(item)
                is TrafficLosV2Base -> (mTrafficLosList as ArrayList).add(item)
            }
        }
        mTrafficFlows = trafficInformation.trafficFlow
        mEvents = trafficInformation.corridorListObjects
        // The events section is told only whether any corridor objects exist at all.
        vTrafficEventsSectionView?.updateView(!trafficInformation.corridorListObjects.isNullOrEmpty())
        val currentTime = Date()
        // User information wins when it has a message, a start and an end, and the current time
        // lies strictly between start and end. Otherwise the private summary text is used if
        // present, and failing that the section is hidden.
        if (trafficInformation.userInformation?.message != null &&
            trafficInformation.userInformation!!.startDateTime != null &&
            trafficInformation.userInformation!!.endDateTime != null &&
            currentTime.after(trafficInformation.userInformation!!.startDateTime) &&
            currentTime.before(trafficInformation.userInformation!!.endDateTime)
        ) {
            vTrafficStatusTextSectionView?.setVisibility(View.VISIBLE)
            var message: String = trafficInformation.userInformation!!.message as String
            // With a title, the text becomes the title, an empty line, then the message. For
            // example, title "Roadworks" and message "Expect delays" give "Roadworks\n\nExpect
            // delays".
            if (trafficInformation.userInformation!!.title != null) message =
                ("""
                                ${trafficInformation.userInformation!!.title}
                                
                                $message
                                """.trimIndent())
            vTrafficStatusTextSectionView?.setStatusText(message)
        } else if (Strings.isNeitherNullNorEmpty(
                trafficInformation.summaryText?.summaryPrivate
            )
        ) {
            vTrafficStatusTextSectionView?.setVisibility(View.VISIBLE)
            vTrafficStatusTextSectionView?.setStatusText(trafficInformation.summaryText?.summaryPrivate)
        } else {
            vTrafficStatusTextSectionView?.setVisibility(View.GONE)
        }
        if (mMonitoredRoute != null) {
            mapHeaderViewDelegate?.updateMapHeaderView(
                mMonitoredRoute as MonitoredRoute, mTrafficEvents, mTrafficWebCams, mTrafficLosList, mTrafficFlows, this
            )
        }
        // New snooze infos replace the old map and are applied to the switches at once.
        mSnoozeInfos = trafficInformation.snoozeInfos
        updateActiveAlarmsSectionToSnoozeInformation()
        // A validity period in the response is used directly. The info section is then shown only
        // when the period is active and the first config's mode is "LIVE". A null mode leaves the
        // visibility unchanged, and an inactive period hides it.
        if (trafficInformation.validity_period != null) {
            mValidityPeriod = trafficInformation.validity_period
            if (this.mValidityPeriod != null && isValidityDateActive()) {
                val mode: String? = mMonitoringConfigurations?.firstOrNull()?.monitoringConfigNotificationMode
                val isAlarmModeLive: Boolean? = mode?.equals("LIVE")
                if (isAlarmModeLive != null) {
                    if (isAlarmModeLive) {
                        vTrafficInformationTextSectionView?.visibility = View.VISIBLE
                    } else {
                        vTrafficInformationTextSectionView?.visibility = View.GONE
                    }
                }
            } else {
                vTrafficInformationTextSectionView?.visibility = View.GONE
            }
        } else {
            if (mSnoozeInfos != null) {
                // Without a period in the response, it is fetched using the notification id of the
                // first snooze entry in the map's iteration order. Nothing is fetched when the map
                // is empty.
                mSnoozeInfos!!.entries.iterator().takeIf { it.hasNext() }?.let {
                    val snoozeInfo = mSnoozeInfos!![it.next().key]
                    getValidityPeriod(snoozeInfo?.notification_id)
                }
            }
        }
        // A failed VIBS status in the result opens the failure dialog after all sections are
        // updated.
        if (MsgStatusGsonResponse.VibsPeerStatus.hasVibsStatusCodeFailed(trafficInformation.status)) {
            showVibsFailureDialog()
        }
    }

    /**
     * Marks both sections as failed and gives them, and the snackbar, one shared retry action.
     * Retrying clears both sections and requests the traffic information again.
     */
    override fun handleTabError(error: Throwable?) {
        vTrafficEventsSectionView?.setError(true)
        vTrafficStatusTextSectionView?.setVisibility(View.VISIBLE)
        vTrafficStatusTextSectionView?.setError(error)
        val onErrorRetryClicked = View.OnClickListener {
            vTrafficEventsSectionView?.clear()
            vTrafficStatusTextSectionView?.clear()
            AlarmEngineImpl.requestTrafficInformation(mMonitoredRoute)
        }
        vTrafficEventsSectionView?.setOnRetryClickListener(onErrorRetryClicked)
        vTrafficStatusTextSectionView?.setOnRetryClickListener(onErrorRetryClicked)
        // The underlying network error is checked for a failed VIBS status, the same check
        // setTrafficInformation applies to a successful result.
        val talvenexError = TalvenexError.getOriginalRetrofitError(error)
        if (talvenexError != null && MsgStatusGsonResponse.VibsPeerStatus.hasVibsStatusCodeFailed(
                talvenexError
            )
        ) {
            showVibsFailureDialog()
        }
        // The safe cast leaves view null when there is no events section. In that case, and when
        // the section is not attached to a window, the snackbar is skipped and only a log line is
        // written.
        val view = vTrafficEventsSectionView as? View
        if (view?.isAttachedToWindow == true) {
            val snackbar = Snackbar.make(
                view,
                R.string.traffic_alert__trafficevent_sectionview_errortext,
                Snackbar.LENGTH_LONG
            )
            snackbar.setAction(
                R.string.traffic_alert__trafficevent_sectionview_errorbuttontitle,
                onErrorRetryClicked
            )
            snackbar.show()
        } else {
            Log.e(
                "TrafficAlert",
                "No suitable parent found from the given view. Please provide a valid view."
            )
        }
    }

    /**
     * Returns the controller's own list instance, not a copy.
     */
    override fun monitoringConfigs(): MutableList<MonitoringConfig>? {
        return mMonitoringConfigurations
    }

    fun getMapHeaderViewDelegate(): MapHeaderViewDelegate? {
        return mapHeaderViewDelegate
    }

    fun setMapHeaderViewDelegate(mapHeaderViewDelegate: MapHeaderViewDelegate?) {
        this.mapHeaderViewDelegate = mapHeaderViewDelegate
    }


    fun getMValidityPeriod(): String? {
        return mValidityPeriod
    }

    /**
     * Also called by getValidityPeriod's success callback to store the fetched period.
     */
    fun setMValidityPeriod(mValidityPeriod: String?) {
        this.mValidityPeriod = mValidityPeriod
    }
}
