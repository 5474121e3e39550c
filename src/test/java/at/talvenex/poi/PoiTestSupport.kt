package at.talvenex.poi

import android.app.Application
import android.content.Context
import com.directions.route.Routing
import at.talvenex.poi.helper.ExternalApplicationRouteDelegate
import at.talvenex.poi.preferences.POIPreferences
import at.talvenex.shared.helper.RouteApplicationHelper
import com.google.android.gms.maps.model.LatLng
import at.talvenex.android.analytics.AnalyticsComponentBuilder
import at.talvenex.android.analytics.AnalyticsTracker
import at.talvenex.baseshared.SharedTestSupport
import at.talvenex.baseshared.navigationcontroller.SharedNavigationController
import at.talvenex.core.CoreComponent
import at.talvenex.core.CoreTestSupport
import at.talvenex.core.networking.apiclients.ContentModifiedCallback
import at.talvenex.core.networking.apiclients.TalvenexError
import at.talvenex.poi.dashboard.DashboardControllerDelegate
import at.talvenex.shared.activityprovider.CoreActivityProviderWrapper
import at.talvenex.subappfuel.FuelSubApp
import at.talvenex.subappfuel.preferences.FuelPreferences
import at.talvenex.subappparking.ParkingSubApp
import at.talvenex.subappparking.preferences.ParkingPreferences
import at.talvenex.subapppartners.PartnersSubApp
import at.talvenex.subapppartners.preferences.PartnersPreferences
import at.talvenex.subappsites.SitesSubApp
import at.talvenex.subappsites.preferences.SitesPreferences
import org.junit.Assert.assertEquals
import at.talvenex.core.networking.apiclients.gisrestapi.TalvenexGisRestHttpService
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import pepper.google.gson.GsonFactoryDelegate
import retrofit.Callback
import retrofit.RetrofitError
import retrofit.client.Response

/**
 * The poi subapps as DependencyManager builds them: core and shared first, then each subapp's
 * buildWith with its own preferences over the core's persistence helper. The engines are
 * singletons that keep the MSG client they were made with, so they are dropped before each build.
 * The dashboard is not in the build; its delegate knows no POI.
 */
object PoiTestSupport {

    private val noDashboard = DashboardControllerDelegate { null }

    /**
     * DependencyManager's Gson (jsonConverter) with the adapters of the parts in the build: the GIS
     * REST request views are written by their GsonFactoryDelegate, single elements read as lists.
     */
    private val appGson: Gson = GsonBuilder()
        .registerTypeAdapterFactory(TalvenexGisRestHttpService.sNullifyIllegalObjectSyntax)
        .registerTypeAdapterFactory(TalvenexGisRestHttpService.sHandleUnwrappedSingleElementLists)
        .registerTypeAdapterFactory(GsonFactoryDelegate.FACTORY)
        .setDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ")
        .create()

    private fun core(app: Application): Pair<CoreComponent, SharedNavigationController> {
        listOf(
            "at.talvenex.subappfuel.backend.engines.FuelEngine",
            "at.talvenex.subappparking.backend.engines.ParkingEngine",
            "at.talvenex.subapppartners.backend.engines.PartnersEngine",
            "at.talvenex.subappsites.backend.engines.SitesEngine",
        ).forEach { Class.forName(it).getDeclaredField("sInstanceHolder").apply { isAccessible = true }.set(null, null) }
        val built = SharedTestSupport.build(app, appGson)
        // The engines track their update timings: the analytics module as DependencyManager sets it up.
        val activityProvider = CoreActivityProviderWrapper()
        AnalyticsComponentBuilder.buildWith(app, built.first.preferences, AnalyticsTracker(app, activityProvider), activityProvider)
        return built
    }

    fun buildFuel(app: Application) {
        val (core, navigation) = core(app)
        val persistence = core.dataPersistanceHelper
        FuelSubApp.buildWith(app, navigation, FuelPreferences(app, persistence), persistence, noDashboard)
    }

    fun buildParking(app: Application) {
        val (core, navigation) = core(app)
        val persistence = core.dataPersistanceHelper
        ParkingSubApp.buildWith(app, navigation, ParkingPreferences(app, persistence), persistence, noDashboard)
    }

    fun buildPartners(app: Application) {
        val (core, navigation) = core(app)
        val persistence = core.dataPersistanceHelper
        PartnersSubApp.buildWith(app, navigation, PartnersPreferences(app, persistence), persistence, noDashboard) { _, _ -> null }
    }

    fun buildSites(app: Application): SharedNavigationController {
        val (core, navigation) = core(app)
        val persistence = core.dataPersistanceHelper
        SitesSubApp.buildWith(app, navigation, SitesPreferences(app, persistence), persistence, noDashboard)
        // The POI screen's module as DependencyManager sets it up (a tooltip that does nothing).
        POIComponentBuilder.buildWith(app, navigation, Routing.Builder("test-key"), POIPreferences(app, persistence), { _, _ -> }, NoExternalRoute)
        return navigation
    }

    /** The app's external route (ExternalApplicationRouteImpl) opens the route planner of the app shell, which is not in the build. */
    object NoExternalRoute : ExternalApplicationRouteDelegate {
        override fun getExternalApplicationRoutingApp(context: Context) = RouteApplicationHelper.RouteApp()
        override fun startApplication(positon: LatLng, nameOfStartPoint: String, customDestinationPosition: LatLng, nameOfDestinationPoint: String) {}
        override fun startApplication(positon: LatLng, nameOfStartPoint: String) {}
    }

    /** What a ContentModifiedCallback got: "changed", "unchanged" or the failure. */
    class Update : ContentModifiedCallback {
        var outcome: String? = null
        var error: Throwable? = null
        override fun success(isNotModified: Boolean) { outcome = if (isNotModified) "changed" else "unchanged" }
        override fun failure(t: Throwable?) { outcome = "failure"; error = t }
        fun assertChanged() = assertEquals(error?.let { e -> generateSequence(e) { it.cause ?: (it as? TalvenexError)?.mRetrofitError?.let { r -> r.cause ?: r } }.take(5).joinToString(" <- ") { "${it.javaClass.simpleName}: ${it.message} ${(it as? RetrofitError)?.let { r -> "${r.kind} ${r.response?.status}" } ?: ""}" } }, "changed", outcome)
    }

    /** Runs an engine update and waits on the main looper for its callback. */
    fun update(call: (ContentModifiedCallback) -> Unit): Update =
        Update().also { u -> call(u); CoreTestSupport.awaitMain { u.outcome != null } }

    /** A Retrofit 1 callback's result. */
    class Result<T> : Callback<T> {
        var value: T? = null
        var error: RetrofitError? = null
        var done = false
        override fun success(t: T, response: Response?) { value = t; done = true }
        override fun failure(e: RetrofitError?) { error = e; done = true }
    }

    fun <T> call(request: (Callback<T>) -> Unit): Result<T> =
        Result<T>().also { r -> request(r); CoreTestSupport.awaitMain { r.done } }
}
