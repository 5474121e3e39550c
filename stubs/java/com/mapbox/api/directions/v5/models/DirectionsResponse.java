// Stand-in for the directions models of the forked mapbox-java (mapbox-sdk-services lacks the fork's members): the routing service's answer.
package com.mapbox.api.directions.v5.models;

import com.mapbox.api.directions.v5.DirectionsAdapterFactory;
import java.util.List;

public class DirectionsResponse {
  private String code;
  private String message;
  private List<DirectionsRoute> routes;
  private List<DirectionsWaypoint> waypoints;
  private List<String> warnings;

  public static DirectionsResponse fromJson(String json) {
    return DirectionsAdapterFactory.gson().fromJson(json, DirectionsResponse.class);
  }

  public String toJson() {
    return DirectionsAdapterFactory.gson().toJson(this);
  }

  public String code() {
    return code;
  }

  public String message() {
    return message;
  }

  public List<DirectionsRoute> routes() {
    return routes;
  }

  public List<DirectionsWaypoint> waypoints() {
    return waypoints;
  }

  public List<String> warnings() {
    return warnings;
  }
}
