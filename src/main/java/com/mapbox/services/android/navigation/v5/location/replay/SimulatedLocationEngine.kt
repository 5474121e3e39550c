package com.mapbox.services.android.navigation.v5.location.replay

import android.location.Location
import android.os.Handler
import com.mapbox.android.core.location.LocationEngine
import com.mapbox.api.directions.v5.models.DirectionsRoute
import com.mapbox.geojson.Feature
import com.mapbox.geojson.Point
import com.mapbox.services.android.navigation.v5.routeprogress.RouteProgress
import com.mapbox.turf.TurfConstants
import com.mapbox.turf.TurfMeasurement
import com.mapbox.turf.TurfMeasurement.bearing
import com.mapbox.turf.TurfMeasurement.destination
import com.mapbox.turf.TurfMeasurement.length
import com.mapbox.turf.TurfMisc.lineSlice
import com.mapbox.turf.TurfMisc.nearestPointOnLine

internal const val ACCURACY = 40f // 40 meters
internal const val MINIMUM_SPEED = 6f // Meter/second
internal const val INDEX_KEY = "index"

/**
 * SimulatedLocationEngine is a LocationEngine implementation that extends LocationEngine
 * and overrides specific interfaces in order to emit data to any LocationEngineListeners when [.tick] is called
 *
 *
 * Sent [android.location.Location] are calculated based on the current user leg progress which is cached from [.setCurrentStepCursor]
 * and the duration annotations of the route legs.
 *
 *
 *
 *
 * This allows for simulated navigation when not moving (walking, stopped, in a car) or any place without service.
 *
 *
 * Locations are requested from this class using [LocationEngine.requestLocationUpdates]
 *  @see com.mapbox.android.core.location.LocationEngine
 */
class SimulatedLocationEngine : LocationEngine {

  internal var currentSpeed = MINIMUM_SPEED
    private set
  var locationProvider = "Mapbox: SimulatedLocation"
  var locationInterval = 1000L
  var speedMultiplier = 1.0
  internal var distanceFromCurrentStepCursor = 0.0
  private val handler = Handler()
  private var isRunning = false
  private var isActive = false
  internal var lastLocation: Location? = null
  internal var newRoute: DirectionsRoute? = null
  internal lateinit var currentStepCursor: RouteCursor

  /**
   * Sets the current speed of the SimulatedLocationEngine, if the speed is smaller than [MINIMUM_SPEED], the minimum speed is set.
   *
   * @param speed the new speed in meters per second
   */
  internal fun setCurrentSpeed(speed: Float) {
    // A missing or zero Location speed also ends up at MINIMUM_SPEED.
    this.currentSpeed = if (speed < MINIMUM_SPEED) MINIMUM_SPEED else speed
  }

  private fun setCurrentStepCursor(routeProgress: RouteProgress) {
    this.currentStepCursor = RouteCursor(routeProgress)
    this.distanceFromCurrentStepCursor = routeProgress.currentLegProgress().currentStepProgress().trueDistanceTraveled()
  }

  /**
   * Constructs a SimulatedLocationEngine using the last [Location] from [MapboxNavigator]
   * and the localized [com.mapbox.services.android.navigation.v5.routeprogress.RouteProgress].
   *
   *
   * @param location       last location from [MapboxNavigator]
   * @param routeProgress localized route progress from [MapboxNavigator]
   */
  constructor(location: Location, routeProgress: RouteProgress) : super() {
    setCurrentSpeed(location.speed)
    setCurrentStepCursor(routeProgress)
  }

  /**
   * Constructs a SimulatedLocationEngine using a [DirectionsRoute] until the current position is updated using [.progressDidChange].
   *
   * @param route the route you wish to simulate navigation on
   */
  constructor(route: DirectionsRoute) : super() {
    this.currentStepCursor = RouteCursor(route)
  }

  /**
   * If the provider of the rawLocation differs from this engine and the user has entered a tunnel.
   *
   * @param rawLocation from [MapboxNavigator]
   * @return true if overriding
   */
  fun checkOverride(rawLocation: Location): Boolean {
    // Only an engine using the tunnel provider is overridden, and only by a location from a
    // different provider; its pending tick is cancelled.
    val shouldOverride = locationProvider != rawLocation.provider
        && locationProvider == "Mapbox: InterpolatedTunnelLocation"

    if (shouldOverride) {
      cancelTick()
    }

    return shouldOverride
  }

  /**
   * Every-time a new RouteProgress event is sent from [MapboxNavigator], we check whether we are
   * overriding (navigating through a tunnel). If so, any pending route is dropped and the speed and
   * the current [RouteCursor] are taken from the rawLocation and routeProgress.
   *
   *
   * If overriding or the current provider is the same, and the SimulatedLocationEngine tick is running,
   * we restart the tick clock.
   *
   * @param rawLocation from [MapboxNavigator]
   * @param routeProgress from [MapboxNavigator]
   */
  fun progressDidChange(rawLocation: Location, routeProgress: RouteProgress) {
    val overriding = checkOverride(rawLocation)

    if (overriding) {
      newRoute = null
      setCurrentSpeed(rawLocation.speed)
      setCurrentStepCursor(routeProgress)
    }

    // Ticks are rescheduled only for this engine's own provider or an override, and only while
    // updates are requested.
    if (overriding || locationProvider == rawLocation.provider) {
      if (isRunning) {
        tickDelayed(locationInterval)
      }
    }
  }

  /**
   * Called every-time [MapboxNavigator] reroutes; keeps the new route to be picked up on the next tick
   * if it is not the route currently being simulated.
   *
   * @param newRoute the latest directionsRoute
   */
  fun didPossiblyReroute(newRoute: DirectionsRoute) {
    // Identity comparison: only the same route instance counts as already simulated.
    if (currentStepCursor.route !== newRoute) {
      this.newRoute = newRoute
    }
  }

  /**
   * Sets activated to true and dispatches onConnected from [LocationEngineListener].
   */
  override fun activate() {
    isActive = true
    for (listener in locationListeners) {
      listener.onConnected()
    }
  }

  /**
   * Deactivate the engine.
   */
  override fun deactivate() {
    isActive = false
  }

  /**
   * Used to check the current state of the SimulatedLocationEngine.
   *
   * @return true if active, false if not active
   */
  override fun isConnected(): Boolean {
    return isActive
  }

  /**
   * The last known location that has been obtained by [.tick].
   *
   * @return last known location as a Location object or null if uninitialized
   */
  override fun getLastLocation(): Location? {
    return lastLocation
  }

  /**
   * Starts the "tick" process using the current handler.
   */
  override fun requestLocationUpdates() {
    isRunning = true
    // The default provider gets its first location at once; any other provider waits one interval.
    val startTickDelay = if (locationProvider == "Mapbox: SimulatedLocation") 0L else locationInterval
    tickDelayed(startTickDelay)
  }

  /**
   * Stops the "tick" process.
   */
  override fun removeLocationUpdates() {
    cancelTick()
    isRunning = false
  }

  /**
   * The type of this location engine.
   *
   * @return [Type.MOCK]
   */
  override fun obtainType(): Type? {
    return Type.MOCK
  }

  private fun tickDelayed(delay: Long) {
    // Cancelling first keeps at most one tick pending.
    cancelTick()
    handler.postDelayed(tick, delay)
  }

  private fun cancelTick() {
    handler.removeCallbacks(tick)
  }

  /**
   * Advances along the route by the current speed and emits the resulting simulated location
   * to all LocationEngineListeners.
   */
  private val tick = object : Runnable {
    override fun run() {
      // Each tick moves a fixed currentSpeed * speedMultiplier meters, whatever locationInterval
      // is; at 6 m/s with a multiplier of 2 that is 12 m per tick. The tick never reposts itself,
      // so the next one depends on progressDidChange rescheduling it.
      distanceFromCurrentStepCursor += currentSpeed * speedMultiplier
      // This position is taken on the old route before any pending route is swapped in, so it can
      // be projected onto the new shape below.
      var coordinate = findMatchingIndexedCoordinate()
      val newRoute = newRoute

      if (newRoute != null) {
        this@SimulatedLocationEngine.newRoute = null
        currentStepCursor = RouteCursor(newRoute)
        distanceFromCurrentStepCursor = 0.0

        // The new route is joined where the old position lands on its first step's shape: the
        // distance becomes the length from that shape's first point to the nearest point, so the
        // simulation does not restart at the route start.
        if (coordinate != null && currentStepCursor.valid) {
          val shape = currentStepCursor.shape!!
          val nextPoint = coordinate.geometry() as Point
          val closest = nearestPointOnLine(nextPoint, shape.coordinates()).geometry() as Point
          val wantedBeforeTunnelGeometry = shape.coordinates()[0]

          if (wantedBeforeTunnelGeometry != closest) {
            val beforeTunnel = lineSlice(wantedBeforeTunnelGeometry, closest, shape)
            distanceFromCurrentStepCursor = length(beforeTunnel, TurfConstants.UNIT_METERS)
          }
        }

        coordinate = findMatchingIndexedCoordinate()
      }

      coordinate?.let { indexedCoordinate ->
        val shape = currentStepCursor.shape!!
        // findMatchingIndexedCoordinate never returns the last coordinate's index, so index + 1
        // stays in bounds.
        val index = indexedCoordinate.getNumberProperty(INDEX_KEY).toInt()

        val upcomingPoint = shape.coordinates()[index + 1]
        val matchingPoint = shape.coordinates()[index]
        val leg = currentStepCursor.leg
        val durations = leg?.annotation()?.duration()

        if (durations != null) {
          // Durations run over the whole leg, so the step's segment offset is added to the index
          // within the step.
          val durationIndex = currentStepCursor.segmentOffsetFromBeginningOfLeg + index

          if (durationIndex < durations.size) {
            val duration = durations[durationIndex]

            // A zero duration would divide by zero; a 30 m segment with a 2 s duration gives 15
            // m/s, and anything under MINIMUM_SPEED is raised to it.
            if (duration > 0) {
              val distance = TurfMeasurement.distance(matchingPoint, upcomingPoint, TurfConstants.UNIT_METERS)
              setCurrentSpeed((distance / duration).toFloat())
            }
          }
        }

        val location = Location(locationProvider).apply {
          this.latitude = (indexedCoordinate.geometry() as Point).latitude()
          this.longitude = (indexedCoordinate.geometry() as Point).longitude()
          this.accuracy = ACCURACY
          this.bearing = TurfMeasurement.bearing(matchingPoint, upcomingPoint).toFloat()
          this.speed = currentSpeed
          this.time = System.currentTimeMillis()
        }

        lastLocation = location

        for (listener in locationListeners) {
          listener.onLocationChanged(location)
        }
      }
    }
  }

  internal fun findMatchingIndexedCoordinate(): Feature? {
    while (currentStepCursor.valid) {
      val shape = currentStepCursor.shape!!
      val coordinates = shape.coordinates()
      val point = pointAlongLine(coordinates, distanceFromCurrentStepCursor)
      // Landing on the last coordinate means this step is used up: the step length is subtracted
      // and the cursor advanced, so overshoot carries into the next step. Returns null once the
      // cursor is no longer valid.
      if (point.getNumberProperty(INDEX_KEY) != currentStepCursor.shape!!.coordinates().size - 1) {
        return point
      } else {
        distanceFromCurrentStepCursor -= length(currentStepCursor.shape!!, TurfConstants.UNIT_METERS)
        currentStepCursor.advance()
      }
    }
    return null
  }

  private fun pointAlongLine(coords: List<Point>, dist: Double): Feature {
    if (dist < 0) {
      return createFeature(coords[0], 0)
    }
    var distance = 0.0
    for (i in 0 until coords.size) {
      // The last point is returned once the distance reaches or passes the line's end, so coords[i
      // + 1] below is never read past the end.
      if (dist >= distance && i == coords.size - 1) {
        return createFeature(coords[coords.size - 1], coords.size - 1)
      } else if (distance >= dist) {
        // diff is zero or negative here, since the target lies before coords[i].
        val diff = dist - distance
        if (diff == 0.0) {
          return createFeature(coords[i], i)
        }

        // Reversing the bearing from coords[i] to coords[i - 1] and moving a negative diff from
        // coords[i] steps back towards coords[i - 1]; the index returned is the segment's start.
        val bearing = bearing(coords[i], coords[i - 1]) - 180
        val point = destination(coords[i], diff, bearing, TurfConstants.UNIT_METERS)
        return createFeature(point, i - 1)
      }
      distance += TurfMeasurement.distance(coords[i], coords[i + 1], TurfConstants.UNIT_METERS)
    }
    return createFeature(coords[coords.size - 1], coords.size - 1)
  }

  private fun createFeature(point: Point, index: Int): Feature {
    val feature = Feature.fromGeometry(point)
    feature.addNumberProperty(INDEX_KEY, index)
    return feature
  }
}
