/*
 * Handles a location permission result: a grant switches the POI view model to distance sorting by
 * passing that sort type's id, and any other result leaves sorting as it was.
 */
package at.talvenex.smr.ui.bottomsheet.content.fragments

import at.talvenex.smr.ui.logic.data.PoiSortType
import at.talvenex.smr.util.permissions.LocationPermissionResult

class LocationPermissionHandler(private val fragment: PoiSearchBottomSheetFragment<*>) :
    (LocationPermissionResult) -> Unit {
    override fun invoke(result: LocationPermissionResult) {
        when (result) {
            LocationPermissionResult.PERMISSION_GRANTED -> {
                fragment.poiViewModel.setSortType(PoiSortType.DISTANCE.id)
            }
            // Do nothing.
            else -> {}
        }
    }

}
