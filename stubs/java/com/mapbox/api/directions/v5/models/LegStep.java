// Stand-in for the directions models of the forked mapbox-java (mapbox-sdk-services lacks the fork's members): a step of a leg.
package com.mapbox.api.directions.v5.models;

import java.util.List;

public class LegStep {
  private double distance;
  private double duration;
  private String geometry;
  private String name;
  private List<StepIntersection> intersections;

  public double distance() {
    return distance;
  }

  public double duration() {
    return duration;
  }

  public String geometry() {
    return geometry;
  }

  public String name() {
    return name;
  }

  public List<StepIntersection> intersections() {
    return intersections;
  }
}
