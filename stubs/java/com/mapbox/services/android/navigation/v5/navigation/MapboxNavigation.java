// Stand-in for the forked Mapbox Navigation SDK (not served here): the guidance session; keeps the route, options and
// listeners. No location is matched here: whoever drives it calls the dispatch methods.
package com.mapbox.services.android.navigation.v5.navigation;

import android.location.Location;
import com.mapbox.api.directions.v5.models.DirectionsRoute;
import com.mapbox.services.android.navigation.v5.milestone.MilestoneEventListener;
import com.mapbox.services.android.navigation.v5.offroute.OffRouteListener;
import com.mapbox.services.android.navigation.v5.route.FasterRouteListener;
import com.mapbox.services.android.navigation.v5.routeprogress.ProgressChangeListener;
import com.mapbox.services.android.navigation.v5.routeprogress.RouteProgress;
import java.util.ArrayList;
import java.util.List;

public class MapboxNavigation {
  private final MapboxNavigationOptions options;
  private DirectionsRoute route;
  private final List<ProgressChangeListener> progressChangeListeners = new ArrayList<>();
  private final List<OffRouteListener> offRouteListeners = new ArrayList<>();
  private final List<MilestoneEventListener> milestoneEventListeners = new ArrayList<>();
  private final List<FasterRouteListener> fasterRouteListeners = new ArrayList<>();

  public MapboxNavigation(MapboxNavigationOptions options) {
    this.options = options;
  }

  public MapboxNavigationOptions options() {
    return options;
  }

  /**
   * Only stores the route, unlike the Mapbox SDK, whose startNavigation starts a service that
   * follows the device location and notifies the added listeners; this stub never calls them.
   */
  public void startNavigation(DirectionsRoute route) {
    this.route = route;
  }

  public DirectionsRoute getRoute() {
    return route;
  }

  public void addProgressChangeListener(ProgressChangeListener listener) {
    progressChangeListeners.add(listener);
  }

  public void addOffRouteListener(OffRouteListener listener) {
    offRouteListeners.add(listener);
  }

  public void addMilestoneEventListener(MilestoneEventListener listener) {
    milestoneEventListeners.add(listener);
  }

  public void addFasterRouteListener(FasterRouteListener listener) {
    fasterRouteListeners.add(listener);
  }
}
