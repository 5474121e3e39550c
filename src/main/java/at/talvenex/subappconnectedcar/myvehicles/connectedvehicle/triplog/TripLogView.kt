/*
 * Hosts the trip log tab: it inflates its layout into itself, finds every child view once in init,
 * and forwards button clicks, the quick feature switch and pull-to-refresh to the presenter. As
 * the app bar collapses, an offset listener cross-fades from the floating action buttons to the
 * flat ones and the map overlay, and onSizeChanged fixes the header height and decides whether it
 * may collapse at all. A pre-draw listener turns the refresh spinner's position into top padding
 * on the trip list while the swipe animation is allowed. Public methods let the presenter switch
 * between the loading, no-data and content views, the initial screen, refresh results and
 * snackbars. setPresenter must run before any user input, since every listener reads the lateinit
 * presenter.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog

import android.content.Context
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.RelativeLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import at.talvenex.subappconnectedcar.R
import at.talvenex.subappconnectedcar.locales.LanguageHelper
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.ConnectedVehicleTabView
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.TabBarViewPresenter
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.initialscreen.InitialScreenView
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.mapheaderview.VehicleInfoMapView
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog.actionbuttons.ActionButtonsDelegate
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog.actionbuttons.FlatActionButtonsView
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog.actionbuttons.FloatingActionButtonsView
import at.talvenex.subappconnectedcar.utils.SmartConnectUtils
import at.talvenex.subappconnectedcar.views.ColoredActionButton
import at.talvenex.subappconnectedcar.views.TripLogLoadingView
import at.talvenex.subappconnectedcar.views.nodataview.NoDataViewTripLog
import at.talvenex.subappconnectedcar.views.recyclerviewutils.SwipeTouchHelperCallback

import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.snackbar.Snackbar

/**
 * All three constructors call init, so the child views and listeners are set up the same way
 * whether the view is inflated from XML or built in code.
 */
class TripLogView : CoordinatorLayout, ConnectedVehicleTabView {
    /**
     * Assigned only by setPresenter, and only from a TripLogViewPresenter. Being lateinit, any
     * click, refresh or switch tap that arrives before it is set throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mPresenter: TripLogViewPresenter

    private lateinit var vAppBarLayout: AppBarLayout
    private lateinit var vCollapsingToolbar: CollapsingToolbarLayout
    private lateinit var vMapHeaderView: VehicleInfoMapView

    private lateinit var vFloatingButtonsView: FloatingActionButtonsView
    private lateinit var vFlatButtonsView: FlatActionButtonsView

    private lateinit var vMapOverlay: View
    private lateinit var vVehicleBar: ConstraintLayout
    private lateinit var vVehicleView: VehicleView

    private lateinit var vRecyclerView: RecyclerView
    private lateinit var vQuickFeatureSwitch: ColoredActionButton

    private lateinit var vContentContainer: RelativeLayout
    private lateinit var vSwipeContainer: SwipeRefreshLayout
    private lateinit var vSwipeRefreshMessageContainer: RoundedCornersMessageView

    private lateinit var vInitialScreenContainer: RelativeLayout
    private lateinit var vInitialScreenView: InitialScreenView

    /**
     * Recomputed on every pre-draw as the swipe target's top minus the refresh container's top
     * plus the spinner diameter. getSwipeTranslation returns it, and it is 0 until the first draw.
     */
    private var translateY: Float = 0f
    /**
     * While true, each pre-draw copies translateY into the list's top padding.
     * setShowLoadingIndicator sets it, and the pre-draw listener sets it back to true once
     * refreshing has stopped.
     */
    private var mAllowSwipeAnimation: Boolean = true

    private lateinit var vNoDataView: NoDataViewTripLog
    private lateinit var vNoDataNestedScrollView: NestedScrollView
    private lateinit var vTripLogLoadingView: TripLogLoadingView

    /**
     * Replaced by each showSnackBar call, so it only ever refers to the most recent snackbar.
     */
    private var mErrorSnackBar: Snackbar? = null

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init()
    }

    /**
     * The layout is inflated with attachToRoot set to true, so its views become children of this
     * layout and every findViewById below searches them. Inflating must therefore come before any
     * lookup.
     */
    private fun init() {
        val rootView = LayoutInflater.from(context)
            .inflate(R.layout.connectedcar_trip_log_layout, this, true)
        vAppBarLayout =
            rootView.findViewById(R.id.connectedcar__triplogview_app_bar_layout)
        vCollapsingToolbar =
            rootView.findViewById(R.id.connectedcar__triplogview_collapsing_toolbar_layout)
        this.vInitialScreenContainer =
            rootView.findViewById(R.id.smartconnect__triplog_initial_screen_container)
        vMapOverlay =
            rootView.findViewById(R.id.connectedcar__triplogview_map_header_view_overlay)

        // Setup action buttons
        this.vFloatingButtonsView = rootView.findViewById(R.id.connectedcar__triplogview_floating_action_buttons)
        this.vFlatButtonsView = rootView.findViewById(R.id.connectedcar__triplogview_flat_action_buttons)

        // One delegate is shared by the floating and the flat button views, so the same presenter
        // action runs whichever button mode is currently showing.
        val actionButtonsDelegate = object: ActionButtonsDelegate {
            override fun onMenuButtonClick(v: View) {
                mPresenter.onMenuButtonClick()
            }

            override fun onFilterButtonClick(v: View) {
                mPresenter.onFilterButtonClick()
            }

            override fun onShareButtonClick(v: View) {
                mPresenter.onShareButtonClick()
            }
        }

        vFloatingButtonsView.setDelegate(actionButtonsDelegate)
        vFlatButtonsView.setDelegate(actionButtonsDelegate)

        vVehicleBar =
            rootView.findViewById(R.id.connectedcar__triplogview_vehicle_bar)
        vVehicleView =
            rootView.findViewById(R.id.connectedcar__triplogview_vehicle_view)
        vSwipeRefreshMessageContainer =
            rootView.findViewById<View>(R.id.connectedcar_trip_log_swipe_message) as RoundedCornersMessageView
        // Kept hidden until dismissLoadingIndicator has a result message to show.
        vSwipeRefreshMessageContainer.visibility = View.GONE
        vQuickFeatureSwitch =
            rootView.findViewById(R.id.connectedcar__triplogview_quick_feature_switch)
        val icon =
            ContextCompat.getDrawable(context, R.drawable.smartconnect__dropdown_icon)
        val color =
            ContextCompat.getColor(
                context,
                R.color.smartconnect__trip_log_round_button_text_color
            )
        if (icon != null) {
            // mutate() gives this drawable its own state, so the color filter does not tint other
            // places that load the same drawable resource.
            icon.mutate().setColorFilter(color, PorterDuff.Mode.SRC_ATOP)
            vQuickFeatureSwitch.setRightIcon(icon)
        }
        // getDimension returns pixels as a float, and toInt truncates any fraction.
        val leftMargin: Int = context.resources.getDimension(R.dimen.smartconnect__vehicle_bar_dropdown_icon_margin_left).toInt()
        val rightMargin: Int = context.resources.getDimension(R.dimen.smartconnect__vehicle_bar_dropdown_icon_margin_right).toInt()
        vQuickFeatureSwitch.setRightIconMargins(leftMargin, 0, rightMargin, 0)
        vQuickFeatureSwitch.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                mPresenter.onFeatureSwitchButtonClick()
            }
        })
        vQuickFeatureSwitch.setTitleGravity(Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL)
        vContentContainer =
            rootView.findViewById(R.id.connectedcar__triplogview_content_container)
        vSwipeContainer =
            rootView.findViewById(R.id.connectedcar__triplogview_swipetorefreshcontainer)
        vSwipeContainer.setColorSchemeResources(R.color.talvenex_accent)
        vSwipeContainer.setOnRefreshListener{
            mPresenter.onSwipeRefresh()
        }
        vMapHeaderView =
            rootView.findViewById(R.id.connectedcar__triplogview_map_header_view)
        vRecyclerView =
            rootView.findViewById(R.id.connectedcar__triplogview_recycler_view)

        // It compares previous position of triggered target to install this one
        var i = 0
        var lastTranslation = 0f
        // The first child of the refresh container is the view it pulls down. Its top relative to
        // the container's top is what the pre-draw listener measures.
        val swipeTarget = vSwipeContainer.getChildAt(0)
        vSwipeContainer.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                override fun onPreDraw(): Boolean {
                    // Worked example: a target top of 120, a container top of 0 and a spinner
                    // diameter of 40 give translateY 160, so the list gets 160 px of top padding.
                    translateY =
                        swipeTarget.top - vSwipeContainer.top + vSwipeContainer.progressCircleDiameter.toFloat()
                    // i counts frames since translateY last changed. Resetting it here means the
                    // second block below can only fire on the first frame that carries a new
                    // value.
                    if (lastTranslation != translateY) i = 0
                    // paddingTop is set only when animation is running
                    if (translateY >= 0 && mAllowSwipeAnimation) {
                        // A negative translation skips this update, so the list keeps whatever
                        // padding it had before.
                        ViewCompat.setPaddingRelative(
                            vRecyclerView,
                            0,
                            translateY.toInt(),
                            0,
                            0
                        )
                    }
                    // on the first draw after the translation changed, re-enable the animation once refreshing stopped
                    if (translateY >= 0 && i == 0 && !mAllowSwipeAnimation && !vSwipeContainer.isRefreshing) {
                        ViewCompat.setPaddingRelative(
                            vRecyclerView,
                            0,
                            translateY.toInt(),
                            0,
                            0
                        )
                        // Turning the animation back on here means later frames take the first
                        // block again, so the padding follows the spinner on the next pull.
                        mAllowSwipeAnimation = true
                    }
                    lastTranslation = translateY
                    i++
                    return true
                }
            })
        vNoDataView =
            rootView.findViewById(R.id.connectedcar__triplogview_no_data_view)
        // Default texts only. showNoDataView overwrites both title and description with whatever
        // the presenter passes.
        vNoDataView.setTitleText(LanguageHelper.getInstance().getString(R.string.cc_trip_log_no_data_view_title))
        vNoDataView.setDescriptionText(
            LanguageHelper.getInstance().getString(R.string.cc_trip_log_no_data_view_description)
        )
        vNoDataView.setIconImage(R.drawable.statistics)
        vNoDataNestedScrollView =
            rootView.findViewById(R.id.connectedcar__triplogview_no_data_nested_scroll_view)
        vTripLogLoadingView =
            rootView.findViewById(R.id.connectedcar__triplogview_loading_view)
        // Replaces the loading view's layout params with full-width, content-height RelativeLayout
        // params.
        vTripLogLoadingView.layoutParams =
            RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        // i is the vertical offset, 0 when fully expanded and negative as the bar collapses. pos
        // divides the scrolled distance by the collapsible height. Example: a bar height of 800
        // with floating and vehicle bars of 100 each gives 600, so offset -300 gives 0.5. Until
        // the scroll passes the floating buttons' height (offset > -100 here) the floating mode
        // stays active, and after that the flat mode takes over.
        vAppBarLayout.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(appBarLayout: AppBarLayout, i: Int) {

                val floatingButtonsViewHeight = vFloatingButtonsView.height
                val vehicleBarHeight = vVehicleBar.height
                // Before layout the app bar height is 0, and this branch then yields 0 instead of
                // dividing by a meaningless height.
                val pos = if (appBarLayout.height > 0) {
                    Math.abs(i).toFloat() / (appBarLayout.height - floatingButtonsViewHeight - vehicleBarHeight)
                } else {
                    0f
                }

                if (i > -floatingButtonsViewHeight) {
                    switchToFloatingButtonsViewMode(pos)
                } else {
                    switchToFlatButtonsViewMode(pos)
                }
            }
        })

        // Make sure that we always have the default scroll flags
        setupDefaultScrollFlags()


        // A vertical linear list. Rows come from the adapter set through setAdapter.
        val layoutManager = LinearLayoutManager(context)
        layoutManager.orientation = RecyclerView.VERTICAL
        vRecyclerView.layoutManager = layoutManager

        // Built in code rather than from the layout. It is attached to the screen only by
        // showInitialScreen.
        vInitialScreenView =
            InitialScreenView(context)
    }


    /**
     * Presenters of any other type are ignored, which leaves mPresenter unset.
     */
    override fun setPresenter(presenter: TabBarViewPresenter) {
        if (presenter is TripLogViewPresenter) {
            mPresenter = presenter
        }
    }

    fun getVehicleInfoMapView(): VehicleInfoMapView {
        return vMapHeaderView
    }

    fun getVehicleView(): VehicleView {
        return vVehicleView
    }

    fun getSwipeTranslation(): Float {
        return translateY
    }

    /**
     * The header aims for 40% of the display height, so a 2000 px display gives 800. If that is
     * smaller than the flat buttons plus the vehicle bar (say 200 against 250), the view locks
     * into flat mode, stops the header from scrolling and uses 250 as the height. Otherwise the
     * default scroll flags apply.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)


        val flatButtonsHeight: Int = vFlatButtonsView.measuredHeight
        val vehicleBarHeight: Int =  vVehicleBar.measuredHeight
        // Make sure that the toolbar is always able to fit in the app bar layout
        val expectedHeaderHeight: Int = (context.resources.displayMetrics.heightPixels * sTripLogViewHeaderViewHeightRatio).toInt()
        var collapsingHeaderHeightRestorable = expectedHeaderHeight

        val collapsingToolbarLayoutParams: AppBarLayout.LayoutParams =
            vCollapsingToolbar.layoutParams as AppBarLayout.LayoutParams
        val minCollapsingHeaderHeight = flatButtonsHeight + vehicleBarHeight
        if (expectedHeaderHeight < minCollapsingHeaderHeight) {
            // The header view can't be collapsed, so scrolling is disabled
            switchToFlatButtonsViewMode(100.0f)
            collapsingToolbarLayoutParams.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_NO_SCROLL)
            collapsingHeaderHeightRestorable = minCollapsingHeaderHeight
        } else {
            // Setup the scroll flags for the collapsing header
            setupDefaultScrollFlags()
        }
        collapsingToolbarLayoutParams.height = collapsingHeaderHeightRestorable
        // The params are assigned back so that the changed height and scroll flags are applied and
        // laid out.
        vCollapsingToolbar.layoutParams = collapsingToolbarLayoutParams
    }

    /**
     * On small-screen devices the header scrolls away until only its collapsed part remains. On
     * all other devices it does not collapse by scrolling at all.
     */
    private fun setupDefaultScrollFlags() {
        val collapsingToolbarLayoutParams: AppBarLayout.LayoutParams =
            vCollapsingToolbar.layoutParams as AppBarLayout.LayoutParams
        if (SmartConnectUtils.isSmallScreenDevice(context)) {
            collapsingToolbarLayoutParams.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED)
        } else {
            collapsingToolbarLayoutParams.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_NO_SCROLL)
        }
        vCollapsingToolbar.layoutParams = collapsingToolbarLayoutParams
    }

    /**
     * Used while the bar is near its expanded state: the overlay and the flat buttons fade with
     * alpha and are removed once alpha reaches 0, for example at offset 0.
     */
    private fun switchToFloatingButtonsViewMode(alpha: Float) {
        setMapOverlayVisibility(alpha, false)
        setFlatActionButtonsVisibility(alpha, false)
        setFloatingActionButtonsVisibility(true)
    }

    /**
     * In flat mode the overlay and the flat buttons stay visible at any alpha, and the floating
     * buttons are removed.
     */
    private fun switchToFlatButtonsViewMode(alpha: Float) {
        setFloatingActionButtonsVisibility(false)
        setMapOverlayVisibility(alpha, true)
        setFlatActionButtonsVisibility(alpha, true)
    }

    fun setAdapter(adapter: RecyclerView.Adapter<*>) {
        vRecyclerView.adapter = adapter
    }

    fun setSwipeTouchHelperDelegate(delegate: SwipeTouchHelperCallback.Delegate) {
        // Lets list rows be swiped both to the left and to the right.
        SwipeTouchHelperCallback(vRecyclerView, delegate, ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT)
    }

    /**
     * Disabling this turns off pull-to-refresh and stops both scrollable areas from taking part in
     * nested scrolling with the surrounding coordinator.
     */
    fun setSwipeComponentsEnabled(enabled: Boolean) {
        vSwipeContainer.isEnabled = enabled
        ViewCompat.setNestedScrollingEnabled(vNoDataNestedScrollView, enabled)
        vRecyclerView.isNestedScrollingEnabled = enabled
    }

    fun addItemDecoration(itemDecoration: RecyclerView.ItemDecoration) {
        vRecyclerView.addItemDecoration(itemDecoration)
    }

    fun addRecyclerViewScrollingListener(onScrollListener: RecyclerView.OnScrollListener) {
        vRecyclerView.addOnScrollListener(onScrollListener)
    }

    private fun setFloatingActionButtonsVisibility(visible: Boolean) {
        val visibility = if (visible) {
             View.VISIBLE
        } else {
            View.GONE
        }

        // The visibility is written only when it actually changes.
        if (vFloatingButtonsView.visibility != visibility) {
            vFloatingButtonsView.visibility = visibility
        }
    }

    private fun setFlatActionButtonsVisibility(alpha: Float, visible: Boolean) {
        vFlatButtonsView.alpha = alpha

        // The flat buttons are hidden only when they are not wanted and fully transparent. In
        // every other case they stay laid out, possibly faded.
        if (!visible && alpha <= 0) {
            vFlatButtonsView.visibility = View.GONE
        } else {
            vFlatButtonsView.visibility = View.VISIBLE
        }
    }

    private fun setMapOverlayVisibility(alpha: Float, visible: Boolean) {
        vMapOverlay.alpha = alpha

        if (!visible && alpha <= 0) {
            vMapOverlay.visibility = View.GONE
        } else {
            vMapOverlay.visibility = View.VISIBLE
        }
    }

    fun setShowFilterIndicator(show: Boolean) {
        vFloatingButtonsView.setShowFilterIndicator(show)
        vFlatButtonsView.setShowFilterIndicator(show)
    }

    /**
     * Loading, no-data and content are mutually exclusive. Each of these three methods hides the
     * other two views before showing its own.
     */
    fun showLoadingView() {
        vRecyclerView.visibility = View.GONE
        vNoDataView.visibility = View.GONE
        vNoDataNestedScrollView.visibility = View.GONE
        vTripLogLoadingView.visibility = View.VISIBLE
    }

    fun showNoDataView(title: String, description: String) {
        vRecyclerView.visibility = View.GONE
        vTripLogLoadingView.visibility = View.GONE
        vNoDataView.visibility = View.VISIBLE
        vNoDataNestedScrollView.visibility = View.VISIBLE
        vNoDataView.setTitleText(title)
        vNoDataView.setDescriptionText(description)
    }

    fun showContentView() {
        vNoDataView.visibility = View.GONE
        vNoDataNestedScrollView.visibility = View.GONE
        vTripLogLoadingView.visibility = View.GONE
        vRecyclerView.visibility = View.VISIBLE
    }

    /**
     * Passing allowSwipeAnimation as false stops the pre-draw listener from moving the list's
     * padding, until it sees refreshing has ended and re-enables it.
     */
    fun setShowLoadingIndicator(loading: Boolean, allowSwipeAnimation: Boolean) {
        vSwipeContainer.isRefreshing = loading
        mAllowSwipeAnimation = allowSwipeAnimation
    }

    /**
     * Pull-to-refresh is disabled while the result message shows. A null error string shows an
     * empty title, and the message's background color follows the success flag.
     */
    fun dismissLoadingIndicator(isRequestSuccessful: Boolean, errorString: String?) {
        vSwipeContainer.isRefreshing = false
        vSwipeContainer.isEnabled = false
        if (isRequestSuccessful) {
            val text = resources.getString(R.string.smartconnect__swipe_to_refresh_message_success_message)
            vSwipeRefreshMessageContainer.setTitle(text)
        } else {
            vSwipeRefreshMessageContainer.setTitle(errorString ?: "")
        }
        vSwipeRefreshMessageContainer.visibility = View.VISIBLE
        vSwipeRefreshMessageContainer.setContainerBackgroundColor(isRequestSuccessful)
        // Re-enable swiping and hide the message after two seconds
        postDelayed(Runnable {
            vSwipeContainer.isEnabled = true
            vSwipeRefreshMessageContainer.visibility = View.GONE
        }, 2000)
    }

    fun updateQuickFeatureSwitch(title: String) {
        vQuickFeatureSwitch.setTitle(title)
    }

    fun getInitialScreenView(): InitialScreenView {
        return vInitialScreenView
    }

    /**
     * The container is cleared first, because adding the same InitialScreenView while it still has
     * a parent would throw IllegalStateException. Hiding the app bar gives the initial screen the
     * place of the header.
     */
    fun showInitialScreen() {
        vAppBarLayout.visibility = GONE
        vInitialScreenContainer.removeAllViews()
        vInitialScreenContainer.addView(getInitialScreenView())
        vInitialScreenContainer.visibility = View.VISIBLE
    }

    fun dismissInitialScreen() {
        vAppBarLayout.visibility = VISIBLE
        // Detaching the view here lets the next showInitialScreen add it again.
        vInitialScreenContainer.removeAllViews()
        vInitialScreenContainer.visibility = GONE
    }

    /**
     * The position error is shown only on the floating buttons view, not on the flat one.
     */
    fun showVehiclePositionError(title: String?, subtitle: String?) {
        vFloatingButtonsView.showError(title, subtitle)
    }

    fun dismissVehiclePositionError() {
        vFloatingButtonsView.dismissError()
    }

    /**
     * The snackbar lasts LENGTH_LONG. An action is added only when actionString is non-null, and a
     * null listener makes the action click do nothing from this code.
     */
    fun showSnackBar(message: String, actionString: String?, snackBarAction: SnackBarActionClickListener?) {
        mErrorSnackBar = Snackbar.make(this, message, Snackbar.LENGTH_LONG)
        if (actionString != null && mErrorSnackBar != null) {
            mErrorSnackBar!!.setAction(actionString,
                object : View.OnClickListener {
                    override fun onClick(view: View) {
                        if (snackBarAction != null) {
                            snackBarAction.onActionClick()
                        }
                    }
                })
        }
        mErrorSnackBar?.show()
    }

    // Whether the swipe refresh animation is currently allowed
    fun shouldAllowAnimation(): Boolean {
        return mAllowSwipeAnimation
    }

    /**
     * Lets callers react to the snackbar's action button without handling view clicks themselves.
     */
    interface SnackBarActionClickListener {
        fun onActionClick()
    }

    companion object {
        /**
         * Fraction of the display height the collapsing header aims for in onSizeChanged.
         */
        private const val sTripLogViewHeaderViewHeightRatio = 0.4f
    }


}
