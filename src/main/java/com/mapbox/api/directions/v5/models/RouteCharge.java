// Model of the forked navigation SDK's directions API: a charge (toll) along a route leg. Read and written by its
// generated AutoValue_RouteCharge.GsonTypeAdapter.
package com.mapbox.api.directions.v5.models;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

public abstract class RouteCharge {

  public abstract double amount();

  public abstract String currency();

  public abstract String countryCode();

  public static TypeAdapter<RouteCharge> typeAdapter(Gson gson) {
    return new AutoValue_RouteCharge.GsonTypeAdapter(gson);
  }
}
