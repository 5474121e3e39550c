// Stand-in for the Mapbox Maps Android SDK (not served here): an offline region given by a geometry.
package com.mapbox.mapboxsdk.offline;

import com.mapbox.geojson.Geometry;

public class OfflineGeometryRegionDefinition implements OfflineRegionDefinition {
  private final String styleURL;
  private final Geometry geometry;
  private final double minZoom;
  private final double maxZoom;
  /**
   * Kept with no getter here; the SDK's definition exposes it through getPixelRatio.
   */
  private final float pixelRatio;

  public OfflineGeometryRegionDefinition(String styleURL, Geometry geometry, double minZoom, double maxZoom, float pixelRatio) {
    this.styleURL = styleURL;
    this.geometry = geometry;
    this.minZoom = minZoom;
    this.maxZoom = maxZoom;
    this.pixelRatio = pixelRatio;
  }

  @Override
  public String getStyleURL() {
    return styleURL;
  }

  public Geometry getGeometry() {
    return geometry;
  }

  public double getMinZoom() {
    return minZoom;
  }

  public double getMaxZoom() {
    return maxZoom;
  }
}
