// Stand-in for the forked Mapbox Navigation SDK (not served here): told when a faster route is found.
package com.mapbox.services.android.navigation.v5.route;

import com.mapbox.api.directions.v5.models.DirectionsRoute;

public interface FasterRouteListener {
  void fasterRouteFound(DirectionsRoute directionsRoute);
}
