// Model of the forked navigation SDK's directions API: a vignette country along a route leg and the length driven there. Read and written by its
// generated AutoValue_RouteVignette.GsonTypeAdapter.
package com.mapbox.api.directions.v5.models;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

public abstract class RouteVignette {

  public abstract double length();

  public abstract String countryCode();

  public static TypeAdapter<RouteVignette> typeAdapter(Gson gson) {
    return new AutoValue_RouteVignette.GsonTypeAdapter(gson);
  }
}
