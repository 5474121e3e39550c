/*
 * Draws a set of offline regions on a Mapbox map as one GeoJSON source, rendered by a fill layer
 * and an outline layer, with the selected region colored apart from the rest. Each region becomes
 * a feature carrying its array index and a selected flag: the layers' color expressions read the
 * flag, and tap lookup reads the index back. The source and layers are built on construction and
 * again whenever the selection changes or the map model reports a loaded style. remove detaches
 * the style observer and takes them off the map.
 */
package de.renmeno.mobile.mapcomponent.offline

import android.content.Context
import android.graphics.RectF

import com.mapbox.geojson.Feature
import com.mapbox.geojson.FeatureCollection
import com.mapbox.mapboxsdk.style.expressions.Expression.color
import com.mapbox.mapboxsdk.style.expressions.Expression.get
import com.mapbox.mapboxsdk.style.expressions.Expression.literal
import com.mapbox.mapboxsdk.style.expressions.Expression.switchCase
import com.mapbox.mapboxsdk.style.layers.FillLayer
import com.mapbox.mapboxsdk.style.layers.LineLayer
import com.mapbox.mapboxsdk.style.layers.Property.LINE_JOIN_ROUND
import com.mapbox.mapboxsdk.style.layers.PropertyFactory.fillColor
import com.mapbox.mapboxsdk.style.layers.PropertyFactory.fillOpacity
import com.mapbox.mapboxsdk.style.layers.PropertyFactory.lineColor
import com.mapbox.mapboxsdk.style.layers.PropertyFactory.lineJoin
import com.mapbox.mapboxsdk.style.layers.PropertyFactory.lineWidth
import com.mapbox.mapboxsdk.style.sources.GeoJsonOptions
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource

import de.renmeno.mobile.mapcomponent.Bbox
import de.renmeno.mobile.mapcomponent.LatLon
import de.renmeno.mobile.mapcomponent.MapModel

import kotlin.math.max
import kotlin.math.min

class OfflineRegionsOnMap(private val context: Context,
                          val offlineRegions: Array<OfflineRegion>,
                          selectedOfflineRegionIndex: Int,
                          private val mapModel: MapModel)
{

    /**
     * Setting this rebuilds the features so the new selection is colored at once; an index that
     * matches no region leaves every region unselected.
     */
    var selectedOfflineRegionIndex = selectedOfflineRegionIndex
        set(value) {
            field = value
                addOfflineRegions()
        }

    /**
     * Union of all region boxes, recomputed on each read: e.g. regions with north 50, west 8 and
     * north 52, west 10 give north 52 and west 8. With no regions, the infinite start values come
     * back unchanged.
     */
    val bbox: Bbox
        get() {
            var newNorth = Double.NEGATIVE_INFINITY
            var newWest = Double.POSITIVE_INFINITY
            var newSouth = Double.POSITIVE_INFINITY
            var newEast = Double.NEGATIVE_INFINITY
            for (offlineRegion in offlineRegions) {
                val bbox = offlineRegion.bbox
                newNorth = max(newNorth, bbox.latNorth)
                newWest = min(newWest, bbox.lonWest)
                newSouth = min(newSouth, bbox.latSouth)
                newEast = max(newEast, bbox.lonEast)
            }
            return Bbox(newNorth, newWest, newSouth, newEast)
        }

    /**
     * Pushes the regions again after a style load; if the source is then missing, the else branch
     * in addOfflineRegions creates the source and both layers anew.
     */
    private val mapModelObserver = object : MapModel.Observer {
        override fun onMapStyleLoaded(mapModel: MapModel) {
            addOfflineRegions()
        }
    }

    init {
        addOfflineRegions()

        mapModel.addObserver(mapModelObserver)
    }

    /**
     * Only swaps the GeoJSON data when the source already exists, so the layers are never added
     * twice; otherwise it adds the source first, then the fill and outline layers.
     */
    private fun addOfflineRegions() {
        val offlineRegionsFeatures = mutableListOf<Feature>()
        offlineRegions.forEachIndexed { index, offlineRegion ->
            val feature = Feature.fromGeometry(offlineRegion
                    .shape)
            // The index is read back by offlineRegionIndexForTap, and selected drives both
            // switchCase color expressions.
            feature.addNumberProperty("index", index)
            feature.addBooleanProperty("selected", index ==
                    selectedOfflineRegionIndex)
            offlineRegionsFeatures.add(feature)
        }
        val featureCollection = FeatureCollection.fromFeatures(
                offlineRegionsFeatures)
        val existingSource = mapModel.mapboxMap.getSource(SOURCE_IDENTIFIER)
        if (existingSource is GeoJsonSource) {
            existingSource.setGeoJson(featureCollection)
        } else {
            val source = GeoJsonSource(SOURCE_IDENTIFIER,
                    featureCollection, GeoJsonOptions()
                .withMaxZoom(16))
            mapModel.mapboxMap.addSource(source)
            val fillLayer = FillLayer(FILL_LAYER_IDENTIFIER,
                    SOURCE_IDENTIFIER).withProperties(
                    fillColor(switchCase(
                            get("selected"), color(-11097861), color(
                            -6710887))),
                    fillOpacity(literal(0.33)))

            val outlineLayer = LineLayer(OUTLINE_LAYER_IDENTIFIER,
                    SOURCE_IDENTIFIER).withProperties(
                    lineColor(switchCase(
                            get("selected"), color(-13665594), color(
                            -8355968))),
                    lineWidth(literal(3.0)),
                    lineJoin(LINE_JOIN_ROUND))
            fillLayer.setPriority(2000)
            outlineLayer.setPriority(2000)

            mapModel.mapboxMap.addLayer(fillLayer)
            mapModel.mapboxMap.addLayer(outlineLayer)
        }
    }

    /**
     * Converts the location to screen pixels and queries only the fill layer in a square around
     * it: e.g. density 2 gives 12 px each way, a 24 px square. Returns the index of the first
     * feature hit, or null when none is hit.
     */
    fun offlineRegionIndexForTap(location: LatLon): Int? {
        val point = mapModel.mapViewPxForLatLon(location)
        // Half the side length of the tap area: 6dp in pixels
        val size = context.resources.displayMetrics.density * 6
        val rect = RectF(point.x - size,
                point.y - size, point.x + size, point.y + size)
        val tappedFeatures = mapModel.mapboxMap.queryRenderedFeatures(rect,
                FILL_LAYER_IDENTIFIER)
        for (tappedFeature in tappedFeatures) {
            return tappedFeature.getNumberProperty("index")
                    .toInt()
        }
        return null
    }

    fun remove() {
        // The observer goes first so a later style load cannot re-add what is removed here; both
        // layers are removed before their source.
        mapModel.removeObserver(mapModelObserver)
        mapModel.mapboxMap.removeLayer(FILL_LAYER_IDENTIFIER)
        mapModel.mapboxMap.removeLayer(OUTLINE_LAYER_IDENTIFIER)
        mapModel.mapboxMap.removeSource(SOURCE_IDENTIFIER)
    }
}
