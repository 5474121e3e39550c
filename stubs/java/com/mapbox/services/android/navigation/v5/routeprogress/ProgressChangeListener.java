// Stand-in for the forked Mapbox Navigation SDK (not served here): told about route progress (fork: raw and snapped location,
// off-route flag, route replacement).
package com.mapbox.services.android.navigation.v5.routeprogress;

import android.location.Location;

public interface ProgressChangeListener {
  void onProgressChange(Location location, Location snappedLocation, RouteProgress routeProgress, boolean isOffRoute);

  void onRouteReplaced(Location location);
}
