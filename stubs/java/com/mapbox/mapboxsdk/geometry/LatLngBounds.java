// Stand-in for the Mapbox Maps Android SDK (not served here): a geographic bounding box.
package com.mapbox.mapboxsdk.geometry;

public class LatLngBounds {
  private final double latNorth;
  private final double lonEast;
  private final double latSouth;
  private final double lonWest;

  LatLngBounds(double latNorth, double lonEast, double latSouth, double lonWest) {
    this.latNorth = latNorth;
    this.lonEast = lonEast;
    this.latSouth = latSouth;
    this.lonWest = lonWest;
  }

  public static LatLngBounds from(double latNorth, double lonEast, double latSouth, double lonWest) {
    return new LatLngBounds(latNorth, lonEast, latSouth, lonWest);
  }

  public double getLatNorth() {
    return latNorth;
  }

  public double getLonEast() {
    return lonEast;
  }

  public double getLatSouth() {
    return latSouth;
  }

  public double getLonWest() {
    return lonWest;
  }
}
