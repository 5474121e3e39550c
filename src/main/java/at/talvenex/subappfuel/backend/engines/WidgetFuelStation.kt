/*
 * Represents one fuel station from widget data as a map POI, a favorite and a source of open
 * status. Most getters return constructor fields, and the favorite flag comes from the shared
 * favorites manager on each call.
 */
package at.talvenex.subappfuel.backend.engines

import at.talvenex.core.favorites.FavoriteHelper
import at.talvenex.core.favorites.FavoriteManagerImpl
import at.talvenex.core.models.favorite.Favorite
import at.talvenex.core.models.favorite.SimpleFavorite
import at.talvenex.poi.poimodel.IsOpen
import at.talvenex.poi.poimodel.POIModel
import at.talvenex.poi.poimodel.SingleLocation
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import java.util.Calendar

/**
 * POI class for WidgetFuelStation
 */
data class WidgetFuelStation(
    private val identifier: String,
    private val name: String,
    val logoUrl: String?,
    val street: String,
    val postalCode: String,
    val city: String,
    val price: String,
    val location: LatLng,
    val referenceId: String,
    val operatorLogoId: String,
    val minutesLeftOpen: Int,
    val minutesLeftClose: Int,
    val priceList: List<WidgetFuelPrice>) : POIModel, SingleLocation, SimpleFavorite, IsOpen{

    /**
     * Postal code, a space, then city: postalCode "1234" and city "Town" give "1234 Town".
     */
    val cityWithPostalCode: String
        get() = "$postalCode $city"

    /**
     * Returns the first entry of priceList, so the list must not be empty or this getter throws.
     */
    val prices: WidgetFuelPrice
        get() = priceList[0]

    /**
     * Scans priceList in order and returns the first entry whose fuel equals preferredFuel
     * exactly, so a duplicate later entry is never returned; an empty argument or no match gives
     * null.
     */
    fun getPriceForPreferredFuel(preferredFuel: String): WidgetFuelPrice? {
        if (preferredFuel.isEmpty()) {
            return null
        }

        for (price in priceList) {
            if (preferredFuel == price.fuel) {
                return price
            }
        }
        return null
    }

    override fun isVisibleOnMapBounds(mapBounds: LatLngBounds?): Boolean {
        // Null bounds count as not visible; otherwise it checks the station's location against the
        // bounds.
        return mapBounds != null && mapBounds.contains(position)
    }

    override fun getPosition(): LatLng {
        return location
    }

    override fun getIdentifier(): String {
        return identifier
    }

    override fun isFavorite(): Boolean {
        // Looks up the current favorite state by identifier each time rather than storing it in
        // the object.
        return FavoriteManagerImpl.getInstance().isFavorite(identifier)
    }

    override fun getTitle(): String {
        return name
    }

    override fun getSnippet(): String? {
        return null
    }

    override fun getFavoriteReferenceIdentifier(): String {
        return identifier
    }

    override fun getFavoriteType(): Favorite.FavoriteType {
        TODO("Not yet implemented")
    }

    override fun getFavoriteGsonResponseObject(): Any {
        TODO("Not yet implemented")
    }

    override fun getName(): String {
        return name
    }

    override fun getObjectId(): String {
        TODO("Not yet implemented")
    }

    override fun getZIndex(): Float {
        return 0.0f
    }

    override fun getIconResource(): String {
        return operatorLogoId
    }

    override fun getLatitude(): Double {
        return location.latitude
    }

    override fun getLongitude(): Double {
        return location.longitude
    }

    override fun getTupleId(): String {
        TODO("Not yet implemented")
    }

    override fun getPoiCategory(): String {
        return FavoriteHelper.getPOICategoryString(favoriteType)
    }

    override fun isOpen(): Boolean {
        // Open needs minutes left positive and the closed counter exactly zero: 30 and 0 give
        // true, 30 and 5 give false, 0 and 0 give false.
        return minutesLeftOpen > 0 && getMinutesRemainingClosed() == 0
    }

    override fun getMinutesRemainingOpen(): Int {
        return minutesLeftOpen
    }

    override fun getMinutesRemainingClosed(): Int {
        return minutesLeftClose
    }

    override fun getDateOfNextOpenCloseEvent(): Calendar? {
        return null
    }
}
