package de.renmeno.mobile.navigationcomponent

import android.content.Context
import android.os.Bundle
import android.preference.PreferenceManager
import android.text.SpannableString
import androidx.car.app.Session
import androidx.car.app.model.DurationSpan
import androidx.car.app.model.Row
import com.google.gson.GsonBuilder
import com.mapbox.api.directions.v5.CostingOptions
import com.mapbox.api.directions.v5.DirectionsAdapterFactory
import com.mapbox.api.directions.v5.models.DirectionsResponse
import com.mapbox.geojson.Point
import com.mapbox.geojson.PointAsCoordinatesTypeAdapter
import com.mapbox.mapboxsdk.camera.CameraPosition
import com.mapbox.mapboxsdk.geometry.LatLng
import com.mapbox.services.android.navigation.v5.navigation.NavigationRoute
import com.mapbox.services.android.navigation.v5.utils.RouteUtils
import de.renmeno.mobile.mapcomponent.LatLon
import de.renmeno.mobile.mapcomponent.MapModel
import de.renmeno.mobile.mapcomponent.NetworkUtil
import de.renmeno.mobile.navigationcomponent.internal.R
import io.reactivex.Single
import java.io.IOException
import java.util.Locale
import kotlin.math.roundToLong
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Entry point for route calculation, route display and guidance. The service, map style and
 * traffic URLs default to the values below, and every request and guidance session built here uses
 * them.
 */
class Navigation(private val context: Context,
                 private val serviceUrl: String = "https://routing.example",
                 private val mapDayStyleUrl: String = "https://routing.example/map/styles/bright/style.json",
                 private val mapNightStyleUrl: String = "https://routing.example/map/styles/dark/style.json",
                 private val fcdUrl: String = "https://traffic.example/fcd") {

    /**
     * Route calculation waypoint type.
     */
    enum class WaypointType {
        /**
         * Indicates a stop at this waypoint.
         */
        BREAK,

        /**
         * Indicates that the route should travel through this waypoint,
         * but not stop.
         */
        VIA,

        /**
         * Indicates that this waypoint must be near a road segment, but the route
         * should not necessarily go to that road segment.
         */
        NEAR;

        companion object {
            /**
             * Produces the waypoint type strings sent to the routing service, one per waypoint, in
             * the same order as the waypoints.
             */
            internal fun toMapboxType(waypointType: WaypointType) = when (waypointType) {
                BREAK -> "break"
                VIA -> "via"
                NEAR -> "near"
            }
        }
    }

    /**
     * Route calculation waypoint.
     */
    data class Waypoint(
            val location: LatLon,
            val type: WaypointType = WaypointType.BREAK,
            val radius: Double? = null)

    /**
     * Route profile.
     */
    enum class RouteProfile {
        AUTOMOBILE,
        MOTORCYCLE,
        PEDESTRIAN,
        BICYCLE,
    }

    /**
     * Route calculation options.
     */
    data class RouteOptions(
            val profile: RouteProfile? = null,
            val weight: Double? = null,
            val height: Double? = null,
            val width: Double? = null,
            val length: Double? = null,
            val maxSpeed: Int? = null,
            val speedFactor: Double? = null,
            val motorhome: Boolean? = null,
            val trailer: Boolean? = null,
            val avoidMotorways: Boolean? = null,
            val avoidFerries: Boolean? = null,
            val avoidTollCountries: Array<String>? = null,
            val avoidAllTolls: Boolean? = null,
            val avoidVignetteCountries: Array<String>? = null,
            val avoidAllVignettes: Boolean? = null,
            val avoidCountries: Array<String>? = null,
            val maxTunnelLength: Double? = null,
            val dateTime: String? = null,
            val dateTimeIsArrival: Boolean? = null,
            val corridorCategories: Array<String>? = null,
            val calculateCharges: Boolean? = null,
            val forceTrafficWarning: Boolean? = null,
            val routeShape: String? = null,
            val traceRouteShape: Boolean? = null,
    )

    /**
     * Calculate routes between two or more points.
     *
     * @param waypoints waypoints to build the route on, in order.
     * @param options optional route options.
     *
     * @return a single yielding the calculated routes.
     */
    fun calculateRoutes(waypoints: Array<LatLon>, options: RouteOptions? = null): Single<RoutingResult> =
            calculateRoutes(waypoints.map { Waypoint(it) }.toTypedArray(), options)

    /**
     * Calculate routes between two or more points.
     *
     * @param waypoints waypoints to build the route on, in order.
     * @param options optional route options.
     *
     * @return a single yielding the calculated routes.
     */
    fun calculateRoutes(waypoints: Array<Waypoint>, options: RouteOptions? = null): Single<RoutingResult> {
        // A single waypoint is accepted only when tracing a route shape. In that case it serves as
        // both origin and destination.
        if (waypoints.size < 2 && options?.traceRouteShape != true)
            throw IllegalArgumentException("Need at least two waypoints for routing")
        // Null options become an all-null RouteOptions, so every builder setter below receives
        // null.
        val opts = options ?: RouteOptions()

        val origin = waypoints[0]
        val destination = waypoints.last()

        // Each null option is passed through as null.
        val costingOptions = CostingOptions.builder()
                .weight(opts.weight)
                .height(opts.height)
                .width(opts.width)
                .length(opts.length)
                .maxSpeed(opts.maxSpeed)
                .speedFactor(opts.speedFactor)
                .motorhome(opts.motorhome)
                .trailer(opts.trailer)
                .avoidMotorways(opts.avoidMotorways)
                .avoidFerry(opts.avoidFerries)
                .avoidTollCountries(opts.avoidTollCountries?.toList())
                .avoidTolls(opts.avoidAllTolls)
                .avoidVignetteCountries(opts.avoidVignetteCountries?.toList())
                .avoidVignettes(opts.avoidAllVignettes)
                .avoidCountries(opts.avoidCountries?.toList())
                .maxTunnelLength(opts.maxTunnelLength?.div(1000.0)) // routing service takes the value scaled by 1/1000
                .build()

        // A null profile and AUTOMOBILE both map to "driving". enableExtendedRouteTracing is read
        // here, so changing it afterwards does not affect a request that is already built.
        val route = NavigationRoute.builder(context)
                .baseUrl(serviceUrl)
                .user("nav")
                .profile(when (opts.profile) {
                    RouteProfile.MOTORCYCLE -> "driving-motorcycle"
                    RouteProfile.PEDESTRIAN -> "walking"
                    RouteProfile.BICYCLE -> "cycling"
                    else -> "driving"
                })
                .accessToken(NetworkUtil.accessToken)
                .language(Locale.GERMAN)
                .voiceUnits("metric")
                .origin(Point.fromLngLat(origin.location.lon, origin.location.lat))
                .destination(Point.fromLngLat(destination.location.lon, destination.location.lat))
                .costingOptions(costingOptions)
                .dateTime(opts.dateTime)
                .dateTimeIsArrival(opts.dateTimeIsArrival)
                .addCorridorCategories(*(opts.corridorCategories ?: arrayOf()))
                .calculateCharges(opts.calculateCharges)
                .forceTrafficWarning(opts.forceTrafficWarning)
                .routeShape(opts.routeShape)
                .traceRouteShape(opts.traceRouteShape)
                .constructRoute(enableExtendedRouteTracing)
        // Only the inner waypoints are added here, because the first and last are already set as
        // origin and destination. With two waypoints this range is empty.
        for (idx in 1 until waypoints.size-1)
            route.addWaypoint(Point.fromLngLat(waypoints[idx].location.lon, waypoints[idx].location.lat))
        // Radiuses and types cover every waypoint, including origin and destination, so three
        // waypoints give three of each. A null radius becomes positive infinity, which places no
        // limit on snapping.
        route.radiuses(*waypoints.map { it.radius ?: Double.POSITIVE_INFINITY }.toDoubleArray())
        route.addWaypointTypes(*waypoints.map { WaypointType.toMapboxType(it.type) }.toTypedArray())

        // The request is built once. Each subscription to the returned Single calls getRoute on
        // this same object.
        val built = route.build()

        // Convert to RxJava Single
        return Single.create {
            built.getRoute(object : Callback<DirectionsResponse> {
                override fun onFailure(call: Call<DirectionsResponse>, throwable: Throwable) {
                    // Prevents emitting to an emitter that has already been disposed.
                    if (it.isDisposed) return // discard all events after cancellation

                    if (throwable is IOException)
                        it.onError(RoutingErrorException(RoutingError.IO_ERROR, "I/O error", throwable))
                    else
                        it.onError(RoutingErrorException(RoutingError.UNKNOWN_ERROR, "Unknown error", throwable))
                }

                override fun onResponse(call: Call<DirectionsResponse>, response: Response<DirectionsResponse>) {
                    if (it.isDisposed) return // discard all events after cancellation

                    // Fall back to parsing the error body when there is no regular body
                    var fromErrorBody = false
                    // A non-success HTTP response has no body, but its error body may still carry
                    // a parseable DirectionsResponse with a failure code. If parsing throws, resp
                    // stays null.
                    var resp = response.body()
                    if (resp == null) {
                        try {
                            resp = DirectionsResponse.fromJson(response.errorBody()?.string())
                            fromErrorBody = resp != null
                        } catch (ex: Exception) {
                        }
                    }

                    // An "Ok" code taken from an error body is not trusted
                    if (resp == null || (resp.code() == "Ok" && fromErrorBody))
                        // onError returns Unit, so this both emits and leaves the callback.
                        return it.onError(RoutingErrorException(RoutingError.UNKNOWN_ERROR, "Unknown error"))

                    // If response data is valid, return the result object
                    var code = resp.code()
                    if (code == "Ok") {
                        // Prepare routes and filter them by validity
                        val routes = (resp.routes() ?: listOf()).map { r -> Route(waypoints.map { it.location }.toTypedArray(),
                                        resp.waypoints()?.toTypedArray(), r) }.filter { r -> r.valid }
                        // If no route survives filtering, the response falls through to the error
                        // mapping below as "NoRoute".
                        if (routes.isEmpty())
                            code = "NoRoute"
                        else {
                            // Extract warnings
                            val routingWarnings = arrayListOf<RoutingWarningException>()
                            for (warning in resp.warnings() ?: listOf<String>()) {
                                // Unrecognised warning strings are kept, with the raw string as
                                // the message.
                                routingWarnings.add(when (warning) {
                                    "TrafficNotConsidered" -> RoutingWarningException(RoutingWarning.TRAFFIC_NOT_CONSIDERED, "Traffic not considered")
                                    else -> RoutingWarningException(RoutingWarning.UNKNOWN_WARNING, warning)
                                })
                            }

                            return it.onSuccess(RoutingResult(routes.toTypedArray(), routingWarnings.toTypedArray()))
                        }
                    }

                    // Any code other than the three listed becomes SERVER_ERROR. For example, code
                    // "InvalidInput" with message "x" produces "Invalid input: x". A code "Foo"
                    // with no message produces "Foo".
                    it.onError(when (code) {
                        "NoRoute" -> RoutingErrorException(RoutingError.NO_ROUTE, "No route found")
                        "NoSegment" -> RoutingErrorException(RoutingError.NO_SEGMENT, "No road segment found")
                        "TooFar" -> RoutingErrorException(RoutingError.TOO_FAR, "Coordinates too far apart")
                        else -> {
                            val text = if (code == "InvalidInput") "Invalid input" else code
                            RoutingErrorException(RoutingError.SERVER_ERROR, resp.message()?.let {
                                "$text: $it" } ?: text)
                        }
                    })
                }
            })

            // Automatically stop request when disposing observable
            it.setCancellable {
                // Disposing the subscription cancels the HTTP call in flight. Any callback that
                // still arrives is then ignored by the isDisposed checks.
                built.cancelCall()
            }
        }
    }

    /**
     * Enable extended route tracing for route calculation.
     */
    var enableExtendedRouteTracing: Boolean = false

    /**
     * Show calculated routes on a map.
     *
     * @param routes routes to display.
     * @param selectedRouteIndex selected route to preview.
     * @param mapModel map model to show the route in.
     * @param showWaypoints show waypoint markers.
     *
     * @return a [RoutesOnMap] object representing the routes shown on the given [MapModel].
     */
    fun showRoutes(routes: Array<Route>, selectedRouteIndex: Int, mapModel: MapModel, showWaypoints: Boolean = true) =
            RoutesOnMap(context, routes, selectedRouteIndex, mapModel, showWaypoints)

    // ##################### Route guidance ##################### //
    /**
     * Guidance options.
     */
    data class NavigationOptions(
            val shouldSimulateRoute: Boolean = false,
            val enableFasterRouteDetection: Boolean = true,
    )

    /**
     * Guide the user on the given route using a [NavigationFragment].
     *
     * @param route route to guide the user on.
     * @param navigationOptions optional navigation options.
     */
    fun navigateRoute(route: Route, navigationOptions: NavigationOptions? = null) = NavigationFragment().also {
        // The fragment reads its route and options from these arguments. The route itself is
        // passed through shared preferences; see makeOptionsBundle.
        it.arguments = makeOptionsBundle(route, navigationOptions)
    }

    // ##################### Android Auto guidance ##################### //
    /**
     * Create a [Row] for a preview list.
     *
     * @param route route to display from departure to destination.
     */
    fun makeRouteRow(route: Route) = Row.Builder()
            .setTitle(SpannableString(" ").also { it.setSpan(DurationSpan.create(route.duration.roundToLong()), 0, 1, 0) })
            .addText(RouteUtils.obtainRouteLegDescriptionFrom(route.directionsRoute))
            .build()

    /**
     * Guide the user on the given route using an Android Auto NavigationScreen.
     *
     * @param androidAutoSession active [Session].
     * @param route route to guide the user on.
     * @param navigationOptions optional navigation options.
     */
    fun navigateRoute(androidAutoSession: Session, route: Route,
                      navigationOptions: NavigationOptions? = null) =
            NavigationScreen(androidAutoSession, makeOptionsBundle(route, navigationOptions))

    // Create options bundle for route guidance.
    private fun makeOptionsBundle(route: Route, navigationOptions: NavigationOptions? = null): Bundle {
        val myNavigationOptions = navigationOptions ?: NavigationOptions()
        // The route must have at least one waypoint. The guidance camera starts centred on the
        // first one.
        val origin = route.waypoints.first()
        // Zoom 16 gives a street-level starting view.
        val mapPosition = CameraPosition.Builder().target(LatLng(origin.lat, origin.lon)).zoom(16.0).build()

        val p = Bundle()
        p.putParcelable("navigation_view_initial_map_position", mapPosition)
        p.putBoolean("navigation_view_simulate_route", myNavigationOptions.shouldSimulateRoute)
        p.putBoolean("navigation_view_enable_faster_route_detection", myNavigationOptions.enableFasterRouteDetection)
        p.putInt("navigation_view_light_theme", R.style.navigation_NavigationViewLight)
        p.putInt("navigation_view_dark_theme", R.style.navigation_NavigationViewDark)
        // The style and traffic URLs are passed with the access token already applied.
        p.putString("navigation_view_light_map_style", NetworkUtil.urlWithAccessToken(mapDayStyleUrl))
        p.putString("navigation_view_dark_map_style", NetworkUtil.urlWithAccessToken(mapNightStyleUrl))
        p.putString("navigation_view_fcd_url", NetworkUtil.urlWithAccessToken(fcdUrl))
        val gsonBuilder = GsonBuilder()
        gsonBuilder.registerTypeAdapterFactory(DirectionsAdapterFactory.create())
        // DirectionsAdapterFactory and this Point adapter make the route serialise in the
        // Directions JSON format. Points are written as coordinate arrays.
        gsonBuilder.registerTypeAdapter(Point::class.java, PointAsCoordinatesTypeAdapter())
        // The route JSON goes into default shared preferences instead of the Bundle, and later
        // calls overwrite it. apply() writes asynchronously, while the in-memory value is visible
        // right away to readers in this process.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("navigation_view_route_json", gsonBuilder.create().toJson(route.directionsRoute))
                .apply()
        return p
    }
}
