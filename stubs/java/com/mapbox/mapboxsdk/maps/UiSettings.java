// Stand-in for the Mapbox Maps Android SDK (not served here): the map's gesture and ornament settings.
package com.mapbox.mapboxsdk.maps;

import android.graphics.PointF;

public final class UiSettings {
  private boolean compassEnabled = true;
  private PointF focalPoint;

  public boolean isCompassEnabled() {
    return compassEnabled;
  }

  public void setCompassEnabled(boolean compassEnabled) {
    this.compassEnabled = compassEnabled;
  }

  public PointF getFocalPoint() {
    return focalPoint;
  }

  public void setFocalPoint(PointF focalPoint) {
    this.focalPoint = focalPoint;
  }
}
