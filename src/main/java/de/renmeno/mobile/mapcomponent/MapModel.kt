package de.renmeno.mobile.mapcomponent

import android.Manifest
import android.annotation.SuppressLint
import android.content.pm.PackageManager
import android.graphics.PointF
import android.location.Location
import android.os.Handler
import android.os.Looper

import androidx.core.app.ActivityCompat

import com.mapbox.mapboxsdk.camera.CameraUpdateFactory
import com.mapbox.mapboxsdk.geometry.LatLng
import com.mapbox.mapboxsdk.maps.MapboxMap
import com.mapbox.mapboxsdk.plugins.locationlayer.LocationLayerOptions
import com.mapbox.mapboxsdk.plugins.locationlayer.LocationLayerPlugin
import com.mapbox.mapboxsdk.pluginscalebar.ScaleBarPlugin
import com.mapbox.mapboxsdk.style.layers.FillExtrusionLayer
import com.mapbox.mapboxsdk.style.layers.Property
import com.mapbox.mapboxsdk.style.layers.PropertyFactory

import de.renmeno.mobile.mapcomponent.layer.CLIENT_ID_PREFIX
import de.renmeno.mobile.mapcomponent.layer.LayerMapPopulator
import de.renmeno.mobile.mapcomponent.overlay.Overlay
import de.renmeno.mobile.mapcomponent.overlay.OverlayMapPopulator

import kotlin.math.roundToInt

class MapModel(
  val mapView: MapView,
  internal val mapboxMap: MapboxMap
) {
  enum class CameraChangeReason(value: Int) {
    API(1),
    USER(2)
  }

  /** A MapModel.Observer informs its listeners about state changes of the map, user interactions and sent commands to the map */
  interface Observer {
    /**
     * Notifies an observer that the map camera did change.
     * @param mapModel The map model to which the change occurred.
     */
    fun onCameraDidChange(mapModel: MapModel) {}

    /**
     * Notifies an observer that the camera is changing its view.
     * @param mapModel The map model to which the change occurred.
     */
    fun onCameraIsChanging(mapModel: MapModel) {}

    /**
     * Notifies an observer that something will cause the camera view to change.
     * @param mapModel The map model to which the change occurred.
     * @param reason The reason why the camera started moving.
     */
    fun onCameraWillChange(mapModel: MapModel, reason: CameraChangeReason) {}

    /**
     * Notifies an observer that the visual representation of the map is destroyed, so no further
     * rendering activity can be expected. The observer can not be used afterwards, so the
     * observer should release all references to objects related to the map.
     * @param mapModel The map model to which the change occurred.
     */
    fun onDestroyed(mapModel: MapModel) {}

    /**
     * Notifies an observer that the associated map became inactive. This means
     * that no actions are currently executed and no events are fired. A not idle map, typically
     * moves or zooms elastically.
     * @param mapModel The map model of the now idle map.
     */
    fun onMapIdle(mapModel: MapModel) {}

    /**
     * Notifies an observer that the user has long pressed the map.
     * @param mapModel The map model to which the tap occurred.
     * @param location The location that was tapped.
     * @param overlay If set at this location, the overlay at the start of the long press.
     */
    fun onMapLongPress(mapModel: MapModel, location: LatLon, overlay: Overlay?) {}

    /**
     * Notifies observers that the style has loaded its resources.
     * This happens when the map observes the style load success event.
     * @param mapModel The map model in which the style was loaded.
     */
    fun onMapStyleLoaded(mapModel: MapModel) {}

    /**
     * Notifies an observer that the user has tapped the map.
     * @param mapModel The map model to which the tap occurred.
     * @param location The location that was tapped.
     * @param overlay If set at this location, the overlay at the start of the tap.
     */
    fun onMapTap(mapModel: MapModel, location: LatLon, overlay: Overlay?) {}
  }

  data class ScaleBarOptions(
    val marginsDp: PointF = PointF(8f, 8f)
  )

  private var pendingIdleEvent = false
  private var lastCamera: Camera? = null
  private var lastChangeReason: CameraChangeReason? = null
  private val observers = arrayListOf<Observer>()
  private val displayDensity = mapView.context.resources.displayMetrics.density
  private var viewInsetsField: Insets = Insets.ZERO_INSETS
  var styleLoaded = false
    private set
  private var currentTilt = -1.0

  private val overlayMapPopulator = OverlayMapPopulator(mapboxMap)
  internal val layerMapPopulator = LayerMapPopulator(mapboxMap)

  /** Returns the current map width in device independent pixels */
  val widthDp get() = width / displayDensity

  /** Returns the current map height in device independent pixels */
  val heightDp get() = height / displayDensity

  /** Returns the current map width */
  val width get() = mapboxMap.width.toFloat()

  /** Returns the current map height */
  val height get() = mapboxMap.height.toFloat()

  /** Returns the current minimum zoom value of the map */
  var minimumZoom
    get() = MapboxUtil.toZoom(mapboxMap.minZoomLevel)
    set(value) {
      mapboxMap.setMinZoomPreference(MapboxUtil.toMapboxZoom(value))
    }

  /** Returns the current maximum zoom value of the map */
  var maximumZoom
    get() = MapboxUtil.toZoom(mapboxMap.maxZoomLevel)
    set(value) {
      mapboxMap.setMaxZoomPreference(MapboxUtil.toMapboxZoom(value))
    }

  // Sends the delayed camera-did-change and any pending idle notification
  private val cameraIdleRunnable = Runnable {
    for (observer in observers) {
      observer.onCameraDidChange(this)
    }
    // Clearing lastCamera marks the move as finished, so the next move start fires
    // onCameraWillChange again.
    lastCamera = null
    if (pendingIdleEvent) {
      pendingIdleEvent = false
      for (observer in observers) {
        observer.onMapIdle(this)
      }
    }
  }
  private val handler = Handler(Looper.getMainLooper())

  init {
    mapView.mapModel = this
    mapView.mapboxMapView.addOnMapChangedListener { change ->
      pendingIdleEvent = false
      when (change) {
        5 -> styleLoaded = false
        // style finished loading
        14 -> {
          styleLoaded = true
          layerMapPopulator.styleLoaded()
          // -1 matches neither 0 nor 1, so extrusion visibility is reapplied to the layers of the
          // new style.
          currentTilt = -1.0
          showOrHideExtrusions()
          for (observer in observers) {
            observer.onMapStyleLoaded(this)
          }
        }
        16 -> {
          // While a move is still unreported, idle is deferred so observers see did-change before
          // idle. Any later map change clears the deferral.
          if (lastCamera != null) {
            pendingIdleEvent = true
          } else {
            for (observer in observers) {
              observer.onMapIdle(this)
            }
          }
        }
      }
    }

    mapboxMap.addOnCameraMoveStartedListener { cause ->
      handler.removeCallbacks(cameraIdleRunnable)
      val reason = when (cause) {
        // Only gesture-started moves count as USER. Every other cause is reported as API.
        MapboxMap.OnCameraMoveStartedListener.REASON_API_GESTURE -> CameraChangeReason.USER
        else -> CameraChangeReason.API
      }
      // Will-change fires only when a move starts from rest or its reason switches. A switch first
      // closes the previous move with did-change.
      if (lastCamera == null || lastChangeReason != reason) {
        if (lastCamera != null) {
          for (observer in observers) {
            observer.onCameraDidChange(this)
          }
          lastCamera = null
        }
        for (observer in observers) {
          observer.onCameraWillChange(this, reason)
        }
        lastChangeReason = reason
      }
      handleChangingCamera()
    }
    mapboxMap.addOnCameraMoveListener { handleChangingCamera() }
    mapboxMap.addOnCameraIdleListener {
      // This delay debounces idle. The runnable fires did-change, then any idle event deferred
      // while the camera was moving.
      handler.postDelayed(cameraIdleRunnable, 50)
    }

    mapboxMap.setOnMarkerClickListener { it, latLng ->
      fireMapTap(
        LatLon(
          latLng.latitude,
          latLng.longitude
        ), overlayMapPopulator.getOverlay(it)
      )
      // Returning true consumes the marker click, so the SDK's default marker handling is skipped.
      true
    }
    mapboxMap.setOnPolylineClickListener { polyline, latLng ->
      fireMapTap(
        LatLon(
          latLng.latitude,
          latLng.longitude
        ), overlayMapPopulator.getOverlay(polyline)
      )
    }
    mapboxMap.addOnMapClickListener { fireMapTap(LatLon(it.latitude, it.longitude), null) }

    mapboxMap.setOnMarkerLongClickListener { marker, latLng ->
      val latLon = LatLon(latLng.latitude, latLng.longitude)
      val overlay = overlayMapPopulator.getOverlay(marker)
      for (observer in observers) {
        observer.onMapLongPress(this, latLon, overlay)
      }
      // Returning true consumes the long press on the marker.
      true
    }
    mapboxMap.addOnMapLongClickListener { latLng ->
      val latLon = LatLon(latLng.latitude, latLng.longitude)
      for (observer in observers) {
        observer.onMapLongPress(this, latLon, null)
      }
    }
  }

  /** Returns the gesture anchor point */
  var gestureAnchorPoint: PointF? = null
    set(anchor) {
      field = anchor
      mapboxMap.uiSettings.focalPoint = anchor
    }

  /** Returns the current view insets of the map */
  var viewInsets
    get() = viewInsetsField
    set(value) {
      setViewInsets(value)
    }

  /** Sets the insets of the view. By default, map center matches view center. */
  fun setViewInsets(viewInsets: Insets, animated: Boolean = true): MapModel {
    viewInsetsField = viewInsets
    // The camera is read before the padding changes and reapplied afterwards, so the same camera
    // position is set again under the new padding.
    val camera = this.camera
    mapboxMap.setPadding(
      viewInsets.left.roundToInt(),
      viewInsets.top.roundToInt(),
      viewInsets.right.roundToInt(),
      viewInsets.bottom.roundToInt()
    )
    setCamera(camera, animated)
    return this
  }

  var styleUrl: String = ""
    set(value) {
      field = value
      mapboxMap.setStyle(NetworkUtil.urlWithAccessToken(value))
    }

  /** Sets the map style */
  fun setStyleUrl(styleUrl: String): MapModel {
    this.styleUrl = styleUrl
    return this
  }

  /** Gets the current camera position of the map */
  var camera
    get() = MapboxUtil.toCamera(mapboxMap.cameraPosition)
    set(value) {
      setCamera(value)
    }

  /** Sets the camera position of the map */
  fun setCamera(camera: Camera, animated: Boolean = true): MapModel {
    val cameraUpdate = CameraUpdateFactory.newCameraPosition(MapboxUtil.toMapboxCameraPosition(camera))
    if (animated) {
      mapboxMap.easeCamera(cameraUpdate)
    } else {
      mapboxMap.moveCamera(cameraUpdate)
    }
    return this
  }

  fun setCameraToBbox(bbox: Bbox, insets: Insets = Insets.ZERO_INSETS, animated: Boolean = true): MapModel {
    // Caller insets are in pixels and are converted to dp. For example, 32 px at density 2 becomes
    // 16 dp, matching widthDp and heightDp.
    val contentInset = insets.scaled(1.0 / displayDensity)
    val viewInsets = viewInsets.scaled(1.0 / displayDensity)
    // The fit area is the map size minus the view insets. For example, 400 dp wide with 16 dp left
    // and right insets gives 368 dp.
    val _camera = CoordUtil.bbox2Camera(
      bbox,
      minimumZoom,
      maximumZoom,
      Dimension(
        width = widthDp - viewInsets.left - viewInsets.right,
        height = heightDp - viewInsets.top - viewInsets.bottom
      ),
      contentInset
    )
    return setCamera(_camera, animated)
  }

  fun setCameraToCenterAndZoom(lat: Double, lon: Double, zoom: Double, insets: Insets = Insets.ZERO_INSETS, animated: Boolean = true): MapModel {
    // This shifts the center by half the inset difference, in dp. For example, a left inset of 100
    // px, a right inset of 0 and density 2 give dx = -25. Equal insets give 0.
    val dx = -(insets.left - insets.right) / 2 / displayDensity
    val dy = -(insets.top - insets.bottom) / 2 / displayDensity
    val latLon = CoordUtil.move(lat, lon, zoom, dx, dy)
    val _camera = Camera(latLon, zoom)
    return setCamera(_camera, animated)
  }

  /** Converts a screen coordinate to a GPS-coordinate */
  fun latLonForMapViewPx(viewPx: PointF): LatLon {
    return mapboxMap.projection.fromScreenLocation(viewPx).let { LatLon(it.latitude, it.longitude) }
  }

  /** Converts a GPS-coordinate to a screen coordinate */
  fun mapViewPxForLatLon(latLon: LatLon): PointF {
    return mapboxMap.projection.toScreenLocation(LatLng(latLon.lat, latLon.lon))
  }

  // User Location

  private var locationLayerPlugin: LocationLayerPlugin? = null

  private fun initLocationLayer() {
    // The plugin is created at most once and is reused on later enables.
    if (locationLayerPlugin != null) return
    val options = LocationLayerOptions.builder(mapView.context)
      .staleStateTimeout(Int.MAX_VALUE.toLong())
      .minZoom(mapboxMap.minZoomLevel)
      .maxZoom(mapboxMap.maxZoomLevel)
      .padding(mapboxMap.padding)
      .build()
    val result = LocationLayerPlugin(mapView.mapboxMapView, mapboxMap, options)
    // This observer is removed again in destroy.
    mapView.lifecycle.addObserver(result)
    locationLayerPlugin = result
  }

  var showsLocation: Boolean = false
    set(value) {
      field = value
      if (value) {
        initLocationLayer()
      } else {
        // Turning location off also stops tracking. While no plugin exists, the enabled flag below
        // is not applied.
        userTrackingMode = UserTrackingMode.NONE
      }
      locationLayerPlugin?.isLocationLayerEnabled = value
    }

  var userTrackingMode
    get() = UserTrackingMode.fromCameraMode(
      locationLayerPlugin?.cameraMode
        ?: UserTrackingMode.toCameraMode(UserTrackingMode.NONE)
    )
    set(value) {
      // Any tracking mode other than NONE turns location on and creates the plugin. The setters do
      // not recurse, because showsLocation only writes userTrackingMode when set to false.
      if (value != UserTrackingMode.NONE) {
        showsLocation = true
      }
      // NONE is not applied if the plugin was never created. The getter then reports NONE.
      locationLayerPlugin?.cameraMode = UserTrackingMode.toCameraMode(value)
    }

  /** Returns the last known position of the user */
  @get:SuppressLint("MissingPermission") // Android requires to check the permission
  val userLocation: Location?
    get() {
      // This returns null unless coarse or fine location permission is granted, and also when the
      // plugin does not exist.
      if (ActivityCompat.checkSelfPermission(mapView.context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
          && ActivityCompat.checkSelfPermission(mapView.context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
        return null
      }
      return locationLayerPlugin?.lastKnownLocation
    }

  // ScaleBar

  private var scaleBarPlugin: ScaleBarPlugin? = null

  private fun initScaleBar() {
    // The scale bar plugin is created once. Later option changes recreate the bar on the same
    // plugin.
    if (scaleBarPlugin != null) return
    scaleBarPlugin = ScaleBarPlugin(mapView.mapboxMapView, mapboxMap)
  }

  var scaleBarOptions: ScaleBarOptions? = null
    set(value) {
      field = value
      if (value != null) {
        initScaleBar()
        // Margins are converted from dp to px. For example, 8 dp at density 2.5 gives 20 px. The
        // text margin is a fixed 4 dp.
        scaleBarPlugin?.create(
          com.mapbox.mapboxsdk.pluginscalebar.ScaleBarOptions(mapView.context)
            .setMarginLeft(value.marginsDp.x * displayDensity)
            .setMarginTop(value.marginsDp.y * displayDensity)
            .setTextBarMargin(4 * displayDensity)
        )
        scaleBarPlugin?.isEnabled = true
      } else {
        // Clearing the options only disables the bar. The plugin is kept.
        scaleBarPlugin?.isEnabled = false
      }
    }

  // 3D

  private fun showOrHideExtrusions() {
    // Tilt above 15 shows extrusions, and exactly 15 hides them. currentTilt holds 1.0, 0.0, or -1
    // for not yet applied.
    val tilt: Double = if (camera.tilt > 15) 1.0 else 0.0
    if (currentTilt == tilt) return
    // Without layers, currentTilt stays unchanged so the next camera change retries.
    val layers = mapboxMap.layers ?: return
    currentTilt = tilt
    for (layer in layers) {
      // Layers whose id starts with CLIENT_ID_PREFIX keep their own visibility.
      if (layer is FillExtrusionLayer && !layer.id.startsWith(MapModel.CLIENT_ID_PREFIX)) {
        layer.setProperties(PropertyFactory.visibility(if (currentTilt > 0) Property.VISIBLE else Property.NONE))
      }
    }
  }

  private fun handleChangingCamera() {
    showOrHideExtrusions()
    val newCamera = camera
    // onCameraIsChanging fires only when the camera differs from the last one reported, as judged
    // by Camera equality.
    if (lastCamera != newCamera) {
      lastCamera = newCamera
      for (observer in observers) {
        observer.onCameraIsChanging(this)
      }
    }
  }

  // other

  internal fun destroy() {
    // Observers are notified after the populators are destroyed, then dropped so no further events
    // reach them.
    locationLayerPlugin?.let { mapView.lifecycle.removeObserver(it) }
    overlayMapPopulator.destroy()
    layerMapPopulator.destroy()
    // A copy: observers remove themselves when told the map is destroyed.
    for (observer in observers.toList()) {
      observer.onDestroyed(this)
    }
    observers.clear()
  }

  /** Adds an observer to the map */
  fun addObserver(observer: Observer): MapModel {
    // The same observer may be added twice and then receives every event twice.
    observers.add(observer)
    return this
  }

  /** Removes an observer from the map */
  fun removeObserver(observer: Observer): MapModel {
    // This removes only one registration of the observer.
    observers.remove(observer)
    return this
  }

  // Overlays

  fun addOverlay(overlay: Overlay): MapModel {
    overlayMapPopulator.addOverlay(overlay)
    return this
  }

  fun addOverlays(overlays: Collection<Overlay>): MapModel {
    overlayMapPopulator.addOverlays(overlays)
    return this
  }

  fun removeOverlay(overlay: Overlay): MapModel {
    overlayMapPopulator.removeOverlay(overlay)
    return this
  }

  fun removeOverlays(overlays: Collection<Overlay>): MapModel {
    overlayMapPopulator.removeOverlays(overlays)
    return this
  }

  // Events

  private fun fireMapTap(location: LatLon, overlay: Overlay?) {
    for (observer in observers) {
      observer.onMapTap(this, location, overlay)
    }
  }

  companion object {
    /** The light-only map style */
    val STYLE_URL_BRIGHT = "https://tiles.mapservice.example/map/styles/bright/style.json"

    /** The light map style with traffic overlay */
    val STYLE_URL_BRIGHT_TRAFFIC = "https://tiles.mapservice.example/map/styles/bright-los/style.json"

    /** The dark map style */
    val STYLE_URL_DARK = "https://tiles.mapservice.example/map/styles/dark/style.json"

    /** The dark map style with traffic overlay */
    val STYLE_URL_DARK_TRAFFIC = "https://tiles.mapservice.example/map/styles/dark-los/style.json"
  }
}
