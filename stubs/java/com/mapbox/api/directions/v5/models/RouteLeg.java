// Stand-in for the directions models of the forked mapbox-java (mapbox-sdk-services lacks the fork's members): a route leg (fork: active distance and duration, energy, country
// codes, longest tunnel, polys, routing hints, charges, vignettes, corridor elements).
package com.mapbox.api.directions.v5.models;

import com.google.gson.annotations.SerializedName;
import java.util.List;

public class RouteLeg {
  private Double distance;
  private Double duration;
  private String summary;
  private List<LegStep> steps;
  private LegAnnotation annotation;
  @SerializedName("active_distance")
  private Double activeDistance;
  @SerializedName("active_duration")
  private Double activeDuration;
  private Double energy;
  @SerializedName("country_codes")
  private List<String> countryCodes;
  @SerializedName("longest_tunnel_length")
  private Double longestTunnelLength;
  private List<RoutePoly> polys;
  @SerializedName("routing_hints")
  private List<RoutingHint> routingHints;
  private List<RouteCharge> charges;
  private List<RouteVignette> vignettes;
  @SerializedName("corridor_elements")
  private List<RouteCorridorElement> corridorElements;

  public Double distance() {
    return distance;
  }

  public Double duration() {
    return duration;
  }

  public String summary() {
    return summary;
  }

  public List<LegStep> steps() {
    return steps;
  }

  public LegAnnotation annotation() {
    return annotation;
  }

  public Double activeDistance() {
    return activeDistance;
  }

  public Double activeDuration() {
    return activeDuration;
  }

  public Double energy() {
    return energy;
  }

  public List<String> countryCodes() {
    return countryCodes;
  }

  public Double longestTunnelLength() {
    return longestTunnelLength;
  }

  public List<RoutePoly> polys() {
    return polys;
  }

  public List<RoutingHint> routingHints() {
    return routingHints;
  }

  public List<RouteCharge> charges() {
    return charges;
  }

  public List<RouteVignette> vignettes() {
    return vignettes;
  }

  public List<RouteCorridorElement> corridorElements() {
    return corridorElements;
  }
}
