// Model of the forked navigation SDK's directions API: a routing hint for a route leg. Read and written by its
// generated AutoValue_RoutingHint.GsonTypeAdapter.
package com.mapbox.api.directions.v5.models;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

public abstract class RoutingHint {

  public abstract String hint();

  public abstract java.util.List<String> streetNames();

  public abstract String countryCode();

  public abstract String sectionToll();

  public static TypeAdapter<RoutingHint> typeAdapter(Gson gson) {
    return new AutoValue_RoutingHint.GsonTypeAdapter(gson);
  }
}
