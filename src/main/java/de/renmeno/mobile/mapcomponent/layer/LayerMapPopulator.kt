/*
 * Mirrors a registry of icons, data sources, features and layers onto a MapboxMap and keeps the
 * map's copies current. Adding to a registry also pushes the item to the map, and styleLoaded
 * pushes everything again, with layers in the order they were added. Sources and layers ask for
 * refreshes by id; the ids collect in two sets, and one shared Runnable drains them later on the
 * handler, or right away when a source is prioritized. Tap queries ask Mapbox for rendered
 * features in a pixel rect and map them back to registered ClientFeatures or to ClusterFeatures,
 * sorted by nearness to the tap.
 */
package de.renmeno.mobile.mapcomponent.layer

import android.graphics.Bitmap
import android.graphics.PointF
import android.graphics.RectF
import android.os.Handler
import com.mapbox.geojson.Feature
import com.mapbox.mapboxsdk.maps.MapboxMap
import com.mapbox.mapboxsdk.style.layers.CircleLayer
import com.mapbox.mapboxsdk.style.layers.FillExtrusionLayer
import com.mapbox.mapboxsdk.style.layers.FillLayer
import com.mapbox.mapboxsdk.style.layers.HeatmapLayer
import com.mapbox.mapboxsdk.style.layers.HillshadeLayer
import com.mapbox.mapboxsdk.style.layers.LineLayer
import com.mapbox.mapboxsdk.style.layers.RasterLayer
import com.mapbox.mapboxsdk.style.layers.SymbolLayer
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource
import com.mapbox.mapboxsdk.style.sources.Source
import de.renmeno.mobile.mapcomponent.Bbox
import de.renmeno.mobile.mapcomponent.LatLon
import de.renmeno.mobile.mapcomponent.MapModel
import de.renmeno.mobile.mapcomponent.MapboxUtil

/*
    LayerMapPopulator adds the registered icons, data sources and layers to the provided
    MapboxMap and keeps them in sync with it.
 */

class LayerMapPopulator(private val mapboxMap: MapboxMap) {

    // posts refreshes to the looper of the thread that created this populator
    private val handler: Handler = Handler()
    /**
     * Non-null while a refresh is pending, so repeated requests share one Runnable instead of
     * posting one each.
     */
    private var refreshRunnable: Runnable? = null
    /**
     * Ids waiting for a refresh; a set, so asking twice before a run refreshes once.
     */
    private val scheduledRefreshSources: MutableSet<String> = mutableSetOf()
    private val scheduledRefreshLayers: MutableSet<String> = mutableSetOf()

    /**
     * Owns the bitmap copies made in addOrReplaceIcon, which are recycled on replace, remove or
     * destroy.
     */
    internal val icons: MutableMap<String, Bitmap> = mutableMapOf()
    internal val dataSources: MutableMap<String, DataSource> = mutableMapOf()
    internal val features: MutableMap<Long, ClientFeature> = mutableMapOf()
    internal val layers: MutableMap<String, Layer> = mutableMapOf()
    /**
     * Keeps insertion order, which the map alone does not give back, so styleLoaded can restack
     * layers the same way.
     */
    private val orderedLayers: MutableList<Layer> = mutableListOf()

    /**
     * Cancels any pending refresh first, so the Runnable cannot run against entries that are about
     * to be removed.
     */
    internal fun destroy() {
        refreshRunnable?.let { handler.removeCallbacks(it); refreshRunnable = null }

        // Layers go before data sources, so no layer is left pointing at a removed source.
        layers.values.forEach { doRemoveLayer(it) }
        layers.clear()
        orderedLayers.clear()

        dataSources.values.forEach { doRemoveDataSource(it) }
        dataSources.clear()

        // doRemoveIcon leaves the map entries in place, so each collection is cleared after its
        // loop.
        icons.keys.forEach { doRemoveIcon(it) }
        icons.clear()
    }

    // re-adds everything to the map after a style has been loaded
    internal fun styleLoaded() {
        icons.forEach { setMapboxImage(it.key, it.value) }
        dataSources.values.forEach { addMapboxSource(it) }
        orderedLayers.forEach { addMapboxLayer(it) }
    }

    /**
     * The caller's bitmap is never stored; an immutable ARGB_8888 copy is owned here instead.
     */
    internal fun addOrReplaceIcon(id: String, bitmap: Bitmap) {
        MapModel.checkClientIdPrefix(id)
        val old = icons[id]

        val safeCopy = bitmap.copy(Bitmap.Config.ARGB_8888, false)
        icons[id] = safeCopy
        setMapboxImage(id, safeCopy)

        // The old bitmap is recycled only after the new copy is registered under the same id.
        old?.recycle()
    }

    private fun doRemoveIcon(id: String) {
        removeMapboxImage(id)
        icons[id]?.recycle()
    }

    /**
     * Unknown ids return quietly.
     */
    internal fun removeIcon(id: String) {
        if (!icons.containsKey(id)) {
            return
        }
        doRemoveIcon(id)
        icons.remove(id)
    }

    /**
     * A duplicate id throws before the source is touched or stored.
     */
    internal fun addDataSource(dataSource: DataSource) {
        if (dataSources.containsKey(dataSource.id)) {
            throw LayerErrorException(LayerError.DATA_SOURCE_ALREADY_EXISTS, "Data source already exists: ${dataSource.id}")
        }

        dataSource.addToPopulator(this)
        dataSources[dataSource.id] = dataSource
        addMapboxSource(dataSource)
    }

    private fun doRemoveDataSource(dataSource: DataSource) {
        removeMapboxDataSource(dataSource.id)
        dataSource.removeFromPopulator()
        scheduledRefreshSources.remove(dataSource.id)
    }

    /**
     * Only the instance registered under that id is removed; another instance with the same id, or
     * an unknown one, is ignored.
     */
    @Throws(LayerErrorException::class)
    internal fun removeDataSource(dataSource: DataSource) {
        if (dataSource !== dataSources[dataSource.id]) {
            return
        }

        // Any layer whose Mapbox layer reads from this source blocks removal with an exception,
        // and nothing is changed. Layer types without a source id map to null and never match.
        layers.values.forEach {
            val mapboxLayer = it.getMapboxLayer()
            val sourceId = when (mapboxLayer) {
                is CircleLayer -> mapboxLayer.sourceId
                is FillExtrusionLayer -> mapboxLayer.sourceId
                is FillLayer -> mapboxLayer.sourceId
                is HeatmapLayer -> mapboxLayer.sourceId
                is HillshadeLayer -> mapboxLayer.sourceId
                is LineLayer -> mapboxLayer.sourceId
                is RasterLayer -> mapboxLayer.sourceId
                is SymbolLayer -> mapboxLayer.sourceId
                else -> null
            }

            if (sourceId == dataSource.id) {
                throw LayerErrorException(LayerError.DATA_SOURCE_IS_IN_USE, "Data source is in use: ${dataSource.id}")
            }
        }

        doRemoveDataSource(dataSource)
        dataSources.remove(dataSource.id)
    }

    /**
     * A later feature with the same id replaces the entry; its populator is set so it can reach
     * this registry.
     */
    internal fun addFeature(feature: ClientFeature) {
        features[feature.id] = feature
        feature.populator = this
    }

    internal fun removeFeature(feature: ClientFeature) {
        feature.populator = null
        features.remove(feature.id)
    }

    /**
     * The refresh runs at once only when the source is a ClientDataSource whose renderOptions ask
     * for priority; all other sources are posted.
     */
    internal fun scheduleMapboxSourceRefresh(id: String) {
        scheduledRefreshSources.add(id)

        val clientDataSource = dataSources[id] as? ClientDataSource
        val renderOptions = clientDataSource?.renderOptions
        scheduleMapboxRefresh(renderOptions?.prioritize ?: false)
    }

    /**
     * A duplicate id throws before any state changes; the new layer goes on top of the stacking
     * order.
     */
    internal fun addLayer(layer: Layer) {
        if (layers.containsKey(layer.id)) {
            throw LayerErrorException(LayerError.LAYER_ALREADY_EXISTS, "Layer already exists: ${layer.id}")
        }

        layer.addToPopulator(this)
        layers[layer.id] = layer
        orderedLayers.add(layer)

        addMapboxLayer(layer)
    }

    private fun doRemoveLayer(layer: Layer) {
        removeMapboxLayer(layer.id)
        layer.removeFromPopulator()
        scheduledRefreshLayers.remove(layer.id)
    }

    /**
     * Same identity rule as removeDataSource: a different instance sharing the id is not removed.
     */
    internal fun removeLayer(layer: Layer) {
        if (layer !== layers[layer.id]) {
            return
        }

        doRemoveLayer(layer)
        layers.remove(layer.id)
        orderedLayers.remove(layer)
    }

    internal fun scheduleMapboxLayerRefresh(id: String) {
        scheduledRefreshLayers.add(id)
        scheduleMapboxRefresh()
    }

    /**
     * Projects both bbox corners to screen pixels and takes the midpoint, e.g. NE (100,20) and SW
     * (60,80) give center (80,50). From point (70,50) the result is 10² + 0² = 100.
     */
    private fun squaredDistanceFromCenterOfBbox(bbox: Bbox, point: PointF, mapModel: MapModel): Float {
        val mapViewPxNE = mapModel.mapViewPxForLatLon(LatLon(bbox.latNorth, bbox.lonEast))
        val mapViewPxSW = mapModel.mapViewPxForLatLon(LatLon(bbox.latSouth, bbox.lonWest))

        val centerX = (mapViewPxNE.x + mapViewPxSW.x) / 2f
        val centerY = (mapViewPxNE.y + mapViewPxSW.y) / 2f

        val diffX = centerX - point.x
        val diffY = centerY - point.y

        // not bothering with sqrt(diffX * diffX + diffY * diffY)
        // since we only want to sort by distance
        return diffX * diffX + diffY * diffY
    }

    /**
     * Same squared pixel distance as above, measured from the cluster's location instead of a bbox
     * center.
     */
    private fun squaredDistanceFromCenterOfCluster(cluster: ClusterFeature, point: PointF, mapModel: MapModel): Float {
        val mapViewPoint = mapModel.mapViewPxForLatLon(cluster.location)

        val diffX = mapViewPoint.x - point.x
        val diffY = mapViewPoint.y - point.y

        // not bothering with sqrt(diffX * diffX + diffY * diffY)
        // since we only want to sort by distance
        return diffX * diffX + diffY * diffY
    }

    /**
     * Requested ids that are unknown or hidden are dropped. Every id first passes
     * MapModel.checkClientIdPrefix.
     */
    private fun mapboxFeaturesForTap(queryRectPx: RectF, layers: Set<String>): List<Feature> {
        val visibleLayers: MutableList<String> = mutableListOf()
        for (id in layers) {
            MapModel.checkClientIdPrefix(id)
            val layer = this.layers[id]
            if (layer?.isVisible == true) {
                visibleLayers.add(id)
            }
        }
        // Returning early keeps an empty layer list from reaching queryRenderedFeatures, which
        // with no layer ids would search every rendered layer.
        if (visibleLayers.isEmpty()) {
            return listOf()
        }

        return mapboxMap.queryRenderedFeatures(queryRectPx, *visibleLayers.toTypedArray())
    }

    /**
     * tolerancePx is relative to the tap, e.g. (-10,-10,10,10) at tap pixel (200,300) becomes the
     * query rect (190,290,210,310), whose center (200,300) is the sort origin.
     */
    internal fun clientFeaturesForTap(location: LatLon, tolerancePx: RectF, layers: Set<String>, mapModel: MapModel): Array<ClientFeature> {
        val result: MutableList<ClientFeature> = mutableListOf()
        val queryPoint = mapModel.mapViewPxForLatLon(location)

        val queryRectPx = RectF(tolerancePx)
        queryRectPx.offset(queryPoint.x, queryPoint.y)

        for (mapboxFeature in mapboxFeaturesForTap(queryRectPx, layers)) {
            // Ids are read as Long to match the keys of features; features without an id are
            // skipped.
            val id = mapboxFeature.id()?.toLong() ?: continue

            // Clusters are left out here and handled by clusterFeaturesForTap.
            if (mapboxFeature.properties()?.has("cluster") == true) {
                continue
            }

            // Rendered features not registered with this populator are ignored.
            val feature = features[id] ?: continue
            result.add(feature)
        }

        // sort the results by distance from center of query rect
        val queryRectCenterX = (queryRectPx.left + queryRectPx.right) / 2f
        val queryRectCenterY = (queryRectPx.top + queryRectPx.bottom) / 2f
        val queryRectCenter = PointF(queryRectCenterX, queryRectCenterY)

        if (result.size > 1) {
            result.sortBy { squaredDistanceFromCenterOfBbox(it.bbox, queryRectCenter, mapModel) }
        }

        return result.toTypedArray()
    }

    /**
     * Keeps only rendered features with a cluster property, each wrapped in a ClusterFeature,
     * nearest first.
     */
    internal fun clusterFeaturesForTap(location: LatLon, tolerancePx: RectF, layers: Set<String>, mapModel: MapModel): Array<ClusterFeature> {
        val result: MutableList<ClusterFeature> = mutableListOf()
        val queryPoint = mapModel.mapViewPxForLatLon(location)

        val queryRectPx = RectF(tolerancePx)
        queryRectPx.offset(queryPoint.x, queryPoint.y)

        for (mapboxFeature in mapboxFeaturesForTap(queryRectPx, layers)) {
            if (mapboxFeature.properties()?.has("cluster") == true) {
                result.add(ClusterFeature(mapboxFeature))
            }
        }

        // sort the results by distance from center of query rect
        val queryRectCenterX = (queryRectPx.left + queryRectPx.right) / 2f
        val queryRectCenterY = (queryRectPx.top + queryRectPx.bottom) / 2f
        val queryRectCenter = PointF(queryRectCenterX, queryRectCenterY)

        if (result.size > 1) {
            result.sortBy { squaredDistanceFromCenterOfCluster(it, queryRectCenter, mapModel) }
        }

        return result.toTypedArray()
    }

    /**
     * Returns null when the source is missing, is not a GeoJsonSource, or gives no positive
     * expansion zoom. Otherwise the Mapbox zoom is converted with MapboxUtil.toZoom.
     */
    internal fun zoomLevelForExpandingCluster(cluster: ClusterFeature, sourceId: String): Double? {
        val mapboxSource = mapboxMap.getSource(sourceId) ?: return null
        val mapboxGeoJsonSource = mapboxSource as? GeoJsonSource ?: return null
        val zoom = mapboxGeoJsonSource.getClusterExpansionZoom(cluster.backingFeature)
        if (zoom == null || zoom <= 0) {
            return null
        }
        return MapboxUtil.toZoom(zoom)
    }

    private fun setMapboxImage(name: String, bitmap: Bitmap) =
        mapboxMap.addImage(name, bitmap)

    private fun removeMapboxImage(name: String) =
        mapboxMap.removeImage(name)

    /**
     * Each add reads mapboxSource and then calls clearMapboxSource on the DataSource.
     */
    private fun addMapboxSource(source: DataSource) {
        mapboxMap.addSource(source.mapboxSource)
        source.clearMapboxSource()
    }

    private fun removeMapboxDataSource(id: String) =
        mapboxMap.removeSource(id)

    /**
     * Skipped when the map or the registry no longer has the id, so refreshes still queued for
     * removed sources do nothing.
     */
    private fun refreshMapboxSource(id: String) {
        val mapboxSource = mapboxMap.getSource(id) ?: return
        val dataSource = dataSources[id] ?: return
        dataSource.updateMapboxSource(mapboxSource)
    }

    /**
     * Mirrors addMapboxSource: the Mapbox layer is handed over, then cleared on the Layer.
     */
    private fun addMapboxLayer(layer: Layer) {
        mapboxMap.addLayer(layer.getMapboxLayer())
        layer.clearMapboxLayer()
    }

    private fun removeMapboxLayer(id: String) =
        mapboxMap.removeLayer(id)

    /**
     * Like refreshMapboxSource, this only updates a layer present both on the map and in layers.
     */
    private fun refreshMapboxLayer(id: String) {
        val mapboxLayer = mapboxMap.getLayer(id) ?: return
        val layer = layers[id] ?: return
        layer.updateMapboxLayer(mapboxLayer)
    }

    // calling this multiple times will not create a new refresh every time
    // with prioritize true the refresh runs immediately instead of being posted
    private fun scheduleMapboxRefresh(prioritize: Boolean = false) {
        // While a refresh is pending, a prioritized request runs it at once. That run clears
        // refreshRunnable and both sets, so the posted copy later finds nothing to do.
        val action = refreshRunnable
        if (action != null) {
            if (prioritize) {
                action.run()
            }
            return
        }

        // Runs sources before layers, then clears each set. refreshRunnable is reset first, so
        // later requests schedule a new run.
        val action2 = Runnable {
            refreshRunnable = null

            scheduledRefreshSources.forEach { refreshMapboxSource(it) }
            scheduledRefreshSources.clear()

            scheduledRefreshLayers.forEach { refreshMapboxLayer(it) }
            scheduledRefreshLayers.clear()
        }

        refreshRunnable = action2
        if (prioritize) {
            action2.run()
        } else {
            // Posted to the handler's looper.
            handler.post(action2)
        }
    }
}
