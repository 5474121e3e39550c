package at.talvenex.automotivefeaturecore

import android.Manifest
import android.app.Application
import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import androidx.car.app.Screen
import androidx.car.app.ScreenManager
import androidx.car.app.model.ItemList
import androidx.car.app.OnDoneCallback
import androidx.car.app.model.Row
import androidx.car.app.testing.SessionController
import androidx.car.app.testing.TestCarContext
import androidx.car.app.testing.TestScreenManager
import androidx.lifecycle.Lifecycle
import at.talvenex.android.analytics.AnalyticsComponentBuilder
import at.talvenex.android.analytics.AnalyticsTracker
import at.talvenex.automotivefeaturecore.backend.api.AutoApiClient
import at.talvenex.automotivefeaturecore.backend.api.AutoApiClientEnvironment
import at.talvenex.automotivefeaturecore.backend.services.AutoApiService
import at.talvenex.automotivefeaturecore.backend.engines.AutoEngine
import at.talvenex.automotivefeaturecore.backend.storage.AutoPreferences
import at.talvenex.automotivefeaturecore.components.smr.AutoSmrPreferencesDelegate
import at.talvenex.baseshared.SharedTestSupport
import at.talvenex.baseshared.activityprovider.ActivityProviderWrapper
import at.talvenex.core.CoreTestSupport
import at.talvenex.subappfuel.FuelSubApp
import at.talvenex.subappfuel.backend.engines.FuelEngine
import at.talvenex.subappfuel.preferences.FuelPreferences
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * What the app's DependencyManager builds before the car host binds POIService: core, analytics,
 * the fuel subapp (preferred fuel) and the auto component, with the car app's GIS base URL on the
 * stand-in server. AutoEngine is a Kotlin object that lives as long as the test sandbox, so its
 * lists, location and preferences are reset for each test.
 */
object CarTestSupport {

    /** A position in Vienna, near the stand-in server's Vienna stations, garages and sites. */
    const val LAT = 48.1990
    const val LON = 16.3700

    class SmrPreferences : AutoSmrPreferencesDelegate {
        var fuelKey = "diesel"
        // As the app's AutoSmrPreferences: the fuel preferred in FuelEngine becomes the stored one.
        override fun setPreferredFuelType() {
            fuelKey = FuelEngine.getInstance().preferredFuel.key
        }
        override fun getParkingPriceOption() = "price_hour"
        override fun getPreferredFuelType() = fuelKey
    }

    fun build(application: Application, gisBaseUrl: String = CoreTestSupport.server.baseUrl()) {
        val (core, navigation) = SharedTestSupport.build(application)
        val activityProvider = ActivityProviderWrapper()
        AnalyticsComponentBuilder.buildWith(application, core.preferences, AnalyticsTracker(application, activityProvider), activityProvider)
        FuelSubApp.buildWith(application, navigation, FuelPreferences(application, core.dataPersistanceHelper), core.dataPersistanceHelper) { null }
        Class.forName("at.talvenex.subappfuel.backend.engines.FuelEngine").getDeclaredField("sInstanceHolder")
            .apply { isAccessible = true }.set(null, null)
        AutoApiClientEnvironment.baseURL = gisBaseUrl
        AutoSubAppComponentBuilder.buildWith(application, AutoPreferences(application, core.dataPersistanceHelper), SmrPreferences())
        // Fresh preferences for AutoEngine (the first use injects them, later tests inject again)
        // and no lists or location from an earlier test.
        AutoSubAppComponentBuilder.component.inject(AutoEngine)
        // AutoEngine made its service from the base URL when first used; this test's URL replaces it.
        AutoEngine::class.java.getDeclaredField("autoApiService").apply { isAccessible = true }
            .set(AutoEngine, AutoApiClient.getInstance().createService(AutoApiService::class.java, AutoApiClientEnvironment.baseURL))
        listOf("_fuelStations", "_electricStations", "_parkingSites", "_talvenexSites", "userLocation").forEach {
            AutoEngine::class.java.getDeclaredField(it).apply { isAccessible = true }.set(AutoEngine, null)
        }
        // The stored filters as on a fresh install.
        AutoEngine.setSortTypeSelected(AutoEngine.SortTypes.PRICE)
        AutoEngine.setMaximumDistance(0)
        AutoEngine.setShowOnlyOpenedPOIs(false)
        AutoEngine.setFuelStationsShowOnlyWithPrices(false)
        AutoEngine.setParkGaragesShowOnlyWithPrices(false)
        AutoEngine.setSelectedPlugTypes(AutoEngine.getAllPlugTypes())
    }

    /** The car app as the host starts it: POIService's session, created with location granted. */
    class Car(val application: Application) {
        val carContext: TestCarContext = TestCarContext.createCarContext(application)
        val session = Robolectric.buildService(POIService::class.java).create().get().onCreateSession()
        val screens: TestScreenManager = carContext.getCarService(ScreenManager::class.java) as TestScreenManager

        init {
            shadowOf(application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
            val locationManager = application.getSystemService(Context.LOCATION_SERVICE) as LocationManager
            shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
            shadowOf(locationManager).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
                latitude = LAT; longitude = LON; accuracy = 5f; time = System.currentTimeMillis()
            })
            SessionController(session, carContext, Intent()).moveToState(Lifecycle.State.RESUMED)
        }

        /** The screen POISession returned: the menu. */
        val menu: Screen = screens.top

        /** The screen on top: the menu, or the last one pushed. */
        val top: Screen get() = screens.top

        fun screensPushed(): List<Screen> = screens.screensPushed
    }

    private val done = object : OnDoneCallback {}

    fun click(row: Row) {
        row.onClickDelegate!!.sendClick(done)
        idle()
    }

    fun click(item: androidx.car.app.model.GridItem) {
        item.onClickDelegate!!.sendClick(done)
        idle()
    }

    fun select(list: ItemList, index: Int) {
        list.onSelectedDelegate!!.sendSelected(index, done)
        idle()
    }

    fun toggle(row: Row, checked: Boolean) {
        row.toggle!!.onCheckedChangeDelegate.sendCheckedChange(checked, done)
        idle()
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Runs the main looper until [done] holds; the GIS answers come on OkHttp's threads. */
    fun await(timeoutMs: Long = 10_000, what: String = "answer", done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!done()) {
            if (System.currentTimeMillis() > end) fail("no $what within $timeoutMs ms")
            idle()
            Thread.sleep(20)
        }
    }
}
