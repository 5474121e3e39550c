/*
 * Loads traffic markers along a route corridor and publishes them to the view model's traffic
 * marker state. It builds a filter from the settings and corridor, limits it to the trip's time
 * window, and fetches markers from the POI repository. Each marker is wrapped as an unselected map
 * item, and the list is stored as Loaded.
 */
package at.talvenex.smr.ui.logic

import at.talvenex.smr.data.options.TrafficSettings
import at.talvenex.smr.data.poi.marker.TrafficMarkerData
import at.talvenex.smr.net.api.TrafficTimeFilter
import at.talvenex.smr.ui.logic.data.PoiMapMarkerItem
import at.talvenex.smr.ui.logic.data.SearchArea
import at.talvenex.smr.util.errors.Loaded

import org.threeten.bp.Instant

internal suspend fun RoutePlanningBottomSheetViewModel.loadTrafficCorridor(
  settings: TrafficSettings,
  searchArea: SearchArea.Corridor,
  departure: Instant,
  arrival: Instant,
) {
  // The copy keeps the other filter fields and limits results to the departure–arrival window.
  val filter = settings.getFilter(searchArea, poiRepository)
    .copy(time = TrafficTimeFilter(departure, arrival))
  val trafficPois = poiRepository.getMapMarkers(filter).map {
    // Every marker returned must be TrafficMarkerData, or this cast throws ClassCastException.
    it as TrafficMarkerData
    PoiMapMarkerItem(
      markerData = it,
      dynamicPoiMarkerData = it.generateDynamicPoiMarkerData(app, settings),
      selected = false
    )
  }

  mutableTrafficPoiMapMarkers.value = Loaded(trafficPois)
}
