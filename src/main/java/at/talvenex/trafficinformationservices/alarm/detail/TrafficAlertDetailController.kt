/*
 * Drives the detail screen of one monitored route. The route is resolved from AlarmEngineImpl at
 * construction. A map header controller and a view pager controller are built, and the header and
 * a single view-pager section are added to the section container. Adding an alarm goes from the
 * toolbar or a menu item to a bottom sheet, then to an AddAlarmDialogFragment, and then to
 * AdditionalAlarmClickListener, which shows a loading dialog and sends an updated route to the
 * engine. The engine callbacks dismiss that dialog and replace the shared mMonitoredRoute, which
 * is then pushed to the pager and the container. Deletion removes either the chosen configurations
 * or the whole route. register(this) in init is paired with unregister in onFragmentDestroyed.
 */
package at.talvenex.trafficinformationservices.alarm.detail

import android.content.Context
import android.content.res.Resources
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.LinearLayout

import androidx.appcompat.widget.Toolbar

import at.talvenex.android.analytics.AnalyticsManager
import at.talvenex.baseshared.dialog.SimpleDialogFragment
import at.talvenex.baseshared.navigationcontroller.SharedNavigationController
import at.talvenex.poi.details.IDetailScreen
import at.talvenex.poi.details.LinearPOIDetailSectionContainer
import at.talvenex.poi.details.POIBaseDetailController
import at.talvenex.poi.details.POIDetailFragment
import at.talvenex.poi.details.sections.POISectionView
import at.talvenex.poi.map.MapDirections
import at.talvenex.poi.map.MapOverlayOptions
import at.talvenex.poi.poimodel.POIModel
import at.talvenex.poi.poimodel.POIModelParcelable
import at.talvenex.shared.bottomsheet.BottomSheetChooserDialogFragment
import at.talvenex.trafficinformationservices.R
import at.talvenex.trafficinformationservices.TrafficInformationServicesInterface
import at.talvenex.trafficinformationservices.alarm.TrafficAlertDetailProvider
import at.talvenex.trafficinformationservices.alarm.analytics.AlarmAnalyticsHelper
import at.talvenex.trafficinformationservices.alarm.analytics.AlarmAnalyticsHelperImpl
import at.talvenex.trafficinformationservices.alarm.backend.AlarmEngine
import at.talvenex.trafficinformationservices.alarm.backend.AlarmEngineImpl
import at.talvenex.trafficinformationservices.alarm.backend.callback.DeleteMonitoredRouteCallback
import at.talvenex.trafficinformationservices.alarm.backend.callback.RouteAlertConfigEditCallback
import at.talvenex.trafficinformationservices.alarm.backend.model.alarm.MonitoredRoute
import at.talvenex.trafficinformationservices.alarm.backend.model.alarm.MonitoringConfig
import at.talvenex.trafficinformationservices.alarm.backend.model.connectiondetail.ConnectionDetail
import at.talvenex.trafficinformationservices.alarm.backend.model.monitoringoptions.ChannelMonitoringOption
import at.talvenex.trafficinformationservices.alarm.backend.model.monitoringoptions.DayMonitoringOption
import at.talvenex.trafficinformationservices.alarm.backend.model.monitoringoptions.MonitoringOption
import at.talvenex.trafficinformationservices.alarm.backend.model.monitoringoptions.NotificationMonitoringOption
import at.talvenex.trafficinformationservices.alarm.backend.model.traffic.TrafficEvent
import at.talvenex.trafficinformationservices.alarm.backend.model.traffic.TrafficFlow
import at.talvenex.trafficinformationservices.alarm.backend.model.traffic.TrafficLosV2Base
import at.talvenex.trafficinformationservices.alarm.backend.model.traffic.TrafficWebCam
import at.talvenex.trafficinformationservices.alarm.detail.mapheaderview.MapHeaderViewDelegate
import at.talvenex.trafficinformationservices.alarm.detail.mapheaderview.TrafficAlertMapHeaderViewController
import at.talvenex.trafficinformationservices.alarm.detail.sections.TrafficAlertViewPagerSectionView
import at.talvenex.trafficinformationservices.alarm.detail.trafficalerttransport.AdditionalAlarmCreatorDelegate
import at.talvenex.trafficinformationservices.alarm.detail.trafficalerttransport.TrafficAlertDetailsTabController
import at.talvenex.trafficinformationservices.alarm.detail.trafficalerttransport.sections.alternativeroute.AlternativeRouteDelegate
import at.talvenex.trafficinformationservices.alarm.detail.trafficalerttransport.sections.deletemonitoredroute.DeleteMonitoringConfigsDelegate
import at.talvenex.trafficinformationservices.alarm.detail.trafficalerttransport.trafficalertpublictransport.SmartRoutingProvider
import at.talvenex.trafficinformationservices.alarm.detail.viewpager.TrafficAlertDetailsViewPagerController
import at.talvenex.trafficinformationservices.alarm.dialog.AddAlarmDialogFragment
import at.talvenex.trafficinformationservices.alarm.dialog.LoadingDialogFragment
import at.talvenex.trafficinformationservices.alarm.util.AlarmUtils

import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.material.snackbar.Snackbar

import javax.inject.Inject

/**
 * Construction fails unless dataSourceType is DETAIL_DATA_SOURCE_TYPE_ENGINE and the engine
 * returns a route for modelIdentifier. A controller therefore always holds a non-null route.
 */
class TrafficAlertDetailController(
    private val modelIdentifier: String?,
    private val detailScreen: IDetailScreen?,
    navigationController: SharedNavigationController?,
    dataSourceType: Int,
    bundle: Bundle?
) : POIBaseDetailController(
    modelIdentifier,
    detailScreen,
    navigationController,
    dataSourceType,
    bundle
), MapHeaderViewDelegate, AdditionalAlarmCreatorDelegate, RouteAlertConfigEditCallback,
    DeleteMonitoredRouteCallback, AlarmEngine.DeleteMonitoringConfigurationsCallback {

    /**
     * Dialog tags are used both to show a fragment and to find it again through getDialogFragment,
     * so the same tag must be used on both sides.
     */
    companion object {
        /**
         * Exposed as a plain static field for Java callers.
         */
        @JvmField
        var TRAFFIC_ALERT_DETAIL_CONTROLLER_TAG = "TRAFFIC_ALERT_DETAIL_CONTROLLER_TAG"
        private const val TRAFFIC_ALERT_DETAILS_ROUTE_SEARCH_FRAGMENT_TAG =
            "TRAFFIC_ALERT_DETAILS_ROUTE_SEARCH_FRAGMENT_TAG"
        /**
         * Despite its name, this tag is used for the add-alarm dialog of both PUBLIC and PRIVATE
         * transport. setSectionContainer dismisses that dialog by this tag.
         */
        private const val TRAFFIC_ALERT_DETAILS_ADD_PRIVATE_TRANSPORT_ALARM_DIALOG_TAG =
            "TRAFFIC_ALERT_DETAILS_ADD_PRIVATE_TRANSPORT_ALARM_DIALOG_TAG"
        private const val TRAFFIC_ALERT_DETAILS_ADD_ALARM_BOTTOM_SHEET_DIALOG_TAG =
            "TRAFFIC_ALERT_DETAILS_ADD_ALARM_BOTTOM_SHEET_DIALOG_TAG"
        private const val TRAFFIC_ALERT_DETAILS_EXISTING_ROUTE_DIALOG_TAG =
            "TRAFFIC_ALERT_DETAILS_EXISTING_ROUTE_DIALOG_TAG"
        /**
         * Each progress dialog uses this one tag, so dismissLoadingDialog closes whichever one was
         * shown last.
         */
        private const val TRAFFIC_ALERT_DETAILS_LOADING_DIALOG_TAG =
            "TRAFFIC_ALERT_DETAILS_LOADING_DIALOG_TAG"
        private const val TRAFFIC_ALERT_DETAILS_ERROR_DIALOG_TAG =
            "TRAFFIC_ALERT_DETAILS_ERROR_DIALOG_TAG"
        /**
         * Sent with the config deletion request and compared in both deletion callbacks. This
         * tells this screen's request apart from other requests for the same route.
         */
        private const val TRAFFIC_ALERT_DETAILS_DELETE_MONITORING_CONFIGURATIONS_REQUEST_IDENTIFIER =
            "TRAFFIC_ALERT_DETAILS_DELETE_MONITORING_CONFIGURATIONS_REQUEST_IDENTIFIER"
    }

    /**
     * Filled by component.inject at the start of init. It is used only to create public transport
     * alarms.
     */
    @Inject
    lateinit var smartRoutingProvider: SmartRoutingProvider

    /**
     * Builds a route from MapDirections when a private transport alarm is added.
     */
    @Inject
    lateinit var trafficAlertDetailProvider: TrafficAlertDetailProvider

    /**
     * Replaced on each setupSections call.
     */
    private var vViewPagerSectionView: TrafficAlertViewPagerSectionView? = null
    private var mAnalytics: AlarmAnalyticsHelper? = null
    private var addAlarmMenuItem: MenuItem? = null

    /**
     * The route on display. It is set in init and replaced after a successful edit or config
     * deletion, and each replacement is passed on to the view pager controller and the container.
     */
    private var mMonitoredRoute: MonitoredRoute
    /**
     * Read from the bundle under ARG_KEY__BUNDLE. It stays null when no bundle is passed.
     */
    private var mMonitoringId: String? = null

    private var mapHeaderViewController: TrafficAlertMapHeaderViewController? = null
    /**
     * Internal and a JvmField so that ExistingRouteDialogListener can reach the pager to change
     * its page.
     */
    @JvmField
    internal var mViewPagerController: TrafficAlertDetailsViewPagerController? = null

    /**
     * Order matters here. Injection comes first, then the data source check, then the route
     * lookup. The controllers that need the route are built only after that.
     */
    init {
        TrafficInformationServicesInterface.component.inject(this)
        // only the engine data source is supported
        if (dataSourceType != POIBaseDetailController.DETAIL_DATA_SOURCE_TYPE_ENGINE) {
            throw UnsupportedOperationException("no other datasource than DETAIL_DATA_SOURCE_TYPE_ENGINE supported.")
        }

        // This is a plain cast, so construction fails if the analytics manager returns anything
        // other than an AlarmAnalyticsHelperImpl.
        mAnalytics = AnalyticsManager.getInstance().getAnalyticsHelper(AlarmAnalyticsHelperImpl::class.java) as AlarmAnalyticsHelperImpl

        // If the engine knows no route for the identifier, an IllegalArgumentException stops
        // construction.
        mMonitoredRoute = AlarmEngineImpl.getMonitoredRoute(modelIdentifier)
            ?: throw java.lang.IllegalArgumentException("Could not resolve model for identifier: $modelIdentifier")

        if (bundle != null) {
            mMonitoringId = bundle.getString(POIDetailFragment.ARG_KEY__BUNDLE)
        }

        mapHeaderViewController = TrafficAlertMapHeaderViewController(detailScreen)
        mViewPagerController = TrafficAlertDetailsViewPagerController(mMonitoredRoute)
        // The delegate is set here and set again in setupSections.
        mViewPagerController?.setAdditionalAlarmCreatorDelegate(this)

        AlarmEngineImpl.register(this)
        // Only traffic data whose monitoringId equals the displayed route's identifier reaches the
        // tabs. For example, while route "A" is shown, data for "B" is dropped. Errors are not
        // filtered by route, and a null error is ignored.
        AlarmEngineImpl.setTrafficInformationForMonitoredRouteCallback(object : AlarmEngine.MonitoredRouteEventsCallback {
            override fun onSuccess(data: AlarmEngineImpl.CorridorRequestCallbackData?) {
                data?.let { trafficInfo ->
                    if (trafficInfo.monitoringId == mMonitoredRoute.identifier) {
                        mViewPagerController?.setTrafficInformationForTabs(trafficInfo)
                    }
                }
            }

            override fun onError(error: Throwable?) {
                error?.let {
                    mViewPagerController?.handleTabError(error)
                }
            }
        })
    }

    /**
     * The container must be set before the header and sections are built, because both read
     * vContainerView. An add-alarm bottom sheet or add-alarm dialog still found under its tag is
     * dismissed, so a new container never starts with one of them open.
     */
    override fun setSectionContainer(containerView: LinearPOIDetailSectionContainer?) {
        super.setSectionContainer(containerView)
        setupHeaderView()
        setupSections()

        (mNavigationController.getDialogFragment(TRAFFIC_ALERT_DETAILS_ADD_ALARM_BOTTOM_SHEET_DIALOG_TAG) as? BottomSheetChooserDialogFragment)?.dismiss()
        (mNavigationController.getDialogFragment(TRAFFIC_ALERT_DETAILS_ADD_PRIVATE_TRANSPORT_ALARM_DIALOG_TAG) as? AddAlarmDialogFragment)?.dismiss()

        detailScreen?.setTitle()
    }

    override fun setupMapHeaderView() {
        setupHeaderView()
    }

    /**
     * The back arrow routes through the activity's back dispatcher. When the fragment has no
     * activity, the click does nothing.
     */
    override fun setupToolbar(toolbar: Toolbar, poiDetailFragment: POIDetailFragment) {
        with(toolbar) {
            title = this@TrafficAlertDetailController.getTitle()
            setNavigationOnClickListener { poiDetailFragment.activity?.onBackPressedDispatcher?.onBackPressed() }
            setNavigationIcon(R.drawable.traffic__ic_back)

            context?.getString(R.string.traffic_alert__toolbar_back_button_description)?.let {
                navigationContentDescription = it
            }

            inflateMenu(R.menu.trafflic_alert_detail_fragment_menu)
            // Every item of the inflated menu opens the add-alarm sheet, because no item id is
            // checked. Returning true marks the click as handled.
            setOnMenuItemClickListener { showAddAlarmBottomSheet(); true }
        }
    }

    /**
     * Does nothing while no container is set. A null title or place name is shown as an empty
     * string. The container must be a LinearLayout, or the cast fails.
     */
    private fun setupHeaderView() {
        vContainerView?.let {
            val title = mMonitoredRoute.title ?: ""
            val startPlaceName = mMonitoredRoute.source?.name ?: ""
            val destination = mMonitoredRoute.destination?.name ?: ""
            mapHeaderViewController?.showMapOverlayView(it as LinearLayout, title, startPlaceName, destination)
        }
    }

    /**
     * All views are removed first, so repeated calls do not stack pager sections. The pager's
     * delegates are wired before onViewCreated, and setModel runs after addSection. Opening the
     * requested tab comes last, once the tabs exist.
     */
    private fun setupSections() {
        vContainerView?.let {
            val context = it.context
            it.removeAllViews()
            val viewPagerSectionView = TrafficAlertViewPagerSectionView(
                context,
                vContainerView,
                mDetailScreen,
                POISectionView.POISectionViewSetupHandler { _, _ -> })
            this.vViewPagerSectionView = viewPagerSectionView
            mViewPagerController?.let { controller -> viewPagerSectionView.delegate = controller }
            mViewPagerController?.setAdditionalAlarmCreatorDelegate(this)
            mViewPagerController?.mapHeaderViewDelegate = this
            // The pager's list is copied into a mutable list. A null list stays null and then
            // fails the non-null assertion in deleteMonitoredRoute.
            mViewPagerController?.setDeleteMonitoredRouteDelegate(object : DeleteMonitoringConfigsDelegate {
                override fun onDeleteMonitoringConfigs(monitoringConfigs: List<MonitoringConfig>?) {
                    deleteMonitoredRoute(monitoringConfigs?.toMutableList())
                }
            })
            // Both arguments are ignored. An alternative-route click always starts a public
            // transport alarm from this route's start and end points.
            mViewPagerController?.setAlternativeRouteDelegate(object : AlternativeRouteDelegate {
                override fun onAlternativeRouteClicked(isPrivateRoute: Boolean, newMonitoredRoute: MonitoredRoute?) {
                    createAdditionalPublicTransportAlarm()
                }
            })
            mViewPagerController?.onViewCreated(viewPagerSectionView, null)
            it.addSection(viewPagerSectionView)
            it.setModel(mMonitoredRoute)
            openTabWithMonitoringConfigId()
        }
    }

    override fun getModel(): POIModel? {
        return mMonitoredRoute
    }

    /**
     * The loading dialog is registered under one tag so that every success and error path can
     * close it.
     */
    private fun showLoadingDialog(text: String) {
        val dialogFragment = LoadingDialogFragment.create(text)
        mNavigationController.showDialogFragment(dialogFragment, TRAFFIC_ALERT_DETAILS_LOADING_DIALOG_TAG)
    }

    /**
     * Does nothing when no dialog is registered under the loading tag.
     */
    private fun dismissLoadingDialog() {
        (mNavigationController.getDialogFragment(TRAFFIC_ALERT_DETAILS_LOADING_DIALOG_TAG))?.dismiss()
    }

    override fun trackDetailScreenShown() {
    }

    /**
     * This is the one analytics hook that reports anything on this screen. It fires when the
     * EnlargeMap FAB opens the full-screen map.
     */
    override fun trackFullScreenMapShown() {
        mAnalytics?.trackTrafficAlertMapEnlarged()
    }

    override fun getFabPosition(): IDetailScreen.FABPosition {
        return IDetailScreen.FABPosition.EnlargeMap
    }

    override fun shouldShowFavoriteButton(): Boolean {
        return false
    }

    override fun getWebcamLink(): String? {
        return null
    }

    override fun onFabClicked() {
    }

    /**
     * This undoes what init and setupSections set up: the header delegate, the alarm delegate, the
     * pager itself, and the engine registration.
     */
    override fun onFragmentDestroyed() {
        mViewPagerController?.mapHeaderViewDelegate = null
        mViewPagerController?.setAdditionalAlarmCreatorDelegate(null)
        mViewPagerController?.onDestroy()
        AlarmEngineImpl.unregister(this)
    }

    /**
     * An unchecked cast of the header controller's marker map to the key and value types the base
     * class expects.
     */
    override fun getMarkerOptions(res: Resources?): Map<MarkerOptions, POIModel>? {
        return mapHeaderViewController?.getMarkerOptions(res) as Map<MarkerOptions, POIModel>?
    }

    override fun getMapOverlayOptions(res: Resources?): List<MapOverlayOptions>? {
        return mapHeaderViewController?.getMapOverlayOptions(res)
    }

    override fun requestHeaderView() {
    }

    override fun setModelMarkerForUpdate(markerForUpdate: Map<Marker, POIModel>?) {
    }

    override fun getTitle(): String {
        return mMonitoredRoute.title ?: ""
    }

    override fun showRoutingOptions(context: Context?) {
    }

    /**
     * The item has an empty title and an icon, and it is always shown as an action. The stored
     * reference is compared by identity in onOptionsItemSelected.
     */
    override fun addMenuItems(menu: Menu?) {
        super.addMenuItems(menu)
        addAlarmMenuItem = menu?.add("")
        addAlarmMenuItem?.setIcon(R.drawable.traffic_alert__icon_add)
        addAlarmMenuItem?.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
    }

    /**
     * After the add-alarm item opens its sheet, the result still comes from the base class.
     */
    override fun onOptionsItemSelected(optionsItem: MenuItem?): Boolean {
        if (optionsItem == addAlarmMenuItem) {
            showAddAlarmBottomSheet()
        }
        return super.onOptionsItemSelected(optionsItem)
    }

    /**
     * Position 0 adds a private transport alarm, position 1 adds a public transport alarm, and any
     * other position does nothing. For position 0, if any existing config has transportation
     * "PRIVATE", a hint dialog is shown instead and nothing is tracked or created. For example, a
     * route with configs [PUBLIC, PRIVATE] gets the hint.
     */
    private fun showAddAlarmBottomSheet() {
        val itemListener = object : BottomSheetChooserDialogFragment.ItemListener {
            override fun onChooseItem(position: Int) {
                when (position) {
                    0 -> {
                        // a private transport alarm already exists for this route: show a hint instead
                        for (config in mMonitoredRoute.monitoringConfigurations) {
                            if ("PRIVATE" == config.transportation) {
                                val title = vContainerView.context.resources.getString(R.string.traffic_alert__existing_private_route_title)
                                val message = vContainerView.context.resources.getString(R.string.traffic_alert__existing_private_route_message)
                                SimpleDialogFragment.newInstance(title, message)?.apply {
                                    // Confirming the hint moves the view pager to its first page.
                                    setOnDialogClickListener(ExistingRouteDialogListener(this@TrafficAlertDetailController))
                                    mNavigationController.showDialogFragment(this, TRAFFIC_ALERT_DETAILS_EXISTING_ROUTE_DIALOG_TAG)
                                }
                                return
                            }
                        }

                        mAnalytics?.trackActionSheetRouteDetailPrivateTransportItemSelected()
                        createAdditionalPrivateTransportAlarm()
                    }
                    1 -> {
                        mAnalytics?.trackActionSheetRouteDetailPublicTransportItemSelected()
                        createAdditionalPublicTransportAlarm()
                    }
                }
            }
        }

        // This needs a container, because the sheet uses the container's context.
        AlarmUtils.showAddAlarmBottomSheet(vContainerView.context, mNavigationController, itemListener, TRAFFIC_ALERT_DETAILS_ADD_ALARM_BOTTOM_SHEET_DIALOG_TAG)
    }

    /**
     * Only the tab controller that is currently visible may clear the header map, so a background
     * tab cannot wipe what the visible tab shows.
     */
    override fun clearMapView(controller: TrafficAlertDetailsTabController<*>) {
        if (mViewPagerController?.isControllerVisible(controller) == true) {
            mapHeaderViewController?.clearMapView()
        }
    }

    override fun updateMapHeaderView(
        monitoredRoute: MonitoredRoute,
        trafficEvents: List<TrafficEvent>?,
        trafficWebCams: List<TrafficWebCam>?,
        trafficLosListV2: List<TrafficLosV2Base>?,
        trafficFlows: List<List<TrafficFlow>>?,
        controller: TrafficAlertDetailsTabController<*>
    ) {
        // Traffic layers from hidden tabs are dropped, so the header always matches the visible
        // tab.
        if (mViewPagerController?.isControllerVisible(controller) == true) {
            mapHeaderViewController?.updateMapHeaderView(monitoredRoute, trafficEvents, trafficWebCams, trafficLosListV2, trafficFlows)
        }
    }

    override fun updateMapHeaderView(monitoredRoute: MonitoredRoute, routingDetail: ConnectionDetail, controller: TrafficAlertDetailsTabController<*>) {
        // The routing detail is drawn on the header only when the tab that sent it is visible.
        if (mViewPagerController?.isControllerVisible(controller) == true) {
            mapHeaderViewController?.updateMapHeaderView(monitoredRoute, routingDetail)
        }
    }

    /**
     * The trip times and reconstruction context pass through to the dialog's listener and end up
     * in the PUBLIC config.
     */
    override fun createPublicTransportAdditionalAlarm(reconstructionContext: String?, tripStartDate: String?, tripStartTime: String?, tripEndTime: String?) {
        showAdditionalAlarmDialog("PUBLIC", reconstructionContext, tripStartDate, tripStartTime, tripEndTime)
    }

    override fun createPrivateTransportAdditionalAlarm() {
        // A private alarm has no trip context, so all of the optional arguments are null.
        showAdditionalAlarmDialog("PRIVATE", null, null, null, null)
    }

    /**
     * Alternative routes open the same bottom sheet as the toolbar action.
     */
    override fun showAlternativeRouteBottomSheet() {
        showAddAlarmBottomSheet()
    }

    /**
     * Does nothing when either the source or the destination has no position. Missing place names
     * are passed as empty strings.
     */
    private fun createAdditionalPublicTransportAlarm() {
        val startCoordinate = mMonitoredRoute.source?.position
        val endCoordinate = mMonitoredRoute.destination?.position

        if (startCoordinate != null && endCoordinate != null) {
            AlarmUtils.createPublicTransportAlarm(
                smartRoutingProvider,
                startCoordinate,
                mMonitoredRoute.source?.name ?: "",
                endCoordinate,
                mMonitoredRoute.destination?.name ?: ""
            )
        }
    }

    /**
     * The route's stored favorite directions are used if there are any. Otherwise directions are
     * built from source and destination.
     */
    private fun createAdditionalPrivateTransportAlarm() {

        // use the stored favorite route, otherwise create one from start and end point
        val mapDirection = mMonitoredRoute.mFavoriteRoute ?: MapDirections.createInstance(mMonitoredRoute.source, mMonitoredRoute.destination)
        trafficAlertDetailProvider.createRouteWithMapDirection(mapDirection)
    }

    /**
     * The dialog receives only the route identifier, the transportation type, the reconstruction
     * context and the trip start date. The trip start and end times go only to the listener, which
     * puts them into the new config.
     */
    private fun showAdditionalAlarmDialog(transportation: String, reconstructionContext: String?, tripStartDate: String?, tripStartTime: String?, tripEndTime: String?) {
        AddAlarmDialogFragment.newInstance(mMonitoredRoute.identifier, transportation, reconstructionContext, tripStartDate)?.apply {
            setOnAddAlarmClickedListener(AdditionalAlarmClickListener(mMonitoredRoute, transportation, reconstructionContext, tripStartTime, tripEndTime))
            this@TrafficAlertDetailController.mNavigationController.showDialogFragment(this, TRAFFIC_ALERT_DETAILS_ADD_PRIVATE_TRANSPORT_ALARM_DIALOG_TAG)
        }
    }

    /**
     * Called with the result of updateMonitoredRoute. The loading dialog is always closed. A null
     * route leaves the current route in place.
     */
    override fun onSuccess(monitoredRoute: MonitoredRoute?) {
        dismissLoadingDialog()

        monitoredRoute?.let {
            mMonitoredRoute = it
            mViewPagerController?.setMonitoredRoute(mMonitoredRoute)
            vContainerView.setModel(mMonitoredRoute)
        }
    }

    /**
     * Every failure to save an alarm shows the same generic error dialog.
     */
    override fun onError(error: Throwable?) {
        dismissLoadingDialog()
        val title = vContainerView.context.resources.getString(R.string.traffic_alert__general_error)
        val message = vContainerView.context.resources.getString(R.string.traffic_alert__routeedit_addalarm_error_message)
        val dialogFragment = SimpleDialogFragment.newInstance(title, message)
        dialogFragment?.let {
            mNavigationController.showDialogFragment(dialogFragment, TRAFFIC_ALERT_DETAILS_ERROR_DIALOG_TAG)
        }
    }

    /**
     * After a whole route is deleted, a snackbar confirms it and the screen leaves the back stack,
     * since the route it shows is gone.
     */
    override fun onDeleteSuccess() {
        dismissLoadingDialog()
        Snackbar.make(vContainerView!!, R.string.traffic_alert__routedelete_success_message, Snackbar.LENGTH_LONG).show()
        mNavigationController.popBackstack()
    }

    /**
     * The route stays on screen, and only an error dialog is added.
     */
    override fun onDeleteError(error: Throwable?) {
        dismissLoadingDialog()

        val title = vContainerView.context.resources.getString(R.string.traffic_alert__routeedit_delete_error_title)
        val message = vContainerView.context.resources.getString(R.string.traffic_alert__routeedit_delete_error_message)
        SimpleDialogFragment.newInstance(title, message)?.let {
            mNavigationController.showDialogFragment(it, TRAFFIC_ALERT_DETAILS_ERROR_DIALOG_TAG)
        }
    }

    /**
     * monitoringConfigs must not be null. If the route holds more configs than were chosen, only
     * the chosen ones are deleted. Otherwise the whole route is deleted. For example, 3 configs
     * with 2 chosen deletes 2 configs, while 2 configs with 2 chosen deletes the route.
     */
    private fun deleteMonitoredRoute(monitoringConfigs: MutableList<MonitoringConfig>?) {
        if (mMonitoredRoute.monitoringConfigurations.size > monitoringConfigs!!.size) {
            mAnalytics?.trackTrafficAlertDeleteAlarm()
            deleteAlarmsForThisConnection(monitoringConfigs)
        } else {
            mAnalytics?.trackTrafficAlertDeleteMonitoredRoute()
            deleteRoute()
        }
    }

    /**
     * Configs without an identifier are filtered out before the request. The request is sent only
     * when the route has an identifier, tagged with this screen's request id.
     */
    private fun deleteAlarmsForThisConnection(monitoringConfigs: MutableList<MonitoringConfig>) {
        val message = vContainerView.context.resources.getString(R.string.traffic_alert__routedelete_progress_message)
        showLoadingDialog(message)

        // only configs with an identifier can be deleted
        val configsToDelete: MutableList<MonitoringConfig> = ArrayList()
        monitoringConfigs.forEach {
            if (it.identifier != null) {
                configsToDelete.add(it)
            }
        }

        mMonitoredRoute.identifier?.let {
            AlarmEngineImpl.deleteMonitoringConfigurations(
                TRAFFIC_ALERT_DETAILS_DELETE_MONITORING_CONFIGURATIONS_REQUEST_IDENTIFIER,
                configsToDelete,
                it
            )
        }
    }

    /**
     * onDeleteSuccess and onDeleteError both close the loading dialog shown here.
     */
    private fun deleteRoute() {
        val message = vContainerView.context.resources.getString(R.string.traffic_alert__routedelete_progress_message)

        showLoadingDialog(message)
        AlarmEngineImpl.deleteMonitorings(mMonitoredRoute.identifier)
    }

    /**
     * A success for this route refreshes the screen even when another request caused it, but only
     * this screen's own request closes the loading dialog. The route is read again from the
     * engine. If it has no configs left, the screen is popped. For example, deleting the last of 1
     * config leaves 0, and the screen closes.
     */
    override fun onDeleteMonitoringConfigurationsSuccess(requestIdentifier: String, routeIdentifier: String) {
        if (mMonitoredRoute.identifier == routeIdentifier) {
            if (TRAFFIC_ALERT_DETAILS_DELETE_MONITORING_CONFIGURATIONS_REQUEST_IDENTIFIER == requestIdentifier) {
                dismissLoadingDialog()
            }

            AlarmEngineImpl.getMonitoredRoute(routeIdentifier)?.let {
                mMonitoredRoute = it
                mViewPagerController?.setMonitoredRoute(mMonitoredRoute)
                vContainerView.setModel(mMonitoredRoute)

                if (it.monitoringConfigurations.isEmpty()) {
                    mNavigationController.popBackstack()
                }
            }
        }
    }

    /**
     * Errors are shown only for this screen's own request on this route. Any other error is
     * ignored, and the loading dialog stays as it is.
     */
    override fun onDeleteMonitoringConfigurationsError(requestIdentifier: String, routeIdentifier: String, error: Throwable?) {
        if (mMonitoredRoute.identifier != routeIdentifier || TRAFFIC_ALERT_DETAILS_DELETE_MONITORING_CONFIGURATIONS_REQUEST_IDENTIFIER != requestIdentifier) {
            return
        }

        dismissLoadingDialog()

        val title = vContainerView.context.resources.getString(R.string.traffic_alert__routeedit_delete_error_title)
        val message = vContainerView.context.resources.getString(R.string.traffic_alert__routeedit_delete_error_message)
        SimpleDialogFragment.newInstance(title, message)?.let {
            mNavigationController.showDialogFragment(it, TRAFFIC_ALERT_DETAILS_ERROR_DIALOG_TAG)
        }
    }

    /**
     * The marker title is used as the identifier of the POI to open. A marker without a title
     * opens nothing.
     */
    override fun onMapMarkerClickEvent(model: POIModelParcelable?, marker: Marker) {
        super.onMapMarkerClickEvent(model, marker)
        marker.title?.let {
            openPOIDetails(it)
        }
    }

    private fun openPOIDetails(poiIdentifier: String) {
        mapHeaderViewController?.openPOIDetails(poiIdentifier)
    }

    /**
     * Reads the same bundle key as init, but from the base class's mBundle. The pager then opens
     * the tab for that monitoring config id.
     */
    private fun openTabWithMonitoringConfigId() {
        mBundle.getString(POIDetailFragment.ARG_KEY__BUNDLE)?.let {
            mViewPagerController?.openTabWithMonitoringConfigId(it)
        }
    }

    /**
     * An inner class, so it can use the controller's container and loading dialog. It keeps the
     * route as it was when the dialog was created, not the route that is current when the user
     * confirms.
     */
    inner class AdditionalAlarmClickListener(
        private val monitoredRoute: MonitoredRoute?,
        private val transportationType: String,
        private val reconstructionContext: String?,
        private val tripStartTime: String?,
        private val tripEndTime: String?
    ) : AddAlarmDialogFragment.OnAddAlarmClickedListener {
        /**
         * Options are read by position. PUBLIC needs at least 2, which are day and channel.
         * PRIVATE needs at least 3, which are day, channel and notification. A null time, too few
         * options, a null route or any other transportation type does nothing.
         */
        override fun onAddAlarmClicked(configurations: List<MonitoringOption>, time: String?, onceDay: String?) {
            if (monitoredRoute == null) {
                return
            }

            if ("PUBLIC" == transportationType) {
                if (configurations.size >= 2 && time != null) {
                    addPublicTransportConfig(monitoredRoute, configurations[0], configurations[1], tripStartTime, tripEndTime, time, onceDay)
                }
            } else if ("PRIVATE" == transportationType) {
                if (configurations.size >= 3 && time != null) {
                    addPrivateTransportConfig(monitoredRoute, configurations[0], configurations[1], configurations[2], time, onceDay)
                }
            }
        }

        /**
         * An option of the wrong type leaves its config field unset. onceDay is copied only when
         * the day option's identifier is "ONCE". The notification mode is always LIVE.
         * notificationTime is computed only when a trip start time exists, from that start and the
         * selected time.
         */
        private fun addPublicTransportConfig(monitoredRoute: MonitoredRoute, configDayOption: MonitoringOption, configChannelOption: MonitoringOption, tripStartTime: String?, tripEndTime: String?, selectedTime: String, onceDay: String?) {
            val config = MonitoringConfig()
            if (configDayOption is DayMonitoringOption) {
                config.monitoringConfigDay = configDayOption.identifier
                if ("ONCE" == configDayOption.identifier) {
                    config.onceDay = onceDay
                }
            }

            if (configChannelOption is ChannelMonitoringOption) {
                config.monitoringConfigChannel = configChannelOption.identifier
            }

            config.monitoringConfigNotificationMode = "LIVE"
            config.transportation = "PUBLIC"
            config.reconstructionContext = reconstructionContext
            config.startTime = tripStartTime
            config.endTime = tripEndTime
            tripStartTime?.let {
                config.notificationTime = AlarmUtils.notificationTimeString(it, selectedTime)
            }

            val message = vContainerView.context.resources.getString(R.string.traffic_alert__routeedit_addalarm_progress_message)
            showLoadingDialog(message)

            // The config is added to a new route built from the captured one, not to
            // mMonitoredRoute. The displayed route changes only when onSuccess hands back a route.
            val newMonitoredRoute = MonitoredRoute(monitoredRoute)
            newMonitoredRoute.addMonitoringConfiguration(config)
            AlarmEngineImpl.updateMonitoredRoute(newMonitoredRoute)
        }

        /**
         * Unlike the public path, the notification mode comes from the third option. The chosen
         * time itself becomes startTime, and no notificationTime or reconstruction context is set.
         */
        private fun addPrivateTransportConfig(monitoredRoute: MonitoredRoute, configDayOption: MonitoringOption, configChannelOption: MonitoringOption, configNotificationOption: MonitoringOption, selectedTime: String, onceDay: String?) {
            val config = MonitoringConfig()
            if (configDayOption is DayMonitoringOption) {
                config.monitoringConfigDay = configDayOption.identifier
                if ("ONCE" == configDayOption.identifier) {
                    config.onceDay = onceDay
                }

            }

            if (configChannelOption is ChannelMonitoringOption) {
                config.monitoringConfigChannel = configChannelOption.identifier
            }

            if (configNotificationOption is NotificationMonitoringOption) {
                config.monitoringConfigNotificationMode = configNotificationOption.identifier
            }
            config.startTime = selectedTime
            config.transportation = "PRIVATE"

            val message = vContainerView.context.resources.getString(R.string.traffic_alert__routeedit_addalarm_progress_message)
            showLoadingDialog(message)

            // The result arrives through onSuccess or onError, which close the loading dialog
            // shown just above.
            val newMonitoredRoute = MonitoredRoute(monitoredRoute)
            newMonitoredRoute.addMonitoringConfiguration(config)
            AlarmEngineImpl.updateMonitoredRoute(newMonitoredRoute)
        }
    }
}
