/*
 * Builds the in-car map screen that lists sites as tappable rows with map markers. Each time the
 * host asks for the template, onGetTemplate caches the user location, then getFilteredSites runs
 * filterByMaximumDistance and sortedSites over the sites held by AutoEngine and keeps half the
 * host's place-list limit. makeRow turns each site into a row with an open or closed label and a
 * category icon. Tapping a row pushes a detail screen for that site. The cached location must be
 * set before filtering and sorting run, because both measure distance from it.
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
import at.talvenex.automotivefeaturecore.backend.models.sites.AutoTalvenexSite
import at.talvenex.automotivefeaturecore.helper.DistanceHelper
import at.talvenex.automotivefeaturecore.helper.ResourceHelper
import at.talvenex.automotivefeaturecore.helper.SitesHelper

class SitePOIScreen(
    carContext: CarContext,
    private val analytics: AppAnalyticsHelper,
) : Screen(carContext) {

    /**
     * Computed once when the screen is constructed, so a permission granted later is not seen by
     * this instance; fine or coarse permission alone is enough.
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

    /**
     * Written by onGetTemplate and read by the distance filter and sort, so it must be refreshed
     * before they run.
     */
    private var userLocation: Location? = null

    override fun onGetTemplate(): Template {

        analytics.trackCarScreen("SitePOIList")

        val mapBuilder = PlaceListMapTemplate.Builder().apply {
            // The template stays in loading state unless a non-empty site list arrives below.
            setLoading(true)
        }

        val constraintManager = carContext.getCarService(ConstraintManager::class.java)
        // The host's cap on place-list rows; only half of it is used, see getFilteredSites.
        val maxItemLimit = constraintManager.getContentLimit(ConstraintManager.CONTENT_LIMIT_TYPE_PLACE_LIST)

        val listBuilder = ItemList.Builder().apply {
            setNoItemsMessage(carContext.getString(R.string.talvenex_android_auto_empty_site_list))
        }

        mapBuilder.setCurrentLocationEnabled(locationEnabled)
        if (locationEnabled) {
            val userLocation = AutoEngine.getUserLocation()
            // Assigned even when null, so a call with no location clears any location from an
            // earlier call.
            this.userLocation = userLocation
            userLocation?.let {
                mapBuilder.setAnchor(Place.Builder(CarLocation.create(it)).build())
            }
        } else {
            CarToast.makeText(
                carContext,
                "Unable to get talvenex sites, location permissions are not granted",
                CarToast.LENGTH_SHORT
            )
                .show()
        }

        // When the engine returns null or an empty list, no item list is set and the template is
        // built still loading.
        AutoEngine.getTalvenexSites()?.let { sites ->
            if (sites.isNotEmpty()) {
                // Fetches the sites again inside getFilteredSites; the result may be empty after
                // distance filtering, in which case the list shows the no-items message.
                val siteEdgeCollection = getFilteredSites(maxItemLimit)
                siteEdgeCollection.forEach { site ->
                    listBuilder.addItem(makeRow(site))
                }
                mapBuilder.setItemList(listBuilder.build())
                mapBuilder.setLoading(false)
            }
        }

        // Header with back action and title
        mapBuilder.setHeaderAction(Action.BACK).setTitle(
            carContext.getString(R.string.talvenex_android_auto_site_title)
        )
        return mapBuilder.build()
    }

    /**
     * Filters, then sorts, then keeps the first half of the limit: with a limit of 6, at most 3
     * rows survive; a limit of 1 yields none.
     */
    private fun getFilteredSites(maxItemLimit: Int) : List<AutoTalvenexSite> = AutoEngine.getTalvenexSites()?.let { sites ->
        val filteredSites = filterByMaximumDistance(sites)
        val sortedSites = sortedSites(filteredSites)
        sortedSites.take(maxItemLimit / 2)
    } ?: emptyList()

    /**
     * A maximum distance of 0 turns the filter off. Otherwise the setting is multiplied by 1000
     * and compared with the meters result, e.g. 5 gives 5000, so a site 4800 m away stays and one
     * 5200 m away is dropped.
     */
    private fun filterByMaximumDistance(sites: List<AutoTalvenexSite>) = if (AutoEngine.getMaximumDistance() == 0) {
        sites
    } else {
        sites.filter { site ->
            val siteLocation = CarLocation.create(site.location.latitude, site.location.longitude)
            val distanceMeters = DistanceHelper.calculateDistance(siteLocation, userLocation)
            val max = AutoEngine.getMaximumDistance() * 1000
            distanceMeters <= max
        }
    }

    /**
     * Only distance sorting is applied here, and only with location permission; every other sort
     * type keeps the engine's order.
     */
    private fun sortedSites(sitesList: List<AutoTalvenexSite>): List<AutoTalvenexSite> =
        when (AutoEngine.getSortTypeSelected()) {
            AutoEngine.SortTypes.DISTANCE -> {
                if (locationEnabled) {
                    sitesList.sortedBy { site ->
                        DistanceHelper.calculateDistance(
                            CarLocation.create(site.location.latitude, site.location.longitude),
                            userLocation
                        )
                    }
                } else {
                    sitesList
                }
            }
            else -> sitesList
        }

    private fun makeRow(site: AutoTalvenexSite): Row {
        // get icon resource
        val siteHelper = SitesHelper()

        // The resource name is the fixed prefix plus the helper's image name for the site's
        // category.
        val iconName = "sites__icon_" + siteHelper.getImageNameForCategoryType(site.category)
        val iconDrawable = ResourceHelper.getBitmapByName(carContext, iconName)
        // Default icon, kept when no bitmap is found under the built name.
        var carIcon = IconCompat.createWithResource(carContext, R.drawable.sites__icon_default)

        val rowBuilder =
            Row.Builder().setBrowsable(true).setTitle(site.name).addText(
                if (site.minutesLeftOpen > 0) {
                    carContext.getString(R.string.talvenex_android_auto_open)
                } else {
                    carContext.getString(R.string.talvenex_android_auto_close)
                }
            )

        val metadataBuilder = Metadata.Builder()
        val placeBuilder =
            Place.Builder(CarLocation.create(site.location.latitude, site.location.longitude))
        val markerBuilder = PlaceMarker.Builder()

        // A found bitmap replaces the default icon.
        iconDrawable?.let {
            val drawableAsIcon = IconCompat.createWithBitmap(it)
            if (drawableAsIcon != null) {
                carIcon = drawableAsIcon
            }
        }

        // The tap is logged with the site name before the detail screen is pushed onto the screen
        // stack.
        return rowBuilder.setOnClickListener {
            analytics.trackPoiItemOpened("Site", site.name)
            screenManager.push(SiteDetailsScreen(carContext, site, analytics))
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
