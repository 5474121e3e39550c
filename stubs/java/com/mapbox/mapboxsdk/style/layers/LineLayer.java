// Stand-in for the Mapbox Maps Android SDK (not served here): a line style layer.
package com.mapbox.mapboxsdk.style.layers;

public class LineLayer extends Layer {
  public LineLayer(String layerId, String sourceId) {
    super(layerId, sourceId);
  }

  public LineLayer withProperties(PropertyValue<?>... properties) {
    setProperties(properties);
    return this;
  }
}
