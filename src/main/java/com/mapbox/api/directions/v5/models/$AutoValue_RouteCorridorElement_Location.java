// The AutoValue base of RouteCorridorElement.Location: fields, accessors, equals, hashCode and toString.
package com.mapbox.api.directions.v5.models;

abstract class $AutoValue_RouteCorridorElement_Location extends RouteCorridorElement.Location {

  private final double lat;
  private final double lon;

  $AutoValue_RouteCorridorElement_Location(
      double lat,
      double lon) {
    // Stores both coordinates as given, without range checks.
    this.lat = lat;
    this.lon = lon;
  }

  @Override
  public double lat() {
    return lat;
  }

  @Override
  public double lon() {
    return lon;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    // Accepts any Location implementation and compares through lat() and lon().
    if (!(o instanceof RouteCorridorElement.Location)) return false;
    RouteCorridorElement.Location that = (RouteCorridorElement.Location) o;
    // Both coordinates need exact equality, so 48.2 and 48.20000001 differ.
    return lat == that.lat()
        && lon == that.lon();
  }

  @Override
  public int hashCode() {
    return java.util.Objects.hash(lat, lon);
  }

  @Override
  public String toString() {
    // Prints, for example, Location{lat=48.2, lon=16.37}; the enclosing type's name is not
    // included.
    return "Location{" + "lat=" + lat + ", "
        + "lon=" + lon + "}";
  }
}
