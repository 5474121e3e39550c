/*
 * Hosts a bottom tab bar with four tabs and a holder area that shows one tab's content view at a
 * time. Construction inflates the layout and runs onFinishInflate, which binds the tab bar views
 * and attaches click listeners, so the lateinit fields are set before any showTab call. A tab
 * click only reports its TabMode to the presenter; the content actually changes when showTab is
 * called. showTab builds each tab's view at most once, caches it by mode and reattaches it on
 * later visits. Until setPresenter receives a ConnectedVehiclePresenter, clicks do nothing and new
 * tab views get no presenter callbacks.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle

import android.content.Context
import android.graphics.PorterDuff
import android.os.Build
import android.os.Bundle
import android.util.AttributeSet
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.cardview.widget.CardView

import at.talvenex.subappconnectedcar.R
import at.talvenex.subappconnectedcar.myvehicles.MyVehicleViewPresenter
import at.talvenex.subappconnectedcar.myvehicles.MyVehiclesView
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.SettingsView
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.statistics.StatisticsView
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog.TripLogView
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.vehiclehealth.view.VehicleHealthView

class ConnectedVehicleView : FrameLayout, MyVehiclesView {
    /**
     * Cache of tab content views keyed by TabMode int; no entry is removed here, so a tab's view
     * and its state survive switching away and back.
     */
    private val mTabViews: SparseArray<View> = SparseArray()
    /**
     * Stays null until setPresenter gets a ConnectedVehiclePresenter; every use checks for null
     * first.
     */
    private var mPresenter: ConnectedVehiclePresenter? = null
    private lateinit var vTabTrips: RelativeLayout
    private lateinit var vTabStats: RelativeLayout
    private lateinit var vTabCarHealth: RelativeLayout
    private lateinit var vTabSettings: RelativeLayout
    private lateinit var vTabTripsIcon: ImageView
    private lateinit var vTabStatsIcon: ImageView
    private lateinit var vTabCarHealthIcon: ImageView
    private lateinit var vTabSettingsIcon: ImageView
    private lateinit var vTabTripsText: TextView
    private lateinit var vTabStatsText: TextView
    private lateinit var vTabCarHealthText: TextView
    private lateinit var vTabSettingsText: TextView
    private lateinit var vTabViewHolder: FrameLayout
    /**
     * Tab view currently placed in the holder; only showTab reads or writes it.
     */
    private var shownView: View? = null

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

    constructor(
        context: Context,
        attrs: AttributeSet,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes) {
        init()
    }

    /**
     * Inflating with attachToRoot true makes the layout's children direct children of this
     * FrameLayout, so findViewById in onFinishInflate can find them right after.
     */
    private fun init() {
        LayoutInflater.from(context)
            .inflate(R.layout.connectedcar__connected_vehicle_layout, this, true)
        onFinishInflate()
    }

    /**
     * Presenters of any other type are ignored, and so is null, so passing null keeps the
     * presenter already set.
     */
    override fun setPresenter(presenter: MyVehicleViewPresenter<*>?) {
        if (presenter is ConnectedVehiclePresenter) {
            mPresenter = presenter
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        vTabViewHolder = findViewById<View>(R.id.framelayout_connectedcar_holder_tabviews) as FrameLayout
        val tabBar: CardView = findViewById<View>(R.id.connectedcar_bottom_tabbar_container) as CardView
        // Below API 21 CardView pads itself to draw its shadow, so each margin is reduced by
        // padding minus content padding to keep the bar in place. Example: leftMargin 16,
        // paddingLeft 10, contentPaddingLeft 4 gives 16 - (10 - 4) = 10. On newer APIs an
        // elevation is set instead.
        if (Build.VERSION.SDK_INT < 21) {
            val tabBarLayoutParams: RelativeLayout.LayoutParams =
                tabBar.layoutParams as RelativeLayout.LayoutParams
            tabBarLayoutParams.leftMargin -= tabBar.paddingLeft - tabBar.contentPaddingLeft
            tabBarLayoutParams.rightMargin -= tabBar.paddingRight - tabBar.contentPaddingRight
            tabBarLayoutParams.bottomMargin -= tabBar.paddingBottom - tabBar.contentPaddingBottom
        } else {
            tabBar.cardElevation =
                resources.getDimension(R.dimen.smartconnect__cardview_elevation)
        }
        vTabTrips = findViewById<View>(R.id.button_tab_trips) as RelativeLayout
        vTabStats = findViewById<View>(R.id.button_tab_statistics) as RelativeLayout
        vTabCarHealth = findViewById<View>(R.id.button_tab_carhealth) as RelativeLayout
        vTabSettings = findViewById<View>(R.id.button_tab_settings) as RelativeLayout
        vTabTripsIcon = findViewById<View>(R.id.tab_trip_icon) as ImageView
        // All icons start in the default tint, so no tab looks selected until showTab applies a
        // selection.
        vTabTripsIcon.setColorFilter(
            resources.getColor(R.color.connectedcar__tab_default_color),
            PorterDuff.Mode.SRC_IN
        )
        vTabStatsIcon = findViewById<View>(R.id.tab_statistics_icon) as ImageView
        vTabStatsIcon.setColorFilter(
            resources.getColor(R.color.connectedcar__tab_default_color),
            PorterDuff.Mode.SRC_IN
        )
        vTabCarHealthIcon = findViewById<View>(R.id.tab_car_health_icon) as ImageView
        vTabCarHealthIcon.setColorFilter(
            resources.getColor(R.color.connectedcar__tab_default_color),
            PorterDuff.Mode.SRC_IN
        )
        vTabSettingsIcon = findViewById<View>(R.id.tab_settings_icon) as ImageView
        vTabSettingsIcon.setColorFilter(
            resources.getColor(R.color.connectedcar__tab_default_color),
            PorterDuff.Mode.SRC_IN
        )
        vTabTripsText = findViewById<View>(R.id.tab_trip_text) as TextView
        vTabStatsText = findViewById<View>(R.id.tab_statistics_text) as TextView
        vTabCarHealthText = findViewById<View>(R.id.tab_car_health_text) as TextView
        vTabSettingsText = findViewById<View>(R.id.tab_settings_text) as TextView
        initializeListeners()
    }

    private fun initializeListeners() {
        // Each listener forwards a fixed TabMode and leaves the switching to the presenter; clicks
        // before a presenter is set are dropped.
        vTabTrips.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                if (mPresenter != null) {
                    mPresenter!!.onTabSelect(TabMode.TRIPS_MODE)
                }
            }
        })
        vTabStats.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                if (mPresenter != null) {
                    mPresenter!!.onTabSelect(TabMode.STATISTICS_MODE)
                }
            }
        })
        vTabCarHealth.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                if (mPresenter != null) {
                    mPresenter!!.onTabSelect(TabMode.VEHICLE_HEALTH_MODE)
                }
            }
        })
        vTabSettings.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                if (mPresenter != null) {
                    mPresenter!!.onTabSelect(TabMode.SETTINGS_MODE)
                }
            }
        })
    }

    /**
     * tabMode is a TabMode int. A cached view is just reattached and the bar updated;
     * savedInstanceState is then ignored and no presenter callbacks run.
     */
    fun showTab(tabMode: Int, savedInstanceState: Bundle?) {
        // did the view was already created?
        shownView = mTabViews.get(tabMode)
        if (shownView != null) {
            showTabView(shownView!!)
            this.handleCurrentTabSelection(tabMode)
            return
        }

        // view does not exist yet - create it
        val view = this.createTabView(tabMode)
        if (mPresenter != null) {
            mPresenter!!.onPrepareTabView(tabMode, view)
        }
        // The view is cached before it is shown, so a later showTab for the same mode reuses this
        // instance.
        mTabViews.put(tabMode, view)
        showTabView(view)
        if (mPresenter != null) {
            mPresenter!!.onTabViewCreated(tabMode, view, savedInstanceState)
        }
        shownView = view
        // For NONE or an unknown mode an empty View is shown and cached, and the tab bar keeps its
        // previous highlighting, since handleCurrentTabSelection has no branch for those modes.
        this.handleCurrentTabSelection(tabMode)
    }

    private fun showTabView(view: View) {
        // Clearing the holder detaches the previous tab view, which stays in mTabViews for reuse.
        vTabViewHolder.removeAllViews()
        val existingViewParent: ViewParent? = view.parent
        // addView throws IllegalStateException for a child that already has a parent, so a view
        // still held by another ViewGroup is detached first.
        if (existingViewParent is ViewGroup) {
            val group: ViewGroup = existingViewParent
            group.removeView(view)
        }
        vTabViewHolder.addView(view)
    }

    /**
     * Creates the view for the given tab mode.
     *
     * @param tabMode Mode of the tab
     * @return View for the given tab.
     */
    private fun createTabView(tabMode: Int): View {
        // Every call builds a new instance; the cache in showTab keeps this to one per mode.
        val context: Context = context
        when (tabMode) {
            TabMode.NONE -> return View(context)
            TabMode.TRIPS_MODE -> return TripLogView(context)
            TabMode.STATISTICS_MODE -> return StatisticsView(context)
            TabMode.VEHICLE_HEALTH_MODE -> return VehicleHealthView(context)
            TabMode.SETTINGS_MODE -> return SettingsView(context)
            else -> return View(context)
        }
    }

    private fun handleCurrentTabSelection(currentTab: Int) {
        // Only the four real tab modes change the bar; any other value leaves it as it is.
        when (currentTab) {
            TabMode.TRIPS_MODE -> this.handleTripsTabSelection()
            TabMode.STATISTICS_MODE -> this.handleStatisticsTabSelection()
            TabMode.VEHICLE_HEALTH_MODE -> this.handleCarHealthTabSelection()
            TabMode.SETTINGS_MODE -> this.handleSettingsTabSelection()
        }
    }

    /**
     * Each handler highlights one tab and resets the other three, so after any of them exactly one
     * tab is highlighted.
     */
    private fun handleTripsTabSelection() {
        this.selectTripTab()
        this.unSelectCarHealthTab()
        this.unSelectSettingsTab()
        this.unSelectStatisticsTab()
    }

    private fun handleStatisticsTabSelection() {
        this.selectStatisticsTab()
        this.unSelectTripTab()
        this.unSelectCarHealthTab()
        this.unSelectSettingsTab()
    }

    private fun handleCarHealthTabSelection() {
        this.selectCarHealthTab()
        this.unSelectTripTab()
        this.unSelectSettingsTab()
        this.unSelectStatisticsTab()
    }

    private fun handleSettingsTabSelection() {
        this.selectSettingsTab()
        this.unSelectTripTab()
        this.unSelectStatisticsTab()
        this.unSelectCarHealthTab()
    }

    /**
     * A selected tab gets the selected icon tint and text color and shows its label.
     */
    private fun selectTripTab() {
        vTabTripsIcon.setColorFilter(
            resources.getColor(R.color.connectedcar__tab_selected_color),
            PorterDuff.Mode.SRC_IN
        )
        vTabTripsText.setTextColor(resources.getColor(R.color.connectedcar__tab_selected_text_color))
        vTabTripsText.visibility = VISIBLE
    }

    /**
     * Unselecting sets the label to GONE rather than INVISIBLE, so it stops taking space and the
     * tab bar lays out again whenever the selection changes.
     */
    private fun unSelectTripTab() {
        vTabTripsIcon.setColorFilter(
            resources.getColor(R.color.connectedcar__tab_default_color),
            PorterDuff.Mode.SRC_IN
        )
        vTabTripsText.setTextColor(resources.getColor(R.color.connectedcar__tab_default_text_color))
        vTabTripsText.visibility = GONE
    }

    /**
     * Same pattern as the trips tab, applied to the statistics icon and label.
     */
    private fun selectStatisticsTab() {
        vTabStatsIcon.setColorFilter(
            resources.getColor(R.color.connectedcar__tab_selected_color),
            PorterDuff.Mode.SRC_IN
        )
        vTabStatsText.setTextColor(resources.getColor(R.color.connectedcar__tab_selected_text_color))
        vTabStatsText.visibility = VISIBLE
    }

    /**
     * Resets the statistics tab to the default tint and hides its label.
     */
    private fun unSelectStatisticsTab() {
        vTabStatsIcon.setColorFilter(
            resources.getColor(R.color.connectedcar__tab_default_color),
            PorterDuff.Mode.SRC_IN
        )
        vTabStatsText.setTextColor(resources.getColor(R.color.connectedcar__tab_default_text_color))
        vTabStatsText.visibility = GONE
    }

    /**
     * Highlights the car health icon and shows its label in the selected text color.
     */
    private fun selectCarHealthTab() {
        vTabCarHealthIcon.setColorFilter(
            resources.getColor(R.color.connectedcar__tab_selected_color),
            PorterDuff.Mode.SRC_IN
        )
        vTabCarHealthText.setTextColor(resources.getColor(R.color.connectedcar__tab_selected_text_color))
        vTabCarHealthText.visibility = VISIBLE
    }

    /**
     * Resets the car health tab to the default colors and removes its label from layout.
     */
    private fun unSelectCarHealthTab() {
        vTabCarHealthIcon.setColorFilter(
            resources.getColor(R.color.connectedcar__tab_default_color),
            PorterDuff.Mode.SRC_IN
        )
        vTabCarHealthText.setTextColor(resources.getColor(R.color.connectedcar__tab_default_text_color))
        vTabCarHealthText.visibility = GONE
    }

    /**
     * Highlights the settings icon and shows its label.
     */
    private fun selectSettingsTab() {
        vTabSettingsIcon.setColorFilter(
            resources.getColor(R.color.connectedcar__tab_selected_color),
            PorterDuff.Mode.SRC_IN
        )
        vTabSettingsText.setTextColor(resources.getColor(R.color.connectedcar__tab_selected_text_color))
        vTabSettingsText.visibility = VISIBLE
    }

    /**
     * Resets the settings tab to the default colors; its label is hidden with GONE like the
     * others.
     */
    private fun unSelectSettingsTab() {
        vTabSettingsIcon.setColorFilter(
            resources.getColor(R.color.connectedcar__tab_default_color),
            PorterDuff.Mode.SRC_IN
        )
        vTabSettingsText.setTextColor(resources.getColor(R.color.connectedcar__tab_default_text_color))
        vTabSettingsText.visibility = GONE
    }
}
