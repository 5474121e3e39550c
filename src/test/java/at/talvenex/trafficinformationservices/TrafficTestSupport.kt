/*
 * Builds the traffic module's dependency graph for Robolectric tests, and adds helpers that sign
 * in and delete monitored routes on the server. build clears TrafficEngine's held instance, then
 * builds core with the route favourite delegate, followed by shared, analytics, POI, the traffic
 * subapp and the traffic information services. Last, it injects the FavoritesEngine and
 * AlarmEngineImpl objects from the fresh components. signIn and deleteMonitoredRoute block the
 * test thread in CoreTestSupport.awaitMain until their callbacks set a local flag.
 * shownRoutePlanners is shared state that the SmartRoutingProvider given to build appends to.
 */
package at.talvenex.trafficinformationservices

import android.app.Application
import android.content.Context
import android.content.Intent
import at.talvenex.android.analytics.AnalyticsComponentBuilder
import at.talvenex.android.analytics.AnalyticsTracker
import at.talvenex.baseshared.navigationcontroller.SharedNavigationController
import at.talvenex.baseshared.navigationcontroller.SharedNavigationControllerImpl
import at.talvenex.core.CoreComponent
import at.talvenex.core.CoreComponentBuilder
import at.talvenex.core.CoreTestSupport
import at.talvenex.core.favorites.engines.FavoritesEngine
import at.talvenex.core.favorites.FavoriteManager
import at.talvenex.core.favorites.FavoriteManagerImpl
import at.talvenex.core.favorites.models.favorites.FavoriteRouteDTO
import at.talvenex.core.models.favorite.Favorite
import at.talvenex.core.user.User
import at.talvenex.core.user.UserEngine
import at.talvenex.poi.dashboard.DashboardControllerDelegate
import at.talvenex.poi.map.MapDirections
import at.talvenex.poi.map.MapItem
import at.talvenex.poi.POIComponentBuilder
import at.talvenex.poi.helper.ExternalApplicationRouteDelegate
import at.talvenex.shared.helper.RouteApplicationHelper
import at.talvenex.poi.preferences.POIPreferences
import com.directions.route.Routing
import at.talvenex.baseshared.places.PlacesApiKeyProvider
import at.talvenex.baseshared.SharedComponentBuilder
import at.talvenex.baseshared.activityprovider.ActivityProviderWrapper
import at.talvenex.shared.activityprovider.CoreActivityProviderWrapper
import at.talvenex.subapptraffic.TrafficSubApp
import at.talvenex.subapptraffic.alarm.TrafficAlertDetailProviderImpl
import at.talvenex.subapptraffic.alarm.TrafficInformationServicesErrorHandlerImpl
import at.talvenex.subapptraffic.preferences.TrafficPreferences
import at.talvenex.trafficinformationservices.alarm.backend.AlarmEngineImpl
import at.talvenex.trafficinformationservices.alarm.backend.model.traffic.TrafficAlertCorridorGsonResponse
import at.talvenex.trafficinformationservices.alarm.backend.model.traffic.gson.CorridorListObjectDeserializer
import at.talvenex.trafficinformationservices.alarm.detail.activity.MonitoredRouteIntentProvider
import at.talvenex.trafficinformationservices.alarm.detail.trafficalerttransport.trafficalertpublictransport.SmartRoutingProvider
import at.talvenex.trafficinformationservices.alarm.preferences.TrafficInformationServicePreferences
import at.talvenex.trafficinformationservices.auth.TrafficInformationAuthParams
import com.google.android.gms.maps.model.LatLng
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import org.junit.Assert.assertNull

/**
 * Traffic as DependencyManager sets it up: core and shared, the analytics module, TrafficSubApp,
 * then TrafficInformationServicesInterface.buildWith with the app's detail provider and error
 * handler; the app's Gson reads corridor items with CorridorListObjectDeserializer. Route
 * favourites are MapDirections, as the app's favourite delegate makes them.
 */
object TrafficTestSupport {

    /**
     * Handed to core, the traffic subapp and the traffic information services, so all of them
     * parse JSON the same way. Corridor list items go through CorridorListObjectDeserializer, and
     * dates use a pattern of local date and time followed by a time zone.
     */
    val appGson: Gson = GsonBuilder()
        .registerTypeAdapter(TrafficAlertCorridorGsonResponse.CorridorListObject::class.java, CorridorListObjectDeserializer())
        .setDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ")
        .create()

    /** What the smart routing / monitored route hosts were asked to do. */
    val shownRoutePlanners = mutableListOf<String>()

    /**
     * Given to TrafficSubApp as its dashboard delegate; the lambda answers null to every request
     * made of it.
     */
    private val noDashboard = DashboardControllerDelegate { null }

    /**
     * Returns the core component and the one navigation controller that every later builder
     * received. The order matters where a step reads what an earlier step created. The
     * FavoritesEngine injection reads the component that buildCore registered, MapDirections need
     * the POI component, and AlarmEngineImpl is injected from the component that
     * TrafficInformationServicesInterface.buildWith creates.
     */
    fun build(app: Application): Pair<CoreComponent, SharedNavigationController> {
        // Sets TrafficEngine's static sInstanceHolder to null through reflection. This drops any
        // instance an earlier build in this class loader left there, before any component is
        // built.
        Class.forName("at.talvenex.subapptraffic.backend.engines.TrafficEngine").getDeclaredField("sInstanceHolder")
            .apply { isAccessible = true }.set(null, null)
        // The RouteFavoriteDelegate decides how route favourites turn into Favorite objects, and
        // appGson is the same instance every builder below receives.
        val core = CoreTestSupport.buildCore(app, gson = appGson, delegate = RouteFavoriteDelegate())
        // FavoritesEngine is one object per test sandbox: it takes this core's favourite delegate.
        CoreComponentBuilder.getComponent().inject(FavoritesEngine)
        // This single instance goes to the shared, POI, traffic subapp and traffic information
        // services builders and is returned, so a test navigates with the controller they all use.
        val navigation = SharedNavigationControllerImpl()
        SharedComponentBuilder.buildWith(
            app, navigation, core.dataPersistanceHelper, ActivityProviderWrapper(),
            object : PlacesApiKeyProvider { override fun apiKey() = "test-key" }
        )
        val activityProvider = CoreActivityProviderWrapper()
        // The same CoreActivityProviderWrapper instance is passed both to the tracker and to the
        // analytics component.
        AnalyticsComponentBuilder.buildWith(app, core.preferences, AnalyticsTracker(app, activityProvider), activityProvider)
        val persistence = core.dataPersistanceHelper
        // MapDirections (the route favourites) inject from the POI component.
        POIComponentBuilder.buildWith(app, navigation, Routing.Builder(), POIPreferences(app, persistence), { _, _ -> },
            object : ExternalApplicationRouteDelegate {
                // No external routing app is reported and both startApplication overloads do
                // nothing, so no other app is launched from a test.
                override fun getExternalApplicationRoutingApp(context: Context): RouteApplicationHelper.RouteApp? = null
                override fun startApplication(positon: LatLng?, nameOfStartPoint: String?, customDestinationPosition: LatLng?, nameOfDestinationPoint: String?) = Unit
                override fun startApplication(positon: LatLng?, nameOfStartPoint: String?) = Unit
            })
        // Uses the same persistence helper and appGson as the traffic information services built
        // next.
        TrafficSubApp.buildWith(app, navigation, TrafficPreferences(app, persistence), persistence, noDashboard, appGson)
        TrafficInformationServicesInterface.buildWith(
            TrafficInformationServicesConfig(
                app,
                TrafficAlertDetailProviderImpl(app),
                object : SmartRoutingProvider {
                    // Each request is recorded in shownRoutePlanners instead of opening a screen,
                    // so a test can assert which of the two was asked for and in what order.
                    override fun showAllSavedRoutes() { shownRoutePlanners.add("saved routes") }
                    override fun showRoutePlanner() { shownRoutePlanners.add("route planner") }
                },
                object : MonitoredRouteIntentProvider {
                    // The intent names no target component and carries only the route identifier
                    // under the extra key routeId. A test can read which route was meant without
                    // starting an activity.
                    override fun createMonitoredRouteDetailIntent(context: Context, routeIdentifier: String) =
                        Intent(Intent.ACTION_VIEW).putExtra("routeId", routeIdentifier)
                },
                persistence,
                TrafficInformationServicePreferences(app, persistence),
                appGson,
                TrafficInformationServicesErrorHandlerImpl(app),
                navigation,
                object : TrafficInformationAuthParams {
                    // Fixed account type and token type strings for the traffic auth parameters.
                    override fun accountType() = "at.talvenex"
                    override fun authTokenType() = "ssoId"
                }
            )
        )
        // AlarmEngineImpl is one object per test sandbox: it takes this test's context and helpers.
        TrafficInformationServicesInterface.component.inject(AlarmEngineImpl)
        return core to navigation
    }

    /** Signs in (the /msg/vibs calls need the session) and loads the user's favourites. */
    fun signIn(username: String = CoreTestSupport.ANNA, password: String = CoreTestSupport.ANNA_PASSWORD) {
        var done = false
        var failed: String? = null
        // Each callback only records its outcome and sets done; awaitMain then waits until done
        // turns true.
        UserEngine.getInstance().login(username, password, object : UserEngine.UserResponseCallback {
            override fun onSuccess(user: User) { done = true }
            override fun onAuthenticationFailed() { failed = "authentication"; done = true }
            override fun onFailure() { failed = "failure"; done = true }
        })
        CoreTestSupport.awaitMain { done }
        // Fails the test with the recorded outcome name instead of continuing signed out:
        // authentication for rejected credentials, failure for any other error.
        assertNull(failed)
        var loaded = false
        // The completion lambda sets loaded whatever the fetch result was. So this step waits for
        // the fetch to end but does not check that it succeeded.
        FavoriteManagerImpl.getInstance().fetchAllFavorites { loaded = true }
        CoreTestSupport.awaitMain { loaded }
    }

    /** Deletes the monitored route [id] on the server, as a test's clean-up (null: nothing was added). */
    fun deleteMonitoredRoute(id: String?) {
        // A null id means the test added no route, so nothing is deleted and no server call is
        // made.
        if (id == null) return
        var done = false
        // One object implements both callback interfaces, so it can be registered with
        // AlarmEngineImpl and receive the delete result.
        val deleted = object : at.talvenex.trafficinformationservices.alarm.backend.callback.DeleteMonitoredRouteCallback,
            at.talvenex.trafficinformationservices.alarm.backend.AlarmEngine.AlarmEngineCallback {
            override fun onDeleteSuccess() { done = true }
            // An error also ends the wait, so a failed clean-up neither fails nor hangs the test.
            override fun onDeleteError(error: Throwable?) { done = true }
        }
        AlarmEngineImpl.register(deleted)
        AlarmEngineImpl.deleteMonitorings(id)
        CoreTestSupport.awaitMain { done }
        // Unregistered after the wait, so this listener receives no results of later delete calls.
        AlarmEngineImpl.unregister(deleted)
    }

    /** The app's favourite delegate for routes: a MapDirections between the route's end points. */
    class RouteFavoriteDelegate : FavoriteManager.FavoriteManagerDelegate by CoreTestSupport.FavoriteDelegate() {
        /**
         * Kotlin delegation forwards every member except createRouteFavorite to a new
         * CoreTestSupport.FavoriteDelegate. The route's origin and destination become MapItems
         * carrying their names and positions. A missing end point or coordinate passes null
         * through the ?. chain.
         */
        override fun createRouteFavorite(favoriteRouteDTO: FavoriteRouteDTO): Favorite =
            MapDirections.createInstance(
                favoriteRouteDTO,
                MapItem.createInstance(favoriteRouteDTO.origin?.name, point(favoriteRouteDTO.origin?.geoLocation?.lat, favoriteRouteDTO.origin?.geoLocation?.lon)),
                MapItem.createInstance(favoriteRouteDTO.destination?.name, point(favoriteRouteDTO.destination?.geoLocation?.lat, favoriteRouteDTO.destination?.geoLocation?.lon))
            )

        /**
         * Gives a LatLng only when both coordinates are present. For example, lat 48.2 with lon
         * null gives null, not a point at longitude zero.
         */
        private fun point(lat: Double?, lon: Double?) = if (lat != null && lon != null) LatLng(lat, lon) else null
    }
}
