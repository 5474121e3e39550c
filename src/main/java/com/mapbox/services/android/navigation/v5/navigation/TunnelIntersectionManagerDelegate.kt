/*
 * Callbacks through which TunnelIntersectionManager reports tunnel entry, tunnel exit and each
 * simulated location it generates.
 */
package com.mapbox.services.android.navigation.v5.navigation

import android.location.Location
import com.mapbox.services.android.navigation.v5.routeprogress.RouteProgress

interface TunnelIntersectionManagerDelegate {
  fun detectedTunnel(manager: TunnelIntersectionManager, location: Location, routeProgress: RouteProgress)
  fun detectedTunnelExit(manager: TunnelIntersectionManager, location: Location)
  fun generatedLocation(location: Location)
}
