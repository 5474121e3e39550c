// Stand-in for the Mapbox Maps Android SDK (not served here): a style source (id and type).
package com.mapbox.mapboxsdk.style.sources;

public abstract class Source {
  private final String id;

  protected Source(String id) {
    this.id = id;
  }

  public String getId() {
    return id;
  }
}
