// Stand-in for the forked Mapbox Navigation SDK (not served here): the progress along one step, with its intersections and
// their distances from the step start (measured along the step geometry).
package com.mapbox.services.android.navigation.v5.routeprogress;

import androidx.core.util.Pair;
import com.mapbox.api.directions.v5.models.LegStep;
import com.mapbox.api.directions.v5.models.StepIntersection;
import com.mapbox.geojson.LineString;
import com.mapbox.geojson.Point;
import com.mapbox.turf.TurfConstants;
import com.mapbox.turf.TurfMeasurement;
import com.mapbox.turf.TurfMisc;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Keeps only the step and the distance travelled in it, and works out the intersections from these
 * when asked. The SDK's step progress also reports the distance and duration remaining and the
 * fraction travelled.
 */
public class RouteStepProgress {
  private final LegStep step;
  private final double trueDistanceTraveled;

  RouteStepProgress(LegStep step, double trueDistanceTraveled) {
    this.step = step;
    this.trueDistanceTraveled = trueDistanceTraveled;
  }

  public LegStep step() {
    return step;
  }

  public double trueDistanceTraveled() {
    return trueDistanceTraveled;
  }

  public List<StepIntersection> intersections() {
    List<StepIntersection> intersections = step.intersections();
    return intersections != null ? intersections : Collections.<StepIntersection>emptyList();
  }

  public List<Pair<StepIntersection, Double>> intersectionDistancesAlongStep() {
    List<Pair<StepIntersection, Double>> result = new ArrayList<>();
    LineString line = step.geometry() != null ? LineString.fromPolyline(step.geometry(), 6) : null;
    for (StepIntersection intersection : intersections()) {
      double[] location = intersection.rawLocation();
      double distance = 0;
      if (line != null && line.coordinates().size() >= 2 && location != null) {
        Point start = line.coordinates().get(0);
        Point at = Point.fromLngLat(location[0], location[1]);
        distance = TurfMeasurement.length(TurfMisc.lineSlice(start, at, line), TurfConstants.UNIT_METERS);
      }
      result.add(new Pair<>(intersection, distance));
    }
    return result;
  }

  /** The last intersection passed. */
  public StepIntersection currentIntersection() {
    StepIntersection current = intersections().isEmpty() ? null : intersections().get(0);
    for (Pair<StepIntersection, Double> pair : intersectionDistancesAlongStep()) {
      if (pair.second <= trueDistanceTraveled) current = pair.first;
    }
    return current;
  }

  public StepIntersection upcomingIntersection() {
    int index = intersections().indexOf(currentIntersection());
    return index >= 0 && index + 1 < intersections().size() ? intersections().get(index + 1) : null;
  }
}
