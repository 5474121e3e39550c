/*
 * Runs the add-alarm screen in a Mortar scope. Entering the scope injects the dependencies and
 * starts an AlarmController for routeId; onLoad wires the configurations sub-presenter to the
 * view, then calls loadData. loadData picks one of three paths: server data for a public
 * connection, a route snapshot for a flagged link, or the engine's private options. The snapshot
 * path calls loadData again once its route is cached. The controller receives this presenter, and
 * onAddAlarmButtonClick turns the user's selection into a post body that the controller sends as
 * an update or a new route.
 */
package at.talvenex.trafficinformationservices.alarm

import android.content.Context
import android.os.Bundle
import android.view.View
import at.talvenex.baseshared.navigationcontroller.SharedNavigationController
import at.talvenex.baseshared.dialog.SimpleDialogFragment
import at.talvenex.trafficinformationservices.R
import at.talvenex.trafficinformationservices.TrafficInformationServicesInterface
import at.talvenex.trafficinformationservices.alarm.backend.AlarmEngineImpl
import at.talvenex.trafficinformationservices.alarm.backend.model.alarm.MonitoredRoute
import at.talvenex.trafficinformationservices.alarm.backend.model.alarm.MonitoringConfig
import at.talvenex.trafficinformationservices.alarm.backend.model.alarm.dto.TrafficAlertConfigPostBodyDTO
import at.talvenex.trafficinformationservices.alarm.backend.model.connectiondetail.ConnectionDetail
import at.talvenex.trafficinformationservices.alarm.backend.model.monitoringoptions.MonitoringOptions
import at.talvenex.trafficinformationservices.alarm.detail.activity.MonitoredRouteIntentProvider
import at.talvenex.trafficinformationservices.alarm.dialog.LoadingDialogFragment
import at.talvenex.trafficinformationservices.alarm.error.TrafficInformationServicesErrorHandler
import at.talvenex.trafficinformationservices.alarm.util.AlarmUtils
import android.util.Log
import at.talvenex.core.CoreComponentBuilder
import at.talvenex.core.favorites.FavoriteManagerImpl
import at.talvenex.core.networking.apiclients.msg.MsgApiClient
import at.talvenex.core.urls.URLs
import at.talvenex.poi.map.MapDirections
import at.talvenex.trafficinformationservices.snapshot.api.GisRestSnapshotApi
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import mortar.MortarScope
import mortar.ViewPresenter
import javax.inject.Inject

/**
 * Presenter of the "add alarms" screen (AlarmFragment / AlarmView). A private route comes from the
 * engine's selected-route cache (or the monitored route with routeId) and takes the engine's
 * monitoring options; a public transport connection (reconstructionContext) is loaded through
 * AlarmController. The new alarm is sent through AlarmController.
 */
class AlarmPresenter : ViewPresenter<AlarmView>(), AlarmConfigurationsViewPresenterImpl.AlarmConfigurationsViewPresenterDelegate {

    /**
     * Tags under which the loading and error dialogs are shown. dismissLoadingDialog finds the
     * loading dialog again by its tag.
     */
    companion object {
        private const val ALARM_PRESENTER_LOADING_DIALOG_TAG = "ALARM_PRESENTER_LOADING_DIALOG_TAG"
        private const val ALARM_PRESENTER_ERROR_DIALOG_TAG = "ALARM_PRESENTER_ERROR_DIALOG_TAG"
    }

    /**
     * These lateinit fields are filled by the inject call in onEnterScope; reading one before that
     * throws.
     */
    @Inject
    lateinit var mNavigationController: SharedNavigationController
    @Inject
    lateinit var applicationContext: Context
    @Inject
    lateinit var monitoredRouteIntentProvider: MonitoredRouteIntentProvider
    @Inject
    lateinit var errorHandler: TrafficInformationServicesErrorHandler

    /**
     * A non-null value selects the public transport path in loadData and
     * updateMapToMonitoredRoute, and it is sent in the post body.
     */
    var reconstructionContext: String? = null
    /**
     * Read when the controller is created in onEnterScope, so it has to be set before the scope is
     * entered. It also decides whether onAddAlarmButtonClick updates an existing route or adds a
     * new one.
     */
    var routeId: String? = null
    var isAddToBackStackOnCreateMonitoredRoute: Boolean = false
    /**
     * Cleared after a successful snapshot fetch, so the second pass through loadData takes the
     * private path instead of fetching again.
     */
    var needsSnapshotFetch: Boolean = false

    /**
     * Exists only between onEnterScope and onExitScope; calls made through it outside that time do
     * nothing.
     */
    private var alarmController: AlarmController? = null
    private var alarmConfigurationsViewPresenter: AlarmConfigurationsViewPresenter? = null
    /**
     * Filled by loadData's private path, setMonitoringOptions or onDayOptionsSelection. While it
     * is null, updateMonitoringOptionsView does nothing and the post body falls back to private
     * transport.
     */
    private var monitoringOptions: MonitoringOptions? = null
    /**
     * Only setConnectionDetail fills it, so on the private paths it stays null and the connection
     * map and detail updates return early.
     */
    private var connectionDetail: ConnectionDetail? = null

    override fun onEnterScope(scope: MortarScope) {
        super.onEnterScope(scope)
        // Injection has to come first, because the controller is constructed with the injected
        // errorHandler.
        TrafficInformationServicesInterface.component.inject(this)
        val controller = AlarmController(routeId, this, errorHandler)
        alarmController = controller
        controller.onEnter()
    }

    override fun onExitScope() {
        super.onExitScope()
        alarmController?.onExit()
        alarmController = null
    }

    override fun onLoad(savedInstanceState: Bundle?) {
        super.onLoad(savedInstanceState)
        // Without a view there is nothing to wire, and no data is loaded.
        val alarmView = view ?: return
        // A new configurations presenter is made on each load. Inside apply, this is that new
        // presenter, and this@AlarmPresenter is registered as its day options delegate, so
        // onDayOptionsSelection below receives its callbacks.
        alarmConfigurationsViewPresenter = AlarmConfigurationsViewPresenterImpl().apply {
            val configurationsView = alarmView.getAlarmConfigurationsView()
            configurationsView.presenter = this
            setDayOptionsDelegate(this@AlarmPresenter)
            onViewCreated(configurationsView, savedInstanceState)
        }
        loadData()
    }

    private fun loadData() {
        val context = reconstructionContext
        if (context != null) {
            // public transport: options and connection come from the server
            alarmController?.fetchData(context)
            return
        }
        val snapshotRouteId = routeId
        // Example: needsSnapshotFetch true, routeId r1 and no monitored route r1 in the engine
        // leads to fetchSnapshot. If r1 is already monitored, the engine's options are used
        // straight away.
        if (needsSnapshotFetch && snapshotRouteId != null && AlarmEngineImpl.getMonitoredRoute(snapshotRouteId) == null) {
            // a favourite route from a link (/vibs/add?id=): its line, duration and distance come
            // from the route's snapshot and make the selected route the controller sends
            fetchSnapshot(snapshotRouteId)
            return
        }
        // private transport: the engine's options for the selected route
        monitoringOptions = MonitoringOptions(
            AlarmEngineImpl.getMonitoringConfigDayValues(),
            AlarmEngineImpl.getMonitoringConfigChannelValues(),
            AlarmEngineImpl.getMonitoringConfigNotificationDurationValues(),
            null, MonitoringConfig.TRANSPORTATION_PRIVATE, null
        )
        // Options reach the sub-presenter before the content is shown, and then the map moves to
        // the selected route.
        updateMonitoringOptionsView()
        showContentView()
        updateMapToMonitoredRoute()
    }

    private fun fetchSnapshot(snapshotRouteId: String) {
        // The content and error views stay hidden until the coroutine ends, either in loadData or
        // in the catch block.
        showLoadingView()
        // MainScope runs the block on the main dispatcher, so the views and the engine cache are
        // updated from the main thread.
        MainScope().launch {
            try {
                val core = CoreComponentBuilder.getComponent()
                val identityKey = core.userIdentityKeyProvider.userIdentityKey()
                // the server the MSG client talks to (its client info's, else URLs')
                val snapshot = GisRestSnapshotApi(core.apiClientInfo.serverUrl ?: URLs.getInstance().baseString).fetchSnapshot(
                    identityKey, snapshotRouteId, "", "ssoId=" + MsgApiClient.getInstance().ssoId)
                val favoriteRoute = FavoriteManagerImpl.getInstance().getFavorite(snapshotRouteId) as? MapDirections
                // The route's locations arrive as nested lists and are flattened into one list;
                // they are null when the snapshot has no line data.
                AlarmEngineImpl.setNewSelectedMonitoredRouteCache(MonitoredRoute(favoriteRoute,
                    snapshot.linestring.data?.locations?.flatten(), snapshot.duration.toInt(), snapshot.distance))
                // The flag is cleared before the second loadData. When the engine still has no
                // monitored route r1, that pass finds the route cached here through selectedRoute.
                needsSnapshotFetch = false
                loadData()
            } catch (e: Exception) {
                Log.e(AlarmPresenter::class.simpleName, "route snapshot: $e")
                setMonitoringOptionsLoadingViewVisibility(false)
                setMonitoringOptionsErrorViewVisibility(true)
                showMonitoringOptionsError(null)
            }
        }
    }

    private fun selectedRoute(): MonitoredRoute? {
        // A routeId the engine does not know falls through to the cached new route, the same as
        // having no routeId at all.
        return routeId?.let { AlarmEngineImpl.getMonitoredRoute(it) }
            ?: AlarmEngineImpl.getNewSelectedMonitoredRouteFromCache()
    }

    fun setupToolbar(title: String, onNavigationClick: () -> Unit) {
        view?.getToolbar()?.let { toolbar ->
            toolbar.title = title
            toolbar.setNavigationOnClickListener { onNavigationClick() }
        }
    }

    /**
     * This method and showContentView each switch all three views, so exactly one of loading,
     * error and content remains visible.
     */
    fun showLoadingView() {
        view?.setContentViewVisibility(false)
        view?.setMonitoringOptionsErrorViewVisibility(false)
        view?.setMonitoringOptionsLoadingViewVisibility(true)
    }

    fun showContentView() {
        view?.setMonitoringOptionsLoadingViewVisibility(false)
        view?.setMonitoringOptionsErrorViewVisibility(false)
        view?.setContentViewVisibility(true)
    }

    fun setMonitoringOptionsLoadingViewVisibility(visible: Boolean) {
        view?.setMonitoringOptionsLoadingViewVisibility(visible)
    }

    fun setMonitoringOptionsErrorViewVisibility(visible: Boolean) {
        view?.setMonitoringOptionsErrorViewVisibility(visible)
    }

    fun showMonitoringOptionsError(message: String?) {
        // A null message shows the general error string.
        view?.showMonitoringOptionsErrorMessage(message ?: applicationContext.getString(R.string.traffic_alert__general_error))
    }

    fun animateMapViewCamera() {
        view?.animateMapViewCamera()
    }

    fun setMonitoringOptions(monitoringOptions: MonitoringOptions) {
        this.monitoringOptions = monitoringOptions
    }

    fun setConnectionDetail(connectionDetail: ConnectionDetail) {
        this.connectionDetail = connectionDetail
    }

    fun updateMonitoringOptionsView() {
        val options = monitoringOptions ?: return
        // The trip start date is null unless a connection detail has been set.
        alarmConfigurationsViewPresenter?.setTripStartDate(connectionDetail?.tripStartDate)
        alarmConfigurationsViewPresenter?.setMonitoringOptions(options)
        view?.setNewAlarmSectionVisibility(View.VISIBLE)
    }

    fun updateConnectionDetailMapView() {
        val connection = connectionDetail ?: return
        val alarmView = view ?: return
        alarmView.updateMapView(connection.origin, connection.destination,
            AlarmUtils.mergeConnectionPolylines(alarmView.resources, connection))
    }

    fun updateConnectionDetailView() {
        val connection = connectionDetail ?: return
        view?.updateSourceAndDestinationView(connection.origin, connection.destination)
    }

    fun updateMapToMonitoredRoute() {
        if (reconstructionContext != null) {
            updateConnectionDetailMapView()
            return
        }
        // The selected route may be null and is passed on unchanged.
        view?.updateMapToMonitoredRoute(selectedRoute())
    }

    fun resetNewAlarmConfigurations() {
        view?.resetNewAlarmConfigurations()
    }

    fun showNewRouteLoadingDialog() {
        val message = applicationContext.getString(R.string.traffic_alert__routeedit_update_progress_message)
        mNavigationController.showDialogFragment(LoadingDialogFragment.create(message), ALARM_PRESENTER_LOADING_DIALOG_TAG)
    }

    fun dismissLoadingDialog() {
        // Does nothing when no dialog with that tag is currently shown.
        mNavigationController.getDialogFragment(ALARM_PRESENTER_LOADING_DIALOG_TAG)?.dismiss()
    }

    fun popBackStackToRoot() {
        mNavigationController.popBackstackToRootImmediately()
    }

    fun navigateToMonitoredRoute(routeIdentifier: String) {
        mNavigationController.startActivity(
            monitoredRouteIntentProvider.createMonitoredRouteDetailIntent(applicationContext, routeIdentifier))
    }

    fun showMonitoredRouteError() {
        mNavigationController.showDialogFragment(
            SimpleDialogFragment.newInstance(null, applicationContext.getString(R.string.traffic_alert__general_error)),
            ALARM_PRESENTER_ERROR_DIALOG_TAG)
    }

    /**
     * The route already has a private transport alarm: its detail is shown instead of a second one.
     */
    fun showPrivateMonitoredRouteExists(routeIdentifier: String) {
        // The content view is restored first. Then the stack returns to its root before the route
        // detail starts on top of it.
        showContentView()
        popBackStackToRoot()
        navigateToMonitoredRoute(routeIdentifier)
    }

    fun onMonitoringOptionsRetryButtonClicked() {
        // Loading is shown again, and loadData re-chooses its path from the current field values.
        showLoadingView()
        loadData()
    }

    fun onRetryClicked() {
        onMonitoringOptionsRetryButtonClicked()
    }

    /**
     * An incomplete selection (no day, channel or duration chosen) shows the missing configurations
     * dialog; otherwise the alarm is added to the route (or to the monitored route with routeId).
     */
    fun onAddAlarmButtonClick() {
        // The tap is ignored until onLoad has created the configurations presenter.
        val presenter = alarmConfigurationsViewPresenter ?: return
        if (!presenter.isValidSelection()) {
            AlarmUtils.showMissingConfigurationsDialog(applicationContext, presenter.missingConfigurations(), mNavigationController)
            return
        }
        val selection = presenter.configurations ?: return
        // Without options the alarm is treated as private transport.
        val transportationType = monitoringOptions?.transportationType ?: MonitoringConfig.TRANSPORTATION_PRIVATE
        // A date is sent only when the first selected option is ONCE: the configured trip start
        // date formatted as year, month and day. Any other choice sends null.
        val onceDate = if (selection.getOrNull(0)?.identifier == "ONCE") {
            presenter.configuredTripStartDate()?.let { AlarmUtils.yearMonthDayFormatted(it) }
        } else null
        val existingRoute = routeId?.let { AlarmEngineImpl.getMonitoredRoute(it) }
        // An existing monitored route is wrapped in a new MonitoredRoute built from it. Otherwise
        // the selected route is used, which may be null.
        val route = existingRoute?.let { MonitoredRoute(it) } ?: selectedRoute()
        // The selection's first three positions fill three option fields in order. For PUBLIC
        // transport the third field is always LIVE, whatever is selected at that position.
        val postBody = TrafficAlertConfigPostBodyDTO(
            route,
            transportationType,
            reconstructionContext,
            connectionDetail,
            selection.getOrNull(0)?.identifier,
            selection.getOrNull(1)?.identifier,
            if (transportationType == "PUBLIC") "LIVE" else selection.getOrNull(2)?.identifier,
            presenter.timeString(),
            onceDate
        )
        // This repeats the routeId lookup above: a route the engine already monitors gets the new
        // configuration, and anything else is added as a new monitored route.
        if (existingRoute != null) {
            alarmController?.updateMonitoredRouteWithNewConfiguration(postBody)
        } else {
            alarmController?.addMonitoredRoute(postBody)
        }
    }

    override fun onDayOptionsSelection(isRegularConnection: Boolean?, monitoringOptions: MonitoringOptions?) {
        // A null options value keeps the current options.
        monitoringOptions?.let { this.monitoringOptions = it }
    }
}
