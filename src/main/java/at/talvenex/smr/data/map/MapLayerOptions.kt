/*
 * Holds display options for a map layer; traffic is off by default.
 */
package at.talvenex.smr.data.map

data class MapLayerOptions(
    val trafficEnabled: Boolean =  false
)
