// Stand-in for the forked Mapbox Navigation SDK (not served here): the progress along one leg.
package com.mapbox.services.android.navigation.v5.routeprogress;

import com.mapbox.api.directions.v5.models.RouteLeg;

public class RouteLegProgress {
  private final RouteLeg routeLeg;
  private final int stepIndex;
  private final RouteStepProgress stepProgress;

  RouteLegProgress(RouteLeg routeLeg, int stepIndex, double stepDistanceTraveled) {
    this.routeLeg = routeLeg;
    this.stepIndex = stepIndex;
    this.stepProgress = new RouteStepProgress(routeLeg.steps().get(stepIndex), stepDistanceTraveled);
  }

  public RouteLeg routeLeg() {
    return routeLeg;
  }

  public int stepIndex() {
    return stepIndex;
  }

  public RouteStepProgress currentStepProgress() {
    return stepProgress;
  }
}
