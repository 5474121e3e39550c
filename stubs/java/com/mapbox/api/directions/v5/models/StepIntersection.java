// Stand-in for the directions models of the forked mapbox-java (mapbox-sdk-services lacks the fork's members): an intersection along a step.
package com.mapbox.api.directions.v5.models;

import java.util.List;

public class StepIntersection {
  private List<String> classes;
  private double[] location;

  public List<String> classes() {
    return classes;
  }

  public double[] rawLocation() {
    return location;
  }
}
