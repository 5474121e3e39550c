/*
 * Builds the saved-route rows of the bottom sheet list: a filled route row, a loading placeholder
 * row, a clickable empty row and an empty-state view. Each function returns an AdapterItemLayout
 * that pairs one item class with one layout resource and a bind lambda. The lambda binds the view
 * binding and fills the views each time a row of that class is bound. Click callbacks are passed
 * in by the caller and captured by the lambdas. The route row also fills its own nested waypoint
 * list with up to three entries.
 */
package at.talvenex.smr.ui.bottomsheet.content.items.savedroute

import androidx.core.content.ContextCompat
import at.talvenex.smr.R
import at.talvenex.smr.databinding.ElementPoiEmptyListViewBinding
import at.talvenex.smr.databinding.ElementSavedRouteBinding
import at.talvenex.smr.databinding.ElementSavedRouteEmptyBinding
import at.talvenex.smr.databinding.ElementSavedRouteLoadingBinding
import at.talvenex.smr.ui.bottomsheet.content.items.BottomSheetLayout
import at.talvenex.smr.ui.bottomsheet.content.items.EmptySavedRoutesListItem
import at.talvenex.smr.ui.bottomsheet.content.items.EmptyStateSavedRoutes
import at.talvenex.smr.ui.bottomsheet.content.items.SavedRouteLoadingItem
import at.talvenex.smr.ui.bottomsheet.content.items.SavedRouteViewData
import at.talvenex.smr.ui.bottomsheet.content.items.SavedRouteWaypoint
import at.talvenex.smr.ui.bottomsheet.content.items.SavedRouteWaypointType
import at.talvenex.smr.util.extensions.makeGone
import at.talvenex.smr.util.extensions.makeVisibleIfTrue
import at.talvenex.smr.util.loading.enableLoading
import at.talvenex.smr.util.recyclerview.AdapterItemLayout

/**
 * When onMoreButtonClicked is null, the more button still gets a click listener, but tapping it
 * does nothing.
 */
fun getSavedRouteLayout(
    onRouteClicked: (route: SavedRouteViewData) -> Unit,
    onMoreButtonClicked: ((route: SavedRouteViewData) -> Unit)?
): AdapterItemLayout<SavedRouteViewData> {
    return AdapterItemLayout(SavedRouteViewData::class, R.layout.element_saved_route) { itemView, data, _ -> itemView.run {
        val item = ElementSavedRouteBinding.bind(this)
        item.uiSavedRouteContainer.setOnClickListener { onRouteClicked(data) }
        item.uiRouteName.setText(data.name)
        item.uiTrafficAlertIcon.makeVisibleIfTrue(data.trafficAlert)
        item.uiVehicleIcon.setImageDrawable(ContextCompat.getDrawable(context, data.transportationMode.savedRouteDrawableRes))
        // A fresh waypoint adapter is created on every bind, so a recycled row never shows the
        // waypoints of the route it held before.
        val adapter = BottomSheetLayout.getSavedRouteWaypointAdapter()
        item.uiRecyclerWaypoints.adapter = adapter

        // A null origin or destination gives null here, and listOfNotNull below drops that entry.
        val originWaypoint = data.origin?.let { origin ->
            SavedRouteWaypoint(SavedRouteWaypointType.ORIGIN, origin.name)
        }
        val destinationWaypoint = data.destination?.let { destination ->
            SavedRouteWaypoint(SavedRouteWaypointType.DESTINATION, destination.name)
        }
        item.uiRecyclerWaypoints.suppressLayout(true)
        // More than one via is shown as a count, a single via by its name
        val intermediateWaypoint = data.vias?.takeIf { it.isNotEmpty() }?.let {
            if (it.size > 1) {
                SavedRouteWaypoint(SavedRouteWaypointType.INTERMEDIATE, context.getString(R.string.search_route_intermediateStops_format, it.size))
            } else {
                SavedRouteWaypoint(SavedRouteWaypointType.INTERMEDIATE, it.first().name)
            }
        }

        item.uiMoreOptions.setOnClickListener {
            onMoreButtonClicked?.invoke(data)
        }
        // The order stays origin, via, destination. For example, an origin, two vias and no
        // destination gives two rows: the origin, then the via count.
        adapter.setItemsAndNotify(listOfNotNull(
                originWaypoint,
                intermediateWaypoint,
                destinationWaypoint
        ))
    } }
}

fun getSavedRouteLoadingLayout(): AdapterItemLayout<SavedRouteLoadingItem> {
    // The bound item is ignored, so every loading row looks the same.
    return AdapterItemLayout(SavedRouteLoadingItem::class, R.layout.element_saved_route_loading) { itemView, data, _ -> itemView.run {
        val viewBinding = ElementSavedRouteLoadingBinding.bind(this)
        viewBinding.uiRouteNameLoading.enableLoading(0.8f)
        viewBinding.uiVehicleIconLoading.enableLoading()
        viewBinding.uiFirstWaypointName.enableLoading(0.5f, 0.8f)
        viewBinding.uiSecondWaypointName.enableLoading(0.5f, 0.8f)
    } }
}

fun getEmptySavedRouteLayout(
    onEmptyItemClicked: () -> Unit
): AdapterItemLayout<EmptySavedRoutesListItem> {
    return AdapterItemLayout(EmptySavedRoutesListItem::class, R.layout.element_saved_route_empty) { itemView, _, _ -> itemView.run {
        val item = ElementSavedRouteEmptyBinding.bind(this)
        // The whole container is the click target, and it calls the callback with no data.
        item.uiEmptySavedRouteContainer.setOnClickListener { onEmptyItemClicked.invoke() }
    } }
}

fun getEmptyStateSavedRouteLayout(): AdapterItemLayout<EmptyStateSavedRoutes> {
    // Reuses the empty-list layout: it hides that layout's button and sets its own icon, tint and
    // title text.
    return AdapterItemLayout(EmptyStateSavedRoutes::class, R.layout.element_poi_empty_list_view) { itemView, _, _ -> itemView.run {
        val item = ElementPoiEmptyListViewBinding.bind(this)
        item.uiEmptyButton.makeGone()
        item.uiIcon.setImageResource(R.drawable.ic_shapes_star_star_large_outline)
        item.uiIcon.imageTintList = ContextCompat.getColorStateList(context, R.color.gray_black40)
        item.uiEmptyInfo.setText(context.getString(R.string.save_route_list_empty_title))
    } }
}
