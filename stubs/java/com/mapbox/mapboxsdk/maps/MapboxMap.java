// Stand-in for the Mapbox Maps Android SDK (not served here): the map controller. It keeps the
// camera, padding, zoom limits, style URL, sources, layers (ordered by priority), images,
// annotations and listeners that the code sets, and draws nothing.
package com.mapbox.mapboxsdk.maps;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.RectF;
import com.mapbox.geojson.Feature;
import com.mapbox.geojson.FeatureCollection;
import com.mapbox.geojson.Geometry;
import com.mapbox.mapboxsdk.annotations.Annotation;
import com.mapbox.mapboxsdk.annotations.BaseMarkerOptions;
import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.annotations.Polyline;
import com.mapbox.mapboxsdk.annotations.PolylineOptions;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.camera.CameraUpdate;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.style.layers.CircleLayer;
import com.mapbox.mapboxsdk.style.layers.FillExtrusionLayer;
import com.mapbox.mapboxsdk.style.layers.FillLayer;
import com.mapbox.mapboxsdk.style.layers.HeatmapLayer;
import com.mapbox.mapboxsdk.style.layers.HillshadeLayer;
import com.mapbox.mapboxsdk.style.layers.Layer;
import com.mapbox.mapboxsdk.style.layers.LineLayer;
import com.mapbox.mapboxsdk.style.layers.PropertyValue;
import com.mapbox.mapboxsdk.style.layers.RasterLayer;
import com.mapbox.mapboxsdk.style.layers.SymbolLayer;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;
import com.mapbox.mapboxsdk.style.sources.Source;
import com.mapbox.mapboxsdk.style.sources.VectorSource;
import com.mapbox.turf.TurfMeasurement;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;

public final class MapboxMap {

  public interface OnCameraMoveStartedListener {
    int REASON_API_GESTURE = 1;
    int REASON_DEVELOPER_ANIMATION = 2;
    int REASON_API_ANIMATION = 3;

    void onCameraMoveStarted(int reason);
  }

  public interface OnCameraMoveListener {
    void onCameraMove();
  }

  public interface OnCameraIdleListener {
    void onCameraIdle();
  }

  public interface OnMarkerClickListener {
    boolean onMarkerClick(Marker marker, LatLng latLng);
  }

  public interface OnMarkerLongClickListener {
    boolean onMarkerLongClick(Marker marker, LatLng latLng);
  }

  public interface OnPolylineClickListener {
    void onPolylineClick(Polyline polyline, LatLng latLng);
  }

  public interface OnMapClickListener {
    void onMapClick(LatLng point);
  }

  public interface OnMapLongClickListener {
    void onMapLongClick(LatLng point);
  }

  private final MapView mapView;
  private final UiSettings uiSettings = new UiSettings();
  private final Projection projection = new Projection(this);
  private CameraPosition cameraPosition = new CameraPosition.Builder().build();
  private int[] padding = new int[] {0, 0, 0, 0};
  private double minZoom = 0;
  private double maxZoom = 22;
  private String styleUrl;
  private final Map<String, Source> sources = new LinkedHashMap<>();
  private final List<Layer> layers = new ArrayList<>();
  private final Map<String, Bitmap> images = new LinkedHashMap<>();
  private final List<Annotation> annotations = new ArrayList<>();
  private long nextAnnotationId = 0;

  private final List<OnCameraMoveStartedListener> cameraMoveStartedListeners = new ArrayList<>();
  private final List<OnCameraMoveListener> cameraMoveListeners = new ArrayList<>();
  private final List<OnCameraIdleListener> cameraIdleListeners = new ArrayList<>();
  private final List<OnMapClickListener> mapClickListeners = new ArrayList<>();
  private final List<OnMapLongClickListener> mapLongClickListeners = new ArrayList<>();
  private OnMarkerClickListener markerClickListener;
  private OnMarkerLongClickListener markerLongClickListener;
  private OnPolylineClickListener polylineClickListener;

  MapboxMap(MapView mapView) {
    this.mapView = mapView;
  }

  // Size, camera and projection

  public float getWidth() {
    return mapView.getWidth();
  }

  public float getHeight() {
    return mapView.getHeight();
  }

  public UiSettings getUiSettings() {
    return uiSettings;
  }

  public Projection getProjection() {
    return projection;
  }

  public CameraPosition getCameraPosition() {
    return cameraPosition;
  }

  public void moveCamera(CameraUpdate update) {
    CameraPosition target = update.getCameraPosition(this);
    for (OnCameraMoveStartedListener listener : new ArrayList<>(cameraMoveStartedListeners)) {
      listener.onCameraMoveStarted(OnCameraMoveStartedListener.REASON_API_ANIMATION);
    }
    double zoom = Math.max(minZoom, Math.min(maxZoom, target.zoom));
    cameraPosition = new CameraPosition.Builder(target).zoom(zoom).build();
    for (OnCameraMoveListener listener : new ArrayList<>(cameraMoveListeners)) {
      listener.onCameraMove();
    }
    for (OnCameraIdleListener listener : new ArrayList<>(cameraIdleListeners)) {
      listener.onCameraIdle();
    }
  }

  public interface CancelableCallback {
    void onCancel();

    void onFinish();
  }

  /** Nothing is animated here: the camera ends at the target at once. */
  public void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
    moveCamera(update);
    if (callback != null) {
      callback.onFinish();
    }
  }

  /** Nothing is animated here: easing ends at the target at once. */
  public void easeCamera(CameraUpdate update) {
    moveCamera(update);
  }

  public double getMinZoomLevel() {
    return minZoom;
  }

  public double getMaxZoomLevel() {
    return maxZoom;
  }

  public void setMinZoomPreference(double minZoom) {
    this.minZoom = minZoom;
  }

  public void setMaxZoomPreference(double maxZoom) {
    this.maxZoom = maxZoom;
  }

  public void setPadding(int left, int top, int right, int bottom) {
    padding = new int[] {left, top, right, bottom};
  }

  public int[] getPadding() {
    return padding.clone();
  }

  // Style

  /** A new style replaces sources, layers and images, then reports the style as loaded. */
  public void setStyle(String styleUrl) {
    this.styleUrl = styleUrl;
    sources.clear();
    layers.clear();
    images.clear();
    mapView.fireMapChanged(MapView.WILL_START_LOADING_MAP);
    mapView.fireMapChanged(MapView.DID_FINISH_LOADING_STYLE);
    mapView.fireMapChanged(MapView.DID_BECOME_IDLE);
  }

  public void setStyle(Style.Builder builder) {
    setStyle(builder.getUri());
  }

  public String getStyleUrl() {
    return styleUrl;
  }

  public List<Source> getSources() {
    return new ArrayList<>(sources.values());
  }

  public Source getSource(String id) {
    return sources.get(id);
  }

  public void addSource(Source source) {
    // A duplicate id throws IllegalStateException here; the SDK throws CannotAddSourceException.
    if (sources.containsKey(source.getId())) {
      throw new IllegalStateException("Source " + source.getId() + " already exists");
    }
    sources.put(source.getId(), source);
  }

  public Source removeSource(String id) {
    return sources.remove(id);
  }

  public List<Layer> getLayers() {
    return new ArrayList<>(layers);
  }

  public Layer getLayer(String id) {
    for (Layer layer : layers) {
      if (layer.getId().equals(id)) return layer;
    }
    return null;
  }

  /** A layer goes above every layer of the same or lower priority. */
  public void addLayer(Layer layer) {
    if (getLayer(layer.getId()) != null) {
      throw new IllegalStateException("Layer " + layer.getId() + " already exists");
    }
    int index = layers.size();
    while (index > 0 && layers.get(index - 1).getPriority() > layer.getPriority()) {
      index--;
    }
    layers.add(index, layer);
  }

  public boolean removeLayer(String id) {
    Layer layer = getLayer(id);
    return layer != null && layers.remove(layer);
  }

  public void addImage(String name, Bitmap bitmap) {
    images.put(name, bitmap);
  }

  public void removeImage(String name) {
    images.remove(name);
  }

  public Bitmap getImage(String name) {
    return images.get(name);
  }

  /**
   * Nothing is rendered; this returns the features of the named layers' GeoJSON sources whose
   * bounding box, projected to the screen, meets the rectangle (visible layers only).
   */
  public List<Feature> queryRenderedFeatures(RectF rect, String... layerIds) {
    List<Feature> result = new ArrayList<>();
    for (String layerId : layerIds) {
      Layer layer = getLayer(layerId);
      if (layer == null || "none".equals(layer.getVisibility().value)) continue;
      Source source = sources.get(layer.getSourceId());
      if (!(source instanceof GeoJsonSource)) continue;
      for (Feature feature : ((GeoJsonSource) source).getFeatures()) {
        Geometry geometry = feature.geometry();
        if (geometry == null) continue;
        double[] b = TurfMeasurement.bbox(geometry);
        PointF sw = projection.toScreenLocation(new LatLng(b[1], b[0]));
        PointF ne = projection.toScreenLocation(new LatLng(b[3], b[2]));
        RectF box = new RectF(Math.min(sw.x, ne.x), Math.min(sw.y, ne.y), Math.max(sw.x, ne.x), Math.max(sw.y, ne.y));
        if (RectF.intersects(box, rect) || rect.contains(box.left, box.top)) {
          result.add(feature);
        }
      }
    }
    return result;
  }

  /** Reads a layer in the style JSON format: id, type, source, layout and paint. */
  public static Layer parseLayer(String json) throws JSONException {
    JSONObject object = new JSONObject(json);
    String id = object.getString("id");
    String source = object.optString("source", null);
    Layer layer;
    switch (object.getString("type")) {
      case "circle": layer = new CircleLayer(id, source); break;
      case "fill-extrusion": layer = new FillExtrusionLayer(id, source); break;
      case "fill": layer = new FillLayer(id, source); break;
      case "heatmap": layer = new HeatmapLayer(id, source); break;
      case "hillshade": layer = new HillshadeLayer(id, source); break;
      case "line": layer = new LineLayer(id, source); break;
      case "raster": layer = new RasterLayer(id, source); break;
      case "symbol": layer = new SymbolLayer(id, source); break;
      default: throw new JSONException("Unsupported layer type: " + object.getString("type"));
    }
    for (String group : new String[] {"layout", "paint"}) {
      JSONObject values = object.optJSONObject(group);
      if (values == null) continue;
      for (Iterator<String> keys = values.keys(); keys.hasNext(); ) {
        String key = keys.next();
        layer.setProperties(new PropertyValue<>(key, values.get(key)));
      }
    }
    return layer;
  }

  /** Reads a source in the style JSON format: id, type and, for geojson, inline data. */
  public static Source parseSource(String json) throws JSONException {
    JSONObject object = new JSONObject(json);
    String id = object.getString("id");
    String type = object.getString("type");
    if ("geojson".equals(type)) {
      JSONObject data = object.optJSONObject("data");
      return new GeoJsonSource(id, data != null ? FeatureCollection.fromJson(data.toString()) : null, null);
    }
    if ("vector".equals(type) || "raster".equals(type)) {
      return new VectorSource(id, object.optString("url", null));
    }
    throw new JSONException("Unsupported source type: " + type);
  }

  // Annotations

  public Marker addMarker(BaseMarkerOptions<?, ?> options) {
    Marker marker = options.getMarker();
    marker.setId(nextAnnotationId++);
    annotations.add(marker);
    return marker;
  }

  public List<Marker> addMarkers(List<? extends BaseMarkerOptions<?, ?>> optionsList) {
    List<Marker> markers = new ArrayList<>();
    for (BaseMarkerOptions<?, ?> options : optionsList) {
      markers.add(addMarker(options));
    }
    return markers;
  }

  public List<Polyline> addPolylines(List<PolylineOptions> optionsList) {
    List<Polyline> polylines = new ArrayList<>();
    for (PolylineOptions options : optionsList) {
      polylines.add(addPolyline(options));
    }
    return polylines;
  }

  /** Removes every marker and polyline. */
  public void clear() {
    removeAnnotations(new ArrayList<>(annotations));
  }

  public Polyline addPolyline(PolylineOptions options) {
    Polyline polyline = options.getPolyline();
    polyline.setId(nextAnnotationId++);
    annotations.add(polyline);
    return polyline;
  }

  public void removeAnnotation(Annotation annotation) {
    annotations.remove(annotation);
  }

  public void removeAnnotations(List<? extends Annotation> toRemove) {
    annotations.removeAll(toRemove);
  }

  public List<Annotation> getAnnotations() {
    return new ArrayList<>(annotations);
  }

  // Listeners

  public void addOnCameraMoveStartedListener(OnCameraMoveStartedListener listener) {
    cameraMoveStartedListeners.add(listener);
  }

  public void addOnCameraMoveListener(OnCameraMoveListener listener) {
    cameraMoveListeners.add(listener);
  }

  public void addOnCameraIdleListener(OnCameraIdleListener listener) {
    cameraIdleListeners.add(listener);
  }

  public void addOnMapClickListener(OnMapClickListener listener) {
    mapClickListeners.add(listener);
  }

  public void addOnMapLongClickListener(OnMapLongClickListener listener) {
    mapLongClickListeners.add(listener);
  }

  public void setOnMarkerClickListener(OnMarkerClickListener listener) {
    markerClickListener = listener;
  }

  public void setOnMarkerLongClickListener(OnMarkerLongClickListener listener) {
    markerLongClickListener = listener;
  }

  public void setOnPolylineClickListener(OnPolylineClickListener listener) {
    polylineClickListener = listener;
  }
}
