/*
 * Runs one car-app session. It opens a MenuScreen, obtains a device location and asks AutoEngine
 * for fuel stations, electric stations, parking spots and Talvenex sites around that point. The
 * top screen is redrawn whenever location or data arrives. Location comes from a location
 * permission that is already held or granted through the car's permission prompt. Without one, or
 * when no last-known fix exists, a fixed fallback point is used. The session observes its own
 * lifecycle so that onDestroy removes the location listener, and each category is fetched only
 * while AutoEngine reports none of it.
 */
package at.talvenex.automotivefeaturecore

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Handler
import android.os.Looper

import androidx.car.app.OnRequestPermissionsListener
import androidx.car.app.Screen
import androidx.car.app.ScreenManager
import androidx.car.app.Session
import androidx.core.app.ActivityCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import at.talvenex.automotivefeaturecore.analytics.AppAnalyticsHelper
import at.talvenex.automotivefeaturecore.analytics.AppAnalyticsHelperImpl
import at.talvenex.automotivefeaturecore.backend.callback.ElectricStationsCallback
import at.talvenex.automotivefeaturecore.backend.callback.FuelCallback
import at.talvenex.automotivefeaturecore.backend.callback.TalvenexSitesCallback
import at.talvenex.automotivefeaturecore.backend.callback.ParkingCallback
import at.talvenex.automotivefeaturecore.backend.engines.AutoEngine
import at.talvenex.automotivefeaturecore.backend.models.electricstation.AutoElectricStation
import at.talvenex.automotivefeaturecore.backend.models.fuel.AutoFuelStation
import at.talvenex.automotivefeaturecore.backend.models.parking.AutoParking
import at.talvenex.automotivefeaturecore.backend.models.sites.AutoTalvenexSite
import at.talvenex.automotivefeaturecore.screens.MenuScreen

import java.util.HashMap
import java.util.Locale

import retrofit.RetrofitError

class POISession : Session(), DefaultLifecycleObserver {

    /**
     * Kept as fields so onDestroy can unregister the listener; both are null before onCreateScreen
     * and after onDestroy.
     */
    private var locationManager: LocationManager? = null
    private var locationListener: LocationListener? = null
    /**
     * Main-looper handler that safeInvalidate posts screen redraws to.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    private val analytics: AppAnalyticsHelper by lazy { AppAnalyticsHelperImpl() }

    @Suppress("MissingPermission")
    override fun onCreateScreen(intent: Intent): Screen {
        analytics.trackCarAppOpened()

        // Observing its own lifecycle is what makes onDestroy(owner) run when the session ends.
        lifecycle.addObserver(this)

        val screenManager: ScreenManager = carContext.getCarService(ScreenManager::class.java)

        locationManager = carContext.getSystemService(Context.LOCATION_SERVICE) as LocationManager

        // Each fix is stored in AutoEngine before requestSiteUpdates runs, so that call finds a
        // location without the fallback; the redraw then reflects it.
        val listener = LocationListener { location ->
            AutoEngine.setUserLocation(location)
            requestSiteUpdates(screenManager)
            safeInvalidate(screenManager)
        }

        locationListener = listener

        val fineGranted =
            ActivityCompat.checkSelfPermission(
                carContext,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) ==
                PackageManager.PERMISSION_GRANTED
        val coarseGranted =
            ActivityCompat.checkSelfPermission(
                carContext,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED

        // Permission is requested only when neither fine nor coarse access is held; holding either
        // one subscribes at once.
        if (!fineGranted && !coarseGranted) {
            try {
                val permissions = listOf(
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION
                )

                // Either permission in the granted list is enough; subscribeLocationUpdates then
                // re-checks fine access to choose a provider.
                val permissionsListener = OnRequestPermissionsListener { granted, _ ->
                    val ok = granted.contains(Manifest.permission.ACCESS_FINE_LOCATION) || granted.contains(
                        Manifest.permission.ACCESS_COARSE_LOCATION
                    )

                    if (ok) {
                        // Updates arrive at most every 60 000 ms and only after at least 500 m of
                        // movement.
                        subscribeLocationUpdates(screenManager, listener, 60 * 1000L, 500f)
                    } else {
                        // App works fine without location as fallback location will be used.
                        requestSiteUpdates(screenManager, true)
                        safeInvalidate(screenManager)
                    }
                }

                carContext.requestPermissions(permissions, permissionsListener)
            } catch (_: RuntimeException) {
                // If the permission request throws a RuntimeException, the session continues with
                // the fallback point, as in the denial case.
                requestSiteUpdates(screenManager, true)
                safeInvalidate(screenManager)
            }
        } else {
            subscribeLocationUpdates(screenManager, listener, 60 * 1000L, 500f)
        }

        // The screen is returned before any location or site data exists; later invalidations
        // redraw it as data arrives.
        return MenuScreen(carContext, analytics)
    }

    /** Unsubscribes location updates and clear references. */
    @Suppress("MissingPermission")
    override fun onDestroy(owner: LifecycleOwner) {
        // Failures while removing updates are ignored, so the references below are still cleared
        // and the observer is still removed.
        try {
            locationManager?.let { manager ->
                locationListener?.let { listener ->
                    manager.removeUpdates(listener)
                }
            }
        } catch (_: Throwable) { }
        locationListener = null
        locationManager = null

        try {
            lifecycle.removeObserver(this)
        } catch (_: Throwable) { }
    }

    // Invalidates the top screen on the main thread, ignoring any failure
    @Suppress("TooGenericExceptionCaught")
    private fun safeInvalidate(screenManager: ScreenManager) {
        // Posting moves the redraw to the main thread, whichever thread the location or fetch
        // callback ran on. Any exception from reading or invalidating the top screen is swallowed.
        mainHandler.post {
            try {
                val top = screenManager.top
                top.invalidate()
            } catch (_: Throwable) {
            }
        }
    }

    @Suppress("MissingPermission", "TooGenericExceptionCaught")
    private fun subscribeLocationUpdates(
        screenManager: ScreenManager,
        listener: LocationListener,
        minTimeMs: Long,
        minDistanceM: Float
    ) {
        // Reuses the manager from onCreateScreen and fetches it again only if onDestroy already
        // cleared it.
        val manager =
            locationManager
                ?: (carContext.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
        val fine =
            ActivityCompat.checkSelfPermission(
                carContext,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) ==
                PackageManager.PERMISSION_GRANTED
        // GPS needs fine permission; with only coarse permission the network provider is used.
        val provider =
            if (fine) {
                LocationManager.GPS_PROVIDER
            } else {
                LocationManager.NETWORK_PROVIDER
            }

        try {
            // A failing registration is ignored, and the last-known-location step below still
            // runs.
            manager.requestLocationUpdates(provider, minTimeMs, minDistanceM, listener)
        } catch (_: Throwable) {
        }

        try {
            // Seeds data without waiting for the first update. A cached fix becomes the user
            // location; otherwise, or on any error, the site requests use the fallback point.
            val last = manager.getLastKnownLocation(provider)
            if (last != null) {
                AutoEngine.setUserLocation(last)
                requestSiteUpdates(screenManager)
                safeInvalidate(screenManager)
            } else {
                requestSiteUpdates(screenManager, true)
                safeInvalidate(screenManager)
            }
        } catch (_: Throwable) {
            requestSiteUpdates(screenManager, true)
            safeInvalidate(screenManager)
        }
    }

    // invalidate menu screen on updates
    private fun requestSiteUpdates(screenManager: ScreenManager, useFallbackIfNoLocation: Boolean = false) {
        // One parameter map is shared by all four fetches below; userCoordinates is added once a
        // location is known.
        val baseParamsPar = HashMap<String, String>()
        baseParamsPar["count"] = "100"
        baseParamsPar["sort"] = "DISTANCE_ASC"
        baseParamsPar["facets"] = "true"

        // Prefer actual user location; if not available, fallback to Vienna (no permission required)
        val loc: Location? =
            AutoEngine.getUserLocation()
                ?: if (useFallbackIfNoLocation) {
                    Location("fallback").apply {
                        latitude = 48.20849
                        longitude = 16.37208
                    }
                } else {
                    null
                }

        // Returns without fetching when AutoEngine has no location and the caller did not ask for
        // the fallback.
        if (loc == null) return

        // Longitude comes first, as in a WKT point. Locale.ENGLISH keeps a dot as the decimal
        // separator and %f gives six decimals, so the fallback point becomes POINT(16.372080
        // 48.208490).
        val userCoord =
            String.format(Locale.ENGLISH, "POINT(%f %f)", loc.longitude, loc.latitude)
        baseParamsPar["userCoordinates"] = userCoord
        // A category is fetched only while AutoEngine reports it null or empty, so later calls
        // skip categories that already hold entries.
        if (AutoEngine.getFuelStations().isNullOrEmpty()) {
            AutoEngine.fetchFuelStations(
                baseParamsPar,
                object : FuelCallback {
                    override fun success(fuelStations: List<AutoFuelStation>?) {
                        // A null list causes no redraw. Failures are ignored, so while AutoEngine
                        // still reports the category empty, the next call requests it again.
                        if (fuelStations != null) {
                            safeInvalidate(screenManager)
                        }
                    }

                    override fun failure(error: RetrofitError?) {
                        /* no-op for now */
                    }
                }
            )
        }
        if (AutoEngine.getElectricStations().isNullOrEmpty()) {
            // Same pattern as the fuel request, for electric stations.
            AutoEngine.fetchElectricStations(
                baseParamsPar,
                object : ElectricStationsCallback {
                    override fun success(autoElectricStations: List<AutoElectricStation>?) {
                        if (autoElectricStations != null) {
                            safeInvalidate(screenManager)
                        }
                    }

                    override fun failure(error: RetrofitError?) {
                        /* no-op for now */
                    }
                }
            )
        }
        if (AutoEngine.getParkingSites().isNullOrEmpty()) {
            // Same pattern, for parking spots.
            AutoEngine.fetchParkingSpots(
                baseParamsPar,
                object : ParkingCallback {
                    override fun success(parkingSpots: List<AutoParking>?) {
                        if (parkingSpots != null) {
                            safeInvalidate(screenManager)
                        }
                    }

                    override fun failure(error: RetrofitError?) {
                        /* no-op for now */
                    }
                }
            )
        }
        if (AutoEngine.getTalvenexSites().isNullOrEmpty()) {
            // Same pattern, for Talvenex sites.
            AutoEngine.fetchTalvenexSites(
                baseParamsPar,
                object : TalvenexSitesCallback {
                    override fun success(talvenexSites: List<AutoTalvenexSite>?) {
                        if (talvenexSites != null) {
                            safeInvalidate(screenManager)
                        }
                    }

                    override fun failure(error: RetrofitError?) {
                        /* no-op for now */
                    }
                }
            )
        }
    }
}
