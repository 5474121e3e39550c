// Stand-in for the Mapbox Maps Android SDK (not served here): a point annotation with an icon.
package com.mapbox.mapboxsdk.annotations;

import com.mapbox.mapboxsdk.geometry.LatLng;

public class Marker extends Annotation {
  private LatLng position;
  private Icon icon;

  public Marker(BaseMarkerOptions<?, ?> options) {
    this.position = options.position;
    this.icon = options.icon;
  }

  public LatLng getPosition() {
    return position;
  }

  public Icon getIcon() {
    return icon;
  }
}
