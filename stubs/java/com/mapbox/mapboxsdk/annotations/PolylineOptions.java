// Stand-in for the Mapbox Maps Android SDK (not served here): the options a polyline is built from.
package com.mapbox.mapboxsdk.annotations;

import com.mapbox.mapboxsdk.geometry.LatLng;
import java.util.List;

public final class PolylineOptions {
  private final Polyline polyline = new Polyline();

  public PolylineOptions addAll(Iterable<LatLng> points) {
    for (LatLng point : points) {
      polyline.points.add(point);
    }
    return this;
  }

  public PolylineOptions color(int color) {
    polyline.color = color;
    return this;
  }

  public PolylineOptions alpha(float alpha) {
    polyline.alpha = alpha;
    return this;
  }

  public PolylineOptions width(float width) {
    polyline.width = width;
    return this;
  }

  public Polyline getPolyline() {
    return polyline;
  }
}
