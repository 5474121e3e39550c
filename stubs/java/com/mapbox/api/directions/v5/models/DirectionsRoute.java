// Stand-in for the directions models of the forked mapbox-java (mapbox-sdk-services lacks the fork's members): a route (fork: routeOptions with dateTime).
package com.mapbox.api.directions.v5.models;

import com.google.gson.annotations.SerializedName;
import com.mapbox.api.directions.v5.DirectionsAdapterFactory;
import java.util.List;

public class DirectionsRoute {
  private Double distance;
  private Double duration;
  private String geometry;
  private List<RouteLeg> legs;
  private RouteOptions routeOptions;
  @SerializedName("voiceLocale")
  private String voiceLanguage;

  public static DirectionsRoute fromJson(String json) {
    return DirectionsAdapterFactory.gson().fromJson(json, DirectionsRoute.class);
  }

  public String toJson() {
    return DirectionsAdapterFactory.gson().toJson(this);
  }

  public Double distance() {
    return distance;
  }

  public Double duration() {
    return duration;
  }

  public String geometry() {
    return geometry;
  }

  public List<RouteLeg> legs() {
    return legs;
  }

  public RouteOptions routeOptions() {
    return routeOptions;
  }

  public String voiceLanguage() {
    return voiceLanguage;
  }
}
