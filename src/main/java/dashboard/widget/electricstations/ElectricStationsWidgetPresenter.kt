/*
 * Presenter for a dashboard widget that lists nearby electric charging stations, either as a full
 * card or in compact mode, where it also reports a speech digest. onViewCreated prepares the
 * location client and listener; fetchWidgetData then checks location permission and asks for the
 * last known location. ElectricStationsWidgetLocationListener passes that location to
 * fetchElectricStationsWidget, which queries WidgetsEngine. ElectricStationsWidgetCallbackImpl
 * sends the answer to the compact or the full initializer, or to the error path. The refresh
 * listener and both callbacks hold their targets only weakly, so a pending request cannot keep the
 * presenter or the listener alive.
 */
package dashboard.widget.electricstations

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.net.Uri
import android.os.Bundle

import androidx.core.content.ContextCompat

import at.talvenex.baseshared.fragment.presenter.GenericViewPresenter
import at.talvenex.baseshared.navigationcontroller.ContentFragmentInfoImpl
import at.talvenex.baseshared.navigationcontroller.SharedNavigationController
import at.talvenex.dashboard.R
import at.talvenex.poi.helper.POIRouteApplicationHelper
import at.talvenex.poi.poimodel.SingleLocation
import at.talvenex.subappfuel.FuelPOIController

import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

import dashboard.DashboardComponentBuilder
import dashboard.DashboardController
import dashboard.DashboardModeReceptor
import dashboard.compact.view.DashboardCompactModeWidgetDelegate
import dashboard.compact.view.SpeechDigestCollector
import dashboard.engines.WidgetsEngine
import dashboard.engines.dashboarddatafetchresult.poiwidget.DashboardPOIWidgetData
import dashboard.engines.newdashboardfetchresult.electricstations.DashboardElectricStationsWidgetFetchResult
import dashboard.engines.newdashboardfetchresult.electricstations.WidgetElectricStation
import dashboard.view.DashboardRefreshListener
import dashboard.widget.WidgetPresenter
import dashboard.widget.base.DashboardWidgetPOIBaseView
import dashboard.widget.electricstations.callback.ElectricStationsWidgetCallback
import dashboard.widget.error.DashboardWidgetErrorView

import java.lang.ref.WeakReference
import java.util.Locale

import retrofit.RetrofitError

/**
 * Electric Stations Widget Presenter
 */

class ElectricStationsWidgetPresenter(
        context: Context,
        navigationController: SharedNavigationController,
        dashboardController: DashboardController,
        var isCompactMode: Boolean
) : GenericViewPresenter<DashboardElectricStationsWidgetView>(), WidgetPresenter {

    /**
     * Receives the speech digest and the initialized view in compact mode; it is only called when
     * mElectricStationsWidgetIdentifier is also set.
     */
    private var mDashboardCompactModeWidgetDelegate: DashboardCompactModeWidgetDelegate? = null

    /**
     * Each use checks get() for null, so a collected or null listener just skips the start and
     * complete notifications.
     */
    var mDashboardRefreshListener: WeakReference<DashboardRefreshListener>? = null

    /**
     * Key under which results are reported to the compact-mode delegate; while it is null, no
     * delegate call is made.
     */
    private var mElectricStationsWidgetIdentifier: String? = null

    /**
     * Set in onViewCreated; while it is null, fetchWidgetData sends no location request and no
     * completion notification.
     */
    private var mElectricStationsWidgetLocationListener: ElectricStationsWidgetLocationListener? = null

    private var mFusedLocationClient: FusedLocationProviderClient? = null

    private var mWidgetEngine: WidgetsEngine? = null

    /**
     * Kotlin runs init blocks and property initializers in declaration order, so this injection
     * runs before the context, controller and callback properties below are assigned.
     */
    init {
        DashboardComponentBuilder.getComponent().inject(this)
    }

    var mApplicationContext: Context = context

    var mNavigationController: SharedNavigationController = navigationController

    var mDashboardController: DashboardController = dashboardController

    /**
     * One callback instance serves every fetch; its currentLocation is overwritten by each new
     * request.
     */
    private val mElectricStationsWidgetCallback = ElectricStationsWidgetCallbackImpl(this)

    /**
     * Must run before fetchWidgetData, because the location client and listener it needs are only
     * created here.
     */
    override fun onViewCreated(view: DashboardElectricStationsWidgetView, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mWidgetEngine = WidgetsEngine
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(mApplicationContext)
        mElectricStationsWidgetLocationListener = ElectricStationsWidgetLocationListener(this)
        initializeElectricStationsWidget()
        setupFooterViewLogoClickListener(view)
    }

    /**
     * Notifies the refresh listener before any check, so every path below must end in
     * onCompleteRefreshing to close the refresh.
     */
    override fun fetchWidgetData() {
        if (mDashboardRefreshListener != null && mDashboardRefreshListener?.get() != null) {
            mDashboardRefreshListener?.get()?.onStartRefreshing(this)
        }

        // Fails only when both coarse and fine location are denied; either permission alone lets
        // the request go ahead.
        if (ContextCompat.checkSelfPermission(mApplicationContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(mApplicationContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            initializeElectricStationsWidgetWithMissingLocationFailure()
            return
        }

        if (mElectricStationsWidgetLocationListener != null) {
            // lastLocation completes asynchronously and can hold null when no fix is cached; the
            // listener handles both cases.
            mFusedLocationClient?.lastLocation?.addOnCompleteListener(mElectricStationsWidgetLocationListener!!)
        }
    }

    private fun initializeElectricStationsWidget() {
        if (!isCompactMode) {
            showLoadingView()
        }
    }

    /**
     * The click listener gets only a weak reference to the view's context, so it does not keep the
     * activity alive.
     */
    private fun setupFooterViewLogoClickListener(view: DashboardElectricStationsWidgetView) {
        view.footerViewLogoClickListener = ElectricStationsFooterViewLogoClickListener(WeakReference(view.getContext()))
    }

    fun setRefreshListener(listener: DashboardRefreshListener?) {
        // A null listener is still wrapped, and get() then returns null, so notifications are
        // skipped.
        mDashboardRefreshListener = WeakReference(listener)
    }

    fun setSpeechDigestCollectorDelegate(delegate: DashboardCompactModeWidgetDelegate?) {
        mDashboardCompactModeWidgetDelegate = delegate
    }

    fun setElectricStationsWidgetIdentifier(identifier: String) {
        mElectricStationsWidgetIdentifier = identifier
    }

    /**
     * Query parameters for the station search: three results, sorted by ascending distance, with
     * facets.
     */
    fun fetchElectricStationsWidget(location: Location) {
        val queryParams = HashMap<String, String>()
        queryParams["count"] = "3"
        queryParams["sort"] = "DISTANCE_ASC"
        queryParams["facets"] = "true"

        // Locale.ENGLISH forces a decimal point, and longitude comes before latitude; for example,
        // longitude 16.37 and latitude 48.21 give "POINT(16.370000 48.210000)".
        val userCoordinates = String.format(Locale.ENGLISH, "POINT(%f %f)", location.longitude, location.latitude)
        queryParams["userCoordinates"] = userCoordinates

        // Saved on the callback so the compact-mode path can attach the user's location to the
        // speech digest.
        mElectricStationsWidgetCallback.currentLocation = location
        mWidgetEngine?.fetchElectricStationsWidget(queryParams, mElectricStationsWidgetCallback)
    }

    /**
     * Full-mode rendering; it does nothing when no view is attached. Old content views are removed
     * first, so repeated refreshes replace the list instead of appending to it.
     */
    fun initializeElectricStationsWidget(result: DashboardElectricStationsWidgetFetchResult?) {
        val widgetView = view
        widgetView?.let {
            it.removeContentViews()

            it.setPoiWidgetResult(result)
            it.setOpenSubAppClickedListener {
                if (view != null) {
                    val intent = Intent(Intent.ACTION_VIEW)
                    intent.data = Uri.parse("appoeamtc://app/routenplaner/poi/laden")

                    mNavigationController.sendIntentToNavigationActivity(intent)
                }
            }
            it.setOnItemClickedListener {
                val intent = Intent(Intent.ACTION_VIEW)
                val elecStation = it as WidgetElectricStation
                // Builds a deep link from the station; for example, identifier 42 at 48.2/16.3
                // titled "A B" gives ".../laden/42?lat=48.2&long=16.3&title=A%20B". Only the title
                // is URI-encoded, and a non-WidgetElectricStation item throws here.
                intent.data = Uri.parse(String.format("appoeamtc://app/routenplaner/poi/laden/%s", String.format("%s?lat=%s&long=%s&title=%s", elecStation.identifier, elecStation.position.latitude, elecStation.position.longitude, Uri.encode(elecStation.title))))
                mNavigationController.sendIntentToNavigationActivity(intent)
            }
            it.setOnItemLongClickedListener { model ->
                if (model is SingleLocation) {
                    // The check is for SingleLocation but the cast is to WidgetElectricStation, so
                    // the item must be both.
                    val title = (model as WidgetElectricStation).getTitle()
                    if (view != null) {
                        // The routing chooser answers later through the lambda, so the view is
                        // checked again before navigation starts.
                        POIRouteApplicationHelper.displayRoutingOptions(view!!.context, null, model.getPosition()) { app ->
                            if (view != null) {
                                POIRouteApplicationHelper.startRoutingAppNavigation(model.getPosition(), title, view!!.context, app)
                            }
                        }
                    }
                }
            }

            it.setOnRightButtonClickedListener {
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data = Uri.parse("appoeamtc://app/routenplaner/poi/tanken")
                mNavigationController.sendIntentToNavigationActivity(intent)
            }

            // The loading view is only hidden after all listeners are attached.
            hideLoadingView()
        }
    }

    /**
     * Shows an empty result through the normal rendering path, then closes the refresh. The
     * compact-mode delegate is not notified on this path.
     */
    fun initializeElectricStationsWidgetWithMissingLocationFailure() {
        initializeElectricStationsWidget(DashboardElectricStationsWidgetFetchResult(ArrayList(), true))
        if (mDashboardRefreshListener != null && mDashboardRefreshListener?.get() != null) {
            mDashboardRefreshListener?.get()?.onCompleteRefreshing(this)
        }
    }

    fun initializeElectricStationsWidgetFailure() {
        // Without an attached view nothing happens here, including the delegate notification.
        if (view != null) {
            view!!.hideLoadingView()
            view!!.showErrorView(DashboardWidgetErrorView(view!!.context, null, view!!.context.getString(R.string.dashboard__base_failed_error_message), null))
            if (isCompactMode && mDashboardCompactModeWidgetDelegate != null && mElectricStationsWidgetIdentifier != null && mDashboardCompactModeWidgetDelegate != null) {
                // A null digest tells the compact-mode delegate that this widget finished without
                // content.
                mDashboardCompactModeWidgetDelegate!!.onCompleteSpeechDigest(mElectricStationsWidgetIdentifier!!, null)
            }
        }
    }

    /**
     * Only the first POI entry's speech digest is reported, and only when both the digest and the
     * location are non-null. An empty or null list skips everything, so the delegate gets neither
     * call and the view is left unchanged.
     */
    fun initializeElectricStationsWidgetForCompactMode(electricStationsWidgetFetchResult: DashboardElectricStationsWidgetFetchResult, location: Location?) {
        if (electricStationsWidgetFetchResult.poiWidgetData != null && !electricStationsWidgetFetchResult.poiWidgetData!!.isEmpty()) {
            val widgetData = electricStationsWidgetFetchResult.poiWidgetData!![0] as DashboardPOIWidgetData
            if (widgetData.speechDigest != null && location != null) {
                val speechDigest = widgetData.speechDigest
                if (mElectricStationsWidgetIdentifier != null && mDashboardCompactModeWidgetDelegate != null) {
                    mDashboardCompactModeWidgetDelegate!!.onCompleteSpeechDigest(mElectricStationsWidgetIdentifier!!, SpeechDigestCollector(speechDigest, widgetData.poiModel, location))
                }
            }

            if (view != null) {
                view!!.setPoiWidgetResult(electricStationsWidgetFetchResult)
                // Compact mode opens the fuel POI fragment directly through the navigation
                // controller instead of sending a deep link intent.
                view!!.setOpenSubAppClickedListener {
                    mNavigationController.setContentFragment(
                            ContentFragmentInfoImpl("sPOIFragmentTagFuel",
                                    FuelPOIController.FuelNavigationControllerDelegate(),
                                    false))
                }
                view!!.setOnItemLongClickedListener { model ->
                    if (model is SingleLocation) {
                        val title = (model as WidgetElectricStation).getTitle()
                        if (view != null) {
                            POIRouteApplicationHelper.displayRoutingOptions(view!!.context, null, model.getPosition()) { app ->
                                if (view != null) {
                                    POIRouteApplicationHelper.startRoutingAppNavigation(model.getPosition(), title, view!!.context, app)
                                }
                            }
                        }
                    }
                }
                view!!.setDashboardMode(DashboardModeReceptor.DASHBOARD_MODE_COMPACT)
                if (mElectricStationsWidgetIdentifier != null && mDashboardCompactModeWidgetDelegate != null) {
                    // The view must be a DashboardWidgetPOIBaseView for this cast to succeed.
                    mDashboardCompactModeWidgetDelegate!!.onCompleteViewInitialized(mElectricStationsWidgetIdentifier!!, view as DashboardWidgetPOIBaseView)
                }
            }
        }
    }

    private fun showLoadingView() {
        if (view != null) {
            view!!.showLoadingView()
        }
    }

    private fun hideLoadingView() {
        if (view != null) {
            view!!.hideLoadingView()
        }
    }

    /**
     * Holds the presenter weakly, so a response that arrives after the presenter is collected is
     * dropped.
     */
    private class ElectricStationsWidgetCallbackImpl(presenter: ElectricStationsWidgetPresenter) : ElectricStationsWidgetCallback {
        private val mElectricStationsWidgetPresenterWeakReference: WeakReference<ElectricStationsWidgetPresenter> = WeakReference(presenter)

        var currentLocation: Location? = null

        /**
         * Compact mode neither registers models with the dashboard controller nor closes the
         * refresh. In full mode a null result still closes the refresh but leaves the loading view
         * shown.
         */
        override fun success(electricStationsWidgetFetchResult: DashboardElectricStationsWidgetFetchResult?) {
            if (mElectricStationsWidgetPresenterWeakReference.get() != null) {
                val presenter = mElectricStationsWidgetPresenterWeakReference.get()
                if (presenter != null) {
                    if (presenter.isCompactMode) {
                        if (electricStationsWidgetFetchResult != null) {
                            presenter.initializeElectricStationsWidgetForCompactMode(electricStationsWidgetFetchResult, currentLocation)
                        }
                    } else {
                        if (electricStationsWidgetFetchResult != null) {
                            presenter.mDashboardController.addModelsToPOIModelMap(electricStationsWidgetFetchResult.poiWidgetData)
                            presenter.initializeElectricStationsWidget(electricStationsWidgetFetchResult)
                        }
                        if (presenter.mDashboardRefreshListener != null && presenter.mDashboardRefreshListener?.get() != null) {
                            presenter.mDashboardRefreshListener?.get()?.onCompleteRefreshing(presenter)
                        }
                    }
                }
            }
        }

        /**
         * First shows the error view, then closes the refresh that fetchWidgetData opened.
         */
        override fun failure(error: RetrofitError?) {
            if (mElectricStationsWidgetPresenterWeakReference.get() != null) {
                val presenter = mElectricStationsWidgetPresenterWeakReference.get()
                if (presenter != null) {
                    presenter.initializeElectricStationsWidgetFailure()
                    if (presenter.mDashboardRefreshListener != null && presenter.mDashboardRefreshListener?.get() != null) {
                        presenter.mDashboardRefreshListener?.get()?.onCompleteRefreshing(presenter)
                    }
                }
            }
        }
    }

    private class ElectricStationsWidgetLocationListener(presenter: ElectricStationsWidgetPresenter) : OnCompleteListener<Location> {
        private val mPresenterWeakReference: WeakReference<ElectricStationsWidgetPresenter>

        init {
            mPresenterWeakReference = WeakReference(presenter)
        }

        /**
         * Reading task.result throws a RuntimeException when the task failed; that case and a null
         * location both fall back to the missing-location display.
         */
        override fun onComplete(task: Task<Location>) {
            if (mPresenterWeakReference.get() != null) {
                try {
                    if (task.result != null) {
                        val presenter = mPresenterWeakReference.get()
                        presenter?.fetchElectricStationsWidget(task.result)
                    } else {
                        val presenter = mPresenterWeakReference.get()
                        presenter?.initializeElectricStationsWidgetWithMissingLocationFailure()
                    }
                } catch (e: RuntimeException) {
                    val presenter = mPresenterWeakReference.get()
                    presenter?.initializeElectricStationsWidgetWithMissingLocationFailure()
                }
            }
        }
    }

}
