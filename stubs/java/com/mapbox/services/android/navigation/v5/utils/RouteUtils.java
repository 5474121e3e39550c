// Stand-in for the forked Mapbox Navigation SDK (not served here): route helpers.
package com.mapbox.services.android.navigation.v5.utils;

import com.mapbox.api.directions.v5.models.DirectionsRoute;
import com.mapbox.api.directions.v5.models.RouteLeg;
import java.util.List;

public final class RouteUtils {
  private RouteUtils() {
  }

  /** The leg summaries, joined. */
  public static String obtainRouteLegDescriptionFrom(DirectionsRoute route) {
    StringBuilder description = new StringBuilder();
    if (route.legs() != null) {
      for (RouteLeg leg : route.legs()) {
        if (leg.summary() != null) description.append(leg.summary());
      }
    }
    return description.toString();
  }

  /** The index of the route whose distance and duration differ least from the given one's. */
  public static int findMostSimilarRouteIndex(DirectionsRoute route, List<DirectionsRoute> routes) {
    int best = 0;
    double bestScore = Double.MAX_VALUE;
    for (int i = 0; i < routes.size(); i++) {
      DirectionsRoute other = routes.get(i);
      double score = Math.abs(value(other.distance()) - value(route.distance()))
          + Math.abs(value(other.duration()) - value(route.duration()));
      if (score < bestScore) {
        bestScore = score;
        best = i;
      }
    }
    return best;
  }

  private static double value(Double d) {
    return d != null ? d : 0;
  }
}
