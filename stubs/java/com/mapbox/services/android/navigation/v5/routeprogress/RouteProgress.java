// Stand-in for the forked Mapbox Navigation SDK (not served here): the progress along a route: route, leg, step and the
// distance travelled in that step.
package com.mapbox.services.android.navigation.v5.routeprogress;

import com.mapbox.api.directions.v5.models.DirectionsRoute;

public class RouteProgress {
  private final DirectionsRoute directionsRoute;
  private final int legIndex;
  private final RouteLegProgress legProgress;

  public RouteProgress(DirectionsRoute directionsRoute, int legIndex, int stepIndex, double stepDistanceTraveled) {
    this.directionsRoute = directionsRoute;
    this.legIndex = legIndex;
    this.legProgress = new RouteLegProgress(directionsRoute.legs().get(legIndex), stepIndex, stepDistanceTraveled);
  }

  public DirectionsRoute directionsRoute() {
    return directionsRoute;
  }

  public int legIndex() {
    return legIndex;
  }

  public RouteLegProgress currentLegProgress() {
    return legProgress;
  }
}
