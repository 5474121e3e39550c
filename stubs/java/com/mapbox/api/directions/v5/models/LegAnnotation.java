// Stand-in for the directions models of the forked mapbox-java (mapbox-sdk-services lacks the fork's members): the per-segment annotations of a leg.
package com.mapbox.api.directions.v5.models;

import java.util.List;

public class LegAnnotation {
  private List<Double> duration;
  private List<Double> distance;

  public List<Double> duration() {
    return duration;
  }

  public List<Double> distance() {
    return distance;
  }
}
