/*
 * Lets the user edit or delete one monitoring configuration of a monitored route. The edit form is
 * handled by a nested alarm configurations presenter. Configurations whose transportation is
 * "PUBLIC" take their option lists and connection detail from an alarm detail loader, which
 * fetches them by reconstruction context. All other configurations build their option lists from
 * the alarm engine's fixed value lists. A commit builds a new MonitoringConfig, shows a tagged
 * loading dialog and hands an updated route to the engine. The engine's edit and delete callbacks
 * then close that dialog and either pop the screen or show an error dialog.
 */
package at.talvenex.trafficinformationservices.alarm.edit

import android.os.Bundle
import android.view.View
import android.widget.Toast

import at.talvenex.baseshared.dialog.SimpleDialogFragment
import at.talvenex.baseshared.navigationcontroller.SharedNavigationController
import at.talvenex.trafficinformationservices.R
import at.talvenex.trafficinformationservices.TrafficInformationServicesInterface
import at.talvenex.trafficinformationservices.alarm.AlarmConfigurationsViewPresenter
import at.talvenex.trafficinformationservices.alarm.AlarmConfigurationsViewPresenterImpl
import at.talvenex.trafficinformationservices.alarm.backend.AlarmEngine
import at.talvenex.trafficinformationservices.alarm.backend.AlarmEngineImpl
import at.talvenex.trafficinformationservices.alarm.backend.callback.RouteAlertConfigEditCallback
import at.talvenex.trafficinformationservices.alarm.backend.model.alarm.MonitoredRoute
import at.talvenex.trafficinformationservices.alarm.backend.model.alarm.MonitoringConfig
import at.talvenex.trafficinformationservices.alarm.backend.model.connectiondetail.ConnectionDetail
import at.talvenex.trafficinformationservices.alarm.backend.model.monitoringoptions.MonitoringOption
import at.talvenex.trafficinformationservices.alarm.backend.model.monitoringoptions.MonitoringOptions
import at.talvenex.trafficinformationservices.alarm.dialog.LoadingDialogFragment
import at.talvenex.trafficinformationservices.alarm.error.TrafficInformationServicesException
import at.talvenex.trafficinformationservices.alarm.loader.AlarmDetailLoader
import at.talvenex.trafficinformationservices.alarm.loader.AlarmDetailLoaderImpl
import at.talvenex.trafficinformationservices.alarm.loader.AlarmDetailResponse
import at.talvenex.trafficinformationservices.alarm.util.AlarmUtils

import com.zalroto.common.log.Log
import com.zalroto.common.utils.DateTimeHelper

import java.text.ParseException
import java.util.Date

import javax.inject.Inject

import mortar.MortarScope
import mortar.ViewPresenter

/**
 * Acts as a Mortar view presenter and as the listener for loader results, route edits and config
 * deletions. The setters must run before the scope is entered, because the transportation check in
 * onEnterScope reads mMonitoringConfig at that moment.
 */
class EditMonitoringConfigPresenter() : ViewPresenter<EditMonitoringConfigView>(), AlarmDetailLoader.LoadDataCallback, RouteAlertConfigEditCallback, AlarmEngine.DeleteMonitoringConfigurationsCallback {

    companion object {
        private val EDIT_MONITORING_CONFIG_LOADING_DIALOG_TAG = "EDIT_MONITORING_CONFIG_LOADING_DIALOG_TAG"
        private val EDIT_MONITORING_CONFIG_ERROR_DIALOG_TAG = "EDIT_MONITORING_CONFIG_ERROR_DIALOG_TAG"
        private val DELETE_MONITORING_CONFIG_LOADING_DIALOG_TAG = "DELETE_MONITORING_CONFIG_LOADING_DIALOG_TAG"
        private val DELETE_MONITORING_CONFIG_ERROR_DIALOG_TAG = "DELETE_MONITORING_CONFIG_ERROR_DIALOG_TAG"
        /**
         * Request id sent with every delete from this presenter; the delete callbacks ignore
         * results carrying any other id.
         */
        private val EDIT_DELETE_CONFIG_PRESENTER_DELETE_MONITORING_CONFIG_REQUEST_IDENTIFIER = "EDIT_DELETE_CONFIG_PRESENTER_DELETE_MONITORING_CONFIG_REQUEST_IDENTIFIER"
    }

    /**
     * Identifies the route in the engine; it is used both to fetch the route on commit and to
     * match delete callbacks.
     */
    private var monitoredRouteIdentifier: String? = null
    private var mMonitoringConfig: MonitoringConfig? = null
    private var mEventReceiverIdentifier: String? = null
    private var mIsLastAlarm: Boolean = false
    @Inject
    lateinit var mNavigationController: SharedNavigationController

    private var alarmConfigurationsViewPresenter: AlarmConfigurationsViewPresenter? = null

    /**
     * The loader is used only for "PUBLIC" configurations; for any other transportation it is
     * never registered or asked for data.
     */
    private var alarmDetailLoader = AlarmDetailLoaderImpl()
    private var reconstructionContext: String? = null
    /**
     * Built by setupData for private transport or taken from the loader response for public
     * transport; updateView shows an error while it is still null.
     */
    private var monitoringOptions: MonitoringOptions? = null
    private var connectionDetail: ConnectionDetail? = null


    /**
     * The engine is registered for every configuration, but the loader only for "PUBLIC" ones.
     * onExitScope repeats the same check, so a transportation change while in scope would leave
     * the register and unregister calls unbalanced.
     */
    override fun onEnterScope(scope: MortarScope) {
        super.onEnterScope(scope)
        TrafficInformationServicesInterface.component.inject(this)
        AlarmEngineImpl.register(this)
        if (mMonitoringConfig?.transportation == "PUBLIC") {
            alarmDetailLoader.onEnter()
            alarmDetailLoader.register(this)
        }
    }

    override fun onLoad(savedInstanceState: Bundle?) {
        super.onLoad(savedInstanceState)
        val alarmConfigurationsView = view?.alarmConfigurationsView
        // The nested presenter is created on every load and bound to the nested view only when
        // that view exists.
        val presenter = AlarmConfigurationsViewPresenterImpl().apply {
            alarmConfigurationsView?.let {
                it.presenter = this
                onViewCreated(it, savedInstanceState)
            }
        }
        this.alarmConfigurationsViewPresenter = presenter
        // The public path can't show content until the loader answers, so it returns early and
        // onLoadDataSuccess later calls updateView. Without a reconstruction context there is
        // nothing to fetch, so the screen shows a toast and is popped.
        if (mMonitoringConfig?.transportation == "PUBLIC") {
            reconstructionContext?.let {
                view?.showLoadingView()
                alarmDetailLoader.fetchData(it)
            } ?: run {
                Toast.makeText(view?.context,
                        view?.context?.resources?.getString(R.string.traffic_alert__general_error), Toast.LENGTH_SHORT).show()
                mNavigationController.popBackstack()
            }
            return
        }
        setupData()
        updateView()
    }

    override fun onExitScope() {
        super.onExitScope()
        AlarmEngineImpl.unregister(this)
        if (mMonitoringConfig?.transportation == "PUBLIC") {
            alarmDetailLoader.onExit()
            alarmDetailLoader.unregister(this)
        }
    }

    fun setMonitoredRouteIdentifier(monitoredRouteIdentifier: String?) {
        this.monitoredRouteIdentifier = monitoredRouteIdentifier
    }

    fun setReconstructionContext(reconstructionContext: String?) {
        this.reconstructionContext = reconstructionContext
    }

    /**
     * Refreshes the view at once; before onLoad the view is null, so the call has no visible
     * effect.
     */
    fun setMonitoringConfig(monitoringConfig: MonitoringConfig?) {
        mMonitoringConfig = monitoringConfig
        updateView()
    }

    fun setEventReceiverIdentifier(eventReceiverIdentifier: String?) {
        mEventReceiverIdentifier = eventReceiverIdentifier
    }

    fun setLastAlarm(lastAlarm: Boolean) {
        mIsLastAlarm = lastAlarm
    }

    /**
     * The last three constructor arguments are passed as null because the private transport path
     * reads only the day, channel and type lists.
     */
    private fun setupData() {
        val monitoringOptionsDay = AlarmEngineImpl.getMonitoringConfigDayValues()
        val monitoringOptionsChannel = AlarmEngineImpl.getMonitoringConfigChannelValues()
        val monitoringOptionDuration = AlarmEngineImpl.getMonitoringConfigNotificationDurationValues()

        monitoringOptions = MonitoringOptions( monitoringOptionsDay, monitoringOptionsChannel, monitoringOptionDuration, null, null, null)
    }

    /**
     * Content is shown only when both the configuration and the option lists are present.
     * Otherwise an error view with the general error text is shown, if a view is attached.
     */
    private fun updateView() {
        val monitoringConfig = this.mMonitoringConfig

        val monitoringOptions = this.monitoringOptions

        if (monitoringConfig != null && monitoringOptions != null) {
            view?.showContentView()
            if (monitoringConfig.transportation == "PUBLIC") {
                updateViewAccordingToPublicTransport(monitoringOptions, monitoringConfig)
            } else {
                updateViewAccordingToPrivateTransport(monitoringOptions, monitoringConfig)
            }
        } else {
            // show error
            view?.let {
                val message = it.context.resources.getString(R.string.traffic_alert__general_error)
                it.showErrorView(message)
            }
        }
    }

    /**
     * The trip start date for a "ONCE" configuration comes from parsing onceDay. If onceDay is
     * missing or fails to parse, it falls back to the connection detail's trip start date; other
     * day modes always use the connection detail.
     */
    private fun updateViewAccordingToPublicTransport(monitoringOptions: MonitoringOptions, monitoringConfig: MonitoringConfig) {
        val tripStartDate: Date?
        tripStartDate = if (monitoringConfig.monitoringConfigDay == "ONCE") {
            var date = monitoringConfig.onceDay?.let { onceDay ->
                try {
                    AlarmUtils.parseYearMonthDay(onceDay)
                } catch (error: ParseException) {
                    Log.e(this, error)
                    null
                }
            }
            if (date == null) date = connectionDetail?.tripStartDate
            date
        } else {
            connectionDetail?.tripStartDate
        }
        alarmConfigurationsViewPresenter?.setTripStartDate(tripStartDate)
        alarmConfigurationsViewPresenter?.setMonitoringOptions(monitoringOptions)
        // indexOfFirst returns -1 when no option matches, and in that case the nested presenter
        // keeps its own default instead of being given that index.
        val dayIndex = monitoringOptions.dayOptions.indexOfFirst { option ->
            option.identifier == monitoringConfig.monitoringConfigDay
        }
        if (dayIndex >= 0) {
            alarmConfigurationsViewPresenter?.setSelectedDay(dayIndex)
        }
        val channelIndex = monitoringOptions.channelOptions.indexOfFirst { option ->
            option.identifier == monitoringConfig.monitoringConfigChannel
        }
        if (channelIndex >= 0) {
            alarmConfigurationsViewPresenter?.setSelectedChannel(channelIndex)
        }
        // Public transport always selects the "LIVE" type option, whatever notification mode is
        // stored in the configuration.
        val notificationDurationIndex = monitoringOptions.typeOptions.indexOfFirst { option ->
            option.identifier == "LIVE"
        }
        if (notificationDurationIndex >= 0) {
            alarmConfigurationsViewPresenter?.setSelectedNotificationDuration(notificationDurationIndex)
        }
        // For public transport the time picker shows an offset between startTime and
        // notificationTime. The offset goes in as the minutes argument, with -1 in the hour
        // argument, and nothing is set when either time is missing.
        val startTime = monitoringConfig.startTime
        val notificationTime = monitoringConfig.notificationTime
        if (startTime != null && notificationTime != null) {
            val notificationDiff = AlarmUtils.getNotificationDifferenceInMinutes(startTime,
                    notificationTime)
            alarmConfigurationsViewPresenter?.setTime(-1, notificationDiff.toInt())
        }
    }

    /**
     * Unlike the public path, a non-"ONCE" day mode gives a null trip start date, and a failed
     * parse has no fallback.
     */
    private fun updateViewAccordingToPrivateTransport(monitoringOptions: MonitoringOptions, monitoringConfig: MonitoringConfig) {
        val tripStartDate = if (monitoringConfig.monitoringConfigDay == "ONCE") {
            monitoringConfig.onceDay?.let {
                try {
                    AlarmUtils.parseYearMonthDay(it)
                } catch (error: ParseException) {
                    Log.e(this, error)
                    null
                }
            }
        } else {
            null
        }
        alarmConfigurationsViewPresenter?.setTripStartDate(tripStartDate)
        alarmConfigurationsViewPresenter?.setMonitoringOptions(monitoringOptions)
        val dayIndex = monitoringOptions.dayOptions.indexOfFirst { value ->
            value.identifier == monitoringConfig.monitoringConfigDay
        }
        if (dayIndex >= 0) {
            // The extra false argument is passed only on this path; the public path calls
            // setSelectedDay with the index alone.
            alarmConfigurationsViewPresenter?.setSelectedDay(dayIndex, false)
        }
        val channelIndex = monitoringOptions.channelOptions.indexOfFirst { value ->
            value.identifier == monitoringConfig.monitoringConfigChannel
        }
        if (channelIndex >= 0) {
            alarmConfigurationsViewPresenter?.setSelectedChannel(channelIndex)
        }
        val notificationDurationIndex = monitoringOptions.typeOptions.indexOfFirst { value ->
            value.identifier == monitoringConfig.monitoringConfigNotificationMode
        }
        if (notificationDurationIndex >= 0) {
            alarmConfigurationsViewPresenter?.setSelectedNotificationDuration(notificationDurationIndex)
        }
        // The returned array holds the hour at index 0 and the minute at index 1, and both go
        // straight into the time picker.
        val hoursMinutes = DateTimeHelper.getHoursMinutes(monitoringConfig.startTime)
        alarmConfigurationsViewPresenter?.setTime(hoursMinutes[0],
                hoursMinutes[1])
    }

    /**
     * An invalid selection shows the missing-configurations dialog. A valid selection whose
     * configurations list is null does nothing at all.
     */
    fun onCommitButtonClicked(button: View) {
        val presenter = alarmConfigurationsViewPresenter ?: return

        if (presenter.isValidSelection()) {
            val selection = presenter.configurations ?: return
            onCommitButtonClicked(button, selection, presenter.timeString())
        } else {
            onCommitButtonClickedWithMissingConfigurations(presenter.missingConfigurations())
        }
    }

    private fun onCommitButtonClicked(button: View, selection: List<MonitoringOption?>, timeString: String?) {
        // A fresh config is built rather than mutating mMonitoringConfig. It keeps the old
        // identifier so that updateRouteMonitoringConfig can find and replace the original entry
        // in the route.
        val monitoringConfig = MonitoringConfig()
        if (this.mMonitoringConfig != null) {
            monitoringConfig.identifier = this.mMonitoringConfig?.identifier
        }
        monitoringConfig.startTime = this.mMonitoringConfig?.startTime
        monitoringConfig.endTime = this.mMonitoringConfig?.endTime
        monitoringConfig.transportation = this.mMonitoringConfig?.transportation
        monitoringConfig.reconstructionContext = this.mMonitoringConfig?.reconstructionContext

        if (this.mMonitoringConfig?.transportation == "PUBLIC") {
            // Public transport needs at least two selections, with day at index 0 and channel at
            // index 1. The time string becomes a notification time relative to the unchanged
            // startTime, falling back to the old notificationTime.
            if (selection.size >= 2) {
                val startTime = mMonitoringConfig?.startTime
                monitoringConfig.notificationTime = if (timeString != null && startTime != null) {
                    AlarmUtils.notificationTimeString(startTime, timeString)
                } else {
                    mMonitoringConfig?.notificationTime
                }
                monitoringConfig.monitoringConfigDay = selection[0]?.identifier
                monitoringConfig.monitoringConfigChannel = selection[1]?.identifier
                monitoringConfig.monitoringConfigNotificationMode = "LIVE"
                // For "ONCE" the date comes from the nested presenter, and if that presenter has
                // no date, onceDay stays unset on the new config. Other day modes keep the
                // previous onceDay.
                if (monitoringConfig.monitoringConfigDay == "ONCE") {
                    alarmConfigurationsViewPresenter?.configuredTripStartDate()?.let { value ->
                        monitoringConfig.onceDay = AlarmUtils.yearMonthDayFormatted(value)
                    }
                } else {
                    monitoringConfig.onceDay = mMonitoringConfig?.onceDay
                }

                val message = button.context.getString(R.string.traffic_alert__routeedit_update_progress_message)
                // The dialog is shown under the edit tag, so onSuccess and onError can find and
                // dismiss it by that tag.
                showLoadingDialog(message, EDIT_MONITORING_CONFIG_LOADING_DIALOG_TAG)

                updateRouteMonitoringConfig(AlarmEngineImpl.getMonitoredRoute(monitoredRouteIdentifier), monitoringConfig)
            } else {
                view?.let {
                    val missingConfigurations = alarmConfigurationsViewPresenter?.missingConfigurations() ?: ArrayList()
                    AlarmUtils.showMissingConfigurationsDialog(it.context, missingConfigurations, mNavigationController)
                }
            }
            return
        }

        // Private transport needs at least three selections, with notification mode at index 2.
        // Here the picked time replaces startTime itself rather than a notification offset.
        if (selection.size >= 3) {
            monitoringConfig.startTime = if (timeString != null) {
                timeString
            } else {
                mMonitoringConfig?.startTime
            }
            monitoringConfig.monitoringConfigDay = selection[0]?.identifier
            monitoringConfig.monitoringConfigChannel = selection[1]?.identifier
            monitoringConfig.monitoringConfigNotificationMode = selection[2]?.identifier
            if (selection[0]?.identifier == "ONCE") {
                alarmConfigurationsViewPresenter?.configuredTripStartDate()?.let { value ->
                    monitoringConfig.onceDay = AlarmUtils.yearMonthDayFormatted(value)
                }
            } else {
                // Leaving "ONCE" clears the stored date so that a stale onceDay does not remain on
                // a recurring configuration.
                monitoringConfig.onceDay = null
            }

            val message = button.context.getString(R.string.traffic_alert__routeedit_update_progress_message)
            showLoadingDialog(message, EDIT_MONITORING_CONFIG_LOADING_DIALOG_TAG)

            updateRouteMonitoringConfig(AlarmEngineImpl.getMonitoredRoute(monitoredRouteIdentifier), monitoringConfig)
        } else {
            view?.let {
                val missingConfigurations = alarmConfigurationsViewPresenter?.missingConfigurations() ?: ArrayList()
                AlarmUtils.showMissingConfigurationsDialog(it.context, missingConfigurations, mNavigationController)
            }
        }
    }

    private fun onCommitButtonClickedWithMissingConfigurations(missingConfigurations: List<String>) {
        view?.let {
            AlarmUtils.showMissingConfigurationsDialog(it.context, missingConfigurations, mNavigationController)
        }
    }

    /**
     * When this is the route's last alarm, the user must confirm through the view's dialog first;
     * otherwise deletion starts right away.
     */
    fun onDeleteButtonClicked() {
        if (mIsLastAlarm) {
            confirmRouteDelete()
        } else {
            deleteMonitoringConfiguration()
        }
    }

    private fun confirmRouteDelete() {
        view?.showConfirmationDialog()
    }

    /**
     * Nothing happens, and no dialog appears, unless both the route identifier and the current
     * configuration are set. If no view is attached, the loading message is an empty string.
     */
    fun deleteMonitoringConfiguration() {
        monitoredRouteIdentifier?.let {
            mMonitoringConfig?.let { monitoringConfig ->
                val message = view?.context?.getString(R.string.traffic_alert__routeedit_delete_progress_message) ?: ""
                showLoadingDialog(message, DELETE_MONITORING_CONFIG_LOADING_DIALOG_TAG)
                AlarmEngineImpl.deleteMonitoringConfigurations(EDIT_DELETE_CONFIG_PRESENTER_DELETE_MONITORING_CONFIG_REQUEST_IDENTIFIER, listOf(monitoringConfig), it)
            }
        }
    }

    private fun showErrorDialog(title: String, message: String, dialogTag: String) {
        val simpleDialogFragment = SimpleDialogFragment.newInstance(title, message)
        mNavigationController.showDialogFragment(simpleDialogFragment, dialogTag)
    }

    private fun showLoadingDialog(message: String, dialogTag: String?) {
        val loadingFragment = LoadingDialogFragment.create(message)
        mNavigationController.showDialogFragment(loadingFragment, dialogTag)
    }

    private fun dismissLoadingDialog(dialogTag: String) {
        mNavigationController.getDialogFragment(dialogTag)?.dismiss()
    }

    /**
     * The route is looked up by identifier and may be null, in which case null is passed on to the
     * engine. Replacement is keyed by the old configuration's identifier, not the identifier on
     * the new config.
     */
    private fun updateRouteMonitoringConfig(monitoredRoute: MonitoredRoute?, monitoringConfig: MonitoringConfig) {
        val monitoredRouteCopy = monitoredRoute?.let { MonitoredRoute(it) }

        monitoredRouteCopy?.replaceMonitoringConfig(mMonitoringConfig?.identifier, monitoringConfig)

        // Public configurations go through the engine's timestamp-resolving update, while all
        // others use a plain route update.
        if (monitoringConfig.transportation == "PUBLIC") {
            AlarmEngineImpl.continueUpdatingMonitoredRouteAfterResolvingTimestamps(monitoredRouteCopy)
        } else {
            AlarmEngineImpl.updateMonitoredRoute(monitoredRouteCopy)
        }
    }

    override fun onLoadDataSuccess(identifier: String, alarmDetailResponse: AlarmDetailResponse) {

        // Results for any other reconstruction context are dropped, so a late answer to an earlier
        // request can't overwrite this screen.
        if (this.reconstructionContext != identifier) return

        // For public transport the option lists come from the response, and setupData is never
        // called on this path.
        this.monitoringOptions = alarmDetailResponse.monitoringOptions
        this.connectionDetail = alarmDetailResponse.connectionDetail
        updateView()
    }

    override fun onLoadDataError(identifier: String, error: TrafficInformationServicesException?) {
        if (this.reconstructionContext != identifier) return

        view?.let {
            val message = error?.localizedMessage
                    ?: it.context.resources.getString(R.string.traffic_alert__general_error)
            // The retry action fetches the same reconstruction context again and shows the loading
            // view while it waits.
            it.showErrorView(message) {
                reconstructionContext?.let {
                    view?.showLoadingView()
                    alarmDetailLoader.fetchData(it)
                }
            }
        }

    }

    /**
     * No request or route id is checked here, so any edit result the engine delivers while this
     * presenter is registered dismisses the edit dialog and pops the screen.
     */
    override fun onSuccess(monitoredRoute: MonitoredRoute?) {
        dismissLoadingDialog(EDIT_MONITORING_CONFIG_LOADING_DIALOG_TAG)
        mNavigationController.popBackstack()
    }

    /**
     * The error dialog is shown only when a view is attached, but the loading dialog is dismissed
     * either way.
     */
    override fun onError(error: Throwable?) {
        dismissLoadingDialog(EDIT_MONITORING_CONFIG_LOADING_DIALOG_TAG)
        if (view != null) {
            val title = view!!.context.resources.getString(R.string.traffic_alert__general_error)
            val message = view!!.context.resources.getString(R.string.traffic_alert__routeedit_update_error_message)
            showErrorDialog(title, message, EDIT_MONITORING_CONFIG_ERROR_DIALOG_TAG)
        }
    }

    /**
     * Both the request id and the route identifier must match, because other presenters registered
     * with the engine can receive the same delete results.
     */
    override fun onDeleteMonitoringConfigurationsSuccess(requestId: String, routeIdentifier: String) {
        if (requestId != EDIT_DELETE_CONFIG_PRESENTER_DELETE_MONITORING_CONFIG_REQUEST_IDENTIFIER || monitoredRouteIdentifier != routeIdentifier) return
        dismissLoadingDialog(DELETE_MONITORING_CONFIG_LOADING_DIALOG_TAG)
        mNavigationController.popBackstack()
    }

    /**
     * Uses the same filter as the success callback, then swaps the delete loading dialog for a
     * delete error dialog when a view is attached.
     */
    override fun onDeleteMonitoringConfigurationsError(requestId: String, routeIdentifier: String, throwable: Throwable?) {
        if (requestId != EDIT_DELETE_CONFIG_PRESENTER_DELETE_MONITORING_CONFIG_REQUEST_IDENTIFIER || monitoredRouteIdentifier != routeIdentifier) return
        dismissLoadingDialog(DELETE_MONITORING_CONFIG_LOADING_DIALOG_TAG)
        view?.let {
            val title = it.context.resources.getString(R.string.traffic_alert__routeedit_delete_error_title)
            val message = it.context.resources.getString(R.string.traffic_alert__routeedit_delete_error_message)
            showErrorDialog(title, message, DELETE_MONITORING_CONFIG_ERROR_DIALOG_TAG)
        }
    }
}
