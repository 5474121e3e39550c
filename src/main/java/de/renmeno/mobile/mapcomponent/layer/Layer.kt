/*
 * Parses a layer style JSON string into a Mapbox layer at construction and caches it, so bad JSON
 * fails early with INVALID_LAYER_JSON. clearMapboxLayer drops the cache, and getMapboxLayer then
 * re-parses on demand; each parse stamps the priority and the current visibility. Changing
 * isVisible restyles any cached layer and asks the attached populator, if any, to refresh this id.
 */
package de.renmeno.mobile.mapcomponent.layer

import com.mapbox.mapboxsdk.maps.MapboxMap
import com.mapbox.mapboxsdk.style.layers.Property
import com.mapbox.mapboxsdk.style.layers.PropertyFactory
import de.renmeno.mobile.mapcomponent.MapModel

class Layer private constructor(private val json: String, public val priority: Int){

    var isVisible: Boolean = true
        set(value) {
            field = value
            cachedMapboxLayer?.let {
                updateMapboxLayer(it)
            }
            populator?.scheduleMapboxLayerRefresh(id)
        }

    private var cachedMapboxLayer: com.mapbox.mapboxsdk.style.layers.Layer? = null

    val id: String

    init {
        val layer = parseLayer()
        id = layer.id
        MapModel.checkClientIdPrefix(id)
        cachedMapboxLayer = layer
    }

    internal fun getMapboxLayer(): com.mapbox.mapboxsdk.style.layers.Layer =
            cachedMapboxLayer ?: parseLayer().also { cachedMapboxLayer = it }

    internal fun updateMapboxLayer(mapboxLayer: com.mapbox.mapboxsdk.style.layers.Layer) {
        mapboxLayer.setProperties(if (isVisible) {
            PropertyFactory.visibility(Property.VISIBLE)
        } else {
            PropertyFactory.visibility(Property.NONE)
        })
    }

    private fun parseLayer(): com.mapbox.mapboxsdk.style.layers.Layer {
        return try {
            MapboxMap.parseLayer(json)
        } catch (e: Exception) {
            throw LayerErrorException(LayerError.INVALID_LAYER_JSON, "Error parsing layer", e)
        }.also {
            it.priority = priority
            // This also runs during init, where isVisible is still its default true; make then
            // sets the requested value.
            updateMapboxLayer(it)
        }
    }

    internal fun clearMapboxLayer() {
        cachedMapboxLayer = null
    }

    private var populator: LayerMapPopulator? = null

    @Throws(LayerErrorException::class)
    internal fun addToPopulator(populator: LayerMapPopulator) {
        // A layer belongs to one populator at a time, so call removeFromPopulator before adding it
        // to another.
        if (this.populator != null) {
            throw LayerErrorException(LayerError.LAYER_ALREADY_ADDED, "Layer already added: $id")
        }
        this.populator = populator
    }

    internal fun removeFromPopulator() {
        populator = null
    }

    companion object {

        public fun make(json: String, priority: Int, isVisible: Boolean = true): Layer {
            return Layer(json, priority).also { it.isVisible = isVisible }
        }

        /**
         * The values are spaced 1000 apart, which leaves room for values in between.
         */
        public const val PRIORITY_BOTTOM: Int = 1000
        public const val PRIORITY_STREET: Int = 2000
        public const val PRIORITY_ROUTE: Int = 3000
        public const val PRIORITY_TEXT: Int = 4000
        public const val PRIORITY_MARKER: Int = 5000
        public const val PRIORITY_TOP: Int = 6000
    }
}
