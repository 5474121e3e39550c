/*
 * A map view that hosts a vector map inside a ConstraintLayout, creates it once setup supplies a
 * lifecycle owner, and then handles marker, route and polygon drawing, camera moves and passing
 * events on to registered callbacks. Control runs setup, then configureMap, then the model-ready
 * callback, then modelReady, which attaches this view as observer, applies the style, runs queued
 * onMapReady work, re-adds remembered markers and installs layers and data sources. Route sections
 * and polygons go into two client data sources, and their feature properties feed the layer
 * styling expressions. Camera events publish position and bbox LiveData, drive the map button's
 * icon and rotation, and retry forced bbox moves until they are reached.
 */
package at.talvenex.smr.ui.shared

import android.Manifest
import android.content.Context
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import at.talvenex.smr.R
import at.talvenex.smr.data.location.LocationWrapper
import at.talvenex.smr.data.map.MapCoordinator
import at.talvenex.smr.data.poi.PolygonDrawingInfo
import at.talvenex.smr.data.transportation.TransportationMode
import at.talvenex.smr.databinding.ElementTalvenexMapViewBinding
import at.talvenex.smr.net.model.RouteSectionType
import at.talvenex.smr.ui.map.MapPersistenceManagerImpl
import at.talvenex.smr.util.Optional
import at.talvenex.smr.util.extensions.getDp
import at.talvenex.smr.util.extensions.getPx
import at.talvenex.smr.util.extensions.hasPermission
import at.talvenex.smr.util.extensions.toGeographicSelectionsCenter
import at.talvenex.smr.util.extensions.toHexColorString
import at.talvenex.smr.util.extensions.valuesNaN
import at.talvenex.smr.util.extensions.viewBinding
import at.talvenex.smr.util.logger.logv
import at.talvenex.smr.util.map.MapUtil
import de.renmeno.mobile.mapcomponent.Bbox
import de.renmeno.mobile.mapcomponent.Camera
import de.renmeno.mobile.mapcomponent.CoordUtil
import de.renmeno.mobile.mapcomponent.Insets
import de.renmeno.mobile.mapcomponent.LatLon
import de.renmeno.mobile.mapcomponent.MapModel
import de.renmeno.mobile.mapcomponent.MapViewConfigurator
import de.renmeno.mobile.mapcomponent.layer.ClientDataSource
import de.renmeno.mobile.mapcomponent.layer.ClientFeature
import de.renmeno.mobile.mapcomponent.layer.Layer
import de.renmeno.mobile.mapcomponent.layer.addDataSource
import de.renmeno.mobile.mapcomponent.layer.addLayer
import de.renmeno.mobile.mapcomponent.layer.addOrReplaceIcon
import de.renmeno.mobile.mapcomponent.layer.clientFeaturesForTap
import de.renmeno.mobile.mapcomponent.overlay.Marker
import de.renmeno.mobile.mapcomponent.overlay.MarkerIcon
import de.renmeno.mobile.mapcomponent.overlay.Overlay
import java.lang.ref.WeakReference

/**
 * Acts as the MapModel.Observer that modelReady registers, so camera, tap, long-press and destroy
 * events from the model arrive in the overrides below.
 */
class TalvenexMapView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null
) : ConstraintLayout(context, attributeSet), MapModel.Observer, LifecycleObserver {

    companion object {
        /**
         * Each layer and data source is addressed by these id strings. The property names are the
         * keys written into feature properties by addRouteSection and getPolygon and read back by
         * the expressions in setupLayers, so a key must change on both sides together.
         */
        const val POLYGON_LAYER = "adac-client-polygon"
        private const val POLYGON_DATASOURCE = "adac-client-polygon"
        private const val POLYGON_COLOR_PROPERTY = "color"
        private const val POLYGON_COLOR_OPACITY_PROPERTY = "color-opacity"
        private const val POLYGON_BORDER_COLOR_PROPERTY = "border-color"
        private const val POLYGON_BORDER_COLOR_OPACITY_PROPERTY = "border-color-opacity"
        private const val POLYGON_BORDER_WIDTH_PROPERTY = "border-width"

        private const val POLYGON_BORDER_LAYER = "adac-client-polygon-casing"
        private const val FILL_TYPE = "fill"
        private const val PARKING_SELECTED_PROPERTY = "selected"
        private const val ROUTE_BORDER_LAYER = "adac-client-route-casing"
        private const val ALTERNATIVE_ROUTE_COLOR_PROPERTY = "alternative-color"
        private const val ALTERNATIVE_ROUTE_BORDER_COLOR_PROPERTY = "alternative-border-color"
        private const val ALTERNATIVE_ROUTE_BORDER_LAYER = "adac-client-route-alternate-casing"
        private const val ROUTE_DOTTED_LAYER = "adac-client-route-dotted"
        private const val ALTERNATIVE_ROUTE_LAYER = "adac-client-route-alternate"
        private const val ROUTE_LAYER = "adac-client-route"
        /**
         * Boolean on every route feature: true routes it to the main route, casing, shadow and
         * dotted layers, and false routes it to the two alternative layers.
         */
        private const val ROUTE_SELECTED_PROPERTY = "selected"
        private const val ROUTE_SHADOW_LAYER = "adac-client-route-shadow"
        private const val POLYLINE_TYPE = "line"
        private const val SYMBOL_TYPE = "symbol"
        private const val ROUTE_DATASOURCE = "adac-client-route"
        private const val ROUTE_COLOR_PROPERTY = "color"
        private const val ROUTE_BORDER_COLOR_PROPERTY = "border-color"
        /**
         * Left unset for plain sections and set to the walk or bike value otherwise. The main
         * route layers filter on it being null, and the dotted layer only matches walk or bike.
         */
        private const val ROUTE_TYPE_PROPERTY = "type"
        private const val ROUTE_TYPE_WALK = "walk"
        private const val ROUTE_TYPE_BIKE = "bike"
        /**
         * Icon names registered in setupLayers and chosen by the dotted layer's icon-image match
         * expression.
         */
        private const val ROUTE_WALK_ICONS = "adac-client-dot-walk"
        private const val ROUTE_BIKE_ICONS = "adac-client-dot-bike"
    }

    /**
     * Null until the map model is ready. Every use goes through a safe call, so calls made earlier
     * are dropped unless they are routed through onMapReady or remembered in a field.
     */
    private var mapModel: MapModel? = null

    /**
     * The setter applies the style at once when a model exists. modelReady applies it again, so a
     * style set from XML attributes before the map exists still takes effect.
     */
    var mapStyle: MapStyle? = null
        set(value) {
            field = value
            applyMapStyle()
        }

    /**
     * Resolved once at construction and used as the default colours of addRouteSection.
     */
    private val POLYLINE_DEFAULT_COLOR = ContextCompat.getColor(context, R.color.map_polyline)
    private val POLYLINE_DEFAULT_BORDER_COLOR = ContextCompat.getColor(context, R.color.map_polyline_border)

    /**
     * Added on every side of the custom insets in camera moves, and subtracted twice from width
     * and height in the bbox calculations.
     */
    private val DEFAULT_INSET = resources.getDimension(R.dimen.map_view_default_inset)

    /**
     * Created at construction, so features can be added before the map exists. They are only
     * attached to the model at the end of setupLayers.
     */
    private val polylineDataSource = ClientDataSource.make(ROUTE_DATASOURCE)
    private val polygonDataSource = ClientDataSource.make(POLYGON_DATASOURCE)

    /**
     * Posts the [Pair] of [Camera] and [MapModel.CameraChangeReason]
     */
    private val mutableCurrentMapPosition = MutableLiveData<Optional<Pair<Camera, MapModel.CameraChangeReason>>>()

    /**
     * Emits the [Pair] of [Camera] and [MapModel.CameraChangeReason] as soon as the map stops to move
     */
    val currentMapPosition: LiveData<Optional<Pair<Camera, MapModel.CameraChangeReason>>> = mutableCurrentMapPosition

    /**
     * Emits the current [Bbox] of the MapView as soon as the map stops to move
     */
    private val mutableCurrentBbox = MutableLiveData<Optional<Bbox>>()
    /**
     * Posted from onCameraDidChange with a bbox computed from the full view size, without any
     * insets.
     */
    val currentBbox: LiveData<Optional<Bbox>> = mutableCurrentBbox

    private val apiKey = "YOUR_API_KEY"

    private var showUserLocation: UserLocationMode = UserLocationMode.NEVER

    /**
     * Resource id of the button read from XML. setup turns it into mapFabButton by looking it up
     * from rootView.
     */
    private var mapFabButtonId: Int? = null

    /**
     * The setter installs a click listener. While the map is rotated or tilted, a click resets it
     * to north-up and flat; in every other state the click is passed to callbacks as a
     * current-location click. If the reference is null or already cleared, no listener is set.
     */
    var mapFabButton: WeakReference<View>? = null
        set(value) {
            field = value
            value?.get()?.setOnClickListener {
                if (mapFabStateLiveData.value == MapFabState.RotatedMap
                    || mapFabStateLiveData.value == MapFabState.TiltedMap
                ) {
                    // Set before the camera reset so that onCameraIsChanging, during the reset,
                    // does not switch the state back to rotated or tilted. onCameraDidChange
                    // clears it.
                    pendingNorthMove = true
                    northMap()
                    mapFabStateLiveData.value = MapFabState.NonUserLocation
                } else {
                    // Iterates over a copy, so a callback that adds or removes callbacks while
                    // handling the event does not break the loop.
                    for (mapViewCallback in mapViewCallbacks.toMutableList()) {
                        mapViewCallback.onCurrentLocationClick()
                    }
                }
            }
        }

    /**
     * Read only in configureMap, so a change after setup does not affect the map.
     */
    var interactive = true

    /**
     * Recorded in onCameraWillChange and paired with the camera in onCameraDidChange. It also
     * decides whether a finished move ends location tracking.
     */
    var lastCameraChangeReason: MapModel.CameraChangeReason = MapModel.CameraChangeReason.API

    /**
     * Replaced in setup and reused by moveToLocation when resetZoom is true.
     */
    private var initialZoom = 15.0

    /**
     * setup always overwrites this with its own parameter, whose default is null. With null,
     * configureMap leaves the configurator's center unset.
     */
    private var initialCenter: LatLon? = MapPersistenceManagerImpl.AUSTRIA_BBOX.toGeographicSelectionsCenter().toLatLon()

    /**
     * Kept so modelReady can add markers that were created before the model existed, and so the
     * remove methods can take them off again.
     */
    private var locationMarker: Marker? = null
    private var userLocationMarker: Marker? = null
    /**
     * When clearExistingOnes is set, these lists are replaced, not cleared.
     */
    private var genericMarkerList: MutableList<Marker> = mutableListOf()
    private var routeMarkerList: MutableList<Marker> = mutableListOf()
    private val mapViewCallbacks: MutableList<MapViewCallback> = mutableListOf()

    private var isMarkerSelectable = false
    /**
     * True from the model-ready callback until onDestroyed. onMapReady uses it to choose between
     * running a block now or queuing it.
     */
    var isMapReady = false
    /**
     * Blocks queued by onMapReady before the map is ready; modelReady runs each one once and then
     * empties the list.
     */
    private val onMapReadyCallbacks: MutableList<() -> Unit> = mutableListOf()

    /**
     * Drives the button icon in setupListeners. It starts as NonUserLocation, which shows the
     * locations-off icon.
     */
    private val mapFabStateLiveData = MutableLiveData(MapFabState.NonUserLocation)
    /**
     * Holds 360 minus the camera heading, applied as the button's rotation.
     */
    private val mapFabRotation: MutableLiveData<Float> = MutableLiveData(0f)

    /**
     * Whether the user location is being tracked; cleared when the user moves the map
     */
    var trackUserLocation = false

    var centerPoiLocations = false

    var centerGenericMarkerLocations = false

    /**
     * Kept in dp. Camera moves convert them with getPx before adding DEFAULT_INSET, while the bbox
     * helpers set them against getDp of the view size.
     */
    var insetTop = 0
    var insetBottom = 0
    var insetStart = 0
    var insetEnd = 0

    /**
     * Inflated binding whose uiMapView is the view the map component is configured into.
     */
    private val viewBinding: ElementTalvenexMapViewBinding by viewBinding(ElementTalvenexMapViewBinding::inflate)

    /**
     * Reads XML attributes only when an attribute set is given. A view built in code keeps the
     * field defaults and a null mapStyle.
     */
    init {
        if (attributeSet != null) {
            val array = context.obtainStyledAttributes(attributeSet, R.styleable.TalvenexMapView)
            val userLocationModeValue = array.getInteger(R.styleable.TalvenexMapView_showUserLocation, 0)
            val mapStyleValue = array.getInteger(R.styleable.TalvenexMapView_mapStyle, 0)
            trackUserLocation = array.getBoolean(R.styleable.TalvenexMapView_trackUserLocation, false)
            centerPoiLocations = array.getBoolean(R.styleable.TalvenexMapView_centerPoiLocations, false)
            centerGenericMarkerLocations = array.getBoolean(R.styleable.TalvenexMapView_centerGenericMarkerLocations, false)
            interactive = array.getBoolean(R.styleable.TalvenexMapView_interactive, true)
            insetTop = getDp(array.getInteger(R.styleable.TalvenexMapView_insetTop, 0))
            insetBottom = getDp(array.getInteger(R.styleable.TalvenexMapView_insetBottom, 0))
            insetStart = getDp(array.getInteger(R.styleable.TalvenexMapView_insetStart, 0))
            insetEnd = getDp(array.getInteger(R.styleable.TalvenexMapView_insetEnd, 0))
            val northButtonId = array.getResourceId(R.styleable.TalvenexMapView_northButton, 0)
            if (northButtonId != 0) {
                mapFabButtonId = northButtonId
            }
            // The model does not exist yet, so this call only records the mode.
            showUserLocation(UserLocationMode.fromInt(userLocationModeValue))
            // Runs the mapStyle setter; applyMapStyle does nothing until modelReady sets the
            // model.
            mapStyle = MapStyle.fromInt(mapStyleValue)
            array.recycle()
        }
    }

    /**
     * Sets the model's style URL from the style's string resource. It does nothing when the style
     * or the model is null.
     */
    private fun applyMapStyle() {
        mapStyle?.let {
            mapModel?.styleUrl = context.getString(it.urlRes)
        }
    }

    /**
     * Must be called for the map to be created. initialZoom and initialCenter are assigned before
     * configureMap reads them, and mapFabButton is resolved before setupListeners observes state
     * for it. The optional callback is added to the callback list.
     */
    fun setup(
        lifecycleOwner: LifecycleOwner,
        mapViewCallback: MapViewCallback? = null,
        isMarkerSelectable: Boolean = false,
        initialZoom: Double = MapCoordinator.DEFAULT_ZOOM_LEVEL,
        initialCenter: LatLon? = null,
    ) {
        lifecycleOwner.lifecycle.addObserver(this)
        this.isMarkerSelectable = isMarkerSelectable
        mapViewCallback?.let {
            mapViewCallbacks.add(it)
        }
        this.initialZoom = initialZoom
        this.initialCenter = initialCenter

        mapFabButtonId?.let {
            // Searched from rootView, so the button may sit anywhere in the window's view tree. If
            // no view is found, the reference holds null and the setter installs no listener.
            mapFabButton = WeakReference(rootView.findViewById(it))
        }

        configureMap(lifecycleOwner)
        setupListeners(lifecycleOwner)
    }

    /**
     * Builds eight style layers from JSON. Each gets priority PRIORITY_ROUTE minus its list index,
     * so index 0 (the dotted icons) ranks highest and index 7 (the polygon outline) lowest. The
     * dotted layer places walk or bike icons along selected typed sections. The main route, casing
     * and shadow layers only match selected sections with no type; the casing uses line-gap-width
     * 6 to outline the 5.5-wide line, and the shadow is a blurred line with an 11-wide gap. Both
     * alternative layers match any unselected section, whatever its type.
     */
    private fun setupLayers() {
        // client layers for routes and polygons, added with descending z-index
        listOf(
            """
            {
                "id": "$ROUTE_DOTTED_LAYER",
                "source": "$ROUTE_DATASOURCE",
                "type": "$SYMBOL_TYPE",
                "filter": [ "all",
                    ["==", ["get", "$ROUTE_SELECTED_PROPERTY"], true],
                    ["match", ["get", "$ROUTE_TYPE_PROPERTY"], ["$ROUTE_TYPE_WALK", "$ROUTE_TYPE_BIKE"], true, false]
                ],
                "layout": {
                    "icon-image": [
                        "match", ["get", "$ROUTE_TYPE_PROPERTY"], 
                        "$ROUTE_TYPE_WALK", "$ROUTE_WALK_ICONS",
						"$ROUTE_BIKE_ICONS"
                    ],
                    "symbol-placement": "line",
                    "symbol-spacing": 1,
                    "icon-allow-overlap": true,
                    "icon-ignore-placement": true,
                    "symbol-avoid-edges": true
                }
            }
            """,
            """
            {
                "id": "$ROUTE_LAYER",
                "source": "$ROUTE_DATASOURCE",
                "type": "$POLYLINE_TYPE",
                "filter": [
                    "all", 
                    ["==", ["get", "$ROUTE_TYPE_PROPERTY"], null],
                    ["==", ["get", "$ROUTE_SELECTED_PROPERTY"], true]
                 ],
                "layout": {
                    "line-cap": "round",
                    "line-join": "round"
                },
                "paint": {
                    "line-color":  ["get", "$ROUTE_COLOR_PROPERTY"],
                    "line-width": 5.5
                }
            }
            """,
            """
            {
                "id": "$ROUTE_BORDER_LAYER",
                "source": "$ROUTE_DATASOURCE",
                "type": "$POLYLINE_TYPE",
                "filter": [
                    "all", 
                    ["==", ["get", "$ROUTE_TYPE_PROPERTY"], null],
                    ["==", ["get", "$ROUTE_SELECTED_PROPERTY"], true]
                 ],
                "layout": {
                    "line-cap": "round",
                    "line-join": "round"
                },
                "paint": {
                    "line-gap-width": 6,
                    "line-color":  ["get", "$ROUTE_BORDER_COLOR_PROPERTY"],
                    "line-width": 1.5
                }
            }
            """,
            """
            {
                "id": "$ROUTE_SHADOW_LAYER",
                "source": "$ROUTE_DATASOURCE",
                "type": "$POLYLINE_TYPE",
                "filter": [
                    "all", 
                    ["==", ["get", "$ROUTE_TYPE_PROPERTY"], null],
                    ["==", ["get", "$ROUTE_SELECTED_PROPERTY"], true]
                 ],
                "layout": {
                    "line-cap": "round",
                    "line-join": "round"
                },
                "paint": {
                    "line-gap-width": 11,
                    "line-color": "rgba(0, 0, 0, 0.1)",
                    "line-width": 3,
                    "line-blur": 6
                }
            }
            """,
            """
            {
                "id": "$ALTERNATIVE_ROUTE_LAYER",
                "source": "$ROUTE_DATASOURCE",
                "type": "$POLYLINE_TYPE",
                "filter": ["==", ["get", "$ROUTE_SELECTED_PROPERTY"], false],
                "layout": {
                    "line-cap": "round",
                    "line-join": "round"
                },
                "paint": {
                    "line-color": ["get", "$ALTERNATIVE_ROUTE_COLOR_PROPERTY"],
                    "line-width": 5
                }
            }
            """,
            """
            {
                "id": "$ALTERNATIVE_ROUTE_BORDER_LAYER",
                "source": "$ROUTE_DATASOURCE",
                "type": "$POLYLINE_TYPE",
                "filter": ["==", ["get", "$ROUTE_SELECTED_PROPERTY"], false],
                "layout": {
                            "line-cap": "round",
                            "line-join": "round"
                    },
                "paint": {
                    "line-gap-width": 5,
                    "line-color":  ["get", "$ALTERNATIVE_ROUTE_BORDER_COLOR_PROPERTY"],
                    "line-width": 1.5
                }
            }
            """,
            """
            {
                "id": "$POLYGON_LAYER",
                "source": "$POLYGON_DATASOURCE",
                "type": "$FILL_TYPE",
                "filter": [
                    "all"
                 ],
                "paint": {
                    "fill-color":  ["get", "$POLYGON_COLOR_PROPERTY"],
                    "fill-opacity": ["get", "$POLYGON_COLOR_OPACITY_PROPERTY"]
                }
            }
            """,
            """
            {
                "id": "$POLYGON_BORDER_LAYER",
                "source": "$POLYGON_DATASOURCE",
                "type": "$POLYLINE_TYPE",
                "filter": [
                    "all"
                 ],
                "paint": {
                    "line-color":  ["get", "$POLYGON_BORDER_COLOR_PROPERTY"],
                    "line-opacity": ["get", "$POLYGON_BORDER_COLOR_OPACITY_PROPERTY"],
                    "line-width": ["get", "$POLYGON_BORDER_WIDTH_PROPERTY"]
                }
            }
            """
        ).mapIndexed { index, s -> Layer.make(s, Layer.PRIORITY_ROUTE - index) }.forEach { layer ->
            mapModel?.let { it.addLayer(layer) }
        }
        // The icons are registered under the names the dotted layer looks up, so walk and bike
        // sections can be drawn as dots.
        mapModel?.let {
            it.addOrReplaceIcon(
                ROUTE_WALK_ICONS,
                context,
                R.drawable.ic_walk_dot
            )
        }
        mapModel?.let {
            it.addOrReplaceIcon(
                ROUTE_BIKE_ICONS,
                context,
                R.drawable.ic_bike_dot
            )
        }
        // The data sources are attached after the layers and icons, as the last step of setup.
        mapModel?.let { it.addDataSource(polylineDataSource) }
        mapModel?.let { it.addDataSource(polygonDataSource) }
    }

    /**
     * The observers are tied to the owner's lifecycle. The fab state sets the icon:
     * current-location while tracking, north while rotated, and locations-off both when tilted and
     * when not tracking.
     */
    private fun setupListeners(lifecycleOwner: LifecycleOwner) {
        mapFabStateLiveData.observe(lifecycleOwner) {
            // A button that is not an ImageView gets no icon change.
            mapFabButton?.get()?.let { view ->
                val imageView = view as? ImageView
                when (it) {
                    MapFabState.UserLocation -> {
                        imageView?.setImageResource(R.drawable.ic_current_location)
                    }
                    MapFabState.NonUserLocation -> {
                        imageView?.setImageResource(R.drawable.ic_locations_off)
                    }
                    MapFabState.RotatedMap -> {
                        imageView?.setImageResource(R.drawable.ic_north)
                    }
                    MapFabState.TiltedMap -> {
                        imageView?.setImageResource(R.drawable.ic_locations_off)
                    }
                }
            }
        }
        // Callbacks are told only that the position changed and must read currentMapPosition
        // themselves.
        val lastMapPosition = currentMapPosition
        lastMapPosition.observe(lifecycleOwner) {
            for (mapViewCallback in mapViewCallbacks.toMutableList()) {
                mapViewCallback.onCurrentMapPositionChanged()
            }
        }

        mapFabRotation.observe(lifecycleOwner) {
            mapFabButton?.get()?.rotation = it
        }
    }

    /**
     * All configurator values must be set before configure attaches the map to uiMapView with the
     * owner's lifecycle.
     */
    private fun configureMap(lifecycleOwner: LifecycleOwner) {
        val mapViewConfig = MapViewConfigurator()
        // isMapReady is set before modelReady runs the queue. An onMapReady call made inside a
        // queued block therefore runs at once, instead of being added to the list while it is
        // being iterated. Callbacks hear onMapReady only after layers and data sources exist.
        mapViewConfig.onMapModelReady { mapModel ->
            logv("map model ready")
            isMapReady = true
            modelReady(mapModel)
            for (mapViewCallback in mapViewCallbacks.toMutableList()) {
                mapViewCallback.onMapReady()
            }
            mapModel.maximumZoom = 18.0

        }

        mapViewConfig.initialZoom = (initialZoom)
        initialCenter?.let {
            mapViewConfig.initialCenter = (it)
        }
        mapViewConfig.setInteractive(interactive)
        mapViewConfig.configure(context, lifecycleOwner.lifecycle, viewBinding.uiMapView)
    }

    /**
     * Stores the model and registers this view as its observer, then applies the style and runs
     * the queued blocks, such as deferred marker overlays. Next it adds the location and
     * user-location markers created while the model was null, optionally frames the generic
     * markers, and installs layers and data sources last.
     */
    private fun modelReady(mapModel: MapModel) {
        this.mapModel = mapModel
        this.mapModel?.addObserver(this)
        applyMapStyle()

        onMapReadyCallbacks.forEach {
            it()
        }
        // Cleared after running, so each queued block runs only once.
        onMapReadyCallbacks.clear()

        locationMarker?.let {
            this.mapModel?.addOverlay(it)
        }
        userLocationMarker?.let {
            this.mapModel?.addOverlay(it)
        }
        // Uses genericMarkerList, which already holds markers added before the map was ready.
        if (centerGenericMarkerLocations) {
            moveToGenericMarkerLocations()
        }
        setupLayers()
    }

    /**
     * SINGLE and NEVER switch off the model's own location display, and NEVER also removes the
     * marker placed by addUserLocationMarker. Before the model exists, only the stored mode and
     * that marker removal take effect.
     */
    fun showUserLocation(locationMode: UserLocationMode) {
        this.showUserLocation = locationMode
        when (locationMode) {
            UserLocationMode.LIVE -> {
                if (context.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION
                    ) || context.hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION
                    )
                ) {
                }
            }

            UserLocationMode.SINGLE -> {
                mapModel?.showsLocation = false
            }

            UserLocationMode.NEVER -> {
                mapModel?.showsLocation = false
                this.removeUserLocationMarker()
            }

            else -> {}
        }
    }

    /**
     * Runs the block at once when the map is ready. Otherwise it queues the block for modelReady,
     * which runs queued blocks in the order they were added.
     */
    fun onMapReady(callback: () -> Unit) {
        if (isMapReady) {
            return callback()
        }
        onMapReadyCallbacks.add(callback)
    }

    /**
     * Goes through scheduleMove, so onCameraDidChange keeps retrying the move until it is reached.
     */
    private fun uninterruptableMoveToBbox(bbox: Bbox, insets: Insets, animated: Boolean) {
        scheduleMove(ScheduledBboxMove(bbox, insets, animated))
    }

    /**
     * The last scheduled move, retried on every camera change until it has been reached
     */
    private var scheduledMove: ScheduledMove? = null

    /**
     * Replaces any earlier scheduled move. Only a ScheduledBboxMove issues a camera command here;
     * with a null model the move is still stored and re-sent on the next camera change.
     */
    private fun scheduleMove(scheduledMove: ScheduledMove) {
        this.scheduledMove = scheduledMove
        if (scheduledMove is ScheduledBboxMove) {
            mapModel?.setCameraToBbox(scheduledMove.bbox, scheduledMove.insets, scheduledMove.animated)
        }
    }

    /**
     * Add generic markers
     * @param markers List of Markers
     */
    fun addGenericMarkers(markers: List<Marker>, clearExistingOnes: Boolean = false) {
        // Clearing removes the overlays of every tracked generic marker. The new markers are then
        // tracked and queued for adding once the map is ready.
        if (clearExistingOnes) {
            // remove existing overlays
            mapModel?.removeOverlays(genericMarkerList)
            genericMarkerList = mutableListOf()
        }
        genericMarkerList.addAll(markers)
        addMarkersToMap(markers)
    }

    /**
     * Add one generic marker
     * @param marker The [Marker] to add
     */
    fun addGenericMarker(marker: Marker, clearExistingOnes: Boolean = false) {
        if (clearExistingOnes) {
            // remove existing overlays
            mapModel?.removeOverlays(genericMarkerList)
            genericMarkerList = mutableListOf()
        }
        genericMarkerList.add(marker)
        addMarkerToMap(marker)
    }


    /**
     * Add route markers (e.g. bicycle markers)
     * @param markers List of Markers
     */
    fun addRouteMarkers(markers: List<Marker>, clearExistingOnes: Boolean = false) {
        if (clearExistingOnes) {
            // remove existing overlays
            mapModel?.removeOverlays(routeMarkerList)
            routeMarkerList = mutableListOf()
        }
        routeMarkerList.addAll(markers)
        addMarkersToMap(markers)
    }

    /**
     * Remove the [Marker]
     */
    fun removeRouteMarkers(marker: Marker) {
        // Stops tracking the marker and takes its overlay off the map.
        routeMarkerList.remove(marker)
        mapModel?.removeOverlay(marker)
    }

    /**
     * Remove all route markers (e.g. bicycle markers)
     */
    fun removeRouteMarkers() {
        // Passing an empty list with clearing enabled removes every tracked route marker and
        // leaves the list empty.
        addRouteMarkers(listOf(), true)
    }

    /**
     * Remove all generic markers
     */
    fun removeGenericMarkers() {
        // Works like removeRouteMarkers for the generic list.
        addGenericMarkers(listOf(), true)
    }

    /**
     * Remove selected [Marker]
     */
    fun removeGenericMarker(marker: Marker) {
        genericMarkerList.remove(marker)
        mapModel?.removeOverlay(marker)
    }

    /**
     * Add multiple overlays to map
     * @param overlays List of Marker
     */
    private fun addMarkersToMap(overlays: List<Marker>) {
        // Each marker goes through addMarkerToMap, which calls onMapReady again. Once the map is
        // ready that inner call runs at once, so no marker is queued twice.
        onMapReady {
            overlays.forEach {
                addMarkerToMap(it)
            }
        }
    }

    /**
     * Adds a single marker to the map
     * @param marker Marker
     */
    private fun addMarkerToMap(marker: Marker) {
        // Adds the overlay now, or queues it until modelReady when the map is not ready yet.
        onMapReady {
            mapModel?.addOverlay(marker)
        }
    }

    /**
     * Adds a location marker to the map.
     * This is automatically removed when the next location gets added
     * This can, for example represent the target location defined by the user
     */
    fun addLocationMarker(location: LatLon): Marker? {
        // Removes the previous location marker and turns tracking off first. The icon gets a
        // second offset of minus half the bitmap height, for example -48 for a 96-pixel-tall
        // bitmap. Returns null when the drawable cannot be loaded. With no model yet, the marker
        // is only remembered, and modelReady adds it later.
        removeLocationMarker()
        val icon = ContextCompat.getDrawable(context, R.drawable.ic_pin_selected)
        trackUserLocation(false)
        icon?.let {
            val iconBitmap = icon.toBitmap()
            Marker(location, MarkerIcon(iconBitmap, 0f, -iconBitmap.height / 2f, null)).let {
                this.mapModel?.addOverlay(it)
                locationMarker = it
                return it
            }
        }
        return null
    }

    /**
     * Replaces any earlier user-location marker and uses an icon with zero offsets. With no model
     * yet, the marker is remembered and modelReady adds it later.
     */
    fun addUserLocationMarker(location: LocationWrapper) {
        removeUserLocationMarker()
        val icon = ContextCompat.getDrawable(context, R.drawable.ic_current_position)
        icon?.let {
            Marker(location.toLatLon(), MarkerIcon(icon.toBitmap(), 0f, 0f, null)).let {
                this.mapModel?.addOverlay(it)
                userLocationMarker = it
            }
        }
    }

    /**
     * Builds a polyline feature whose properties carry hex colour strings for both the selected
     * and unselected styles, plus the selected flag. The feature is added to the route data source
     * at once and returned to the caller. It only appears once setupLayers has attached the data
     * source.
     */
    fun addRouteSection(
        transportationMode: TransportationMode,
        sectionType: RouteSectionType,
        points: List<LatLon>,
        selected: Boolean,
        color: Int = POLYLINE_DEFAULT_COLOR,
        borderColor: Int = POLYLINE_DEFAULT_BORDER_COLOR,
        unselectedColor: Int = POLYLINE_DEFAULT_COLOR,
        unselectedBorderColor: Int = POLYLINE_DEFAULT_BORDER_COLOR
    ): ClientFeature {
        val properties = mutableMapOf<String, Any>()
        properties[ROUTE_COLOR_PROPERTY] = color.toHexColorString()
        properties[ROUTE_BORDER_COLOR_PROPERTY] = borderColor.toHexColorString()
        properties[ALTERNATIVE_ROUTE_COLOR_PROPERTY] = unselectedColor.toHexColorString()
        properties[ALTERNATIVE_ROUTE_BORDER_COLOR_PROPERTY] = unselectedBorderColor.toHexColorString()
        properties[ROUTE_SELECTED_PROPERTY] = selected
        // Walk sections are always typed walk, whatever the mode, and are drawn as dots when
        // selected.
        if (sectionType == RouteSectionType.WALK) {
            properties[ROUTE_TYPE_PROPERTY] = ROUTE_TYPE_WALK
        } else {
            // Examples: BICYCLE with a DRIVE section gives bike; BIKE_N_RIDE with a DRIVE section
            // gives bike; BIKE_N_RIDE with any other section that is not walk stays untyped and is
            // drawn as a solid line.
            if (transportationMode == TransportationMode.BICYCLE || (transportationMode == TransportationMode.BIKE_N_RIDE && sectionType == RouteSectionType.DRIVE)) {
                properties[ROUTE_TYPE_PROPERTY] = ROUTE_TYPE_BIKE
            }
        }
        val polyline = ClientFeature.makePolyline(points, properties)
        polylineDataSource.addFeature(polyline)
        return polyline
    }

    /**
     * Builds GeoJSON text and parses it into one feature, without adding it anywhere; addPolygon
     * does that. The points text is placed raw inside the coordinates brackets, so it must already
     * be valid ring array text. Selection changes the opacities taken from drawingInfo and sets
     * the border width to 3 rather than 1.5.
     */
    fun getPolygon(points: String, drawingInfo: PolygonDrawingInfo, selected: Boolean): ClientFeature {
        val polygonFeature = """
            {
            "id": "$POLYGON_DATASOURCE",
            "type": "Feature",
            "properties": {
                "$POLYGON_COLOR_PROPERTY": "${drawingInfo.getColor(context).toHexColorString()}",
                "$POLYGON_COLOR_OPACITY_PROPERTY": ${drawingInfo.getOpacity(selected)},
                "$POLYGON_BORDER_COLOR_PROPERTY": "${drawingInfo.getBorderColor(context).toHexColorString()}",
                "$POLYGON_BORDER_COLOR_OPACITY_PROPERTY": ${drawingInfo.getBorderOpacity(selected)},
                "$POLYGON_BORDER_WIDTH_PROPERTY": ${if (selected) 3f else 1.5f}
            },
            "geometry": {
                "type": "Polygon",
                "coordinates": [$points]
            }
        }
        """
        return ClientFeature.makeFeatures(polygonFeature).first()
    }

    /**
     * Skips a feature the data source already contains, as judged by ClientFeature equality, so
     * repeated calls do not stack duplicates.
     */
    fun addPolygon(polygon: ClientFeature) {
        if (!polygonDataSource.features.contains(polygon)) {
            polygonDataSource.addFeature(polygon)
        }
    }

    /**
     * Removes the overlay and clears the field. With no model, only the field is cleared.
     */
    fun removeLocationMarker() {
        locationMarker?.let {
            mapModel?.removeOverlay(it)
            locationMarker = null
        }
    }

    fun removeUserLocationMarker() {
        userLocationMarker?.let {
            mapModel?.removeOverlay(it)
            userLocationMarker = null
        }
    }

    /**
     * Removes every route section, selected or not, because per-section removal is not offered.
     */
    fun removePolylines() {
        polylineDataSource.removeAllFeatures()
    }

    fun removePolygons() {
        polygonDataSource.removeAllFeatures()
    }

    fun removePolygon(clientFeature: ClientFeature) {
        polygonDataSource.removeFeature(clientFeature)
    }

    fun removePolygons(clientFeatures: Set<ClientFeature>) {
        polygonDataSource.removeFeatures(clientFeatures)
    }

    /**
     * Null until the model exists.
     */
    fun getZoomLevel() = mapModel?.camera?.zoom
    /**
     * Shifts the camera center by half the difference of opposite insets plus offsets, then
     * shrinks the size by all of them and by twice DEFAULT_INSET. Example: offsetTop 100 with
     * every other inset and offset at 0 moves the center by (0 + 0 + (0 + 100)) / 2 = 50
     * vertically and cuts the height by 100 + 2 * DEFAULT_INSET. Returns null until
     * onCameraDidChange has posted a position.
     */
    fun getCurrentBboxWithInsets(
        offsetTop: Int = 0,
        offsetBottom: Int = 0,
        offsetStart: Int = 0,
        offsetEnd: Int = 0
    ): Bbox? {
        // Reads the LiveData value, which is posted and so may still hold the previous camera
        // right after a move.
        currentMapPosition.value?.value?.let { mapPosition ->
            val center = CoordUtil.move(
                mapPosition.first.center.lat, mapPosition.first.center.lon, mapPosition.first.zoom,
                (-insetEnd + insetStart + (-offsetEnd + offsetStart)) / 2.toDouble(),
                (-insetBottom + insetTop + (-offsetBottom + offsetTop)) / 2.toDouble()
            )

            // A Pair of effective width and height, both reduced by the same rules.
            val effectiveScreenSize = (getDp(width) - insetStart - insetEnd - offsetStart - offsetEnd - 2 * DEFAULT_INSET).to(
                getDp(
                    height
                ) - insetTop - insetBottom - offsetTop - offsetBottom - 2 * DEFAULT_INSET
            )
            return CoordUtil.centerZoomSize2Bbox(
                center.lat, center.lon, mapPosition.first.zoom, effectiveScreenSize.first, effectiveScreenSize.second
            )
        }
        return null
    }

    /**
     * Uses the last posted camera and the full view size, less DEFAULT_INSET on each side only.
     */
    fun getCurrentBboxWithoutInsets(): Bbox? {
        currentMapPosition.value?.value?.let { mapPosition ->
            return CoordUtil.centerZoomSize2Bbox(
                mapPosition.first.center.lat, mapPosition.first.center.lon, mapPosition.first.zoom,
                (getDp(width) - 2 * DEFAULT_INSET), (getDp(height) - 2 * DEFAULT_INSET)
            )
        }
        return null
    }

    /**
     * Clearing the flag makes later onMapReady calls queue again; the mapModel field keeps the old
     * reference.
     */
    override fun onDestroyed(mapModel: MapModel) {
        isMapReady = false
        mapModel.removeObserver(this)
    }

    /**
     * resetZoom true zooms to initialZoom; false passes null, which keeps the current zoom.
     */
    fun moveToLocation(location: LatLon, resetZoom: Boolean = true) {
        moveToLocation(location, if (resetZoom) initialZoom else null)
    }

    /**
     * Posted to the map view so it runs on the UI thread after pending layout. If the model is
     * still null when it runs, nothing happens and nothing is queued. Tracking is set to the given
     * flag, and the insets are the view insets in px plus DEFAULT_INSET.
     */
    fun moveToLocation(location: LatLon, zoom: Double? = null, trackUserLocation: Boolean = false) {
        viewBinding.uiMapView.post {
            mapModel?.let {
                this@TalvenexMapView.trackUserLocation(trackUserLocation)
                it.setCameraToCenterAndZoom(
                    location.lat, location.lon, zoom ?: it.camera.zoom,
                    Insets(insetStart.getPx().toDouble() + DEFAULT_INSET, insetTop.getPx().toDouble() + DEFAULT_INSET, insetEnd.getPx().toDouble() + DEFAULT_INSET, insetBottom.getPx().toDouble() + DEFAULT_INSET)
                )
            }
        }
    }

    /**
     * Does nothing before the first posted position, or when the location already lies inside the
     * inset-adjusted bbox. Otherwise it recenters at the current zoom.
     */
    fun moveToLocationIfNotVisible(location: LatLon) {
        getCurrentBboxWithInsets()?.let {
            if (!it.includes(location)) {
                moveToLocation(location, false)
            }
        }
    }

    /**
     * Waits for the map and then for layout before moving, and turns tracking off. With force, the
     * move is scheduled and retried after each camera change until it is reached; without it, a
     * single camera command is sent. additionalInsets are added on top of the view insets and
     * DEFAULT_INSET.
     */
    fun moveToBbox(bbox: Bbox, animated: Boolean = true, force: Boolean = false, additionalInsets: Insets? = null) {
        onMapReady {
            viewBinding.uiMapView.post {
                mapModel?.let {
                    trackUserLocation(false)
                    val insets = Insets(
                        DEFAULT_INSET + insetStart.getPx() + (additionalInsets?.left ?: 0.0),
                        DEFAULT_INSET + insetTop.getPx() + (additionalInsets?.top ?: 0.0),
                        DEFAULT_INSET + insetEnd.getPx()  + (additionalInsets?.right ?: 0.0),
                        DEFAULT_INSET + insetBottom.getPx()  + (additionalInsets?.bottom ?: 0.0)
                    )
                    // A NaN in the bbox or in the insets cancels the move entirely.
                    if (bbox.valuesNaN() || insets.valuesNaN()) {
                        return@post
                    }

                    if (!force) {
                        it.setCameraToBbox(bbox, insets, animated)
                    } else {
                        uninterruptableMoveToBbox(bbox, insets, animated)
                    }
                }
            }
        }
    }

    /**
     * Makes the model's view insets match the current inset fields; call it again after changing
     * them.
     */
    fun applyInsets() {
        mapModel?.setViewInsets(
            Insets(insetStart.getPx().toDouble() + DEFAULT_INSET, insetTop.getPx().toDouble() + DEFAULT_INSET, insetEnd.getPx().toDouble() + DEFAULT_INSET, insetBottom.getPx().toDouble() + DEFAULT_INSET)
        )
    }

    /**
     * Resets the model's view insets to zero.
     */
    fun clearInsets() {
        mapModel?.setViewInsets(Insets.ZERO_INSETS, false)
    }

    /**
     * Setting tracking on switches the button to the location state. Setting it off leaves the
     * button state as it is.
     */
    fun trackUserLocation(trackUserLocation: Boolean) {
        if (trackUserLocation) {
            mapFabStateLiveData.value = MapFabState.UserLocation
        }
        this.trackUserLocation = trackUserLocation
    }

    /**
     * With exactly one marker and no current location, it centers on that marker at initialZoom.
     * In every other case it frames a bbox of all marker positions plus the current location.
     */
    private fun moveToGenericMarkerLocations(currentLocation: LatLon? = null) {
        logv("moving map to generic marker locations. nr of markers: ${genericMarkerList.size}")
        if (genericMarkerList.size == 1) {
            if (currentLocation == null) {
                moveToLocation(genericMarkerList[0].position, true)
                return
            }
        }
        val coordinates: MutableList<LatLon> = mutableListOf()
        genericMarkerList.forEach { coordinates.add(it.position) }
        setVisibleCoordinatesWithCurrentInsets(currentLocation, coordinates)
    }

    /**
     * Move the map to visible coordinates without any additional insets affecting visible area.
     * @param currentLocation The current location
     * @param coordinates Coordinates to be visible
     */
    private fun setVisibleCoordinatesWithCurrentInsets(currentLocation: LatLon? = null, coordinates: List<LatLon>) {
        // Posted so the view size and insets are settled. The move is animated and goes through
        // the retrying scheduled path.
        viewBinding.uiMapView.post {
            logv("setting visible coordinates based on ${coordinates.size} coordinate(s)")
            setVisibleCoordinates(
                currentLocation,
                coordinates,
                Insets(
                    (DEFAULT_INSET + insetStart.getPx()).toDouble(),
                    (DEFAULT_INSET + insetTop.getPx()).toDouble(),
                    (DEFAULT_INSET + insetEnd.getPx()).toDouble(),
                    (DEFAULT_INSET + insetBottom.getPx()).toDouble()
                ),
                true
            )
        }
    }

    /**
     * Move the map visible area to the supplied coordinates
     * @param coordinates Coordinates to be visible
     * @param insets The insets around the visible area
     * @param animated Should the animation happen animated or instantly
     */
    private fun setVisibleCoordinates(
        currentLocation: LatLon?,
        coordinates: List<LatLon>,
        insets: Insets = Insets.ZERO_INSETS,
        animated: Boolean = true
        ) {
        // When MapUtil returns no bbox, the camera does not move.
        MapUtil.getBboxContainingCoordinates(coordinates, currentLocation)?.let {
            uninterruptableMoveToBbox(it, insets, animated)
        }
    }

    /**
     * Callbacks are notified before the reason is stored, so they cannot read the new reason from
     * lastCameraChangeReason.
     */
    override fun onCameraWillChange(mapModel: MapModel, reason: MapModel.CameraChangeReason) {
        super.onCameraWillChange(mapModel, reason)
        for (mapViewCallback in mapViewCallbacks.toMutableList()) {
            mapViewCallback.onCameraWillChange(mapModel, reason)
        }
        lastCameraChangeReason = reason
    }

    /**
     * Clears the pending north move, posts the camera paired with the last reason, and posts a
     * bbox of the whole view. A change caused by the user ends tracking. Any scheduled move is
     * then checked and either cleared or sent again.
     */
    override fun onCameraDidChange(mapModel: MapModel) {
        super.onCameraDidChange(mapModel)
        pendingNorthMove = false
        val camera = Pair(mapModel.camera, lastCameraChangeReason)
        // postValue delivers on the main thread later, so observers and the bbox helpers may
        // briefly see the older value.
        mutableCurrentMapPosition.postValue(Optional(camera))

        val viewPortBbox = CoordUtil.centerZoomSize2Bbox(
            mapModel.camera.center.lat, mapModel.camera.center.lon, mapModel.camera.zoom, getDp(width).toFloat(), getDp(height).toFloat()
        )
        mutableCurrentBbox.postValue(Optional(viewPortBbox))

        if (lastCameraChangeReason == MapModel.CameraChangeReason.USER) {
            trackUserLocation(false)
        }

        // Each retry triggers another camera change, which checks the move again, until isReached
        // returns true.
        scheduledMove?.let {
            logv("a scheduled move is pending")
            if (it.isReached(camera, viewPortBbox)) {
                logv("scheduled move reached, clearing")
                scheduledMove = null
            } else {
                logv("scheduled move not reached, trying again")
                scheduleMove(it)
            }
        }
    }

    /**
     * Rotation takes precedence over tilt, and both are ignored during a north reset. Example:
     * heading 30 and tilt 0 give RotatedMap; heading 0 and tilt 20 give TiltedMap; north-up and
     * flat under a user gesture give NonUserLocation. With heading 90 the button rotates to 270.
     */
    override fun onCameraIsChanging(mapModel: MapModel) {
        for (mapViewCallback in mapViewCallbacks.toMutableList()) {
            mapViewCallback.onCameraIsChanging(mapModel)
        }
        val heading = mapModel.camera.heading
        val northup = heading == 0.0
        val flat = mapModel.camera.tilt == 0.0
        if (!northup && !pendingNorthMove) {
            mapFabStateLiveData.value = MapFabState.RotatedMap
        } else if (!flat && !pendingNorthMove) {
            mapFabStateLiveData.value = MapFabState.TiltedMap
        } else if (lastCameraChangeReason == MapModel.CameraChangeReason.USER) {
            mapFabStateLiveData.value = MapFabState.NonUserLocation
        }

        mapFabRotation.value = 360f - mapModel.camera.heading.toFloat()

    }

    /**
     * True from a button-triggered north reset until the next finished camera change.
     */
    private var pendingNorthMove = false

    /**
     * A tapped Marker is reported as an overlay click; a tap on any other overlay is ignored.
     * Without an overlay, a square of 10 dp on each side of the tap, for example 30 px at density
     * 3 (a 60 px square), is searched in the route and polygon layers. The first hit feature is
     * reported, or a plain map click when nothing was hit.
     */
    override fun onMapTap(mapModel: MapModel, location: LatLon, overlay: Overlay?) {
        if (overlay != null) {
            if (overlay is Marker) {
                // report the tapped marker itself
                for (mapViewCallback in mapViewCallbacks.toMutableList()) {
                    mapViewCallback.onOverlayClick(overlay)
                }
            }
            return
        } else {
            val hitBoxHalfWidth = context.resources.displayMetrics.density * 10
            val area = RectF(-hitBoxHalfWidth, -hitBoxHalfWidth, hitBoxHalfWidth, hitBoxHalfWidth)
            val hitFeatures = mapModel.clientFeaturesForTap(location, area, setOf(
                    ROUTE_LAYER, ROUTE_BORDER_LAYER, ROUTE_SHADOW_LAYER, ROUTE_DOTTED_LAYER,
                    ALTERNATIVE_ROUTE_LAYER, ALTERNATIVE_ROUTE_BORDER_LAYER, POLYGON_LAYER, POLYGON_BORDER_LAYER
                )
            )

            for (mapViewCallback in mapViewCallbacks.toMutableList()) {
                // Each callback receives the same outcome: a feature click or a map click, never
                // both.
                hitFeatures.firstOrNull()?.let {
                    mapViewCallback.onClientFeatureClick(it)
                } ?: run {
                    mapViewCallback.onMapClick(LocationWrapper.fromLatLon(location))
                }
            }
        }
    }

    /**
     * Passed on with the location only; a tapped overlay is not reported.
     */
    override fun onMapLongPress(mapModel: MapModel, location: LatLon, overlay: Overlay?) {
        for (mapViewCallback in mapViewCallbacks.toMutableList()) {
            mapViewCallback.onMapLongPress(LocationWrapper.fromLatLon(location))
        }
    }

    /**
     * Builds a camera from only the current center and zoom, so heading and tilt fall back to the
     * Camera constructor's defaults.
     */
    private fun northMap() {
        mapModel?.let { mapModel ->
            mapModel.setCamera(
                Camera(
                    center = mapModel.camera.center,
                    zoom = mapModel.camera.zoom
                ), true
            )
        }
    }

    /**
     * Duplicates are not checked, so adding the same callback twice delivers each event twice.
     * Removing it once removes only one entry.
     */
    fun addMapViewCallback(callback: MapViewCallback) {
        mapViewCallbacks.add(callback)
    }

    fun removeMapViewCallback(callback: MapViewCallback) {
        mapViewCallbacks.remove(callback)
    }

    /**
     * Every method has an empty default body, so implementers override only the events they need.
     */
    interface MapViewCallback {
        fun onCurrentMapPositionChanged() {}
        fun onCameraWillChange(mapModel: MapModel, reason: MapModel.CameraChangeReason) {}
        fun onCameraDidChange() {}
        fun onMapReady() {}
        fun onCurrentLocationClick() {}
        fun onMapClick(location: LocationWrapper) {}
        fun onMapLongPress(location: LocationWrapper) {}
        fun onOverlayClick(overlay: Overlay) {}
        fun onMapIdle() {}
        fun onCameraIsChanging(mapModel: MapModel) {}
        fun onClientFeatureClick(feature: ClientFeature) {}
    }
}
