// Model of the forked navigation SDK's directions API: a poly (area) a route leg passes. Read and written by its
// generated AutoValue_RoutePoly.GsonTypeAdapter.
package com.mapbox.api.directions.v5.models;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

public abstract class RoutePoly {

  public abstract String id();

  public abstract String name();

  public static TypeAdapter<RoutePoly> typeAdapter(Gson gson) {
    return new AutoValue_RoutePoly.GsonTypeAdapter(gson);
  }
}
