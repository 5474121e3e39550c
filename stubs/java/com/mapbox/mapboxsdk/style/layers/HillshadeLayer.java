// Stand-in for the Mapbox Maps Android SDK (not served here): a hillshade style layer.
package com.mapbox.mapboxsdk.style.layers;

public class HillshadeLayer extends Layer {
  public HillshadeLayer(String layerId, String sourceId) {
    super(layerId, sourceId);
  }

  public HillshadeLayer withProperties(PropertyValue<?>... properties) {
    setProperties(properties);
    return this;
  }
}
