/*
 * Hosts one bottom-sheet fragment at a time, chosen by the runtime type of a BottomSheetData, and
 * passes sheet events and actions to that fragment. setup hands over the FragmentManager, and
 * addToStack and popFromStack need it first. addToStack replaces the fragment and pushes a named
 * back-stack entry, and popFromStack pops back to an entry. Both then call setupWithFragment,
 * which sends the fragment's three LiveData streams into fixed mediators that outside code
 * observes. Between clearCurrentFragmentSetup and that setup, currentFragment is null, and
 * forwarded calls made in that gap are dropped.
 */
package at.talvenex.smr.ui.bottomsheet.content

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import at.talvenex.smr.R
import at.talvenex.smr.data.bottomsheet.Action
import at.talvenex.smr.ui.bottomsheet.behavior.SnappingPoint
import at.talvenex.smr.ui.bottomsheet.behavior.UiElement
import at.talvenex.smr.ui.bottomsheet.content.fragments.AddFavoriteBottomSheetFragment
import at.talvenex.smr.ui.bottomsheet.content.fragments.BottomSheetFragment
import at.talvenex.smr.ui.bottomsheet.content.fragments.IntermediateStopsBottomSheetFragment
import at.talvenex.smr.ui.bottomsheet.content.fragments.MainBottomSheetFragment
import at.talvenex.smr.ui.bottomsheet.content.fragments.RoutePlanningBottomSheetFragment
import at.talvenex.smr.ui.bottomsheet.content.fragments.SaveRouteBottomSheetFragment
import at.talvenex.smr.ui.bottomsheet.content.fragments.SearchAlongRouteBottomSheetFragment
import at.talvenex.smr.ui.bottomsheet.content.fragments.SearchAlongRouteSettingsBottomSheetFragment
import at.talvenex.smr.ui.bottomsheet.content.fragments.SearchBottomSheetFragment
import at.talvenex.smr.ui.bottomsheet.content.fragments.SearchNearbyBottomSheetFragment
import at.talvenex.smr.ui.bottomsheet.content.fragments.ShortTermParkingDetailBottomSheetFragment
import at.talvenex.smr.ui.bottomsheet.content.fragments.TrafficDetailBottomSheetFragment
import at.talvenex.smr.ui.bottomsheet.content.fragments.WaypointDetailBottomSheetFragment
import at.talvenex.smr.ui.bottomsheet.content.fragments.results.CameraResultBottomSheetFragment
import at.talvenex.smr.ui.bottomsheet.content.fragments.results.CampingDetailBottomSheetFragment
import at.talvenex.smr.ui.bottomsheet.content.fragments.results.EFuelDetailBottomSheetFragment
import at.talvenex.smr.ui.bottomsheet.content.fragments.results.FuelDetailBottomSheetFragment
import at.talvenex.smr.ui.bottomsheet.content.fragments.results.GreenZonesDetailBottomSheetFragment
import at.talvenex.smr.ui.bottomsheet.content.fragments.results.TalvenexLocationResultBottomSheetFragment
import at.talvenex.smr.ui.bottomsheet.content.fragments.results.ParkingDetailBottomSheetFragment
import at.talvenex.smr.ui.bottomsheet.content.fragments.results.PartnerDetailBottomSheetFragment
import at.talvenex.smr.ui.bottomsheet.content.fragments.results.PassroadDetailBottomSheetFragment
import at.talvenex.smr.ui.bottomsheet.content.fragments.results.PublicTransportStopResultBottomSheetFragment
import at.talvenex.smr.ui.bottomsheet.content.fragments.results.SearchResultBottomSheetFragment
import at.talvenex.smr.ui.bottomsheet.content.fragments.results.SightDetailBottomSheetFragment
import at.talvenex.smr.ui.bottomsheet.content.fragments.results.TollroadDetailBottomSheetFragment
import at.talvenex.smr.ui.bottomsheet.content.fragments.results.TravelAlertDetailBottomSheetFragment
import at.talvenex.smr.ui.bottomsheet.content.fragments.results.TunnelDetailBottomSheetFragment
import at.talvenex.smr.ui.bottomsheet.content.fragments.results.roadhouse.RoadhouseDetailBottomSheetFragment
import at.talvenex.smr.ui.bottomsheet.content.fragments.routedetail.PublicDetailBottomSheetFragment
import at.talvenex.smr.ui.bottomsheet.content.fragments.routedetail.RouteDetailBottomSheetFragment
import at.talvenex.smr.ui.bottomsheet.content.items.AddFavoriteBottomSheetData
import at.talvenex.smr.ui.bottomsheet.content.items.BottomSheetData
import at.talvenex.smr.ui.bottomsheet.content.items.CameraResultBottomSheetData
import at.talvenex.smr.ui.bottomsheet.content.items.CampingDetailBottomSheetData
import at.talvenex.smr.ui.bottomsheet.content.items.EFuelDetailBottomSheetData
import at.talvenex.smr.ui.bottomsheet.content.items.FuelDetailBottomSheetData
import at.talvenex.smr.ui.bottomsheet.content.items.GreenZonesDetailBottomSheetData
import at.talvenex.smr.ui.bottomsheet.content.items.IntermediateStopBottomSheetData
import at.talvenex.smr.ui.bottomsheet.content.items.MainBottomSheetData
import at.talvenex.smr.ui.bottomsheet.content.items.TalvenexLocationResultBottomSheetData
import at.talvenex.smr.ui.bottomsheet.content.items.ParkingDetailBottomSheetData
import at.talvenex.smr.ui.bottomsheet.content.items.PartnerDetailBottomSheetData
import at.talvenex.smr.ui.bottomsheet.content.items.PassroadDetailBottomSheetData
import at.talvenex.smr.ui.bottomsheet.content.items.PublicDetailBottomSheetData
import at.talvenex.smr.ui.bottomsheet.content.items.PublicTransportStopBottomSheetData
import at.talvenex.smr.ui.bottomsheet.content.items.RoadhouseDetailBottomSheetData
import at.talvenex.smr.ui.bottomsheet.content.items.RouteDetailBottomSheetData
import at.talvenex.smr.ui.bottomsheet.content.items.RoutePlanningBottomSheetData
import at.talvenex.smr.ui.bottomsheet.content.items.SaveRouteBottomSheetData
import at.talvenex.smr.ui.bottomsheet.content.items.SearchAlongRouteBottomSheetData
import at.talvenex.smr.ui.bottomsheet.content.items.SearchAlongRouteSettingsBottomSheetData
import at.talvenex.smr.ui.bottomsheet.content.items.SearchBottomSheetData
import at.talvenex.smr.ui.bottomsheet.content.items.SearchNearbyBottomSheetData
import at.talvenex.smr.ui.bottomsheet.content.items.SearchResultBottomSheetData
import at.talvenex.smr.ui.bottomsheet.content.items.ShortTermParkingDetailBottomSheetData
import at.talvenex.smr.ui.bottomsheet.content.items.SightDetailBottomSheetData
import at.talvenex.smr.ui.bottomsheet.content.items.TollroadDetailBottomSheetData
import at.talvenex.smr.ui.bottomsheet.content.items.TrafficDetailBottomSheetData
import at.talvenex.smr.ui.bottomsheet.content.items.TravelAlertDetailBottomSheetData
import at.talvenex.smr.ui.bottomsheet.content.items.TunnelDetailBottomSheetData
import at.talvenex.smr.ui.bottomsheet.content.items.WaypointDetailBottomSheetData
import at.talvenex.smr.util.extensions.onFragmentReady
import androidx.fragment.app.FragmentManager

/**
 * The three public LiveData fields are fixed mediator objects, so observers subscribe once and
 * keep receiving values across fragment swaps.
 */
class FragmentBottomSheetContent constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs), BottomSheetContentInterface {

    /**
     * Null until setup runs; while it is null, addToStack and popFromStack return without doing
     * anything.
     */
    private var supportFragmentManager: FragmentManager? = null

    /**
     * Set only by setupWithFragment and cleared by clearCurrentFragmentSetup; every forwarding
     * method reads it with a safe call.
     */
    private var currentFragment: BottomSheetFragment<*>? = null

    /**
     * Kept so the source can be removed from the mediator on the next swap; MediatorLiveData
     * throws if the same source is added again with a different observer lambda.
     */
    private var fragmentHalfHeightRatioLiveData: LiveData<Float>? = null

    private val mediatorHalfHeightRatioLiveData = MediatorLiveData<Float>()

    override val halfHeightRatioLiveData: LiveData<Float> = mediatorHalfHeightRatioLiveData

    private var fragmentCollapsedHeightLiveDataLiveData: LiveData<Int>? = null

    private val mediatorCollapsedHeightLiveData = MediatorLiveData<Int>()

    override val collapsedHeightLiveData: LiveData<Int> = mediatorCollapsedHeightLiveData

    private var fragmentVisibleUiElementsLiveData: LiveData<Set<UiElement>>? = null

    private val mediatorVisibleUiElementsLiveData = MediatorLiveData<Set<UiElement>>()

    override val visibleUiElementsLiveData: LiveData<Set<UiElement>> = mediatorVisibleUiElementsLiveData

    /**
     * Null when no fragment is set up; otherwise it is whatever the current fragment returns from
     * onPersistData.
     */
    override val data: BottomSheetData?
        get() = currentFragment?.onPersistData()

    init {
        // The inflated layout supplies the uiFragmentHolder container that the transactions below
        // replace and query.
        View.inflate(context, R.layout.element_bottomsheet_fragment, this)
    }

    /**
     * Must be called before any stack operation, because both of them skip their work while the
     * manager is null.
     */
    fun setup(fragmentManager: FragmentManager) {
        this.supportFragmentManager = fragmentManager
    }

    override fun addToStack(data: BottomSheetData) {
        // Must run before clearCurrentFragmentSetup, because that call nulls currentFragment and
        // the outgoing fragment would then never be told.
        onReplaced()
        // Detaching the old sources here stops a leaving fragment's later emissions from reaching
        // observers.
        clearCurrentFragmentSetup()

        // The transaction is committed with state loss allowed, so it does not throw after the
        // host has saved its state; in that case it may be missing after a restore.
        supportFragmentManager?.let { fm ->
            fm.beginTransaction().apply {
                // A new fragment instance is built for every push.
                val fragment = getFragment(data)
                // Setup waits for this callback, so currentFragment stays null, and forwarded
                // events are ignored, until it runs.
                fm.onFragmentReady(fragment) {
                    setupWithFragment(fragment, data)
                }
                // replace removes whatever fragment is in the holder, so the holder only ever
                // shows the newest one.
                replace(R.id.uiFragmentHolder, fragment)
                // The entry name is the prefix plus the data id: an id of "route" gives
                // "BOTTOMSHEET_STACK_route", which popFromStack rebuilds to find the entry again.
                addToBackStack(getFragmentStackReference(data.id))
            }.commitAllowingStateLoss()
        }
    }

    /**
     * Each supported data type maps to a new fragment; only the route-detail branch passes
     * arguments.
     */
    override fun getFragment(data: BottomSheetData): BottomSheetFragment<*> {
        return when (data) {
            is MainBottomSheetData -> MainBottomSheetFragment()
            is SearchBottomSheetData -> SearchBottomSheetFragment()
            is SearchResultBottomSheetData -> SearchResultBottomSheetFragment()
            is RoutePlanningBottomSheetData -> RoutePlanningBottomSheetFragment()
            is RouteDetailBottomSheetData -> {
                // The transportation mode goes into the arguments Bundle, which FragmentManager
                // restores when it recreates the fragment.
                RouteDetailBottomSheetFragment().apply {
                    arguments = Bundle().apply {
                        putParcelable("TRANSPORTATION_MODE", data.overviewItem.transportationMode)
                    }
                }
            }
            is PublicDetailBottomSheetData -> PublicDetailBottomSheetFragment()
            is AddFavoriteBottomSheetData -> AddFavoriteBottomSheetFragment()
            is ParkingDetailBottomSheetData -> ParkingDetailBottomSheetFragment()
            is FuelDetailBottomSheetData -> FuelDetailBottomSheetFragment()
            is ShortTermParkingDetailBottomSheetData -> ShortTermParkingDetailBottomSheetFragment()
            is CameraResultBottomSheetData -> CameraResultBottomSheetFragment()
            is TalvenexLocationResultBottomSheetData -> TalvenexLocationResultBottomSheetFragment()
            is TrafficDetailBottomSheetData -> TrafficDetailBottomSheetFragment()
            is SaveRouteBottomSheetData -> SaveRouteBottomSheetFragment()
            is PublicTransportStopBottomSheetData -> PublicTransportStopResultBottomSheetFragment()
            is PartnerDetailBottomSheetData -> PartnerDetailBottomSheetFragment()
            is SearchNearbyBottomSheetData -> SearchNearbyBottomSheetFragment()
            is SearchAlongRouteBottomSheetData -> SearchAlongRouteBottomSheetFragment()
            is SearchAlongRouteSettingsBottomSheetData -> SearchAlongRouteSettingsBottomSheetFragment()
            is EFuelDetailBottomSheetData -> EFuelDetailBottomSheetFragment()
            is GreenZonesDetailBottomSheetData -> GreenZonesDetailBottomSheetFragment()
            is CampingDetailBottomSheetData -> CampingDetailBottomSheetFragment()
            is WaypointDetailBottomSheetData -> WaypointDetailBottomSheetFragment()
            is TollroadDetailBottomSheetData -> TollroadDetailBottomSheetFragment()
            is PassroadDetailBottomSheetData -> PassroadDetailBottomSheetFragment()
            is TunnelDetailBottomSheetData -> TunnelDetailBottomSheetFragment()
            is RoadhouseDetailBottomSheetData -> RoadhouseDetailBottomSheetFragment()
            is TravelAlertDetailBottomSheetData -> TravelAlertDetailBottomSheetFragment()
            is SightDetailBottomSheetData -> SightDetailBottomSheetFragment()
            is IntermediateStopBottomSheetData -> IntermediateStopsBottomSheetFragment()
            else -> {
                // Any BottomSheetData subtype without a branch here makes addToStack throw, so
                // each new type needs its own case.
                throw Exception("error: unsupported bottomsheet data")
            }
        }
    }

    /**
     * oldData names the entry to return to and becomes the persisted data of the fragment found
     * there.
     */
    override fun popFromStack(oldData: BottomSheetData) {
        onReplaced()
        clearCurrentFragmentSetup()

        supportFragmentManager?.let { fm ->
            if(!fm.isDestroyed) {
                // With flags 0, entries above the one named for oldData.id are popped and that
                // entry stays. If no entry has that name, nothing is popped and the holder keeps
                // its fragment.
                fm.popBackStackImmediate(getFragmentStackReference(oldData.id), 0)
                (fm.findFragmentById(R.id.uiFragmentHolder) as? BottomSheetFragment<*>)?.let { fragment ->
                    setupWithFragment(fragment, oldData)
                }
            }
        }
    }

    /**
     * Only notifies the fragment; the wiring stays in place until clearCurrentFragmentSetup runs.
     */
    override fun onReplaced() {
        currentFragment?.onReplaced()
    }

    override fun onReplacementTriggered() {
        currentFragment?.onReplacementTriggered()
    }

    /**
     * Both stack paths call this after clearCurrentFragmentSetup, so each mediator has at most one
     * fragment source at a time.
     */
    private fun setupWithFragment(fragment: BottomSheetFragment<*>, data: BottomSheetData) {
        this.currentFragment = fragment

        // obtain the fragments live data and add it to our own live data
        fragmentHalfHeightRatioLiveData = fragment.halfHeightRatioLiveData
        // Each emission from the fragment is copied into the mediator unchanged.
        mediatorHalfHeightRatioLiveData.addSource(fragment.halfHeightRatioLiveData) { mediatorHalfHeightRatioLiveData.value = it }

        fragmentCollapsedHeightLiveDataLiveData = fragment.collapsedHeightLiveData
        mediatorCollapsedHeightLiveData.addSource(fragment.collapsedHeightLiveData) { mediatorCollapsedHeightLiveData.value = it }

        fragmentVisibleUiElementsLiveData = fragment.visibleUiElementsLiveData
        mediatorVisibleUiElementsLiveData.addSource(fragment.visibleUiElementsLiveData) { mediatorVisibleUiElementsLiveData.value = it }
        // Seeds the UI elements from the data's configuration. If the mediator is active and the
        // fragment's LiveData already holds a value, addSource forwards it first and this line
        // then overwrites it; later fragment emissions still win.
        mediatorVisibleUiElementsLiveData.value = data.configuration.uiElements

        // update the data in the newly started fragment
        fragment.persistedData = (data)
        fragment.onSetupCompleted()
    }

    private fun clearCurrentFragmentSetup() {
        // Each stored source is removed and then nulled, so a second clear with no setup between
        // is a no-op.
        fragmentHalfHeightRatioLiveData?.let { mediatorHalfHeightRatioLiveData.removeSource(it) }
        fragmentHalfHeightRatioLiveData = null

        fragmentCollapsedHeightLiveDataLiveData?.let { mediatorCollapsedHeightLiveData.removeSource(it) }
        fragmentCollapsedHeightLiveDataLiveData = null

        fragmentVisibleUiElementsLiveData?.let { mediatorVisibleUiElementsLiveData.removeSource(it) }
        fragmentVisibleUiElementsLiveData = null

        // From here until the next setupWithFragment, every lifecycle, deeplink and action call is
        // silently dropped.
        currentFragment = null
        // Only collapsed height is reset, to 0, while no fragment is set up; half-height ratio and
        // visible UI elements keep their last values.
        mediatorCollapsedHeightLiveData.value = 0
    }

    /**
     * Used for both push and pop, so the two always agree on the back-stack name for an id.
     */
    private fun getFragmentStackReference(id: String) = "$BACKSTACK_PREFIX$id"

    companion object {
        private const val BACKSTACK_PREFIX = "BOTTOMSHEET_STACK_"
    }

    /**
     * Forwarded only to the fragment set up last; nothing is queued while none is set.
     */
    override fun onFullyShown() {
        currentFragment?.onFullyShown()
    }

    /**
     * The snapping point the drag began from is passed through unchanged.
     */
    override fun onDraggingStarted(originalSnappingPoint: SnappingPoint) {
        currentFragment?.onDraggingStarted(originalSnappingPoint)
    }

    /**
     * Called with the point the sheet settled on; dropped if no fragment is set up.
     */
    override fun onSnappingPoint(snappingPoint: SnappingPoint) {
        currentFragment?.onSnappingPoint(snappingPoint)
    }

    override fun handleDeeplink(uri: Uri) {
        // The log line below is written even when no fragment receives the link.
        currentFragment?.handleDeeplink(uri)
        Log.i("FragBottomSheetContent", "handleDeeplink $uri")
    }

    override fun handleAction(action: Action) {
        // Only SEARCH_HERE reaches the fragment; every other action is ignored here.
        when (action) {
            Action.SEARCH_HERE -> currentFragment?.handleSearchHere()
            else -> {}
        }
    }
}
