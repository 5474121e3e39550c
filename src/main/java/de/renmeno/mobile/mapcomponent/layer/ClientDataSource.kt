package de.renmeno.mobile.mapcomponent.layer

import com.google.gson.Gson
import com.mapbox.geojson.FeatureCollection
import com.mapbox.mapboxsdk.style.sources.GeoJsonOptions
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource
import com.mapbox.mapboxsdk.style.sources.Source

import de.renmeno.mobile.mapcomponent.MapModel
import de.renmeno.mobile.mapcomponent.MapboxUtil

/**
 * A collection of ClientFeature with optional rendering and clustering options.
 *
 * @see ClientFeature
 */
class ClientDataSource private constructor(id: String) : DataSource(null) {

    data class ClusterOptions(
        /**
         * cluster circle radius in pixels (default: 50)
         */
        val radius: Int = 50,
        /**
         * maximum zoom level in which clustering occurs (default: 18)
         */
        val maxZoom: Int = 18
    ) {
        /**
         * Out-of-range maxZoom fails at construction. Radius is not range-checked.
         */
        init {
            if (maxZoom < 1 || maxZoom > 18)
                throw IllegalArgumentException("Cluster maxZoom cannot be less than 1 or greater than 18")
        }
    }

    data class RenderOptions(
        /**
         * map zoom level up to which the source data is generated in full detail (default: 19)
         */
        val detailResolutionZoom: Int = 19,
        /**
         * if true, rendering of this data source is prioritized (default: false)
         */
        val prioritize: Boolean = false
    ) {
        init {
            if (detailResolutionZoom < 1 || detailResolutionZoom > 19)
                throw IllegalArgumentException("detailResolutionZoom cannot be less than 1 or greater than 19")
        }
    }

    init {
        this.id = id
    }

    private val gson = Gson()
    private val _features: MutableSet<ClientFeature> = mutableSetOf()
    /**
     * set containing features associated with this data source
     */
    val features: Set<ClientFeature>
        get() = _features

    private var clusterOptions: ClusterOptions? = null
    internal var renderOptions: RenderOptions? = null

    /**
     * @param id the data source id, checked for the client id prefix
     * @param features the features to add
     * @param clusterOptions optional clustering options
     * @param renderOptions optional rendering options
     */
    companion object {
        fun make(
            id: String,
            features: Set<ClientFeature>? = null,
            clusterOptions: ClusterOptions? = null,
            renderOptions: RenderOptions? = null
        ) = ClientDataSource(id, features, clusterOptions, renderOptions)
    }

    private constructor(
        id: String,
        features: Set<ClientFeature>? = null,
        clusterOptions: ClusterOptions? = null,
        renderOptions: RenderOptions? = null
    ) : this(id) {
        // Options are stored before any features are added. The prefix check runs first, so an
        // invalid id throws before any feature gets a sourceId.
        this.clusterOptions = clusterOptions
        this.renderOptions = renderOptions
        MapModel.checkClientIdPrefix(id)
        features?.let { addFeatures(it) }
    }

    internal override val mapboxSource: Source get() {
        // Once cached, the source is returned as is. Later option changes are not applied, and
        // feature changes go through updateMapboxSource.
        cachedMapboxSource?.let { return it }

        val options = GeoJsonOptions()
        clusterOptions?.let {
            options
                .withCluster(true)
                .withClusterRadius(it.radius)
                .withClusterMaxZoom(it.maxZoom)
        }
        renderOptions?.let {
            options
                .withMaxZoom(MapboxUtil.toMapboxZoom(it.detailResolutionZoom.toDouble()).toInt())
                .withPrioritizeRendering(it.prioritize)
        }
        val source = GeoJsonSource(
            id,
            FeatureCollection.fromFeatures(features.map { it.getMapboxFeature(gson) }),
            options
        )

        cachedMapboxSource = source
        return source
    }

    internal override fun updateMapboxSource(mapboxSource: Source) {
        super.updateMapboxSource(mapboxSource)
        // Sources other than GeoJsonSource only get the base update.
        if (mapboxSource !is GeoJsonSource) return
        mapboxSource.setGeoJson(FeatureCollection.fromFeatures(features.map { it.getMapboxFeature(gson) }))
    }

    internal override fun addToPopulator(populator: LayerMapPopulator) {
        super.addToPopulator(populator)
        for (f in features) populator.addFeature(f)
    }

    internal override fun removeFromPopulator() {
        for (f in features) populator?.removeFeature(f)
        super.removeFromPopulator()
    }

    /**
     * returns the zoom level for which the given cluster of this data source will expand to multiple clusters or single features
     */
    fun zoomLevelForExpandingCluster(cluster: ClusterFeature): Double? {
        // Null while the source is not attached to a populator.
        return populator?.zoomLevelForExpandingCluster(cluster, id)
    }

    /**
     * add feature to data source
     */
    fun addFeature(feature: ClientFeature): ClientDataSource = apply {
        // sourceId marks ownership, so a feature can belong to only one source at a time.
        if (feature.sourceId != null)
            throw LayerErrorException(
                LayerError.FEATURE_ALREADY_ADDED,
                "Feature already added: ${feature.properties}"
            )
        _features.add(feature)
        feature.sourceId = id

        // Without a populator, only the local set and sourceId change.
        populator?.addFeature(feature)
        populator?.scheduleMapboxSourceRefresh(id)
    }

    /**
     * add features; using this is more performant than adding them one at a time
     */
    fun addFeatures(features: Set<ClientFeature>): ClientDataSource = apply {
        if (features.isEmpty()) return@apply
        // Every feature is validated before any is added, so one already-owned feature leaves this
        // source unchanged.
        for (f in features) {
            if (f.sourceId != null)
                throw LayerErrorException(
                    LayerError.FEATURE_ALREADY_ADDED,
                    "Feature already added: ${f.properties}"
                )
        }
        for (f in features) {
            _features.add(f)
            f.sourceId = id
            populator?.addFeature(f)
        }
        // A single refresh covers the whole batch.
        populator?.scheduleMapboxSourceRefresh(id)
    }

    /**
     * remove feature from data source
     */
    fun removeFeature(feature: ClientFeature): ClientDataSource = apply {
        // Features this source does not hold are ignored, and their sourceId is left untouched.
        if (features.contains(feature)) {
            populator?.removeFeature(feature)
            feature.sourceId = null
            _features.remove(feature)

            populator?.scheduleMapboxSourceRefresh(id)
        }
    }

    /**
     * removes features from data source
     */
    fun removeFeatures(features: Set<ClientFeature>): ClientDataSource = apply {
        // The features getter returns the backing set itself. Iterating it while removing from it
        // would throw, so that case goes through removeAllFeatures.
        if (features === this.features) {
            removeAllFeatures()
        } else {
            var didRemove = false
            for (f in features) {
                if (this.features.contains(f)) {
                    populator?.removeFeature(f)
                    f.sourceId = null
                    _features.remove(f)
                    didRemove = true
                }
            }

            // The refresh is skipped when none of the given features belonged to this source.
            if (didRemove)
                populator?.scheduleMapboxSourceRefresh(id)
        }
    }

    /**
     * remove all features from data source
     */
    fun removeAllFeatures(): ClientDataSource = apply {
        if (_features.isEmpty()) return@apply
        // sourceId is reset on each feature before the set is cleared, so the features can be
        // added to another source.
        for (f in features) {
            populator?.removeFeature(f)
            f.sourceId = null
        }
        _features.clear()

        populator?.scheduleMapboxSourceRefresh(id)
    }

    /**
     * replace all features in data source using a single update; more performant than clear
     */
    fun replaceAllFeatures(features: Set<ClientFeature>): ClientDataSource = apply {
        // With nothing to remove and nothing to add, no refresh is scheduled.
        if (features.isEmpty() && _features.isEmpty()) return@apply
        // Validation comes before removal, so a rejected feature keeps the current contents.
        // Passing a feature this source already holds also throws, because its sourceId is set.
        for (f in features) {
            if (f.sourceId != null)
                throw LayerErrorException(
                    LayerError.FEATURE_ALREADY_ADDED,
                    "Feature already added: ${f.properties}"
                )
        }
        for (f in _features) {
            populator?.removeFeature(f)
            f.sourceId = null
        }
        _features.clear()

        for (f in features) {
            _features.add(f)
            f.sourceId = id
            populator?.addFeature(f)
        }
        // One refresh covers both the removal and the addition.
        populator?.scheduleMapboxSourceRefresh(id)
    }
}
