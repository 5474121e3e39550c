// Stand-in for the Mapbox Maps Android SDK (not served here): the options of a GeoJSON source.
package com.mapbox.mapboxsdk.style.sources;

import java.util.HashMap;

public class GeoJsonOptions extends HashMap<String, Object> {
  public GeoJsonOptions withCluster(boolean cluster) {
    put("cluster", cluster);
    return this;
  }

  public GeoJsonOptions withClusterRadius(int radius) {
    put("clusterRadius", radius);
    return this;
  }

  public GeoJsonOptions withClusterMaxZoom(int maxZoom) {
    put("clusterMaxZoom", maxZoom);
    return this;
  }

  public GeoJsonOptions withMaxZoom(int maxZoom) {
    put("maxzoom", maxZoom);
    return this;
  }

  public GeoJsonOptions withPrioritizeRendering(boolean prioritize) {
    put("prioritizeRendering", prioritize);
    return this;
  }
}
