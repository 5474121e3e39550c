// Stand-in for the Mapbox Maps Android SDK (not served here): a heatmap style layer.
package com.mapbox.mapboxsdk.style.layers;

public class HeatmapLayer extends Layer {
  public HeatmapLayer(String layerId, String sourceId) {
    super(layerId, sourceId);
  }

  public HeatmapLayer withProperties(PropertyValue<?>... properties) {
    setProperties(properties);
    return this;
  }
}
