/*
 * Builds a map-backed place list of parking sites for the car screen. onGetTemplate checks the
 * permission flag, anchors the map at the engine's user location, and then asks getParkingSites
 * for the rows. getParkingSites takes the engine's sites and applies the optional price filter,
 * the distance filter and the chosen sort, then trims the list to half the host's place-list
 * limit. userLocation is set during the anchor step and read by the distance filter and the
 * distance sort, so that step must run before getParkingSites. Each row comes from makeRow, and
 * tapping a row pushes a details screen for that site.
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
import androidx.car.app.model.Metadata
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
import at.talvenex.automotivefeaturecore.backend.models.parking.AutoParking
import at.talvenex.automotivefeaturecore.helper.DistanceHelper
import at.talvenex.automotivefeaturecore.helper.PriceFormatHelper
import kotlin.comparisons.nullsLast

class ParkingPOIScreen(
    carContext: CarContext,
    private val analytics: AppAnalyticsHelper
) : Screen(carContext) {

    /**
     * Evaluated once when the screen is constructed, and either fine or coarse location is enough.
     * A permission granted later is only seen by a new screen instance.
     */
    private val locationEnabled: Boolean =
        ActivityCompat.checkSelfPermission(carContext, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
            ActivityCompat.checkSelfPermission(carContext, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED

    /**
     * Stays null when permission is missing or the engine has no location, and
     * filterByMaximumDistance then keeps every site.
     */
    private var userLocation: Location? = null

    override fun onGetTemplate(): Template {
        analytics.trackCarScreen("Parking")

        // Loading stays true unless the engine has sites, so with no sites the host shows progress
        // instead of the no-items message.
        val templateBuilder = PlaceListMapTemplate.Builder().setLoading(true)

        val constraintsManager = carContext.getCarService(ConstraintManager::class.java)

        // Content limit for place lists
        val mapListLimit = constraintsManager.getContentLimit(ConstraintManager.CONTENT_LIMIT_TYPE_PLACE_LIST)
        val itemList = ItemList.Builder().setNoItemsMessage(
            carContext.getString(R.string.talvenex_android_auto_empty_parking_list)
        )

        templateBuilder.setCurrentLocationEnabled(locationEnabled)

        if (locationEnabled) {
            AutoEngine.getUserLocation()?.let {
                userLocation = it
                templateBuilder.setAnchor(Place.Builder(CarLocation.create(it)).build())
            }
        } else {
            // Shown each time the host requests a template while permission is missing.
            CarToast.makeText(
                carContext, "Unable to get parking sites, location permissions are not granted",
                CarToast.LENGTH_SHORT
            ).show()
        }

        // Only the unfiltered engine list is checked here. If filtering removes every site, the
        // empty item list is still set and the no-items message appears.
        if (!AutoEngine.getParkingSites().isNullOrEmpty()) {
            getParkingSites(mapListLimit).forEach {
                itemList.addItem(makeRow(it))
            }

            templateBuilder.setItemList(itemList.build()).setLoading(false)
        }

        return templateBuilder.setHeaderAction(Action.BACK)
            .setTitle(
                carContext.getString(
                    R.string.talvenex_android_auto_parking_title
                )
            )
            .build()
    }

    private fun getParkingSites(mapListLimit: Int): List<AutoParking> {
        // When only priced garages are wanted, sites with a null pricePerHour are dropped, and a
        // null engine list becomes empty.
        var parkings: List<AutoParking> =
            (if (AutoEngine.getParkGaragesShowOnlyWithPrices()) AutoEngine.getParkingSites()?.filter {
                it.pricePerHour != null
            } else AutoEngine.getParkingSites()) ?: emptyList()

        parkings = sortedParkingSites(filterByMaximumDistance(parkings))

        // Half the host limit is used, so a limit of 6 yields 3 rows and a limit of 1 yields none.
        return parkings.take(mapListLimit / 2)
    }

    private fun filterByMaximumDistance(parkingSites: List<AutoParking>): List<AutoParking> {
        // A maximum distance of 0 means no distance limit.
        if (AutoEngine.getMaximumDistance() == 0) return parkingSites

        // Without a known location no distance can be computed, so nothing is filtered out.
        val userLocation = userLocation ?: return parkingSites

        return parkingSites.filter { poi ->
            val location = CarLocation.create(poi.location.latitude, poi.location.longitude)
            // The setting is multiplied by 1000 before the comparison, so a maximum of 5 keeps
            // sites whose calculated distance is at most 5000.
            DistanceHelper.calculateDistance(
                location,
                userLocation
            ) <= AutoEngine.getMaximumDistance() * 1000
        }
    }

    private fun sortedParkingSites(parkingSites: List<AutoParking>): List<AutoParking> {
        var parkings = parkingSites

        return when (AutoEngine.getSortTypeSelected()) {
            AutoEngine.SortTypes.NONE -> parkings
            AutoEngine.SortTypes.DISTANCE -> {
                // Distance sorting depends only on the permission flag, not on whether
                // userLocation was actually obtained.
                if (locationEnabled) {
                    parkings.sortedBy {
                        DistanceHelper.calculateDistance(
                            CarLocation.create(
                                it.location.latitude,
                                it.location.longitude
                            ), userLocation
                        )
                    }
                } else {
                    parkings
                }


            }

            AutoEngine.SortTypes.PRICE -> {
                // Ascending by hourly price, with sites that have no price placed after all priced
                // ones.
                parkings.sortedWith(compareBy(nullsLast()) { it.pricePerHour })
            }
        }
    }

    private fun makeRow(parkingSite: AutoParking): Row {
        val formattedPrice =
            PriceFormatHelper(carContext).formattedParkingPrice(parkingSite.pricePerHour)

        return Row.Builder()
            .setBrowsable(true)
            .setTitle(parkingSite.name).addText(formattedPrice).addText(
                if (parkingSite.minutesLeftOpen > 0) carContext.getString(R.string.talvenex_android_auto_open) else carContext.getString(
                    R.string.talvenex_android_auto_close
                )
            )
            .setMetadata(
                Metadata.Builder().setPlace(
                    Place.Builder(
                        CarLocation.create(
                            parkingSite.location.latitude, parkingSite.location.longitude
                        )
                    ).setMarker(
                        PlaceMarker.Builder().setIcon(
                            CarIcon.Builder(
                                IconCompat.createWithResource(
                                    carContext, R.drawable.app_parking
                                )
                            ).build(), 1
                        ).build()
                    ).build()
                ).build()
            )

            .setOnClickListener {
                // The tap is recorded before navigating, and the same analytics helper is handed
                // to the details screen.
                analytics.trackPoiItemOpened("Parking", parkingSite.name)

                screenManager.push(ParkingDetailsScreen(carContext, parkingSite, analytics))
            }
            .build()
    }
}
