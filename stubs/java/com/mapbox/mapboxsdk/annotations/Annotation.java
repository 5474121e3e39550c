// Stand-in for the Mapbox Maps Android SDK (not served here): the base of markers and polylines added to a map.
package com.mapbox.mapboxsdk.annotations;

public abstract class Annotation {
  private long id = -1;

  public long getId() {
    return id;
  }

  public void setId(long id) {
    this.id = id;
  }
}
