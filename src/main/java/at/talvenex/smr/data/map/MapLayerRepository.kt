/*
 * Reads and stores the user's chosen map layer.
 */
package at.talvenex.smr.data.map

interface MapLayerRepository {
    val savedMapLayer: MapLayer

    fun saveMapLayer(mapLayer: MapLayer)
}
