// Stand-in for the Mapbox Maps Android SDK (not served here): a line annotation.
package com.mapbox.mapboxsdk.annotations;

import com.mapbox.mapboxsdk.geometry.LatLng;
import java.util.ArrayList;
import java.util.List;

public final class Polyline extends Annotation {
  final List<LatLng> points = new ArrayList<>();
  int color;
  float alpha = 1f;
  float width;

  public List<LatLng> getPoints() {
    return points;
  }

  public int getColor() {
    return color;
  }

  public float getAlpha() {
    return alpha;
  }

  public float getWidth() {
    return width;
  }
}
