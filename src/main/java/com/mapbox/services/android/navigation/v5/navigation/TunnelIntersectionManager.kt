package com.mapbox.services.android.navigation.v5.navigation

import android.location.Location
import com.mapbox.android.core.location.LocationEngineListener
import com.mapbox.api.directions.v5.models.DirectionsRoute
import com.mapbox.services.android.navigation.v5.location.replay.SimulatedLocationEngine
import com.mapbox.services.android.navigation.v5.routeprogress.RouteProgress

class TunnelIntersectionManager(val delegate: TunnelIntersectionManagerDelegate) {

  var tunnelSimulationEnabled = true
  /**
   * Set to true while a simulated location animation through a tunnel is running
   */
  var isAnimationEnabled = false
    private set
  /**
   * Set to true once the current user intersection (or upcoming step intersection!)'s classes
   * include "tunnel", and we think we might lose GPS soon.
   *
   * This signals that the map view should switch to the dark mode style.
   */
  var shouldForceDarkMode = false
    private set

  /**
   * Location engine that's simulating locations when the user enters a tunnel.
   */
  private var animatedLocationEngine: SimulatedLocationEngine? = null

  /**
   * Check if we should start showing the user position puck in a tunnel location.
   * Due to GPS signal outage, we have to ensure that we recognize upcoming tunnels
   * and estimate the user location ourselves using a `SimulatedLocationEngine`.
   *
   * @param location Original location from the user
   * @param routeProgress Fresh routeProgress snapshop
   */
  fun checkForTunnelIntersection(location: Location, routeProgress: RouteProgress) {
    if (tunnelSimulationEnabled) {
      if (userWithinTunnelEntranceRadius(location, routeProgress)) {
        delegate.detectedTunnel(this, location, routeProgress)
      } else if (isAnimationEnabled) {
        // Finish the current animation: we've probably left the tunnel.
        delegate.detectedTunnelExit(this, location)
      }
    }
  }

  /**
   * Check if the user is within a tunnel entrance radius from the upcoming intersection.
   */
  private fun userWithinTunnelEntranceRadius(location: Location, routeProgress: RouteProgress): Boolean {
    val stepProgress = routeProgress.currentLegProgress().currentStepProgress()
    stepProgress.let {
      val currentIntersection = it.currentIntersection()
      val upcomingIntersection = it.upcomingIntersection()
      val distancesAlongStep = it.intersectionDistancesAlongStep()
      // Inside a tunnel, this always returns true.
      if (currentIntersection.classes()?.contains("tunnel") == true) {
        // We're inside a tunnel.
        if (!shouldForceDarkMode) {
          // Dark mode is forced if the next intersection is also a tunnel, or if the current road
          // runs more than 30 m before the next intersection. At the step's last intersection the
          // distance is Double.MAX_VALUE, which counts as long.
          shouldForceDarkMode =
              upcomingIntersection?.classes()?.contains("tunnel") == true
              ||
              run {
                val currentIntersectionIndex = it.intersections().indexOf(currentIntersection)
                val nextRoadStartDistance =
                    if (currentIntersectionIndex + 1 < distancesAlongStep.size) distancesAlongStep[currentIntersectionIndex + 1].second
                    else Double.MAX_VALUE
                nextRoadStartDistance!! - distancesAlongStep[currentIntersectionIndex].second!! > 30.0
            }
        }
        return true
      } else if (upcomingIntersection?.classes()?.contains("tunnel") == true) {
        // Find the distance to the upcoming intersection. If it's a tunnel entrance, this will represent
        // the radius we want the user to be closer than.
        val upcomingIntersectionIndex = it.intersections().indexOf(upcomingIntersection)
        // An intersection without a distance entry cannot be measured, so no tunnel is reported.
        if (upcomingIntersectionIndex >= distancesAlongStep.size) {
          return false
        }

        // For example, a tunnel intersection at 420 m with 380 m travelled gives 40 m, which is
        // inside the 50 m radius.
        val distanceToTunnel =
            distancesAlongStep[upcomingIntersectionIndex].second!! - it.trueDistanceTraveled()
        val defaultRadius = 50.0

        // Beyond 50 m, the tunnel is still reported only while an animation is running and the
        // current road is no longer than 30 m.
        if (distanceToTunnel > defaultRadius) {
          // Our GPS may be jumping ahead of our progress along the route (e.g. upcomingIntersection may be wrong)
          if (!isAnimationEnabled) {
            return false
          }

          // Ignore the alleged tunnel if current road is really long (e.g. snapped location is wrong but we should exit soon)
          val currentIntersectionIndex = it.intersections().indexOf(currentIntersection)
          val nextRoadStartDistance =
              if (currentIntersectionIndex + 1 < distancesAlongStep.size) distancesAlongStep[currentIntersectionIndex + 1].second
              else return false

          if (nextRoadStartDistance!! - distancesAlongStep[currentIntersectionIndex].second!! > 30.0) {
            return false
          }
        }
        // We enter a Tunnel only if we have a speed of at least 18km/h.
        if (!(location.speed >= 5.0f || isAnimationEnabled)) {
          return false
        }
        // We force dark mode only if we're rather close to the tunnel entrance.
        if (!shouldForceDarkMode && distanceToTunnel < 15) {
          val currentIntersectionIndex = it.intersections().indexOf(currentIntersection)
          if (currentIntersectionIndex + 2 < distancesAlongStep.size) {
            val followingRoadStartDistance = distancesAlongStep[currentIntersectionIndex + 1].second
            val followingIntersection = currentIntersectionIndex + 2
            val followingIntersectionDistance = distancesAlongStep[followingIntersection].second
            shouldForceDarkMode =
                followingIntersectionDistance!! - followingRoadStartDistance!! > 30.0
          } else {
            shouldForceDarkMode = true
          }
        }
        return true
      } else {
        return false
      }
    }
  }

  private var locationEngineListener: LocationEngineListener = object: LocationEngineListener {
    override fun onConnected() {
      // Updates are requested only while a simulation engine exists.
      animatedLocationEngine ?: return
      animatedLocationEngine!!.requestLocationUpdates()
    }

    override fun onLocationChanged(location: Location) {
      delegate.generatedLocation(location)
    }
  }

  /**
   * Initialize a location engine that will simulate a position animation
   * out of the tunnel at the upcoming tunnel exit location.
   *
   * @param location Current location along the step
   * @param routeProgress Current route progress
   */
  fun enableTunnelAnimation(location: Location, routeProgress: RouteProgress) {
    // Does nothing while an engine already exists.
    if (animatedLocationEngine != null) {
      return
    }

    animatedLocationEngine = SimulatedLocationEngine(location, routeProgress)
    // The FcdController filter and suspendTunnelAnimation(location) rely on this provider name.
    animatedLocationEngine!!.locationProvider = "Mapbox: InterpolatedTunnelLocation"
    animatedLocationEngine!!.addLocationEngineListener(locationEngineListener)
    animatedLocationEngine!!.activate()
    isAnimationEnabled = true
  }

  fun suspendTunnelAnimation(location: Location) {
    if (isAnimationEnabled) {
      // The engine is always torn down. For a simulated location, both flags are put back as they
      // were.
      val saveForceDarkMode = shouldForceDarkMode
      suspendTunnelAnimation()
      if (location.provider == "Mapbox: InterpolatedTunnelLocation") {
        isAnimationEnabled = true
        shouldForceDarkMode = saveForceDarkMode
      }
    }
  }

  /**
   * Clears both flags and discards the engine.
   */
  fun suspendTunnelAnimation() {
    isAnimationEnabled = false
    shouldForceDarkMode = false
    animatedLocationEngine?.removeLocationUpdates()
    animatedLocationEngine?.deactivate()
    animatedLocationEngine = null
  }

  fun progressDidChange(rawLocation: Location, routeProgress: RouteProgress) {
    animatedLocationEngine?.progressDidChange(rawLocation, routeProgress)
  }

  fun didPossiblyReroute(newRoute: DirectionsRoute) {
    animatedLocationEngine?.didPossiblyReroute(newRoute)
  }

  fun checkOverride(rawLocation: Location) {
    animatedLocationEngine?.checkOverride(rawLocation)
  }
}
