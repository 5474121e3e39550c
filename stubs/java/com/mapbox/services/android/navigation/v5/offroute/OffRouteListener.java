// Stand-in for the forked Mapbox Navigation SDK (not served here): told when the user leaves the route.
package com.mapbox.services.android.navigation.v5.offroute;

import android.location.Location;

public interface OffRouteListener {
  void userOffRoute(Location location);
}
