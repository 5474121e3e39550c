/*
 * Builds the in-car map screen that lists fuel stations as tappable rows with brand markers.
 * onGetTemplate checks permissions, caches the user location and calls getFuelStations. That
 * method filters by price availability and sorts by price depending on AutoEngine settings, then
 * removes stations beyond the maximum distance and keeps half the host's place-list limit. makeRow
 * formats each station with its price for the preferred fuel, an open or closed label and a brand
 * logo. Tapping a row pushes a fuel detail screen. The location must be cached before
 * getFuelStations runs, because the distance filter reads it.
 */
package at.talvenex.automotivefeaturecore.screens

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Bitmap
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
import at.talvenex.automotivefeaturecore.backend.models.fuel.AutoFuelStation
import at.talvenex.automotivefeaturecore.helper.AutoFuelHelper
import at.talvenex.automotivefeaturecore.helper.DistanceHelper
import at.talvenex.automotivefeaturecore.helper.PriceFormatHelper
import at.talvenex.automotivefeaturecore.helper.ResourceHelper

import kotlin.comparisons.compareBy
import kotlin.comparisons.naturalOrder
import kotlin.comparisons.nullsLast

class StationPOIScreen(
    carContext: CarContext,
    private val analytics: AppAnalyticsHelper,
) : Screen(carContext) {
    /**
     * Only overwritten with a non-null location, so if a later call gets no location, the one from
     * an earlier call is still used for distance filtering.
     */
    private var userLocation: Location? = null
    /**
     * Computed once at construction; either fine or coarse permission counts as enabled.
     */
    private val locationEnabled: Boolean =
        ActivityCompat.checkSelfPermission(
            carContext,
            Manifest.permission.ACCESS_FINE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(
                    carContext,
                    Manifest.permission.ACCESS_COARSE_LOCATION
                ) == PackageManager.PERMISSION_GRANTED

    override fun onGetTemplate(): Template {

        analytics.trackCarScreen("FuelPOIList")

        val mapBuilder = PlaceListMapTemplate.Builder().apply {
            // Loading is cleared only when the engine has a non-empty station list.
            setLoading(true)
        }

        val constraintManager = carContext.getCarService(ConstraintManager::class.java)
        val maxItemLimit = constraintManager.getContentLimit(ConstraintManager.CONTENT_LIMIT_TYPE_PLACE_LIST)

        val listBuilder = ItemList.Builder().apply {
            setNoItemsMessage(carContext.getString(R.string.talvenex_android_auto_empty_station_list))
        }

        mapBuilder.setCurrentLocationEnabled(locationEnabled)
        // Without permission only a short toast is shown; the station list is still built below.
        if (locationEnabled) {
            val userLocation = AutoEngine.getUserLocation()
            userLocation?.let {
                this.userLocation = it
                mapBuilder.setAnchor(Place.Builder(CarLocation.create(it)).build())
            }
        } else {
            CarToast.makeText(
                carContext,
                "Unable to get fuel stations, location permissions are not granted",
                CarToast.LENGTH_SHORT
            )
                .show()
        }

        // A null or empty station list leaves the template loading with no item list.
        AutoEngine.getFuelStations()?.let { fuelStations ->
            if (fuelStations.isNotEmpty()) {
                val filteredStations = getFuelStations(maxItemLimit)
                filteredStations.forEach { fuelStation ->
                    listBuilder.addItem(makeRow(fuelStation))
                }
                mapBuilder.setItemList(listBuilder.build())
                mapBuilder.setLoading(false)
            }
        }

        // Header with back action and title
        mapBuilder.setHeaderAction(Action.BACK).setTitle(
            carContext.getString(R.string.talvenex_android_auto_menu_station_title)
        )
        return mapBuilder.build()
    }

    /**
     * Steps run in this order: price filter, price sort, distance filter, then truncation to half
     * the host limit.
     */
    private fun getFuelStations(maxItemLimit: Int): List<AutoFuelStation> {
        val selectedFuelType = AutoEngine.getPreferredFuelType()

        // When only stations with prices are wanted, a station is dropped if it has no price for
        // the preferred fuel type. If the engine returns null here, the chain stays null and
        // becomes an empty list before distance filtering.
        val fuelStationsFilteredByPrice = if (AutoEngine.getFuelStationsShowOnlyWithPrices()) {
            AutoEngine.getFuelStations()?.filter {
                val priceForSelectedFuelType = AutoFuelHelper.getPriceForFuel(selectedFuelType, it)
                priceForSelectedFuelType != null
            }
        } else {
            AutoEngine.getFuelStations()
        }

        // stations without a price go to the end
        val sortedFuelStations =
            if (AutoEngine.getSortTypeSelected() == AutoEngine.SortTypes.PRICE) {
                // Reads the preferred fuel type again rather than using selectedFuelType, so the
                // sort key comes from a second call.
                fuelStationsFilteredByPrice?.sortedWith(compareBy(nullsLast(naturalOrder())) {
                    AutoFuelHelper.getPriceForFuel(
                        AutoEngine.getPreferredFuelType(),
                        it
                    )
                })
            } else {
                fuelStationsFilteredByPrice
            }

        // Filtering keeps the relative order, so a price sort survives the distance filter.
        val filteredByMaxDistanceAndAmount = filterByMaximumDistance(sortedFuelStations ?: emptyList())

        // With a content limit of 8, at most 4 stations are returned; odd limits round down, so 5
        // gives 2.
        return filteredByMaxDistanceAndAmount.take(maxItemLimit / 2)
    }

    /**
     * 0 disables the distance filter; otherwise the setting times 1000 is the limit compared with
     * the meters result, e.g. 10 allows up to 10000.
     */
    private fun filterByMaximumDistance(stations: List<AutoFuelStation>) = if (AutoEngine.getMaximumDistance() == 0) {
        stations
    } else {
        stations.filter { station ->
            val carLocation = CarLocation.create(station.location.latitude, station.location.longitude)
            val distance = DistanceHelper.calculateDistance(carLocation, userLocation)
            val maxDistance = AutoEngine.getMaximumDistance() * 1000
            distance <= maxDistance
        }
    }

    private fun makeRow(fuelStation: AutoFuelStation): Row {
        // Logo resource name is the fixed prefix plus the station's operator logo id.
        val brandResString: String =
            "fuel__company_icon_" + fuelStation.operatorLogoId
        var bitmapFromRes: Bitmap? = ResourceHelper.getBitmapByName(carContext, brandResString)
        var carIcon: IconCompat =
            IconCompat.createWithResource(carContext, R.drawable.fuel__company_icon_unknown)
        val priceFormatHelper = PriceFormatHelper(carContext)
        // The price passed in may be null when the station has no price for the preferred fuel
        // type; it is formatted as is.
        val price = priceFormatHelper.formattedFuelPrice(
            AutoFuelHelper.getPriceForFuel(
                AutoEngine.getPreferredFuelType(),
                fuelStation
            )
        )

        val rowBuilder = Row.Builder()
            .setBrowsable(true)
            .setTitle(fuelStation.name).addText(price)
            .addText(
                if (fuelStation.minutesLeftOpen > 0) {
                    carContext.getString(R.string.talvenex_android_auto_open)
                } else {
                    carContext.getString(R.string.talvenex_android_auto_close)
                }
            )

        val metadataBuilder = Metadata.Builder()
        val placeBuilder = Place.Builder(
            CarLocation.create(fuelStation.location.latitude, fuelStation.location.longitude)
        )
        val markerBuilder = PlaceMarker.Builder()

        // A bitmap found by name replaces the fallback logo.
        bitmapFromRes?.let {
            val drawableAsIcon = IconCompat.createWithBitmap(it)
            if (drawableAsIcon != null) {
                carIcon = drawableAsIcon
            }
        }

        // The tap is logged under "Fuel" with the station name before the detail screen is pushed.
        return rowBuilder.setOnClickListener {
            analytics.trackPoiItemOpened("Fuel", fuelStation.name)
            screenManager.push(
                FuelDetailsScreen(
                    carContext,
                    fuelStation,
                    analytics
                )
            )
        }.setMetadata(
            metadataBuilder.setPlace(
                placeBuilder.setMarker(
                    markerBuilder.setIcon(CarIcon.Builder(carIcon).build(), PlaceMarker.TYPE_IMAGE)
                        .build()
                ).build()
            ).build()
        ).build()
    }
}
