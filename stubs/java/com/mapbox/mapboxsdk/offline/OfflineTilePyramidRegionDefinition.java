// Stand-in for the Mapbox Maps Android SDK (not served here): an offline region given by bounds.
package com.mapbox.mapboxsdk.offline;

import com.mapbox.mapboxsdk.geometry.LatLngBounds;

public class OfflineTilePyramidRegionDefinition implements OfflineRegionDefinition {
  private final String styleURL;
  private final LatLngBounds bounds;

  public OfflineTilePyramidRegionDefinition(String styleURL, LatLngBounds bounds, double minZoom, double maxZoom, float pixelRatio) {
    this.styleURL = styleURL;
    this.bounds = bounds;
  }

  @Override
  public String getStyleURL() {
    return styleURL;
  }

  public LatLngBounds getBounds() {
    return bounds;
  }
}
