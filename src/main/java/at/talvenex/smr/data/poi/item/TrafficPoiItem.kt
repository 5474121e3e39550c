/*
 * Adds a broadcast type to a point of interest for traffic items.
 */
package at.talvenex.smr.data.poi.item

import at.talvenex.smr.net.api.TrafficBroadcastType

interface TrafficPoiItem : PoiItem {
    val type: TrafficBroadcastType
}
