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

  public LatLng getNorthEast() {
    return new LatLng(latNorth, lonEast);
  }

  public LatLng getSouthWest() {
    return new LatLng(latSouth, lonWest);
  }

  public LatLng getSouthEast() {
    return new LatLng(latSouth, lonEast);
  }

  public LatLng getNorthWest() {
    return new LatLng(latNorth, lonWest);
  }

  public LatLng getCenter() {
    return new LatLng((latNorth + latSouth) / 2, (lonEast + lonWest) / 2);
  }

  /** The smallest box holding this box and the point. */
  public LatLngBounds include(LatLng point) {
    return new LatLngBounds(Math.max(latNorth, point.getLatitude()), Math.max(lonEast, point.getLongitude()),
        Math.min(latSouth, point.getLatitude()), Math.min(lonWest, point.getLongitude()));
  }

  public static final class Builder {
    private LatLngBounds bounds;

    public Builder include(LatLng point) {
      bounds = bounds == null
          ? new LatLngBounds(point.getLatitude(), point.getLongitude(), point.getLatitude(), point.getLongitude())
          : bounds.include(point);
      return this;
    }

    /** Throws when no point was included, as the SDK does. */
    public LatLngBounds build() {
      // Unlike the SDK, whose build() throws for fewer than two points, a single included point
      // here builds a zero-size box, and the exception thrown is IllegalStateException.
      if (bounds == null) {
        throw new IllegalStateException("Cannot create a LatLngBounds from no points");
      }
      return bounds;
    }
  }
}
