// Model of the forked navigation SDK's directions API: an element (e.g. a POI) in the corridor along a route leg. Read and written by its
// generated AutoValue_RouteCorridorElement.GsonTypeAdapter.
package com.mapbox.api.directions.v5.models;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

public abstract class RouteCorridorElement {

  public abstract String category();

  public abstract String id();

  public abstract String name();

  public abstract RouteCorridorElement.Location rawLocation();

  public abstract double time();

  public abstract double distance();

  public abstract int shapeIndex();

  public abstract java.util.Map<String, String> tags();

  public static TypeAdapter<RouteCorridorElement> typeAdapter(Gson gson) {
    return new AutoValue_RouteCorridorElement.GsonTypeAdapter(gson);
  }

  /** The element's position as a Point. */
  public com.mapbox.geojson.Point location() {
    return com.mapbox.geojson.Point.fromLngLat(rawLocation().lon(), rawLocation().lat());
  }

  /** The position of a corridor element, as read from the "location" object. */
  public abstract static class Location {
    public abstract double lat();

    public abstract double lon();

    public static TypeAdapter<Location> typeAdapter(Gson gson) {
      return new AutoValue_RouteCorridorElement_Location.GsonTypeAdapter(gson);
    }
  }
}
