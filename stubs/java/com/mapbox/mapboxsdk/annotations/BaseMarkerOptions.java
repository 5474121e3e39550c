// Stand-in for the Mapbox Maps Android SDK (not served here): the options a marker is built from.
package com.mapbox.mapboxsdk.annotations;

import com.mapbox.mapboxsdk.geometry.LatLng;

public abstract class BaseMarkerOptions<U extends Marker, T extends BaseMarkerOptions<U, T>> {
  protected LatLng position;
  protected Icon icon;

  public T position(LatLng position) {
    this.position = position;
    return getThis();
  }

  public T icon(Icon icon) {
    this.icon = icon;
    return getThis();
  }

  public abstract T getThis();

  public abstract U getMarker();
}
