// Stand-in for the forked Mapbox Navigation SDK (not served here): shows routes on a map as a GeoJSON source and one line
// layer per route ("mapbox-navigation-route-layer-<index>"); each feature carries its "index".
package com.mapbox.services.android.navigation.ui.v5.route;

import android.view.View;
import android.view.ViewGroup;
import com.mapbox.api.directions.v5.models.DirectionsRoute;
import com.mapbox.geojson.Feature;
import com.mapbox.geojson.FeatureCollection;
import com.mapbox.geojson.LineString;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.style.layers.LineLayer;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;
import java.util.ArrayList;
import java.util.List;

public class NavigationMapRoute {
  private static final String SOURCE_ID = "mapbox-navigation-route-source";
  private static final String LAYER_PREFIX = "mapbox-navigation-route-layer-";
  private final MapboxMap mapboxMap;
  private final List<DirectionsRoute> routes = new ArrayList<>();
  private int primaryRouteIndex;
  private boolean showWaypoints;
  private boolean routesClickable = true;

  /** Takes a map view or a view holding one. */
  public NavigationMapRoute(ViewGroup mapView) {
    this.mapboxMap = findMapView(mapView).getMapboxMap();
  }

  private static MapView findMapView(View view) {
    if (view instanceof MapView) return (MapView) view;
    if (view instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) view;
      for (int i = 0; i < group.getChildCount(); i++) {
        MapView found = findMapView(group.getChildAt(i));
        if (found != null) return found;
      }
    }
    return null;
  }

  public MapboxMap getMapboxMap() {
    return mapboxMap;
  }

  public void setShowWaypoints(boolean showWaypoints) {
    this.showWaypoints = showWaypoints;
  }

  public void setRoutesClickable(boolean clickable) {
    this.routesClickable = clickable;
  }

  public void setPrimaryRouteIndex(int index) {
    this.primaryRouteIndex = index;
  }

  public int getPrimaryRouteIndex() {
    return primaryRouteIndex;
  }

  /**
   * Layers here get no color or width, and the primary index styles nothing; the waypoint and
   * clickable flags are only stored, unlike the SDK's route view, which styles the primary route,
   * draws waypoints and handles route clicks.
   */
  public void addRoutes(List<DirectionsRoute> directionsRoutes, int primaryRouteIndex) {
    removeFromMap();
    routes.clear();
    routes.addAll(directionsRoutes);
    this.primaryRouteIndex = primaryRouteIndex;
    List<Feature> features = new ArrayList<>();
    for (int i = 0; i < routes.size(); i++) {
      String geometry = routes.get(i).geometry();
      if (geometry == null) continue;
      Feature feature = Feature.fromGeometry(LineString.fromPolyline(geometry, 6));
      feature.addNumberProperty("index", i);
      features.add(feature);
    }
    mapboxMap.addSource(new GeoJsonSource(SOURCE_ID, FeatureCollection.fromFeatures(features), null));
    for (int i = 0; i < routes.size(); i++) {
      mapboxMap.addLayer(new LineLayer(LAYER_PREFIX + i, SOURCE_ID));
    }
  }

  private void removeFromMap() {
    for (int i = 0; i < routes.size(); i++) {
      mapboxMap.removeLayer(LAYER_PREFIX + i);
    }
    mapboxMap.removeSource(SOURCE_ID);
  }

  public void destroy() {
    removeFromMap();
    routes.clear();
  }
}
