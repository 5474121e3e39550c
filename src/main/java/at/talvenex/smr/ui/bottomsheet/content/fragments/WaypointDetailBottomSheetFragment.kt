/*
 * Shows one waypoint of a planned route in a bottom sheet and lets the user edit it, remove it or
 * switch to another waypoint. On setup, the sheet data's destinations and chosen waypoint go into
 * the view model, and its observed waypoint fills the headline and info text. While the fragment
 * is started it receives map clicks: a route marker switches the shown waypoint, and a POI
 * replaces this sheet with an add-waypoint result. Edits and removals pop the stack back to the
 * "route-planning" sheet and give it a copy of its destination list with the change applied and
 * its state set to null.
 */
package at.talvenex.smr.ui.bottomsheet.content.fragments

import android.content.Intent
import android.net.Uri
import androidx.lifecycle.lifecycleScope
import at.talvenex.smr.R
import at.talvenex.smr.data.map.MapClickHandler
import at.talvenex.smr.data.search.CurrentLocationData
import at.talvenex.smr.data.search.KnownLocationData
import at.talvenex.smr.data.search.LongPressLocationData
import at.talvenex.smr.databinding.FragmentBottomsheetWaypointDetailBinding
import at.talvenex.smr.ui.bottomsheet.content.items.BottomSheetData
import at.talvenex.smr.ui.bottomsheet.content.items.LocationData
import at.talvenex.smr.ui.bottomsheet.content.items.ResultBottomSheetData
import at.talvenex.smr.ui.bottomsheet.content.items.RoutePlanningBottomSheetData
import at.talvenex.smr.ui.bottomsheet.content.items.SearchResultBottomSheetData
import at.talvenex.smr.ui.bottomsheet.content.items.WaypointDetailBottomSheetData
import at.talvenex.smr.ui.logic.WaypointDetailBottomSheetViewModel
import at.talvenex.smr.ui.logic.data.PoiMapMarkerItem
import at.talvenex.smr.ui.logic.data.WaypointMapMarkerItem
import at.talvenex.smr.ui.poi.AdditionalInfoText
import at.talvenex.smr.ui.search.RouteSearchActivity
import at.talvenex.smr.util.extensions.additionalInfoToSpannable
import at.talvenex.smr.util.extensions.toGeographicSelectionsCenter
import at.talvenex.smr.util.extensions.viewBinding
import at.talvenex.smr.util.helper.LocalizationHelper
import at.talvenex.smr.util.map.MapUtil
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

class WaypointDetailBottomSheetFragment :
    BottomSheetFragment<WaypointDetailBottomSheetData>(R.layout.fragment_bottomsheet_waypoint_detail),
    MapClickHandler {

    val viewBinding: FragmentBottomsheetWaypointDetailBinding by viewBinding(FragmentBottomsheetWaypointDetailBinding::bind)
    val viewModel by viewModel<WaypointDetailBottomSheetViewModel>()

    override fun onSetupCompleted() {
        super.onSetupCompleted()

        setOnClickListeners()
        setupObserver()

        // Destinations are set before the chosen waypoint because handleWaypointClick looks the id
        // up in getWaypoints. The waypoint is also set directly, so it shows even when the lookup
        // finds nothing.
        data?.destinations?.let { viewModel.setWaypoints(it) }
        data?.routeSearchButtonData?.let {
            viewModel.setWaypoint(it)
            handleWaypointClick(it.id)
        }
        // A null deleteEnabled, like false, leaves the remove button disabled.
        viewBinding.uiRemoveWaypointButton.isEnabled = data?.deleteEnabled == true

        // Posting waits for layout so y and measuredHeight are real. The collapsed height is the
        // bottom edge of the details view: for example, y 120 plus height 80 gives 200.
        viewBinding.uiSearchResultDetails.post {
            updateCollapsedHeight((viewBinding.uiSearchResultDetails.y + viewBinding.uiSearchResultDetails.measuredHeight).toInt())
        }
    }

    private fun setupObserver() {
        viewModel.waypoint.observe(viewLifecycleOwner) {
            viewBinding.uiHeadlineTv.text = it.getText(requireContext())

            // Without a searchItem only the headline changes, and the street text keeps whatever
            // it showed before.
            val item = it.searchItem ?: return@observe

            when (item) {
                is KnownLocationData -> {
                    // listOfNotNull drops missing parts, so this holds zero, one or two parts: the
                    // extra location info and then the localized distance.
                    viewBinding.uiStreetTv.text = (listOfNotNull(
                            item.additionalLocationInfo?.let { info -> AdditionalInfoText(info) },
                            item.distance?.let { distance ->
                                AdditionalInfoText(
                                    LocalizationHelper.getLocalizedDistance(
                                        requireContext(),
                                        distance
                                    )
                                )
                            },
                        )).additionalInfoToSpannable(requireContext())
                }

                else -> {}
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Installed in onStart and cleared again in onStop.
        mapCoordinator.setTemporaryMapClickHandler(this)
    }

    override fun onStop() {
        super.onStop()
        mapCoordinator.setTemporaryMapClickHandler(null)
    }

    private fun setOnClickListeners() {
        // Only KnownLocationData sets the street line; other item types leave it unchanged.
        viewBinding.uiCloseButton.onClick = { goBack() }

        viewBinding.uiEditWaypointButton.onClick = {
            // request code 1234: editing the current waypoint
            startActivityForResult(
                RouteSearchActivity.createIntent(
                    requireContext(),
                    preFilledText = viewModel.waypoint.value?.searchItem?.searchTitle,
                    shouldShowCurrentLocation = !viewModel.getWaypoints().any { it.searchItem is CurrentLocationData } || viewModel.getNumberOfStops() > 2,
                ), RouteSearchActivity.ROUTE_SEARCH_RESULT_ID
            )
        }

        // Nothing happens unless a "route-planning" sheet is on the stack.
        viewBinding.uiRemoveWaypointButton.onClick = {
            if (bottomSheetManager.hasOnStack("route-planning")) {
                bottomSheetManager.popStackTo("route-planning") {
                    val data = it.data as? RoutePlanningBottomSheetData
                    val waypoints = data?.destinations?.toMutableList()

                    if (data != null && waypoints != null) {
                        val currentIndex =
                            waypoints.indexOfFirst { waypoint -> waypoint.internalId == viewModel.waypoint.value?.internalId }

                        waypoints.removeAt(currentIndex)

                        it.copy(data = data.copy(destinations = waypoints, state = null))
                    } else {
                        it
                    }
                }
            }
        }
    }

    /**
     * Returning true marks the click as consumed after the default handling has run.
     */
    override fun handlePoiClick(poi: PoiMapMarkerItem): Boolean {
        super<MapClickHandler>.handlePoiClick(poi)

        // The sheet is replaced rather than pushed, so going back skips this waypoint sheet.
        // Passing the destinations keeps the route available to the add-waypoint result.
        bottomSheetManager.replaceCurrentWith(
            BottomSheetData.getBottomSheetDataForPoi(
                poi = poi,
                selected = true,
                showSearchHereOnMapMove = false,
                mode = ResultBottomSheetData.SearchResultMode.AddWaypoint,
                destinations = data?.destinations
            )
        )

        return true
    }

    override fun handleWaypointClick(item: WaypointMapMarkerItem): Boolean {
        super<MapClickHandler>.handleWaypointClick(item)

        handleWaypointClick(item.id)

        return true
    }

    /**
     * The marker is selected in a coroutine. If no waypoint has this id, the marker is still
     * selected but the shown waypoint stays as it was.
     */
    private fun handleWaypointClick(id: Int) {
        lifecycleScope.launch { mapCoordinator.selectRouteMarker(id) }
        viewModel.getWaypoints().firstOrNull { it.id == id }?.let { viewModel.setWaypoint(it) }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results for any other request code are ignored.
        if (requestCode != RouteSearchActivity.ROUTE_SEARCH_RESULT_ID) return

        // result code 4321: the user chose to pick the location on the map
        if (resultCode == RouteSearchActivity.SEARCH_ON_MAP_ID) {
            goToSearchOnMap()
            return
        }

        // A missing intent or extra leaves the route unchanged.
        data?.getParcelableExtra<LocationData>("EXTRA_ROUTE_SEARCH_RESULT")
            ?.let { searchResult ->
                if (bottomSheetManager.hasOnStack("route-planning")) {
                    bottomSheetManager.popStackTo("route-planning") {
                        val sheetData = it.data as? RoutePlanningBottomSheetData
                        val waypoints = sheetData?.destinations?.toMutableList()

                        if (sheetData != null && waypoints != null) {
                            val targetWaypoint = viewModel.waypoint.value
                            val currentIndex =
                                waypoints.indexOfFirst { waypoint -> waypoint.internalId == targetWaypoint?.internalId }

                            // Only the searchItem is swapped, so the waypoint keeps its internalId
                            // and its other fields.
                            targetWaypoint?.let { waypoints[currentIndex] = it.copy(searchItem = searchResult) }

                            it.copy(data = sheetData.copy(destinations = waypoints, state = null))
                        } else {
                            it
                        }
                    }
                }
            }
    }

    private fun goToSearchOnMap() {
        val waypoints = viewModel.getWaypoints()

        // Only waypoints with a location count. If none has one, or no bounding box results,
        // nothing is opened.
        val boundingBox = MapUtil.getBboxContainingCoordinates(waypoints.mapNotNull {
            it.searchItem?.location?.toLatLon()
        }) ?: return

        // The map selection starts at the center of the box around the route's waypoints.
        val searchItem =
            (boundingBox.toGeographicSelectionsCenter()?.let { LongPressLocationData(it, false) })
                ?: return

        // The selection sheet gets routeSearchButtonData, the same field this sheet reads on
        // setup, set to the current waypoint. The mode names "route-planning" as the sheet to
        // return to.
        val sheetData = SearchResultBottomSheetData(
            searchResult = searchItem,
            showSearchHereOnMapMove = false,
            mode = ResultBottomSheetData.SearchResultMode.SelectOnMap("route-planning"),
            routeSearchButtonData = viewModel.waypoint.value,
        )

        bottomSheetManager.addToStack(
            sheetData
        )
    }

    /**
     * Deeplinks are never handled here.
     */
    override fun onDeeplink(deeplink: Uri): Boolean = false
}
