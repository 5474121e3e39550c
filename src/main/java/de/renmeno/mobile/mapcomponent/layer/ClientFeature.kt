package de.renmeno.mobile.mapcomponent.layer

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.mapbox.geojson.FeatureCollection
import com.mapbox.geojson.Geometry
import com.mapbox.geojson.LineString
import com.mapbox.geojson.Point
import de.renmeno.mobile.mapcomponent.Bbox
import de.renmeno.mobile.mapcomponent.LatLon
import de.renmeno.mobile.mapcomponent.MapUtil
import de.renmeno.mobile.mapcomponent.MapboxUtil
import java.lang.reflect.Type

internal typealias MapboxFeature = com.mapbox.geojson.Feature

/**
 * This class represents a feature with a [geometry] and a set of [properties].
 * The properties must all be serializable to JSON.
 * Instances can be created using the [makePoint], [makePolyline] or [makeFeatures] factories.
 */
class ClientFeature private constructor() : Feature() {
    companion object {
        // Counter for feature ids, guarded by the ClientFeature class lock.
        private var nextId: Long = 0
        /**
         * Gson type for serializing the properties map into a JSON object in getMapboxFeature.
         */
        private val mapType: Type = object : TypeToken<Map<String, Any>>() {}.type

        /**
         * Create a new feature with a single point as geometry.
         *
         * @param coordinate The location of the point feature.
         * @param properties The data to attach to the feature.
         */
        fun makePoint(
            coordinate: LatLon,
            properties: Map<String, Any>? = null
        ) = ClientFeature(
            geometry = Point.fromLngLat(coordinate.lon, coordinate.lat),
            properties = properties
        )

        /**
         * Create a new feature with a polyline as geometry.
         *
         * @param coordinates The coordinates of the polyline.
         * @param properties The data to attach to the feature.
         */
        fun makePolyline(
            coordinates: List<LatLon>,
            properties: Map<String, Any>? = null
        ) = ClientFeature(
            geometry = LineString.fromLngLats(coordinates.map { Point.fromLngLat(it.lon, it.lat) }),
            properties = properties
        )

        /**
         * Create a new feature with a polyline as geometry.
         *
         * @param coordinates The coordinates of the polyline, converted with [MapUtil.toLatLonList].
         * @param properties The data to attach to the feature.
         */
        fun makePolyline(
            coordinates: Array<Double>,
            properties: Map<String, Any>? = null
        ) = makePolyline(MapUtil.toLatLonList(coordinates), properties)

        /**
         * Create features from GeoJSON, which may be a feature collection, a single feature or a bare geometry.
         */
        fun makeFeatures(
            geoJson: String
        ): Set<ClientFeature> {
            // A collection with features returns here; any other input falls through to be read as
            // a single feature or a bare geometry.
            val featureCollection: FeatureCollection = try {
                FeatureCollection.fromJson(geoJson)
            } catch (e: Exception) {
                throw LayerErrorException(LayerError.INVALID_GEO_JSON, "Error parsing GeoJSON", e)
            }

            val features = featureCollection.features()
            // An empty collection does not return an empty set. It must also parse as a feature or
            // geometry below, or the call throws.
            if (!features.isNullOrEmpty()) {
                // Each element gets its own id and compares by identity, so two identical features
                // still give two set entries.
                return features.map {
                    if (it.geometry() == null) {
                        throw LayerErrorException(LayerError.INVALID_GEO_JSON, "Error parsing GeoJSON")
                    }
                    ClientFeature(it)
                }.toSet()
            }

            var mapboxFeature = try {
                MapboxFeature.fromJson(geoJson)
            } catch (e: Exception) {
                throw LayerErrorException(LayerError.INVALID_GEO_JSON, "Error parsing GeoJSON", e)
            }

            // A missing geometry means the input is not a feature. Wrapping it as the geometry of
            // a feature lets a bare geometry such as a Point be accepted.
            if (mapboxFeature.geometry() == null) {
                mapboxFeature = try {
                    MapboxFeature.fromJson("{\"type\":\"Feature\",\"geometry\":$geoJson}")
                } catch (e: Exception) {
                    throw LayerErrorException(
                        LayerError.INVALID_GEO_JSON,
                        "Error parsing GeoJSON",
                        e
                    )
                }

                // Neither form yielded a geometry and no exception was raised, so the input is
                // rejected here.
                if (mapboxFeature.geometry() == null) {
                    throw LayerErrorException(LayerError.INVALID_GEO_JSON, "Error parsing GeoJSON")
                }
            }

            return setOf(ClientFeature(mapboxFeature))
        }
    }

    /**
     * The counter is pre-incremented from 0, so ids start at 1 and are unique within the process.
     */
    internal val id: Long = synchronized(ClientFeature::class.java) {
        ++nextId
    }
    internal var sourceId: String? = null
    internal var populator: LayerMapPopulator? = null

    /**
     * The geometry of the feature.
     */
    private lateinit var geometry: Geometry

    /**
     * The bounding box of the geometry.
     */
    lateinit var bbox: Bbox
        private set
    private var backingFeature: MapboxFeature? = null
    private lateinit var backingProperties: MutableMap<String, Any>

    /**
     * Features made this way hold only the properties map. The Mapbox feature is built on first
     * use in getMapboxFeature.
     */
    private constructor(geometry: Geometry, properties: Map<String, Any>? = null) : this() {
        this.geometry = geometry
        this.bbox = MapboxUtil.toBbox(geometry)
        // The caller's map is copied, so later changes to it do not reach this feature.
        this.backingProperties = properties?.toMutableMap() ?: mutableMapOf()
        this.checkProperties()
    }

    /**
     * Parsed features keep the JSON properties inside the Mapbox feature. The map is converted
     * only on first read or change.
     */
    private constructor(mapboxFeature: MapboxFeature) : this() {
        this.geometry = mapboxFeature.geometry()!!
        this.bbox = MapboxUtil.toBbox(geometry)
        // Rebuilt so the Mapbox feature id equals id, which is already set because property
        // initializers run before this body.
        this.backingFeature =
            MapboxFeature.fromGeometry(
                geometry,
                mapboxFeature.properties(),
                id.toString()
            )
        this.checkProperties()
    }

    // Returns the cached Mapbox feature or builds it from the geometry and the current properties.
    internal fun getMapboxFeature(gson: Gson): MapboxFeature = backingFeature
        ?: MapboxFeature.fromGeometry(
            geometry,
            gson.toJsonTree(backingProperties, mapType) as JsonObject,
            id.toString()
        ).also { backingFeature = it }

    /**
     * The key "cluster" is rejected with IllegalArgumentException. Without the map, the backing
     * JSON is checked so nothing is converted early.
     */
    private fun checkProperties() {
        val hasClusterKey = if (::backingProperties.isInitialized) {
            backingProperties.containsKey("cluster")
        } else {
            backingFeature?.properties()?.has("cluster") ?: false
        }
        require(!hasClusterKey) {
            "Feature properties must not contain a 'cluster' key"
        }
    }

    // Converts the properties of the backing feature into the mutable map on first use.
    private fun prepareProperties() {
        if (!::backingProperties.isInitialized) {
            backingProperties = convertProperties(backingFeature)
        }
    }

    /**
     * This is the live map, not a copy, so later property changes are visible through a map read
     * earlier.
     */
    override val properties: Map<String, Any>
        get() {
            prepareProperties()
            return backingProperties
        }

    /**
     * The cached Mapbox feature is dropped so the next getMapboxFeature rebuilds it from the map.
     * If the feature is attached to a source, a refresh of that source is scheduled.
     */
    private fun updateProperties() {
        backingFeature = null
        populator?.let { populator -> sourceId?.let { sourceId ->
            populator.scheduleMapboxSourceRefresh(sourceId)
        }}
    }


    /**
     * Set a property.
     * @param key The key of the property to set.
     * @param value The value of the property to set.
     * @return This method returns the feature to allow chaining.
     */
    fun setProperty(key: String, value: Any) = apply {
        require(key != "cluster") {
            "Feature properties must not contain a 'cluster' key"
        }
        prepareProperties()
        backingProperties[key] = value
        updateProperties()
    }

    /**
     * Set multiple properties.
     * @param properties The properties to be set. If a property already exists it is overwritten.
     * Existing properties are not removed if they have keys that do not appear in [properties].
     * @return This method returns the feature to allow chaining.
     */
    fun setProperties(properties: Map<String, Any>) = apply {
        require(!properties.containsKey("cluster")) {
            "Feature properties must not contain a 'cluster' key"
        }
        prepareProperties()
        // Passing this feature's own properties map, as returned by properties, is a no-op and
        // schedules no refresh.
        if (properties === backingProperties) return@apply
        this.backingProperties.putAll(properties)
        updateProperties()
    }

    /**
     * Remove a property.
     * @param key The key of the property to remove.
     * @return This method returns the feature to allow chaining.
     */
    fun removeProperty(key: String) = apply {
        prepareProperties()
        backingProperties.remove(key)
        // No checkProperties call is needed, since removing keys cannot add the reserved key.
        updateProperties()
    }

    /**
     * Remove multiple properties.
     * @param keys The keys of the properties to remove.
     * @return This method returns the feature to allow chaining.
     */
    fun removeProperties(keys: Set<String>) = apply {
        prepareProperties()
        keys.forEach { backingProperties.remove(it) }
        updateProperties()
    }

    /**
     * Remove all properties of this feature.
     * @return This method returns the feature to allow chaining.
     */
    fun removeAllProperties() = apply {
        prepareProperties()
        backingProperties.clear()
        updateProperties()
    }
}
