/*
 * Swaps a POI's map marker for an updated one, keeping the coordinator's poiMarkers map, which is
 * keyed by Marker, in step with the markers shown on the map.
 */
package at.talvenex.smr.data.map

import at.talvenex.smr.ui.logic.data.OnMarkerUpdatedListener
import at.talvenex.smr.ui.shared.TalvenexMapView
import de.renmeno.mobile.mapcomponent.overlay.Marker

class PoiMarkerUpdatedListener(
    private val coordinator: MapCoordinatorImpl,
    private val poiMarker: PoiMapMarker,
    private val map: TalvenexMapView
) : OnMarkerUpdatedListener {

    // Replaces the first marker whose POI has the given id with the updated marker
    override fun onMarkerUpdated(id: String, marker: Marker) {
        coordinator
            .poiMarkers
            .entries
            .firstOrNull { it.value.id == id }
            ?.let { (oldMarker, _) ->
                coordinator.mapView?.removeGenericMarker(oldMarker)
                coordinator.poiMarkers.remove(oldMarker)
                coordinator.poiMarkers[marker] = poiMarker
                map.addGenericMarker(marker)
            }
    }
}
