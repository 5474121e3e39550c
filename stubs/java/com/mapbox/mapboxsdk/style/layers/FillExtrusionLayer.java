// Stand-in for the Mapbox Maps Android SDK (not served here): a fillextrusion style layer.
package com.mapbox.mapboxsdk.style.layers;

public class FillExtrusionLayer extends Layer {
  public FillExtrusionLayer(String layerId, String sourceId) {
    super(layerId, sourceId);
  }

  public FillExtrusionLayer withProperties(PropertyValue<?>... properties) {
    setProperties(properties);
    return this;
  }
}
