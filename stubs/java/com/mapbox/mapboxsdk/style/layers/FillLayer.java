// Stand-in for the Mapbox Maps Android SDK (not served here): a fill style layer.
package com.mapbox.mapboxsdk.style.layers;

public class FillLayer extends Layer {
  public FillLayer(String layerId, String sourceId) {
    super(layerId, sourceId);
  }

  public FillLayer withProperties(PropertyValue<?>... properties) {
    setProperties(properties);
    return this;
  }
}
