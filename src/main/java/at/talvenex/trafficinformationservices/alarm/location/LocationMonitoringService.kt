/*
 * Keeps the newest device position in a shared static field while the service runs. onStartCommand
 * seeds the field from each enabled provider's cached fix and subscribes those providers to
 * updates. onLocationChanged then overwrites the field on every fix, and onDestroy unsubscribes
 * without clearing it.
 */
package at.talvenex.trafficinformationservices.alarm.location

import android.annotation.SuppressLint
import android.app.Service
import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.os.IBinder
import com.zalroto.common.log.Log

/**
 * Follows the device position while GPS tracking for traffic alerts is switched on
 * (TrafficAlertPrivateTransportController starts and stops it). The latest fix is kept in
 * [lastLocation]; SendLocationBroadcastReceiver sends it to the server every two minutes.
 */
class LocationMonitoringService : Service(), LocationListener {

    companion object {
        /**
         * These throttle arguments go to requestLocationUpdates: 30 s and 50 m between updates.
         */
        private const val MIN_TIME_MILLIS = 30_000L
        private const val MIN_DISTANCE_METERS = 50f

        /**
         * The field is volatile so that readers on other threads see the latest write. Its setter
         * is internal, so code outside the module can only read it.
         */
        @Volatile
        @JvmStatic
        var lastLocation: Location? = null
            internal set
    }

    override fun onBind(intent: Intent?): IBinder? = null

    @SuppressLint("MissingPermission")
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val locationManager = getSystemService(Context.LOCATION_SERVICE) as? LocationManager
        try {
            locationManager?.let { manager ->
                for (provider in listOf(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER)) {
                    if (manager.isProviderEnabled(provider)) {
                        // Seeding with the cached fix gives readers a value before the first
                        // update arrives. When both providers are on, the network fix is seeded
                        // second and overwrites the GPS one.
                        manager.getLastKnownLocation(provider)?.let { onLocationChanged(it) }
                        manager.requestLocationUpdates(provider, MIN_TIME_MILLIS, MIN_DISTANCE_METERS, this)
                    }
                }
            }
        } catch (e: SecurityException) {
            // no location permission: nothing to monitor
            Log.w(this, "location permission missing, traffic alert GPS tracking stops")
            stopSelf()
        }
        // START_STICKY lets the system recreate the service after it is killed. The restart may
        // come with a null intent, which this method never reads.
        return START_STICKY
    }

    override fun onDestroy() {
        (getSystemService(Context.LOCATION_SERVICE) as? LocationManager)?.removeUpdates(this)
        super.onDestroy()
    }

    override fun onLocationChanged(location: Location) {
        lastLocation = location
    }

    @Deprecated("LocationListener")
    override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) = Unit

    override fun onProviderEnabled(provider: String) = Unit

    override fun onProviderDisabled(provider: String) = Unit
}
