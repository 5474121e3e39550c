/*
 * Supplies FavoriteManager with this app's conversions from server favorite data to Favorite model
 * objects. It handles three inputs: an ExpandedFavorite whose type is already an enum, a
 * MultiFavoriteExpanded keyed by a raw category string, and a route DTO with an origin and a
 * destination. Every path returns null when the data cannot be mapped, leaving the caller to deal
 * with that entry. The stored context is used only when creating MapItem instances.
 */
package at.talvenex.android.user.favorites

import android.content.Context

import at.talvenex.core.favorites.FavoriteManager
import at.talvenex.core.favorites.models.favorites.FavoriteRouteDTO
import at.talvenex.core.favorites.models.multi.MultiFavoriteExpanded
import at.talvenex.core.models.favorite.Favorite
import at.talvenex.core.models.favorite.Favorite.FavoriteType
import at.talvenex.core.user.GsonUserResponse
import at.talvenex.poi.map.MapDirections
import at.talvenex.poi.map.MapItem
import at.talvenex.subappfuel.backend.engines.FuelChargingStation
import at.talvenex.subappfuel.backend.engines.FuelGsonResponse
import at.talvenex.subappfuel.backend.engines.FuelStation
import at.talvenex.subappparking.backend.engines.parkingsite.ParkingSite
import at.talvenex.subapppartners.backend.engines.PartnersPartner
import at.talvenex.subappsites.backend.engines.Site
import at.talvenex.trafficinformationservices.alarm.backend.model.traffic.TrafficWebCam

import com.google.android.gms.maps.model.LatLng

import dashboard.engines.newdashboardfetchresult.electricstations.WidgetElectricStation

/**
 * The context is handed to MapItem.createInstance for address, station and public transport
 * favorites.
 */
class FavoriteDelegate(private val mApplicationContext: Context) : FavoriteManager.FavoriteManagerDelegate {

    /**
     * The list name reported to FavoriteManager is a fixed string.
     */
    override fun getFavoritesListName(): String {
        return "App"
    }


    /**
     * The enum arms match those that chose the nested object's class in
     * ExpandedFavoriteDeserializer, so each factory here receives a payload parsed for the same
     * type.
     */
    override fun createFavorite(favoriteType: FavoriteType, favoriteData: GsonUserResponse.ExpandedFavorite): Favorite? {

        return when (favoriteType) {
            FavoriteType.SITE -> {
                Site.createInstance(favoriteData)
            }
            FavoriteType.WEBCAM -> {
                TrafficWebCam.createInstance(favoriteData)
            }
            FavoriteType.FUEL -> {
                // The fuel subtype is taken from the runtime class of the already parsed payload,
                // so it follows the deserializer's charging-station check. A null or other payload
                // falls to FuelStation.
                val fuelChargingStation = favoriteData.`object` is FuelGsonResponse.ChargingStationGsonResponse
                if (fuelChargingStation) FuelChargingStation.createInstance(favoriteData)
                else FuelStation.createInstance(favoriteData)
            }
            FavoriteType.PARTNER -> {
                PartnersPartner.createInstance(favoriteData)
            }
            FavoriteType.PARKING -> {
                ParkingSite.createInstance(favoriteData)
            }
            FavoriteType.ADDRESS, FavoriteType.STATION -> {
                MapItem.createInstance(mApplicationContext, favoriteData)
            }
            FavoriteType.DIRECTION -> {
                return MapDirections.createInstance(favoriteData)
            }
            else -> null
        }
    }

    /**
     * Category strings are matched case-sensitively. ACCOMMODATION, ENTERTAINMENT, GASTRONOMY,
     * LEISURE, MOBILITY, PARTNER, SHOPPING and SPORTS all build a PartnersPartner, and TALVENEX
     * and SITE both build a Site. For example, "fuel" in lower case matches no arm and returns
     * null.
     */
    override fun createFavorite(favoriteType: String, favoriteData: MultiFavoriteExpanded): Favorite? {
        return when (favoriteType) {
            "TALVENEX" -> {
                Site.createInstance(favoriteData)
            }
            "ACCOMMODATION" -> {
                PartnersPartner.createInstance(favoriteData)
            }
            "CAMERA" -> if (favoriteData.city != null) {
                TrafficWebCam.createInstance(favoriteData)
            } else {
                null
            }
            "EFUEL" -> {
                // EFUEL builds a widget electric station model, not the FuelChargingStation used
                // on the enum path.
                WidgetElectricStation.createInstance(favoriteData)
            }
            "ENTERTAINMENT" -> {
                PartnersPartner.createInstance(favoriteData)
            }
            "FUEL" -> {
                FuelStation.createInstance(favoriteData)
            }
            "GASTRONOMY" -> {
                PartnersPartner.createInstance(favoriteData)
            }
            "LEISURE" -> {
                PartnersPartner.createInstance(favoriteData)
            }
            "MOBILITY" -> {
                PartnersPartner.createInstance(favoriteData)
            }
            "PARKING" -> {
                ParkingSite.createInstance(favoriteData)
            }
            "PARTNER" -> {
                PartnersPartner.createInstance(favoriteData)
            }
            "PUBLICTRANSPORT", "ADDRESS", "STATION" -> {
                MapItem.createInstance(mApplicationContext, favoriteData)
            }
            "SHOPPING" -> {
                PartnersPartner.createInstance(favoriteData)
            }
            "SITE" -> {
                Site.createInstance(favoriteData)
            }
            "SPORTS" -> {
                PartnersPartner.createInstance(favoriteData)
            }
            "WEBCAM" -> if (favoriteData.city != null) {
                TrafficWebCam.createInstance(favoriteData)
            } else {
                null
            }
            "UNKNOWN" -> {
                null
            }
            else -> null
        }
    }

    /**
     * A route is built only when both endpoints have a lat and a lon. For example, an origin with
     * lat 48.2 and lon null returns null, and a null routeData fails the first safe call and also
     * returns null.
     */
    override fun createRouteFavorite(routeData: FavoriteRouteDTO?): Favorite? {
        return if (routeData?.origin?.geoLocation?.lat != null &&
            routeData.origin?.geoLocation?.lon != null &&
            routeData.destination?.geoLocation?.lat != null &&
            routeData.destination?.geoLocation?.lon != null)
            // Each endpoint becomes a MapItem from its name and a LatLng built from the checked
            // coordinates. The name may still be null, since only the coordinates are checked.
            MapDirections.createInstance(
                routeData,
                MapItem.createInstance(
                    routeData.origin?.name,
                    routeData.origin?.geoLocation?.let { loc ->
                        loc.lat?.let { lat ->
                            loc.lon?.let { lon -> LatLng(lat, lon) }
                        }
                    }
                ),
                MapItem.createInstance(
                    routeData.destination?.name,
                    routeData.destination?.geoLocation?.let { loc ->
                        loc.lat?.let { lat ->
                            loc.lon?.let { lon -> LatLng(lat, lon) }
                        }
                    }
                )
            )
        else null
    }
}
