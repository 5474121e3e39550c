/*
 * Shows a bottom sheet for editing the stops of a route as a list of search bars, with add, switch
 * and remove actions and drag-and-drop to exchange two stops. The list comes from the view model's
 * routeSearchItems. Tapping a bar stores a PendingAction and opens RouteSearchActivity. The result
 * callback then reads that action to either replace the stop at its index or insert a new one. The
 * adapter, listeners and observer are set up before the sheet's data is passed to the view model,
 * and cancel pops the sheet stack back to "route-planning".
 */
package at.talvenex.smr.ui.bottomsheet.content.fragments

import android.net.Uri
import android.view.DragEvent
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import at.talvenex.smr.R
import at.talvenex.smr.data.search.CurrentLocationData
import at.talvenex.smr.databinding.FragmentBottomsheetIntermediateStopsBinding
import at.talvenex.smr.ui.bottomsheet.content.items.IntermediateStopBottomSheetData
import at.talvenex.smr.ui.bottomsheet.content.items.LocationData
import at.talvenex.smr.ui.logic.IntermediateStopBottomSheetViewModel
import at.talvenex.smr.ui.route.LoadingRouteSearchItem
import at.talvenex.smr.ui.route.RouteModifyType
import at.talvenex.smr.ui.route.RouteSearchButtonData
import at.talvenex.smr.ui.route.RouteSearchItem
import at.talvenex.smr.ui.route.RouteSearchType
import at.talvenex.smr.ui.search.RouteSearchActivity
import at.talvenex.smr.ui.search.SearchLayout
import at.talvenex.smr.util.errors.Failed
import at.talvenex.smr.util.errors.Loaded
import at.talvenex.smr.util.errors.Loading
import at.talvenex.smr.util.errors.NotLoaded
import at.talvenex.smr.util.extensions.viewBinding
import at.talvenex.smr.util.recyclerview.EasyAdapter
import at.talvenex.smr.util.recyclerview.MarginItemDecoration
import at.talvenex.smr.util.tracking.RoutePlannerTracker
import org.koin.androidx.viewmodel.ext.android.viewModel
import kotlin.math.max

class IntermediateStopsBottomSheetFragment :
    BottomSheetFragment<IntermediateStopBottomSheetData>(R.layout.fragment_bottomsheet_intermediate_stops),
    View.OnDragListener {

    private val viewBinding: FragmentBottomsheetIntermediateStopsBinding by viewBinding(FragmentBottomsheetIntermediateStopsBinding::bind)

    private val viewModel by viewModel<IntermediateStopBottomSheetViewModel>()

    /**
     * Registered as a property initializer so it exists before the fragment starts, as the
     * Activity Result API requires.
     */
    private val searchResultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { activityResult ->
        val resultCode = activityResult.resultCode
        val data = activityResult.data
        // The search screen asks to pick the location on the map instead
        if (resultCode == RouteSearchActivity.SEARCH_ON_MAP_ID) {
            // Uses the index stored by startLocationSearch, so the map picker works on the same
            // stop the user tapped.
            viewModel.goToSearchOnMap(pendingAction!!.index)
            return@registerForActivityResult
        }

        // If the result has no LocationData extra, or no pending action is set, the list is left
        // as it was.
        val locationData = data?.getParcelableExtra<LocationData>("EXTRA_ROUTE_SEARCH_RESULT")
        if (locationData != null) {
            val pendingData = pendingAction
            if (pendingData != null) {
                when (pendingData.editType) {
                    EditType.EDIT -> viewModel.setRouteSearchItem(
                        pendingData.index,
                        locationData
                    )

                    EditType.INSERT -> {
                        // Negative indexes are clamped, so an index of -1 inserts at position 0.
                        val insertIndex = max(0, pendingData.index)
                        viewModel.addRouteSearchItem(insertIndex, locationData)
                    }
                }
            }
        }
    }

    override fun onSetupCompleted() {
        super.onSetupCompleted()
        setOnClickListeners()
        setupAdapters()
        setupObserver()

        data?.let {
            viewModel.setData(it)
        }
    }

    private fun setupAdapters() {
        viewBinding.uiRouteSearchBars.addItemDecoration(
            MarginItemDecoration(
                requireActivity().resources.getDimension(R.dimen.margin_small).toInt(),
                0,
                false
            )
        )

        viewBinding.uiRouteSearchBars.adapter = routeSearchAdapter

        // Drops on the list are handled by onDrag below.
        viewBinding.uiRouteSearchBars.setOnDragListener(this)
    }

    private fun setOnClickListeners() {
        viewBinding.uiSaveButton.setOnClickListener {
            viewModel.confirmRouteDetails()
        }

        viewBinding.uiCancelButton.setOnClickListener {
            goBack()
        }
    }

    private fun setupObserver() {
        viewModel.routeSearchItems.observe(viewLifecycleOwner) { items ->
            when (items) {
                is Loading -> {
                    // Two placeholder rows are shown while loading; they are compared by plain
                    // equality.
                    routeSearchAdapter.updateItems(
                        listOf(
                            LoadingRouteSearchItem(),
                            LoadingRouteSearchItem()
                        ),
                        { (a, b), _ -> a == b },
                        { (a, b), _ -> a == b },
                    )
                }

                is Loaded -> {
                    // Rows count as the same item when their internalId matches, so an edited stop
                    // updates its row instead of being treated as a new one.
                    routeSearchAdapter.updateItems(
                        items.data,
                        { (a, b), _ -> a.internalId == b.internalId },
                        { (a, b), (c, d) -> a == b && c == d },
                    )
                }

                is Failed -> {}

                NotLoaded -> {
                    //TODO error handling
                    TODO()
                }
            }
        }
    }

    /**
     * Two layouts are registered: search-button rows and loading rows. Tapping a bar opens the
     * search in EDIT mode for that row's index; the action button runs ADD, SWITCH or REMOVE
     * depending on the row's modifyType.
     */
    private val routeSearchAdapter: EasyAdapter<RouteSearchItem> = EasyAdapter<RouteSearchItem>().apply {
        addLayout(
            SearchLayout.getRouteSearchButtonItemLayout(
                RouteSearchType.PLANNING,
                { buttonData, index -> // Location Search
                    startLocationSearch(PendingAction(EditType.EDIT, index), buttonData.searchItem)
                },
                { buttonData, _ -> // Actionclick
                    when (buttonData.modifyType) {
                        RouteModifyType.ADD -> {
                            // When the limit for users who are not logged in is reached, the stop
                            // is added only from the login dialog's callback. The return skips the
                            // tracked add below. With 3 stops the new empty item goes to index 2,
                            // ahead of the last one; max keeps the index at 0 or more.
                            if (viewModel.reachedMaxNotLoggedInStops) {
                                showMaxWaypointLoginDialog {
                                    viewModel.addRouteSearchItem(
                                        max(0, viewModel.numberOfStops - 1),
                                        null
                                    )
                                }
                                return@getRouteSearchButtonItemLayout
                            } else {
                                RoutePlannerTracker.trackAddIntermediateStopClick()
                            }
                            viewModel.addRouteSearchItem(
                                max(0, viewModel.numberOfStops - 1),
                                null
                            )
                        }
                        RouteModifyType.SWITCH -> {
                            viewModel.switchRouteSearchItems()
                        }
                        RouteModifyType.REMOVE -> {
                            // The stop is removed first and the removal is tracked afterwards.
                            viewModel.removeRouteSearchItem(buttonData)
                            RoutePlannerTracker.trackRemoveIntermediateStopClick()
                        }
                        else -> {}
                    }
                },
            )
        )
        addLayout(SearchLayout.getLoadingSearchItemLayout())
    }

    override fun goBack() {
        // Jumps straight back to the "route-planning" sheet instead of going back one step.
        bottomSheetManager.popStackTo("route-planning")
    }


    /**
     * Set just before the search is launched and read again when its result arrives.
     */
    private var pendingAction: PendingAction? = null
    private fun startLocationSearch(
        pendingAction: PendingAction,
        prefilledData: LocationData? = null
    ) {
        this.pendingAction = pendingAction
        // The current-location option is hidden only when a bar already holds CurrentLocationData
        // and there are at most two rows. With 2 rows where the start is the current location this
        // is false; with 3 rows it is true.
        val showAll = !routeSearchAdapter.items.any {
            ((it as? RouteSearchButtonData)?.searchItem is CurrentLocationData)
        } || routeSearchAdapter.itemCount > 2
        searchResultLauncher.launch(
            RouteSearchActivity.createIntent(
                context = requireContext(),
                trackingType = getTrackingType(),
                preFilledText = prefilledData?.searchTitle,
                shouldShowCurrentLocation = showAll
            )
        )
    }

    /**
     * Labels the search by the pending index. Index 0 gives "starting_point" and the last adapter
     * position gives "destination"; for example, with 4 items index 3 is the destination. Any
     * other index, or null, gives "middle_point". With a single item, index 0 matches the first
     * branch.
     */
    private fun getTrackingType() = when (pendingAction?.index) {
        0 -> "starting_point"
        routeSearchAdapter.itemCount - 1 -> "destination"
        else -> "middle_point"
    }

    override fun onDrag(v: View?, event: DragEvent?): Boolean {
        when (event?.action) {
            DragEvent.ACTION_DROP -> {
                // Only drags labelled ROUTE_SEARCH_BUTTON are handled. The drop point is mapped to
                // a child view, then to an adapter position, then to a button row. The drag's
                // localState string is passed along with that row's internalId. If any step finds
                // nothing, the drop is ignored.
                if (event.clipDescription.label == "ROUTE_SEARCH_BUTTON") {
                    val receivingView =
                        viewBinding.uiRouteSearchBars.findChildViewUnder(event.x, event.y)
                            ?: return true
                    val index = viewBinding.uiRouteSearchBars.getChildAdapterPosition(receivingView)
                    val receivingItem =
                        routeSearchAdapter.items.getOrNull(index) as? RouteSearchButtonData
                            ?: return true
                    val clipData = event.localState as? String ?: return true
                    viewModel.exchangeRouteSearchItem(receivingItem.internalId, clipData)
                }
            }
        }
        // Returning true for every event, including ACTION_DRAG_STARTED, keeps the list receiving
        // the later drag events up to the drop.
        return true
    }


    override fun onDeeplink(deeplink: Uri): Boolean {
        // Returning false leaves the deeplink unconsumed, so it can be handled elsewhere.
        return false // no deeplinks
    }
}
