// Stand-in for the Mapbox Maps Android SDK (not served here): a raster style layer.
package com.mapbox.mapboxsdk.style.layers;

public class RasterLayer extends Layer {
  public RasterLayer(String layerId, String sourceId) {
    super(layerId, sourceId);
  }

  public RasterLayer withProperties(PropertyValue<?>... properties) {
    setProperties(properties);
    return this;
  }
}
