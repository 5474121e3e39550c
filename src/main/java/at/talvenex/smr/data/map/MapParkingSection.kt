/*
 * Groups what the map needs to draw one parking section: its type, selection state, waypoints and
 * point of interest.
 */
package at.talvenex.smr.data.map

import at.talvenex.smr.data.location.LocationWrapper
import at.talvenex.smr.data.poi.item.ShortTermParkingType
import at.talvenex.smr.data.search.PoiLocationData

data class MapParkingSection(
    val type: ShortTermParkingType,
    val selected: Boolean,
    val waypoints: List<LocationWrapper>,
    val poi: PoiLocationData
)
