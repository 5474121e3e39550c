// Stand-in for the Mapbox Maps Android SDK (not served here): a circle style layer.
package com.mapbox.mapboxsdk.style.layers;

public class CircleLayer extends Layer {
  public CircleLayer(String layerId, String sourceId) {
    super(layerId, sourceId);
  }

  public CircleLayer withProperties(PropertyValue<?>... properties) {
    setProperties(properties);
    return this;
  }
}
