/*
 * Shows charging stations on an Android Auto place-list map. Each render checks location
 * permission, anchors the map at the user's position, filters the engine's cached stations by
 * selected plug types and maximum distance, and caps the count using the head unit's place-list
 * limit. Each remaining station becomes a browsable row with a map marker, and tapping it logs the
 * event and pushes the detail screen. The userLocation field links onGetTemplate and the distance
 * filter, so it must be refreshed before getElectricStations runs. Stations, plug selection and
 * distance all come from AutoEngine, which this screen only reads.
 */
package at.talvenex.automotivefeaturecore.screens

import android.Manifest
import android.content.pm.PackageManager
import android.location.Location

import androidx.car.app.CarContext
import androidx.car.app.CarToast
import androidx.car.app.Screen
import androidx.car.app.constraints.ConstraintManager
import androidx.car.app.model.Action
import androidx.car.app.model.CarIcon
import androidx.car.app.model.CarLocation
import androidx.car.app.model.ItemList
import androidx.car.app.model.Place
import androidx.car.app.model.PlaceListMapTemplate
import androidx.car.app.model.PlaceMarker
import androidx.car.app.model.Row
import androidx.car.app.model.Template
import androidx.core.app.ActivityCompat
import androidx.core.graphics.drawable.IconCompat

import at.talvenex.automotivefeaturecore.R
import at.talvenex.automotivefeaturecore.analytics.AppAnalyticsHelper
import at.talvenex.automotivefeaturecore.backend.engines.AutoEngine
import at.talvenex.automotivefeaturecore.backend.models.electricstation.AutoElectricStation
import at.talvenex.automotivefeaturecore.backend.models.electricstation.AutoElectricStationPlugType
import at.talvenex.automotivefeaturecore.helper.DistanceHelper

class ElectricStationsPOIScreen(carContext: CarContext, private val analytics: AppAnalyticsHelper) :
    Screen(carContext) {
    /**
     * Limits the missing-permission toast to one showing per stretch without permission. The flag
     * is cleared again as soon as permission is seen.
     */
    private var hasShownNoLocationToast = false
    /**
     * Holds the last location read from the engine. While permission is missing it keeps its
     * previous value (initially null), and the distance filter reads it.
     */
    private var userLocation: Location? = null

    /**
     * This runs on every render, so the screen-view analytics event is sent on each refresh.
     */
    override fun onGetTemplate(): Template {
        //Analytics
        analytics.trackCarScreen("Electric Stations")

        // The template starts in the loading state and leaves it only when stations are present.
        // With a null or empty station cache the user therefore sees loading and no list is
        // attached.
        val placeListMapTemplate =
            PlaceListMapTemplate.Builder().setLoading(true)

        val constraintManager =
            carContext.getCarService(ConstraintManager::class.java)
        // This is the head unit's maximum for place lists; getElectricStations keeps half of it.
        val contentLimit =
            constraintManager.getContentLimit(androidx.car.app.constraints.ConstraintManager.CONTENT_LIMIT_TYPE_PLACE_LIST)

        val itemListBuilder =
            ItemList.Builder().setNoItemsMessage(carContext.getString(R.string.talvenex_android_auto_empty_station_list))
        // Either fine or coarse location is enough to enable the current-location display and the
        // location lookup.
        val hasLocationPermission =
            ActivityCompat.checkSelfPermission(
                carContext,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(
                carContext,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
        placeListMapTemplate.setCurrentLocationEnabled(hasLocationPermission)

        if (hasLocationPermission) {
            // Refreshing the field here, before the list is built, gives the distance filter a
            // current position. A null result leaves the map without an anchor.
            userLocation = AutoEngine.getUserLocation()
            userLocation?.let {
                placeListMapTemplate.setAnchor(
                    Place.Builder(
                        CarLocation.create(
                            it
                        )
                    ).build()
                )
            }
            hasShownNoLocationToast = false
        } else if (!hasShownNoLocationToast) {
            // The flag is set before the toast is shown, so later renders without permission skip
            // it.
            hasShownNoLocationToast = true

            val permissionRequestString =
                "Unable to get electric stations, location permissions are not granted"
            val toast = CarToast.makeText(carContext, permissionRequestString, CarToast.LENGTH_SHORT)
            toast.show()
        }

        // The list is built only when the engine holds stations. The filters may still remove
        // every station, in which case the empty-list message set above is shown.
        if (AutoEngine.getElectricStations().isNullOrEmpty().not()) {
            getElectricStations(contentLimit).forEach { electricStation ->
                itemListBuilder.addItem(makeRow(electricStation))
            }

            placeListMapTemplate.setItemList(itemListBuilder.build())
            placeListMapTemplate.setLoading(false)
        }

        placeListMapTemplate.setHeaderAction(Action.BACK)
            .setTitle(carContext.getString(R.string.talvenex_android_auto_electric_station_title))

        return placeListMapTemplate.build()
    }

    /**
     * Applies the plug filter, then the distance filter, then keeps the first limit / 2 stations
     * in the engine's order. A limit of 7 keeps 3, and a limit of 1 keeps none.
     */
    private fun getElectricStations(limit: Int): List<AutoElectricStation> {
        val electricStations = AutoEngine.getElectricStations() ?: listOf()
        return electricStations
            .let { filterByPlugTypes(it) }
            .let { filterByMaximumDistance(it) }
            .take(limit / 2)
    }

    private fun filterByPlugTypes(stations: List<AutoElectricStation>): List<AutoElectricStation> {
        val selectedPlugTypes = AutoEngine.getSelectedPlugTypes()
        // With no plug types selected, the list passes through unchanged.
        if (selectedPlugTypes.isNotEmpty()) {
            val filteredList = mutableListOf<AutoElectricStation>()
            stations.forEach { station ->

                if (station.stationPlugs.isEmpty()) return@forEach

                for (plug in station.stationPlugs) {
                    if (selectedPlugTypes.contains(plug.plug)) {
                        // A station is kept once if any of its plugs matches. The break stops a
                        // station with two matching plugs from being added twice, and stations
                        // without plugs were already skipped.
                        filteredList.add(station)
                        break
                    }
                }

            }
            return filteredList
        }
        return stations
    }

    private fun filterByMaximumDistance(stations: List<AutoElectricStation>): List<AutoElectricStation> {
        // A maximum distance of 0 turns this filter off. A null userLocation does the same, and in
        // both cases the input is returned as it is.
        if (AutoEngine.getMaximumDistance() != 0) {
            userLocation?.let { userLocation ->
                val filteredList = mutableListOf<AutoElectricStation>()
                stations.forEach { station ->
                    val stationLocation = CarLocation.create(
                        station.location.latitude, station.location.longitude
                    )
                    val distance = DistanceHelper.calculateDistance(
                        stationLocation, userLocation
                    )
                    // The setting is multiplied by 1000 before it is compared with
                    // DistanceHelper's result. A setting of 5 lets through distances up to 5000,
                    // with the boundary included.
                    if (distance <= AutoEngine.getMaximumDistance() * 1000) {
                        filteredList.add(station)
                    }
                }
                return filteredList
            }
        }
        return stations
    }

    /**
     * Unlike the detail screen, the row text lists every plug, duplicates included, as "type: kW"
     * joined by commas, e.g. "A: 50 kW, A: 150 kW".
     */
    private fun makeRow(station: AutoElectricStation): Row {
        val icon = IconCompat.createWithResource(
            carContext, R.drawable.electric_stations
        )

        val text: String =
            station.stationPlugs.joinToString(", ") { "${AutoElectricStationPlugType.mapPlug(it.plug)}: ${it.capacityKw} kW" }
        // An empty name shows as "n / a" here, while the detail screen uses its localized
        // unknown-station text.
        val name = if (station.name.isNotEmpty()) station.name else "n / a"

        val available =
            if (station.minutesLeftOpen > 0) carContext.getString(R.string.talvenex_android_auto_open) else carContext.getString(
                R.string.talvenex_android_auto_close
            )

        // The place metadata places the row on the map as an image marker at the station's
        // coordinates. The row is browsable because tapping it opens another screen.
        return Row.Builder().setBrowsable(true).setTitle(name).addText(text).addText(available)
            .setMetadata(
                androidx.car.app.model.Metadata.Builder().setPlace(
                    Place.Builder(
                        CarLocation.create(
                            station.location.latitude, station.location.longitude
                        )
                    ).setMarker(
                        PlaceMarker.Builder().setIcon(
                            CarIcon.Builder(
                                icon
                            ).build(), PlaceMarker.TYPE_IMAGE
                        ).build()
                    ).build()
                ).build()
            ).setOnClickListener {
                analytics.trackPoiItemOpened(
                    poiType = "Electric Station",
                    poiName = station.name
                )
                // The pushed detail screen receives the same station object and analytics helper.
                screenManager.push(ElectricStationDetailsScreen(carContext, station, analytics))
            }.build()
    }
}
