package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ItemTouchHelper
import at.talvenex.android.analytics.AnalyticsManager
import at.talvenex.baseshared.fragment.presenter.GenericViewPresenter
import at.talvenex.core.user.GsonUserResponse
import at.talvenex.shared.bottomsheet.BottomSheetChooserDialogFragment
import at.talvenex.shared.stackcontainer.GenericRecyclerViewAdapter
import at.talvenex.shared.stackcontainer.StackViewDataSource
import at.talvenex.shared.stackcontainer.StackViewDelegate
import at.talvenex.subappconnectedcar.R
import at.talvenex.subappconnectedcar.SmartConnectSubApp
import at.talvenex.subappconnectedcar.analytics.ConnectedCarAnalyticsHelper
import at.talvenex.subappconnectedcar.analytics.ConnectedCarAnalyticsHelperImpl
import at.talvenex.subappconnectedcar.backend.category.CategoriesChangedListener
import at.talvenex.subappconnectedcar.backend.category.FetchCategoriesCallback
import at.talvenex.subappconnectedcar.backend.category.RecentCategoriesChangedListener
import at.talvenex.subappconnectedcar.backend.drivers.DriversEngine
import at.talvenex.subappconnectedcar.backend.personalzones.PersonalZonesEngine
import at.talvenex.subappconnectedcar.backend.trip.FetchRefuelEventCallback
import at.talvenex.subappconnectedcar.backend.trip.FetchTripDtcsCallback
import at.talvenex.subappconnectedcar.backend.trip.FetchTripEventsCallback
import at.talvenex.subappconnectedcar.backend.trip.RemoveTripCategoryCallback
import at.talvenex.subappconnectedcar.backend.trip.RemoveTripDriverCallback
import at.talvenex.subappconnectedcar.backend.trip.RemoveTripNoteCallback
import at.talvenex.subappconnectedcar.backend.trip.RemoveTripRefuelEventCallback
import at.talvenex.subappconnectedcar.backend.trip.SetTripCategoryCallback
import at.talvenex.subappconnectedcar.backend.trip.SetTripDriverCallback
import at.talvenex.subappconnectedcar.backend.trip.SetTripNoteCallback
import at.talvenex.subappconnectedcar.backend.trip.SetTripRefuelEventCallback
import at.talvenex.subappconnectedcar.backend.trip.TripEngineImpl
import at.talvenex.subappconnectedcar.backend.trip.model.TripFilter
import at.talvenex.subappconnectedcar.backend.trip.model.gsonresponse.RefuelEventPostData
import at.talvenex.subappconnectedcar.backend.vehiclestate.DeviceInformationEngine
import at.talvenex.subappconnectedcar.backend.vehiclestate.models.Location
import at.talvenex.subappconnectedcar.myvehicles.EndlessScrollListener
import at.talvenex.subappconnectedcar.myvehicles.VehicleViewPresenterImpl
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.VehicleSwitchDelegate
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.mapheaderview.VehicleInfoMapViewPresenterImpl
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog.actionsheet.fuel.FuelActionSheet
import at.talvenex.subappconnectedcar.views.recyclerviewutils.StickyHeaderItemDecoration
import at.talvenex.subappconnectedcar.views.recyclerviewutils.SwipeActionItem
import at.talvenex.subappconnectedcar.views.recyclerviewutils.SwipeTouchHelperCallback
import java.lang.ref.WeakReference

class TripLogViewPresenterImpl: GenericViewPresenter<TripLogView>(), TripLogViewPresenter,
    StackViewDelegate, StackViewDataSource,
    FetchTripEventsCallback, FetchTripDtcsCallback,
    DriversEngine.FetchDriversCallback, DriversEngine.EditDriverCallback,
    FetchCategoriesCallback, FetchRefuelEventCallback, PersonalZonesEngine.FetchPersonalZonesCallback,
    SetTripCategoryCallback, RemoveTripCategoryCallback, CategoriesChangedListener,
    RecentCategoriesChangedListener,
    SetTripDriverCallback, RemoveTripDriverCallback,
    SetTripNoteCallback, RemoveTripNoteCallback,
    DeviceInformationEngine.FetchVehicleStateCallback, SetTripRefuelEventCallback, RemoveTripRefuelEventCallback {

    companion object

    val mAnalyticsHelper: ConnectedCarAnalyticsHelper = AnalyticsManager.getInstance().getAnalyticsHelper(ConnectedCarAnalyticsHelperImpl::class.java) as ConnectedCarAnalyticsHelper

    private var mTripFilter: TripFilter = TripFilter(null, null, null)
    private var mAdapter: GenericRecyclerViewAdapter? = null
    private var mCurrentVehicle: GsonUserResponse.Vehicle? = null
    private var mCurrentVehicleId: Int? = null
    private var mIsLoadingMoreTrips: Boolean = false
    private var mSelectedMetricFeature = 0

    /**
     * The first value of an adapter index pair indexes this list, and the second indexes that
     * section's trips.
     */
    val mTripSections: ArrayList<TripSection> = arrayListOf()
    private val mAvailableMetricOptions = MetricSwitchFeature.getMetricSwitchFeatures()
    private var mMoreTripsAvailable: Boolean = true
    private var mVehicleLocation: Location? = null
    private var mVehicleSwitchDelegate: WeakReference<VehicleSwitchDelegate>? = null

    private val vehicleViewDelegate = VehicleViewDelegate(this)
    private lateinit var vehicleViewPresenterImpl: VehicleViewPresenterImpl
    private lateinit var vehicleInfoMapViewPresenter: VehicleInfoMapViewPresenterImpl

    private val mGestureListener = GestureListener(this)

    private val mSwipeTouchHelperDelegate: SwipeTouchHelperCallback.Delegate = object: SwipeTouchHelperCallback.Delegate {

        override fun getActionItemWidth() : Float {
            // The width is a float pixel value, while the text size is rounded to whole pixels
            // before being converted back to float.
            return mApplicationContext.resources.getDimension(R.dimen.smartconnect__swipe_action_width)
        }

        override fun getActionItemTextSize(): Float {
            return mApplicationContext.resources.getDimensionPixelSize(R.dimen.smartconnect__text_size_small).toFloat()
        }

        override fun canSwipeItem(position: Int, swipeDirection: Int) : Boolean {
            // Only rows of view type 0 can be swiped. Headers, other types and a missing adapter
            // all return false.
            return mAdapter?.getItemViewType(position) == 0
        }

        override fun onSwipeStateChanged(state: Int) {
            // While the state equals 3 the swipe components are disabled, and any other state
            // turns them back on, so every state change must reach this method.
            val isSwiping = (state == 3)
            view?.setSwipeComponentsEnabled(!isSwiping)

        }

        // Directions are matched against ItemTouchHelper's ACTION_STATE_SWIPE and
        // ACTION_STATE_DRAG constants, so callers must pass those values. A direction matching
        // neither gets an empty list.
        override fun getActionItems(position: Int, swipeDirection: Int) : ArrayList<SwipeActionItem> {
            // only left side swipe shows actions for assigning categories
            if(swipeDirection == ItemTouchHelper.ACTION_STATE_SWIPE) {
                val indexPair = mAdapter?.getItemIndexPair(position)
                if (indexPair != null) {
                    val tags = getTripTags(indexPair.first, indexPair.second)
                    if(tags != null) {
                        // When there are no tags, execution falls past the drag branch and ends
                        // with an empty list.
                        return tags
                    }
                }
            }

            if(swipeDirection == ItemTouchHelper.ACTION_STATE_DRAG) {
                val list = arrayListOf<SwipeActionItem>()

                val selectDriverColor = ContextCompat.getColor(mApplicationContext, R.color.sunflower)

                val actionItem1 = SwipeActionItem("IDENTIFIER_SWIPE_ACTION_SELECT_DRIVER", R.drawable.smartconnect__triplog_add_driver_icon, selectDriverColor)
                actionItem1.iconColor = Color.BLACK
                list.add(actionItem1)

                // The refuel action deliberately reuses the driver colour, so both right-side
                // actions look the same.
                val actionItem2 = SwipeActionItem("IDENTIFIER_SWIPE_ACTION_REFUEL", R.drawable.smartconnect__triplog_add_refuel_event_icon, selectDriverColor)
                actionItem2.iconColor = Color.BLACK
                list.add(actionItem2)

                return list
            }

            return arrayListOf()
        }

        override fun onActionItemClick(position: Int, index: Int, swipeDirection: Int) {
            // The row is rebound before anything else, so this happens even when the lookups below
            // find no trip or no identifier.
            mAdapter?.notifyItemChanged(position)

            if(swipeDirection == ItemTouchHelper.ACTION_STATE_SWIPE) {
                val indexPair = mAdapter?.getItemIndexPair(position)
                val trip = if(indexPair != null) getTrip(indexPair.first, indexPair.second) else null
                val identifier = if(indexPair != null) {
                    getTripTags(indexPair.first, indexPair.second)?.let {
                        // Tags are rebuilt at click time and may differ from those shown. An index
                        // outside the current list is ignored rather than throwing.
                        if (index >= 0 && index < it.size) {
                            it[index].identifier
                        } else {
                            null
                        }
                    }
                } else {
                    null
                }
                // Without an abonnementId a category tap does nothing at all.
                val abonnementId = mCurrentVehicle?.connectedCar?.abonnementId

                if(abonnementId != null && trip != null && identifier != null) {
                    // The "more" action opens the category sheet instead of being sent as a
                    // category.
                    if(identifier == "IDENTIFIER_SWIPE_ACTION_MORE") {
                        handleCategoriesUpdateAndShowBottomSheet(trip.getId())
                    } else {
                        setTripCategory(abonnementId, trip.getId(), identifier)
                        mAnalyticsHelper.trackEventTripLogSelectCategoryFromSwipe()
                    }
                }
            }

            if(swipeDirection == ItemTouchHelper.ACTION_STATE_DRAG) {
                // Index 0 and index 1 follow the order in which getActionItems adds the driver and
                // refuel items. Reordering that list requires changing these checks too.
                if(index == 0) {
                    mAnalyticsHelper.trackEventTripLogSelectDriverFromSwipe()
                    val indexPair = mAdapter?.getItemIndexPair(position)
                    val tripId = if (indexPair != null) getTrip(
                        indexPair.first,
                        indexPair.second
                    )?.getId() else null

                    if (tripId != null) {
                        handleDriversUpdateAndShowBottomSheet(tripId)
                    }
                }

                if(index == 1) {

                    val indexPair = mAdapter?.getItemIndexPair(position)
                    val trip = if (indexPair != null) getTrip(
                        indexPair.first,
                        indexPair.second
                    ) else null

                    if (trip != null) {

                        mAnalyticsHelper.trackEventTripLogSelectRefuelFromSwipe()

                        // without an existing refuel event the sheet opens with preset values
                        trip.refuelEvent?.let {
                            showFuelActionSheet(trip.id, it.litres, it.mPriceTotal)
                        } ?: showFuelActionSheet(trip.id, 20.0, 20.0)

                    }
                }
            }
        }

        override fun onSwiped(swipeDirection: Int) {
            // Drag is tracked as a right swipe, and every other direction counts as a left swipe.
            if(swipeDirection == ItemTouchHelper.ACTION_STATE_DRAG) {
                mAnalyticsHelper.trackEventTripLogRightSwipe()
            } else {
                mAnalyticsHelper.trackEventTripLogLeftSwipe()
            }
        }

        override fun getActionIconScaleRatio(): Float {
            // Action icons are drawn at 40% of their size.
            return .4f
        }
    }

    private val mEndlessScrollingListener: EndlessScrollListener = object : EndlessScrollListener() {
        override fun onLoadMore() : Boolean {
            return loadMoreTrips()
        }
    }

    private val mMetricSwitchSelectionListener = object: BottomSheetChooserDialogFragment.ItemListener {
        override fun onChooseItem(position: Int) {
            mAnalyticsHelper.trackEventTripLogMetricSwitcherSelection(MetricSwitchFeature.getMetricSwitchOptionTitle(position))
            // This stores the option value at the chosen position, not the position itself. The
            // quick switch is updated before the trip list is redrawn.
            mSelectedMetricFeature = mAvailableMetricOptions[position]
            updateQuickFeatureSwitchView()
            updateTripsView()
        }
    }

    private val mStickyHeadersDelegate = object : StickyHeaderItemDecoration.Delegate {

        override fun createStickyHeaderView(parent: ViewGroup) : View {
            return onCreateSectionView(parent)
        }

        override fun updateSectionHeaderView(header: View, adapterPosition: Int) {
            // If the adapter cannot map the position to a section, the header view is left as it
            // was.
            val position = mAdapter?.getSectionIndex(adapterPosition)
            if(position != null) {
                onSectionViewCreated(header, position)
            }
        }

        override fun isStickyHeader(adapterPosition: Int): Boolean {
            val itemViewType = mAdapter?.getItemViewType(adapterPosition)
            // Only items of view type 1021 are treated as sticky section headers.
            return itemViewType == 1021
        }

        override  fun getSwipeTranslation(): Float {
            return view.getSwipeTranslation()
        }


        override fun shouldShowSwipeAnimation(): Boolean {
            return view.shouldAllowAnimation()
        }
    }

    private val mDividerItemDecorationDelegate = object : TripLogDividerItemDecoration.Delegate {
        override fun shouldShowDivider(adapterPosition: Int): Boolean {
            return mAdapter?.getItemViewType(adapterPosition) == 0
        }

        override fun isLastItemOfSection(adapterPosition: Int) : Boolean {
            val indexPair = mAdapter?.getItemIndexPair(adapterPosition)
            return if(indexPair != null) {
                val section = mTripSections[indexPair.first]
                // The row is last in its section when its trip index equals size - 1. For example,
                // a section with 3 trips ends at index 2.
                return (section.trips.size - 1 == indexPair.second)
            } else {
                false
            }
        }

        override fun getSwipeTranslation(): Float {
            return view.getSwipeTranslation()
        }

        override fun shouldShowSwipeAnimation(): Boolean {
            return view.shouldAllowAnimation()
        }
    }

    private val mAddRefuelButtonListener = object: FuelActionSheet.OnAddFuelClickListener {
        override fun onAddFuelActionItem(tripIdentifier: String, liters: Double, euro: Double) {
            val abonnementId = mCurrentVehicle?.connectedCar?.abonnementId
            if(abonnementId != null) {
                // The trip is resolved from its identifier rather than an adapter position, so the
                // sheet's result still finds it if rows have moved meanwhile. If it is gone,
                // nothing is sent.
                val indexPair = findTripIndexPair(tripIdentifier)
                val draggedTrip = if(indexPair != null) getTrip(indexPair.first, indexPair.second) else null
                if(draggedTrip != null) {
                    // The loading indicator is shown before the request starts. The analytics
                    // event is recorded as soon as the request is issued, whatever its outcome.
                    view?.setShowLoadingIndicator(true, false)
                    val refuelEventPostData = RefuelEventPostData(liters, euro)
                    TripEngineImpl.setTripRefuelEvent(abonnementId, draggedTrip.id, refuelEventPostData)
                    mAnalyticsHelper.trackEventTripLogSelecteRefuel()
                }
            }
        }
    }

    init {
        // Kotlin runs this init block after all property initializers above, so nothing injected
        // here is available while those properties are being built.
        SmartConnectSubApp.appComponent.inject(this)
    }
}
