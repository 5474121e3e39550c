/*
 * Persists the map layer through the Moshi adapter for MapLayer and PrefDelegate under the
 * "map_layer" key.
 */
package at.talvenex.smr.data.map

import at.talvenex.smr.util.sharedprefs.PrefDelegate
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi

class MapLayerRepositoryImpl(private val prefDelegate: PrefDelegate, moshi: Moshi) : MapLayerRepository {

    private val adapter: JsonAdapter<MapLayer> = moshi.adapter(MapLayer::class.java)

    override fun saveMapLayer(mapLayer: MapLayer) {
        prefDelegate.saveString(SHARED_PREF_KEY to adapter.toJsonValue(mapLayer) as String)
    }

    /**
     * Converts the stored value back with the adapter. When no value is stored it returns a new
     * ClassicMapLayer with default options.
     */
    override val savedMapLayer: MapLayer
        get() {
            return prefDelegate.getString(SHARED_PREF_KEY)?.let { adapter.fromJsonValue(it) }
                ?: MapLayer.ClassicMapLayer()
        }

    companion object {
        private const val SHARED_PREF_KEY = "map_layer"
    }
}
