package de.renmeno.mobile.mapcomponent.layer

import com.mapbox.mapboxsdk.maps.MapboxMap
import com.mapbox.mapboxsdk.style.sources.Source
import de.renmeno.mobile.mapcomponent.MapModel

internal typealias MapboxSource = Source

/**
 * This class represents a source for GeoJSON data that is rendered as a layer.
 *
 * Instances can be created using the static [make] factory, which expects a source as a JSON string in Mapbox format.
 */
open class DataSource internal constructor(
    private val json: String?
) {
    companion object {
        /**
         * Create a new DataSource.
         * @param json The source as a JSON string in Mapbox format.
         */
        fun make(
            json: String
        ) = DataSource(json = json)
    }

    /**
     * After clearMapboxSource, the next read parses json again and returns a new source object.
     */
    open internal val mapboxSource: MapboxSource
        get() = cachedMapboxSource ?: parseSource().also { cachedMapboxSource = it }

    private fun parseSource(): MapboxSource = try {
        MapboxMap.parseSource(json)
    } catch (e: Exception) {
        throw LayerErrorException(LayerError.INVALID_SOURCE_JSON, "Error parsing source", e)
    }

    /**
     * The unique ID of the source.
     */
    lateinit var id: String
        internal set

    internal var populator: LayerMapPopulator? = null
        private set
    internal var cachedMapboxSource: MapboxSource? = null

    /**
     * Parsing here makes invalid JSON fail at construction and sets id. With null json, id stays
     * unset and reading it throws until it is assigned.
     */
    init {
        json?.also {
            val s = parseSource()
            id = s.id
            MapModel.checkClientIdPrefix(id)
            cachedMapboxSource = s
        }
    }

    internal fun clearMapboxSource() {
        cachedMapboxSource = null
    }

    /**
     * A source belongs to at most one populator. removeFromPopulator must run before it can be
     * added again.
     */
    open internal fun addToPopulator(populator: LayerMapPopulator) {
        if (this.populator != null)
            throw LayerErrorException(
                LayerError.DATA_SOURCE_ALREADY_ADDED,
                "Data source already added: $id"
            )
        this.populator = populator
    }

    /**
     * The base implementation does nothing.
     */
    open internal fun updateMapboxSource(mapboxSource: MapboxSource) { }

    open internal fun removeFromPopulator() {
        populator = null
    }
}
