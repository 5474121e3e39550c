/*
 * Presents one statistics tab for a subscription and a time window as five sections of a
 * StackContainerLayout: eco score, trip heat map, summaries, highlights and averages. This class
 * is both the list's data source and its delegate. Setting a new subscription id, changing the
 * period or swiping to refresh starts three fetches on VehicleStatisticsEngineImpl. Each fetch
 * sets a loading flag, and its success or failure callback stores or clears the result, clears the
 * flag and then reloads the list or the map. Every reload recomputes item counts and view types
 * from those flags and results, so a section shows placeholders while loading, items when data is
 * present and a retry view otherwise. The heat map is one reused view driven by a child presenter,
 * which also gets the forwarded lifecycle calls and opens a full screen map on a single tap;
 * onViewCreated must run first because it registers for callbacks and builds that child and view.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.statistics.tabviews.statisticsinfo

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.opengl.GLSurfaceView
import android.os.Bundle
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat

import at.talvenex.baseshared.fragment.presenter.GenericViewPresenter
import at.talvenex.shared.loading.LoadingPlaceholderView
import at.talvenex.shared.stackcontainer.GenericRecyclerViewAdapter
import at.talvenex.shared.stackcontainer.StackContainerLayout
import at.talvenex.shared.stackcontainer.StackViewDataSource
import at.talvenex.subappconnectedcar.R
import at.talvenex.subappconnectedcar.SmartConnectSubApp
import at.talvenex.subappconnectedcar.backend.statistics.FetchVehicleStatisticsHighlightsCallback
import at.talvenex.subappconnectedcar.backend.statistics.FetchVehicleStatisticsRouteGeometriesCallback
import at.talvenex.subappconnectedcar.backend.statistics.FetchVehicleStatisticsSummaryCallback
import at.talvenex.subappconnectedcar.backend.statistics.VehicleStatisticsEngineImpl
import at.talvenex.subappconnectedcar.backend.statistics.models.StatisticsRouteGeometries
import at.talvenex.subappconnectedcar.backend.statistics.models.VehicleStatisticsEcoScore
import at.talvenex.subappconnectedcar.backend.statistics.models.highlights.StatisticsHighlights
import at.talvenex.subappconnectedcar.backend.statistics.models.summary.StatisticsSummary
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.SectionItemView
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.shared.view.EcoScoreItemView
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.statistics.StatisticsHelper
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.statistics.StatisticsTimeFrame
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.statistics.SwipeRefreshListener
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.statistics.tabviews.statisticsinfo.heatmap.TripsHeatMapViewPresenterImpl
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.statistics.tabviews.statisticsinfo.heatmapview.HeatMapItemView
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog.triplogdetail.view.TripDetailItemView
import at.talvenex.subappconnectedcar.utils.SmartConnectUtils
import at.talvenex.subappconnectedcar.views.nodataview.NoDataViewStatisticsInfo

import com.mapbox.mapboxsdk.geometry.LatLng

import java.util.Date
import java.util.Locale

import javax.inject.Inject

/**
 * Implements the three fetch callback interfaces itself, so the engine answers into this instance
 * for as long as it is registered, which is from onViewCreated until onDestroyView.
 */
class StatisticsInfoViewPresenterImpl :
        GenericViewPresenter<StackContainerLayout>(),
        StatisticsInfoViewPresenter,
        FetchVehicleStatisticsHighlightsCallback,
        FetchVehicleStatisticsRouteGeometriesCallback,
        FetchVehicleStatisticsSummaryCallback {

    /**
     * Filled by the init block at construction; used for strings, dimensions, colours and the
     * gesture detector, so nothing may read it before injection has run.
     */
    @Inject
    lateinit var applicationContext: Context

    private var vehicleId: Int? = null
    /**
     * Subscription key sent with every fetch. While it is null, all three request methods return
     * without doing anything. Callbacks that carry a different id are dropped.
     */
    private var abonnementId: String? = null

    // default statistics are for 1 month timeframe.
    private var timeFramePeriod: Pair<Date, Date> = StatisticsTimeFrame.lastMonthTimeFramePeriod()

    /**
     * Told about a swipe refresh before this presenter refetches its own data.
     */
    private var swipeRefreshListener: SwipeRefreshListener? = null

    /**
     * Each flag is set just before its fetch and cleared only by that fetch's success or failure
     * callback. getNumberOfItems, getItemViewType, updateMapView and hideLoadingIndicator all read
     * these flags.
     */
    private var isHighlightsLoading: Boolean = false
    private var isSummaryLoading: Boolean = false
    private var isRouteGeometriesLoading: Boolean = false

    /**
     * Last accepted results. A new request keeps them until its callback replaces them on success
     * or nulls them on failure; meanwhile the loading flags hide the summary and highlights
     * results behind placeholders.
     */
    private var vehicleStatisticsHighlights: StatisticsHighlights? = null
    private var vehicleStatisticsSummary: StatisticsSummary? = null
    private var vehicleStatisticsRouteGeometries: StatisticsRouteGeometries? = null

    /**
     * Route geometries decoded by StatisticsHelper, one inner list of points per polyline. Null
     * before the first success and after any failure.
     */
    private var currentLatLngs: List<List<LatLng>>? = null
    /**
     * The single heat map item view, created in onViewCreated and handed out again by
     * onCreateItemView each time the heat map row is created.
     */
    private var heatMapItemView: HeatMapItemView? = null

    init {
        // Fills the @Inject fields during construction. Property initializers such as
        // mGestureListener also run during construction, so both are ready by the time
        // onViewCreated uses them.
        SmartConnectSubApp.appComponent.inject(this)
    }

    override fun onViewCreated(view: StackContainerLayout, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Registration comes before requestAllData so that the callbacks of these requests reach
        // this instance; onDestroyView undoes it.
        VehicleStatisticsEngineImpl.register(this)
        val adapter: GenericRecyclerViewAdapter = GenericRecyclerViewAdapter()
        // This presenter becomes the adapter's delegate and data source, so every reload calls
        // back into getNumberOfSections, getItemViewType, onCreateItemView and the other overrides
        // below.
        adapter.updateDelegateAndNotifyDataSetChanged(this)
        view.setAdapter(adapter)
        view.setRefreshListener(this)

        // heat map gesture handling
        val tripsHeatMapViewPresenterImpl = TripsHeatMapViewPresenterImpl()
        // Registered under the private key so that updateMapView, the tap handler and the
        // lifecycle forwards can look it up again with findChildPresenter.
        registerChildViewPresenter(STATISTICS_INFO__HEAT_MAP_VIEW_PRESENTER_KEY, tripsHeatMapViewPresenterImpl)
        // Built once here and kept in heatMapItemView; the list never creates another heat map
        // view.
        val newHeatMapItemView = HeatMapItemView(view.context)
        heatMapItemView = newHeatMapItemView
        val tripsHeatMapView = newHeatMapItemView.heatMap
        tripsHeatMapView.presenter = tripsHeatMapViewPresenterImpl

        // Uses the injected application context. mGestureListener decides which gestures the
        // detector reports as handled.
        val mGestureDetector = GestureDetector(applicationContext, mGestureListener)

        // Inverts the detector's answer. Events the detector reports as handled, such as down and
        // scroll (which mGestureListener answers with true), return false here, so the overlay
        // does not consume them. Events the detector leaves unhandled are reported as consumed.
        class StatisticsInfoViewPresenterImplOnViewCreatedTouchListener(
                private val mGestureDetector: GestureDetector) : View.OnTouchListener {
            @SuppressLint("ClickableViewAccessibility")
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                return !mGestureDetector.onTouchEvent(event)
            }
        }

        tripsHeatMapView.setMapOverlayTouchListener(StatisticsInfoViewPresenterImplOnViewCreatedTouchListener(mGestureDetector))

        // The child view is wired up before requestAllData. If abonnementId is still null at this
        // point, that call does nothing and the first real fetch comes from setAbonnementId.
        tripsHeatMapViewPresenterImpl.onViewCreated(tripsHeatMapView, savedInstanceState)
        requestAllData()
    }

    override fun onBecameVisible() {
        super.onBecameVisible()
        // Shows the GL surface again, which onSingleTapConfirmed hid before switching to the full
        // screen map.
        findMapBoxGLSurfaceViewAndSetVisibility(true)
    }

    override fun onDestroyView(view: StackContainerLayout) {
        super.onDestroyView(view)
        // After this, results of requests still in flight no longer reach this presenter.
        VehicleStatisticsEngineImpl.unRegister(this)
    }

    override fun setVehicleId(vehicleId: Int?) {
        // Only stores the value; no fetch is started and nothing in the list depends on it.
        this.vehicleId = vehicleId
    }

    override fun setAbonnementId(abonnementId: String) {
        // Passing the current id again is ignored, so no refetch happens. A different id starts
        // all three fetches for the current period.
        if (this.abonnementId == abonnementId) return

        this.abonnementId = abonnementId
        requestAllData()
    }

    override fun setTimeFramePeriod(dateFrom: Date, dateTo: Date) {
        // Always refetches, even when the period is unchanged. The stored pair is also what every
        // callback compares against, so answers for the previous period are dropped from now on.
        timeFramePeriod = Pair(dateFrom, dateTo)
        requestAllData()
    }

    /**
     * Shows the content area, re-enables swipe refresh and reloads the list, so every row is
     * rebuilt from the current flags and results. Each call is skipped when no view is attached.
     */
    private fun updateView() {
        showContentView()
        view?.reloadContentView()
    }

    /**
     * The same retry view is used for every empty section; the click listener passed in refetches
     * only the data that section needs.
     */
    private fun setupNoDataView(view: NoDataViewStatisticsInfo, onButtonClickListener: View.OnClickListener) {
        view.setTitleText(view.context.resources.getString(R.string.cc_statistics_no_statistics_view_title))
        view.setIconImage(R.drawable.statistik_icon)
        view.setButtonText(view.context.resources.getString(R.string.connectedcar__retry))
        view.onButtonClickListener(onButtonClickListener)
    }

    /**
     * Setup loading placeholder for the eco score section
     *
     * @param view - view to setup with data.
     */
    private fun setupEcoScoreLoadingView(view: LoadingPlaceholderView) {
        // Same as setupItemLoadingView except for the placeholder layout, which here matches the
        // eco score row.
        view.setColorBackground(R.color.smartconnect__background_color)
        view.setPlaceholderLayout(R.layout.smartconnect__eco_score_loading_placeholder_layout)
        view.startAnimation()
    }

    /**
     * Setup loading placeholder for a statistics item
     *
     * @param view - view to setup with data.
     */
    private fun setupItemLoadingView(view: LoadingPlaceholderView) {
        view.setColorBackground(R.color.smartconnect__background_color)
        view.setPlaceholderLayout(R.layout.smartconnect__item_loading_placeholder_layout)
        view.startAnimation()
    }

    private fun showContentView() {
        // Together with setSwipeRefreshEnabled, this leaves the list visible and refreshable while
        // placeholders stand in for data that is still loading.
        view?.showContentView()
        view?.setSwipeRefreshEnabled(true)
    }

    private fun updateMapView() {
        // Safe cast: a missing child gives null, and the calls on it below are skipped.
        val tripsHeatMapViewPresenterImpl = findChildPresenter(STATISTICS_INFO__HEAT_MAP_VIEW_PRESENTER_KEY) as? TripsHeatMapViewPresenterImpl
        // Polylines are pushed only when decoded data exists and no route request is pending. A
        // pending request leaves the map as it is and shows the progress bar instead.
        currentLatLngs?.let {
            if (!isRouteGeometriesLoading) {
                // Wraps the polyline list as the single element of an outer list inside a fresh
                // ArrayList. For example, two decoded routes become one group [[route1, route2]],
                // drawn in the default colour read from resources.
                val coordinateLatLngs = mutableListOf<List<List<LatLng>>>()
                coordinateLatLngs.add(it)
                val polylineHexColorCode = applicationContext.resources.getString(R.string.connectedcar__default_polyline_hex_color_code)
                tripsHeatMapViewPresenterImpl?.updateMapWithPolylines(ArrayList(coordinateLatLngs), polylineHexColorCode, false)
            }
        }
        // Runs in every case, so a failed request, with its flag cleared and no data, still hides
        // the progress bar.
        tripsHeatMapViewPresenterImpl?.showProgressBar(isRouteGeometriesLoading)
    }

    /**
     * Route geometries are requested first. Only the highlights and summary requests call
     * updateView to switch their sections to placeholders.
     */
    private fun requestAllData() {
        requestRouteGeometries()
        requestHighlights()
        requestSummary()
    }

    /**
     * Sets only its own flag. The heat map progress bar appears when a following updateView
     * reloads the list and setupHeatMapSection calls updateMapView.
     */
    private fun requestRouteGeometries() {
        abonnementId?.let {
            isRouteGeometriesLoading = true
            VehicleStatisticsEngineImpl.fetchVehicleStatisticsRouteGeometries(it, timeFramePeriod.first, timeFramePeriod.second)
        }
    }

    private fun requestHighlights() {
        abonnementId?.let {
            // The flag is set before updateView because getItemViewType reads it during the reload
            // and returns the loading type, even while older highlights are still stored.
            isHighlightsLoading = true
            updateView()
            VehicleStatisticsEngineImpl
                    .fetchVehicleStatisticsHighlights(it, timeFramePeriod.first, timeFramePeriod.second)
        }
    }

    private fun requestSummary() {
        abonnementId?.let {
            // The eco score, summaries and averages sections all read this flag, so one summary
            // request turns all three into placeholders.
            isSummaryLoading = true
            updateView()
            VehicleStatisticsEngineImpl
                    .fetchVehicleStatisticsSummary(it, timeFramePeriod.first, timeFramePeriod.second)
        }
    }

    /**
     * Finds the Mapbox GL surface view and sets its visibility
     *
     * @param visible true - plot is rendered, false - plot is not rendered.
     */
    private fun findMapBoxGLSurfaceViewAndSetVisibility(visible: Boolean) {
        // Returns quietly when the heat map view or its map is not there.
        val mapBoxView = heatMapItemView?.heatMap?.mapBox ?: return

        var mapBoxGLSurfaceView: GLSurfaceView? = null

        // Only direct children of the map view are searched, and the first GLSurfaceView found is
        // used; if there is none, nothing changes.
        if (mapBoxView.childCount > 0) {
            for (i in 0 until mapBoxView.childCount) {
                if (mapBoxView.getChildAt(i) is GLSurfaceView) {
                    mapBoxGLSurfaceView = mapBoxView.getChildAt(i) as GLSurfaceView
                    break
                }
            }
        }

        if (mapBoxGLSurfaceView != null)
            // Uses GONE rather than INVISIBLE, so the hidden surface also takes no space in
            // layout.
            mapBoxGLSurfaceView.visibility = if (!visible) View.GONE else View.VISIBLE
    }

    /**
     * Claims down and scroll and declines double tap; the overlay touch listener turns these
     * answers into not consuming the matching events.
     */
    private val mGestureListener = object : GestureDetector.SimpleOnGestureListener() {
        override fun onDown(e: MotionEvent): Boolean {
            return true
        }

        override fun onDoubleTap(e: MotionEvent?): Boolean {
            return false
        }

        // Opens the full screen map only when geometries have been loaded. The GL surface is
        // hidden first and stays hidden until onBecameVisible. Each tap also invalidates the heat
        // map view.
        override fun onSingleTapConfirmed(e: MotionEvent?): Boolean {
            val tripsHeatMapViewPresenterImpl = (findChildPresenter(STATISTICS_INFO__HEAT_MAP_VIEW_PRESENTER_KEY)
                    as? TripsHeatMapViewPresenterImpl)
            heatMapItemView?.invalidate()
            vehicleStatisticsRouteGeometries?.let {
                findMapBoxGLSurfaceViewAndSetVisibility(false)
                tripsHeatMapViewPresenterImpl?.switchToFullScreenMapFragment(it.routeGeometries)
            }
            return super.onSingleTapConfirmed(e)
        }

        override fun onScroll(e1: MotionEvent, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
            return true
        }
    }

    private fun hideLoadingIndicator() {
        // The indicator is hidden only after all three requests have answered. For example, a
        // summary that finishes while highlights are still loading keeps the indicator until the
        // highlights callback arrives. A view must be attached when this runs.
        if (!isRouteGeometriesLoading && !isHighlightsLoading && !isSummaryLoading) {
            view!!.setShowLoadingIndicator(false)
        }
    }

    fun setSwipeRefreshListener(swipeRefreshListener: SwipeRefreshListener) {
        this.swipeRefreshListener = swipeRefreshListener
    }

    /**
     * StackContainerLayout.RefreshListener implementation
     */
    override fun onSwipeRefresh() {
        // The listener is told first; then all three statistics are fetched again for the same
        // subscription and period.
        swipeRefreshListener?.onVehicleRefresh()
        requestAllData()
    }

    /**
     * StackViewDataSource and StackViewDelegate implementation
     * used to paint the items on StackContainerLayout.
     *
     */
    override fun onCreateActivity(activity: Activity?) {}

    override fun getNumberOfSections(): Int {
        // Fixed at five sections. A section id not matched by the when in getNumberOfItems gets
        // zero items.
        return 5
    }

    override fun getNumberOfItems(section: Int): Int {
        // Eco score and heat map always return their fixed counts. The other sections return their
        // full count while loading, so placeholders fill the rows, or when data exists, and the
        // empty count otherwise, for the retry view. Averages share the summary state because both
        // read vehicleStatisticsSummary.
        return when (section) {
            StatisticsInfoViewPresenter.SECTION_ECO_SCORE -> StatisticsInfoViewPresenter.NUMBER_ECO_SCORE_ITEMS
            StatisticsInfoViewPresenter.SECTION_HEAT_MAP -> StatisticsInfoViewPresenter.NUMBER_HEAT_MAP_ITEMS
            StatisticsInfoViewPresenter.SECTION_SUMMARIES -> if (isSummaryLoading || vehicleStatisticsSummary != null) {
                StatisticsInfoViewPresenter.NUMBER_SUMMARIES_ITEMS
            } else StatisticsInfoViewPresenter.NUMBER_EMPTY_ITEMS
            StatisticsInfoViewPresenter.SECTION_HIGHLIGHTS -> if (isHighlightsLoading || vehicleStatisticsHighlights != null) {
                StatisticsInfoViewPresenter.NUMBER_HIGHLIGHTS_ITEMS
            } else StatisticsInfoViewPresenter.NUMBER_EMPTY_ITEMS
            StatisticsInfoViewPresenter.SECTION_AVERAGES -> if (isSummaryLoading || vehicleStatisticsSummary != null) {
                StatisticsInfoViewPresenter.NUMBER_AVERAGES_ITEMS
            } else StatisticsInfoViewPresenter.NUMBER_EMPTY_ITEMS
            else -> 0
        }
    }

    override fun getDataSource(): StackViewDataSource {
        // The same instance serves as delegate and data source, so both sets of overrides live in
        // this class.
        return this
    }

    override fun shouldShowHeaderView(): Boolean {
        return true
    }

    override fun onCreateHeaderView(parent: ViewGroup): View {
        // A blank spacer whose height is the small top/bottom spacing dimension, truncated to
        // whole pixels.
        val view = View(parent.context)
        val headerHeight = parent.context.resources.getDimension(R.dimen.smartconnect__content_small_topbottom_space).toInt()
        val params = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, headerHeight)
        view.layoutParams = params
        return view
    }

    override fun shouldShowFooterView(): Boolean {
        return false
    }

    override fun onCreateFooterView(parent: ViewGroup): View {
        return View(parent.context)
    }

    override fun onCreateSectionView(parent: ViewGroup): View {
        val sectionView = SectionItemView(parent.context)

        // Only the top padding is replaced by the spacing dimension; the other sides keep the
        // section view's own padding.
        val topBottomSpacing = applicationContext.resources.getDimension(R.dimen.smartconnect__content_small_topbottom_space).toInt()
        sectionView.setPaddingRelative(sectionView.paddingLeft, topBottomSpacing, sectionView.paddingRight, sectionView.paddingBottom)
        sectionView.setPadding(sectionView.paddingLeft, topBottomSpacing, sectionView.paddingRight, sectionView.paddingBottom)
        return sectionView
    }

    override fun onSectionViewCreated(view: View, section: Int) {
        if (view !is SectionItemView) return

        // Both texts are cleared first, so a section without a branch below does not keep text set
        // earlier on this view.
        view.setSectionTitle("")
        view.setSectionSubtitle("", true)

        when (section) {
            StatisticsInfoViewPresenter.SECTION_ECO_SCORE -> {
                view.setSectionTitle(applicationContext.resources.getString(R.string.smartconnect__trip_detail_section_eco_score))
                // The subtitle is the total eco score average truncated to an int, followed by the
                // points label; for example, 73.8 gives 73 and the label. Without a summary or
                // total score, it stays empty.
                view.setSectionSubtitle(
                        this.vehicleStatisticsSummary?.score?.totalEcoScore?.average?.let {
                            it.toInt().toString() + " " +
                                    applicationContext.resources.getString(R.string.smartconnect__statistics_highlights__eco_score_points)
                        } ?: "", true)
            }
            StatisticsInfoViewPresenter.SECTION_HEAT_MAP -> view.setSectionTitle(applicationContext.resources.getString(R.string.smartconnect__statistics_section_heat_map_title))
            StatisticsInfoViewPresenter.SECTION_SUMMARIES -> view.setSectionTitle(applicationContext.resources.getString(R.string.smartconnect__statistics_section_summaries_title))
            StatisticsInfoViewPresenter.SECTION_HIGHLIGHTS -> view.setSectionTitle(applicationContext.resources.getString(R.string.smartconnect__statistics_section_highlights_title))
            StatisticsInfoViewPresenter.SECTION_AVERAGES -> view.setSectionTitle(applicationContext.resources.getString(R.string.smartconnect__statistics_section_averages_title))
        }
    }

    override fun getItemViewType(section: Int, item: Int): Int? {
        // Loading is checked before data, so during a refresh the placeholder wins over results
        // still stored from the previous fetch. Loaded eco score data gets its own view type; the
        // other sections use the plain item type.
        return when (section) {
            StatisticsInfoViewPresenter.SECTION_ECO_SCORE -> when {
                isSummaryLoading -> StatisticsInfoViewPresenter.VIEW_TYPE_LOADING
                vehicleStatisticsSummary != null -> StatisticsInfoViewPresenter.VIEW_TYPE_ECO_SCORE
                else -> StatisticsInfoViewPresenter.VIEW_TYPE_EMPTY
            }
            StatisticsInfoViewPresenter.SECTION_HEAT_MAP -> StatisticsInfoViewPresenter.VIEW_TYPE_HEAT_MAP
            StatisticsInfoViewPresenter.SECTION_SUMMARIES -> when {
                isSummaryLoading -> StatisticsInfoViewPresenter.VIEW_TYPE_LOADING
                vehicleStatisticsSummary != null -> StatisticsInfoViewPresenter.VIEW_TYPE_ITEM
                else -> StatisticsInfoViewPresenter.VIEW_TYPE_EMPTY
            }
            StatisticsInfoViewPresenter.SECTION_HIGHLIGHTS -> when {
                isHighlightsLoading -> StatisticsInfoViewPresenter.VIEW_TYPE_LOADING
                vehicleStatisticsHighlights != null -> StatisticsInfoViewPresenter.VIEW_TYPE_ITEM
                else -> StatisticsInfoViewPresenter.VIEW_TYPE_EMPTY
            }
            StatisticsInfoViewPresenter.SECTION_AVERAGES -> when {
                isSummaryLoading -> StatisticsInfoViewPresenter.VIEW_TYPE_LOADING
                vehicleStatisticsSummary != null -> StatisticsInfoViewPresenter.VIEW_TYPE_ITEM
                else -> StatisticsInfoViewPresenter.VIEW_TYPE_EMPTY
            }
            else -> StatisticsInfoViewPresenter.VIEW_TYPE_ITEM
        }
    }

    override fun onCreateItemView(parent: ViewGroup, viewType: Int): View {
        return when (viewType) {
            StatisticsInfoViewPresenter.VIEW_TYPE_ECO_SCORE -> EcoScoreItemView(parent.context)
            StatisticsInfoViewPresenter.VIEW_TYPE_ITEM -> TripDetailItemView(parent.context)
            StatisticsInfoViewPresenter.VIEW_TYPE_HEAT_MAP -> {
                // The same HeatMapItemView is returned every time. It is first detached from any
                // earlier parent, because Android does not allow a view to be added to a second
                // parent.
                val drawableView = heatMapItemView
                // Without a heat map view an empty View is returned.
                if (drawableView == null) View(parent.context) else {
                    (drawableView.parent as? ViewGroup)?.removeView(drawableView)
                    drawableView
                }
            }
            StatisticsInfoViewPresenter.VIEW_TYPE_EMPTY -> NoDataViewStatisticsInfo(parent.context)
            StatisticsInfoViewPresenter.VIEW_TYPE_LOADING -> LoadingPlaceholderView(parent.context)
            else -> TripDetailItemView(parent.context)
        }
    }

    override fun onItemViewCreated(view: View, viewType: Int, section: Int, item: Int) {
        // Removes any click listener left on the view from an earlier binding.
        view.setOnClickListener(null)

        when (section) {
            StatisticsInfoViewPresenter.SECTION_ECO_SCORE -> setupEcoScoreSection(view, viewType)
            StatisticsInfoViewPresenter.SECTION_HEAT_MAP -> setupHeatMapSection(view, viewType)
            StatisticsInfoViewPresenter.SECTION_SUMMARIES -> setupSummariesSection(view, viewType, section, item)
            StatisticsInfoViewPresenter.SECTION_HIGHLIGHTS -> setupHighlightsSection(view, viewType, section, item)
            StatisticsInfoViewPresenter.SECTION_AVERAGES -> setupAveragesSection(view, viewType, item)
        }
    }

    private fun setupEcoScoreSection(view: View, viewType: Int) {
        // Each block checks both the view type and the view's runtime class, so if the two
        // disagree, setup is skipped rather than failing.
        if (viewType == StatisticsInfoViewPresenter.VIEW_TYPE_LOADING && view is LoadingPlaceholderView) {
            setupEcoScoreLoadingView(view)
        }

        if (viewType == StatisticsInfoViewPresenter.VIEW_TYPE_EMPTY && view is NoDataViewStatisticsInfo) {
            setupNoDataView(view, View.OnClickListener { requestSummary() })
        }

        if (viewType == StatisticsInfoViewPresenter.VIEW_TYPE_ECO_SCORE && view is EcoScoreItemView) {
            // Get the values
            val idlingScore = this.vehicleStatisticsSummary?.score?.idlingScore
            val totalEcoScore = this.vehicleStatisticsSummary?.score?.totalEcoScore
            val accelerationScore = this.vehicleStatisticsSummary?.score?.accelerationScore
            val brakingScore = this.vehicleStatisticsSummary?.score?.brakingScore
            val speedingScore = this.vehicleStatisticsSummary?.score?.speedingScore

            // Slices for the score chart: each present score's average times its weight constant,
            // paired with that score's colour. For example, an acceleration average of 80 adds 80
            // × ACCELERATION_SCORE_WEIGHT in the acceleration colour. Missing scores add no slice.
            val listItems: MutableList<Pair<Float, Int>> = mutableListOf()
            // True only when SmartConnectUtils ranks the value as GREAT; this picks the icon state
            // for each score.
            val isGreatScore: (Double?) -> Boolean = { it ->
                SmartConnectUtils.getEcoScoreValueType(
                        it?.toFloat()) == SmartConnectUtils.EcoScoreValueType.GREAT
            }

            // acceleration score item
            val accelerationColor = ContextCompat.getColor(applicationContext, R.color.smartconnect__eco_score_acceleration_color)
            if (accelerationScore != null) {
                listItems.add(Pair(accelerationScore.average.times(VehicleStatisticsEcoScore.ACCELERATION_SCORE_WEIGHT).toFloat(), accelerationColor))
                // The label shows the truncated average, so 80.9 appears as 80.
                view.setAccelerationScoreValue(String.format("%d", accelerationScore.average.toInt()))
                view.updateAccelerationScoreIcon(accelerationColor, isGreatScore(accelerationScore.average))

            } else {
                // A missing score shows a dash, and its icon is drawn in the not-great state.
                view.setAccelerationScoreValue("-")
                view.updateAccelerationScoreIcon(accelerationColor, false)
            }

            //braking score item
            val brakingColor = ContextCompat.getColor(applicationContext, R.color.smartconnect__eco_score_braking_color)
            if (brakingScore != null) {
                listItems.add(Pair(brakingScore.average.times(VehicleStatisticsEcoScore.BRAKING_SCORE_WEIGHT).toFloat(), brakingColor))
                view.setBrakesScoreValue(String.format("%d", brakingScore.average.toInt()))
                view.updateBrakingScoreIcon(brakingColor, isGreatScore(brakingScore.average))

            } else {
                view.setBrakesScoreValue("-")
                view.updateBrakingScoreIcon(brakingColor, false)
            }

            //speeding score item
            val speedingColor = ContextCompat.getColor(applicationContext, R.color.smartconnect__eco_score_speeding_color)
            if (speedingScore != null) {
                listItems.add(Pair(speedingScore.average.times(VehicleStatisticsEcoScore.SPEEDING_SCORE_WEIGHT).toFloat(), speedingColor))
                view.setSpeedingScoreValue(String.format("%d", speedingScore.average.toInt()))
                view.updateSpeedingScoreIcon(speedingColor, isGreatScore(speedingScore.average))

            } else {
                view.setSpeedingScoreValue("-")
                view.updateSpeedingScoreIcon(speedingColor, false)
            }

            //idling score item
            val idlingColor = ContextCompat.getColor(applicationContext, R.color.smartconnect__eco_score_idling_color)
            if (idlingScore != null) {
                listItems.add(Pair(idlingScore.average.times(VehicleStatisticsEcoScore.IDLING_SCORE_WEIGHT).toFloat(), idlingColor))
                view.setIdlingScoreValue(String.format("%d", idlingScore.average.toInt()))
                view.updateIdlingScoreIcon(idlingColor, isGreatScore(idlingScore.average))

            } else {
                view.setIdlingScoreValue("-")
                view.updateIdlingScoreIcon(idlingColor, false)
            }

            //score meter chart
            val eventWeightScale = applicationContext.resources.getDimension(
                    R.dimen.smartconnect__tripdetail_eco_score_stroke_width)
            // The chart is drawn only when a total score exists. Without one, the chart gets an
            // empty slice list, even if single scores were added above.
            if (totalEcoScore != null) {
                view.setAverageEcoScoreValue(String.format("%d", totalEcoScore.average.toInt()))
                view.updateEcoScoreChart(listItems, eventWeightScale)
            } else {
                view.setAverageEcoScoreValue("-")
                view.updateEcoScoreChart(mutableListOf(), eventWeightScale)
            }
        }
    }

    private fun setupHeatMapSection(view: View, viewType: Int) {
        if (viewType == StatisticsInfoViewPresenter.VIEW_TYPE_HEAT_MAP && view is HeatMapItemView) {
            // Rebinding the heat map row redraws its polylines or progress bar from the current
            // state.
            updateMapView()
        }
    }

    private fun setupSummariesSection(view: View, viewType: Int, section: Int, item: Int) {
        if (viewType == StatisticsInfoViewPresenter.VIEW_TYPE_LOADING && view is LoadingPlaceholderView) {
            setupItemLoadingView(view)
        }

        if (viewType == StatisticsInfoViewPresenter.VIEW_TYPE_EMPTY && view is NoDataViewStatisticsInfo) {
            setupNoDataView(view, View.OnClickListener { requestSummary() })
        }

        // Shown wherever a value is missing from the summary.
        val defaultTextValue = "---"

        if (viewType == StatisticsInfoViewPresenter.VIEW_TYPE_ITEM && view is TripDetailItemView) {
            view.setTitle("")
            view.setSubtitle("")
            view.setIconVisibility(false)
            // The divider is shown only on the last row; for example, with a count of 6 only item
            // 5 gets it. The > 0 check keeps an empty section from matching item -1.
            view.setDividerVisibility((getNumberOfItems(section) > 0 && item == getNumberOfItems(section) - 1))

            when (item) {
                0 -> {
                    view.setTitle(applicationContext.getString(R.string.smartconnect__statistics_summaries__trips_done))
                    val tripsCount = this.vehicleStatisticsSummary?.tripCount?.let {
                        // The trip total is truncated to an integer.
                        String.format("%d", it.total.toInt())
                    } ?: defaultTextValue
                    view.setSubtitle(tripsCount)
                }
                1 -> {
                    view.setTitle(applicationContext.getString(R.string.smartconnect__statistics_summaries__kilometers_driven))
                    val kmDriven = this.vehicleStatisticsSummary?.distance?.total?.let {
                        // Divides the total by 1000 to show kilometres. The whole-number branch
                        // truncates the quotient, so 15500.0 gives 15 km; the other branch prints
                        // the quotient with grouping and two decimals.
                        if (SmartConnectUtils.checkIfDoubleNumberIsInteger(it)) {
                            String.format("%d km", (it / 1000).toInt())
                        } else
                            String.format("%,#.02f km", (it / 1000))
                    } ?: defaultTextValue
                    view.setSubtitle(kmDriven)
                }
                2 -> {
                    view.setTitle(applicationContext.getString(R.string.smartconnect__statistics_summaries__total_driving_duration))
                    val totalDuration = this.vehicleStatisticsSummary?.duration?.total?.let {
                        // Passed to the shared duration formatter as a Long, which drops any
                        // fraction.
                        SmartConnectUtils.getFormattedMinutesHoursOrHourMinutesDuration(it.toLong())
                    } ?: defaultTextValue
                    view.setSubtitle(totalDuration)
                }
                3 -> {
                    view.setTitle(applicationContext.getString(R.string.smartconnect__statistics_summaries__total_parking_duration))
                    val totalParkingDuration = this.vehicleStatisticsSummary?.parkingTime?.total?.let {
                        SmartConnectUtils.getFormattedMinutesHoursOrHourMinutesDuration(it.toLong())
                    } ?: defaultTextValue
                    view.setSubtitle(totalParkingDuration)
                }
                4 -> {
                    view.setTitle(applicationContext.getString(R.string.smartconnect__statistics_summaries__fuel_spend))
                    // Formats two decimals with a litre suffix, then turns any dot into a comma;
                    // for example, 42.5 gives 42.50 l, then 42,50 l. The dash fallback has no dot
                    // and stays unchanged.
                    val totalSpendFuel = (this.vehicleStatisticsSummary?.fuelConsumption?.total?.let { String.format("%.2f l", it) }
                            ?: defaultTextValue)
                    view.setSubtitle(totalSpendFuel.replace('.', ','))
                }
                5 -> {
                    view.setTitle(applicationContext.getString(R.string.smartconnect__statistics_summaries__co2_emitted))
                    // Divides the emissions total by 1000 for kilograms; for example, 12340.0
                    // gives 12.34 kg, displayed as 12,34 kg.
                    val totalCO2Emitted = (this.vehicleStatisticsSummary?.emissions?.total?.let { String.format("%.2f kg", it / 1000) }
                            ?: defaultTextValue)
                    view.setSubtitle(totalCO2Emitted.replace('.', ','))
                }
            }
        }
    }

    private fun setupHighlightsSection(view: View, viewType: Int, section: Int, item: Int) {
        if (viewType == StatisticsInfoViewPresenter.VIEW_TYPE_LOADING && view is LoadingPlaceholderView) {
            setupItemLoadingView(view)
        }

        if (viewType == StatisticsInfoViewPresenter.VIEW_TYPE_EMPTY && view is NoDataViewStatisticsInfo) {
            setupNoDataView(view, View.OnClickListener { requestHighlights() })
        }

        val defaultTextValue = "---"

        if (viewType == StatisticsInfoViewPresenter.VIEW_TYPE_ITEM && view is TripDetailItemView) {
            view.setTitle("")
            view.setSubtitle("")
            view.setIconVisibility(false)
            view.setDividerVisibility((getNumberOfItems(section) > 0 && item == getNumberOfItems(section) - 1))

            when (item) {
                0 -> {
                    view.setTitle(applicationContext.getString(R.string.smartconnect__statistics_highlights__most_frequent_route))
                    val frequentRoute =
                            this.vehicleStatisticsHighlights?.mostCommonRoute?.route?.zones?.let { zones ->
                                zones[0]?.name?.let { it + " - " + zones[1].name }
                            } ?: defaultTextValue
                    view.setSubtitle(frequentRoute)
                }
                1 -> {
                    view.setTitle(applicationContext.getString(R.string.smartconnect__statistics_highlights__most_frequent_personal_zone))
                    val frequentPersonalZone = this.vehicleStatisticsHighlights?.mostCommonZone?.zone?.name
                            ?: defaultTextValue
                    view.setSubtitle(frequentPersonalZone)
                }
                2 -> {
                    view.setTitle(applicationContext.getString(R.string.smartconnect__statistics_highlights__most_used_category))
                    val frequentCategory = this.vehicleStatisticsHighlights?.mostCommonTag?.tag?.name
                            ?: defaultTextValue
                    view.setSubtitle(frequentCategory)
                }
                3 -> {
                    view.setTitle(applicationContext.getString(R.string.smartconnect__statistics_highlights__top_speed))
                    val maximumSpeed = this.vehicleStatisticsHighlights?.maximumSpeed?.let {
                        // The whole-number branch prints no decimals and the other prints two; for
                        // example, 187.5 gives 187,50 km/h after the dot swap.
                        val valueAsDouble = it.toDouble()
                        if (SmartConnectUtils.checkIfDoubleNumberIsInteger(valueAsDouble)) {
                            String.format("%d km/h", valueAsDouble.toInt())
                        } else {
                            String.format("%.2f km/h", valueAsDouble)
                        }
                    } ?: defaultTextValue
                    view.setSubtitle(maximumSpeed.replace('.', ','))
                }
                4 -> {
                    view.setTitle(applicationContext.getString(R.string.smartconnect__statistics_highlights__best_eco_score))
                    val maximumEcoScore = this.vehicleStatisticsHighlights?.maximumEcoScore?.let {
                        // The points label from resources is inserted into the format string, and
                        // the score is truncated, so 91.7 gives 91 followed by the label.
                        String.format("%d ${view.context.resources.getString(R.string.smartconnect__statistics_highlights__eco_score_points)}", it.toInt())
                    } ?: defaultTextValue
                    view.setSubtitle(maximumEcoScore)
                }
                5 -> {
                    view.setTitle(applicationContext.getString(R.string.smartconnect__statistics_highlights__longest_trip_distance))
                    val maximumDistance = this.vehicleStatisticsHighlights?.maximumDistance?.let {
                        // Divides by 1000 for kilometres like the summary distance, but without
                        // grouping and without the dot-to-comma swap.
                        if (SmartConnectUtils.checkIfDoubleNumberIsInteger(it.toDouble())) {
                            String.format("%d km", (it / 1000).toInt())
                        } else {
                            String.format("%.2f km", (it / 1000))
                        }
                    } ?: defaultTextValue
                    view.setSubtitle(maximumDistance)
                }
                6 -> {
                    view.setTitle(applicationContext.getString(R.string.smartconnect__statistics_highlights__longest_trip_duration))
                    val maximumDuration = this.vehicleStatisticsHighlights?.maximumDuration?.let {
                        // Handed to the duration formatter without conversion.
                        SmartConnectUtils.getFormattedMinutesHoursOrHourMinutesDuration(it)
                    } ?: defaultTextValue
                    view.setSubtitle(maximumDuration)
                }
                7 -> {
                    view.setTitle(applicationContext.getString(R.string.smartconnect__statistics_highlights__lowest_fuel_consumption))
                    val minimumFuelConsumption = this.vehicleStatisticsHighlights?.minimumFuelConsumption?.let {
                        val valueAsDouble = it.toDouble()
                        if (SmartConnectUtils.checkIfDoubleNumberIsInteger(valueAsDouble)) {
                            // Formats with the default locale given explicitly, then swaps dots
                            // for commas, so 5.25 gives 5,25 l/ 100km.
                            String.format(Locale.getDefault(), "%d l/ 100km", valueAsDouble.toInt())
                        } else {
                            String.format(Locale.getDefault(), "%.2f l/ 100km", valueAsDouble)
                        }
                    } ?: defaultTextValue
                    view.setSubtitle(minimumFuelConsumption.replace('.', ','))
                }
                8 -> {
                    view.setTitle(applicationContext.getString(R.string.smartconnect__statistics_highlights__max_rpm))
                    val maxRpm = this.vehicleStatisticsHighlights?.maximumRpm?.let {
                        // Truncated to an integer, so 6543.7 gives 6543.
                        String.format("%d", (it.toDouble()).toInt())
                    } ?: defaultTextValue
                    view.setSubtitle(maxRpm)
                }
            }
        }
    }

    private fun setupAveragesSection(view: View, viewType: Int, item: Int) {
        if (viewType == StatisticsInfoViewPresenter.VIEW_TYPE_LOADING && view is LoadingPlaceholderView) {
            setupItemLoadingView(view)
        }

        if (viewType == StatisticsInfoViewPresenter.VIEW_TYPE_EMPTY && view is NoDataViewStatisticsInfo) {
            setupNoDataView(view, View.OnClickListener { requestSummary() })
        }

        val defaultTextValue = "---"

        if (viewType == StatisticsInfoViewPresenter.VIEW_TYPE_ITEM && view is TripDetailItemView) {

            view.setTitle("")
            view.setSubtitle("")
            view.setIconVisibility(false)
            // Rows in the averages section never show a divider.
            view.setDividerVisibility(false)

            when (item) {
                0 -> {
                    view.setTitle(applicationContext.getString(R.string.smartconnect__statistics_averages__item_hours_per_trip_title))
                    // Mean trip duration, truncated to a Long for the hour-and-minute formatter.
                    val averageDuration = this.vehicleStatisticsSummary?.duration?.trips?.mean
                    view.setSubtitle(averageDuration?.let { SmartConnectUtils.getFormattedHourMinuteDuration(it.toLong()) }
                            ?: defaultTextValue)
                }
                1 -> {
                    view.setTitle(applicationContext.getString(R.string.smartconnect__statistics_averages__item_trips_per_day_title))
                    val averageTripCountPerDay = this.vehicleStatisticsSummary?.tripCount?.days?.mean?.let {
                        // Two decimals, then the dot becomes a comma; for example, 1.5 trips per
                        // day shows as 1,50. The week and month rows below work the same way.
                        String.format("%.2f", it)
                    } ?: defaultTextValue
                    view.setSubtitle(averageTripCountPerDay.replace('.', ','))
                }
                2 -> {
                    view.setTitle(applicationContext.getString(R.string.smartconnect__statistics_averages__item_trips_per_week_title))
                    val averageTripCountPerWeek = this.vehicleStatisticsSummary?.tripCount?.weeks?.mean?.let {
                        String.format("%.2f", it)
                    } ?: defaultTextValue
                    view.setSubtitle(averageTripCountPerWeek.replace('.', ','))
                }
                3 -> {
                    view.setTitle(applicationContext.getString(R.string.smartconnect__statistics_averages__item_trips_per_month_title))
                    val averageTripCountPerMonth = this.vehicleStatisticsSummary?.tripCount?.months?.mean?.let {
                        String.format("%.2f", it)
                    } ?: defaultTextValue
                    view.setSubtitle(averageTripCountPerMonth.replace('.', ','))
                }
                4 -> {
                    view.setTitle(applicationContext.getString(R.string.smartconnect__statistics_averages__item_km_per_trip_title))
                    // Mean distance per trip, converted by dividing by 1000 exactly as in the day,
                    // week and month rows that follow.
                    val averageKMPerTrip = this.vehicleStatisticsSummary?.distance?.trips?.mean?.let {
                        if (SmartConnectUtils.checkIfDoubleNumberIsInteger(it)) {
                            String.format("%d km", (it / 1000).toInt())
                        } else {
                            String.format("%.2f km", it / 1000)
                        }
                    } ?: defaultTextValue
                    view.setSubtitle(averageKMPerTrip.replace('.', ','))
                }
                5 -> {
                    view.setTitle(applicationContext.getString(R.string.smartconnect__statistics_averages__item_km_per_day_title))
                    val averageKMperDay = this.vehicleStatisticsSummary?.distance?.days?.mean?.let {
                        if (SmartConnectUtils.checkIfDoubleNumberIsInteger(it)) {
                            String.format("%d km", (it / 1000).toInt())
                        } else {
                            String.format("%.2f km", it / 1000)
                        }
                    } ?: defaultTextValue
                    view.setSubtitle(averageKMperDay.replace('.', ','))
                }
                6 -> {
                    view.setTitle(applicationContext.getString(R.string.smartconnect__statistics_averages__item_km_per_week_title))
                    val averageKMPerWeek = this.vehicleStatisticsSummary?.distance?.weeks?.mean?.let {
                        if (SmartConnectUtils.checkIfDoubleNumberIsInteger(it)) {
                            String.format("%d km", (it / 1000).toInt())
                        } else {
                            String.format("%.2f km", it / 1000)
                        }
                    } ?: defaultTextValue
                    view.setSubtitle(averageKMPerWeek.replace('.', ','))
                }
                7 -> {
                    view.setTitle(applicationContext.getString(R.string.smartconnect__statistics_averages__item_km_per_month_title))
                    val averageKMperMonth = this.vehicleStatisticsSummary?.distance?.months?.mean?.let {
                        if (SmartConnectUtils.checkIfDoubleNumberIsInteger(it)) {
                            String.format("%d km", (it / 1000).toInt())
                        } else {
                            String.format("%.2f km", it / 1000)
                        }
                    } ?: defaultTextValue
                    view.setSubtitle(averageKMperMonth.replace('.', ','))
                }
                8 -> {
                    view.setTitle(applicationContext.getString(R.string.smartconnect__statistics_averages__item_avg_speed_title))
                    // Speed is shown as delivered, without the division by 1000 that the distance
                    // rows apply.
                    val averageSpeed = this.vehicleStatisticsSummary?.speed?.average?.let {
                        if (SmartConnectUtils.checkIfDoubleNumberIsInteger(it)) {
                            String.format("%d km/h", it.toInt())
                        } else {
                            String.format("%.2f km/h", it)
                        }
                    } ?: defaultTextValue
                    view.setSubtitle(averageSpeed.replace('.', ','))
                }
                9 -> {
                    view.setTitle(applicationContext.getString(R.string.smartconnect__statistics_averages__item_avg_rpm_title))
                    val averageRpm = this.vehicleStatisticsSummary?.rpm?.average?.let {
                        // Mean rpm with two decimals, so 2150.456 becomes 2150,46 after the comma
                        // swap.
                        String.format("%.2f", it)
                    } ?: defaultTextValue
                    view.setSubtitle(averageRpm.replace('.', ','))
                }
            }
        }
    }

    /**
     * Lifecycle methods forwarded to the heat map presenter
     */
    override fun onStart() {
        // Must run after onViewCreated has registered the child presenter, because this plain cast
        // does not accept a missing one. The pause, resume, stop and low-memory forwards below
        // follow the same rule.
        val tripsHeatMapViewPresenterImpl = (findChildPresenter(STATISTICS_INFO__HEAT_MAP_VIEW_PRESENTER_KEY)
                as TripsHeatMapViewPresenterImpl)
        tripsHeatMapViewPresenterImpl.onStart()
    }

    override fun onPause() {
        val tripsHeatMapViewPresenterImpl = (findChildPresenter(STATISTICS_INFO__HEAT_MAP_VIEW_PRESENTER_KEY)
                as TripsHeatMapViewPresenterImpl)
        tripsHeatMapViewPresenterImpl.onPause()
    }

    override fun onResume() {
        val tripsHeatMapViewPresenterImpl = (findChildPresenter(STATISTICS_INFO__HEAT_MAP_VIEW_PRESENTER_KEY)
                as TripsHeatMapViewPresenterImpl)
        tripsHeatMapViewPresenterImpl.onResume()
    }

    override fun onStop() {
        val tripsHeatMapViewPresenterImpl = (findChildPresenter(STATISTICS_INFO__HEAT_MAP_VIEW_PRESENTER_KEY)
                as TripsHeatMapViewPresenterImpl)
        tripsHeatMapViewPresenterImpl.onStop()
    }

    override fun onLowMemory() {
        val tripsHeatMapViewPresenterImpl = (findChildPresenter(STATISTICS_INFO__HEAT_MAP_VIEW_PRESENTER_KEY)
                as TripsHeatMapViewPresenterImpl)
        tripsHeatMapViewPresenterImpl.onLowMemory()
    }

    /**
     * Overriding FetchVehicleStatisticsHighlightsCallback,
     * FetchVehicleStatisticsRouteGeometriesCallback, FetchVehicleStatisticsSummaryCallback
     * functions.
     *
     */
    override fun onFetchVehicleStatisticsHighlightsSuccess(        abonnementId: String,
        from: Date,
        to: Date,
        statisticsHighlights: StatisticsHighlights) {
        // An answer for another subscription or period (an earlier request answering last) is not
        // the one on screen; the current request's answer is still to come. The same holds below.
        if (abonnementId != this.abonnementId || Pair(from, to) != timeFramePeriod) return
        // Stores the result, clears the flag and reloads the list, which turns the highlights
        // placeholders into items.
        this.vehicleStatisticsHighlights = statisticsHighlights
        this.isHighlightsLoading = false
        updateView()
        hideLoadingIndicator()
    }

    override fun onFetchVehicleStatisticsHighlightsFailure(abonnementId: String, from: Date, to: Date, error: Throwable?) {
        if (abonnementId != this.abonnementId || Pair(from, to) != timeFramePeriod) return
        // Clears any stored highlights, so the section falls back to the retry view on the next
        // reload.
        this.isHighlightsLoading = false
        this.vehicleStatisticsHighlights = null
        updateView()
        hideLoadingIndicator()
    }

    override fun onFetchVehicleStatisticsRouteGeometriesSuccess(        abonnementId: String,
        from: Date,
        to: Date,
        routeGeometries: StatisticsRouteGeometries) {
        if (abonnementId != this.abonnementId || Pair(from, to) != timeFramePeriod) return
        // The raw geometries are kept for the full screen map opened on tap, and the decoded
        // points are used for the heat map.
        this.vehicleStatisticsRouteGeometries = routeGeometries
        this.currentLatLngs = StatisticsHelper.convertStringToLatLng(routeGeometries.routeGeometries)
        this.isRouteGeometriesLoading = false
        // The map is refreshed directly; route geometry answers do not reload the list.
        updateMapView()
        hideLoadingIndicator()
    }

    override fun onFetchVehicleStatisticsRouteGeometriesFailure(abonnementId: String, from: Date, to: Date, error: Throwable?) {
        if (abonnementId != this.abonnementId || Pair(from, to) != timeFramePeriod) return
        // Clears both the raw and the decoded geometries, so a tap no longer opens the full screen
        // map and updateMapView pushes no polylines.
        this.vehicleStatisticsRouteGeometries = null
        this.currentLatLngs = null
        this.isRouteGeometriesLoading = false
        updateMapView()
        hideLoadingIndicator()
    }

    override fun onFetchVehicleStatisticsSummarySuccess(        abonnementId: String,
        from: Date,
        to: Date,
        statisticsSummary: StatisticsSummary) {
        if (abonnementId != this.abonnementId || Pair(from, to) != timeFramePeriod) return
        // One summary drives the eco score, summaries and averages sections together, and the eco
        // score section header too.
        this.vehicleStatisticsSummary = statisticsSummary
        this.isSummaryLoading = false
        updateView()
        hideLoadingIndicator()
    }

    override fun onFetchVehicleStatisticsSummaryFailure(abonnementId: String, from: Date, to: Date, error: Throwable?) {
        if (abonnementId != this.abonnementId || Pair(from, to) != timeFramePeriod) return
        // Clearing the summary moves all three summary-based sections to their empty state on
        // reload.
        this.vehicleStatisticsSummary = null
        this.isSummaryLoading = false
        updateView()
        hideLoadingIndicator()
    }

    companion object {

        const val STATISTICS_INFO_VIEW_PRESENTER__TAG = "STATISTICS_INFO_VIEW_PRESENTER__TAG"
        /**
         * Key under which the heat map child presenter is registered in onViewCreated and later
         * looked up.
         */
        private const val STATISTICS_INFO__HEAT_MAP_VIEW_PRESENTER_KEY = "STATISTICS_INFO__HEAT_MAP_VIEW_PRESENTER_KEY"
    }
}
