/*
 * Represents one partner point of interest for a map widget, exposing map placement, favorite
 * lookup and opening state through the interfaces it implements. Position, latitude and longitude
 * all read the one location field, and the identifier doubles as object id and favorite reference.
 * Three parallel when tables map the type string to an icon, a German description and a widget
 * category slug.
 */
package at.talvenex.subapppartners.backend.engines

import at.talvenex.core.favorites.FavoriteManagerImpl
import at.talvenex.core.models.favorite.Favorite
import at.talvenex.core.models.favorite.SimpleFavorite
import at.talvenex.poi.poimodel.IsOpen
import at.talvenex.poi.poimodel.POIModel
import at.talvenex.poi.poimodel.SingleLocation

import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds

import java.util.Calendar

data class WidgetPartnersPartner(
        private val identifier: String,
        private val logoURL: String,
        private val type: String,
        private val name: String,
        val street: String,
        val houseNumber: String,
        val postalCode: String,
        val city: String,
        val country: String,
        val shortComment: String,
        val location: LatLng,
        val minutesLeftOpen: Int,
        val minutesLeftClosed: Int
) : POIModel, SingleLocation, SimpleFavorite, IsOpen {

    /**
     * Returns false for null bounds rather than treating an unknown viewport as containing the
     * partner; contains is the Maps LatLngBounds test on the stored location.
     */
    override fun isVisibleOnMapBounds(mapBounds: LatLngBounds?): Boolean {
        return mapBounds != null && mapBounds.contains(this.position)
    }

    override fun getPosition(): LatLng = location
    override fun getIdentifier(): String = identifier
    override fun getName(): String = name
    override fun getZIndex(): Float = 0f

    override fun getIconResource(): String? = "operatorLogoId"

    override fun getLatitude(): Double = location.latitude
    override fun getLongitude(): Double = location.longitude
    override fun getTitle(): String = name

    override fun getSnippet(): String? = null
    override fun getObjectId(): String = identifier

    override fun getPoiCategory(): String = TODO("Not yet implemented")

    fun getCompanyIconName(): String = "partner_icon_"

    override fun getTupleId(): String = TODO("Not yet implemented")
    /**
     * Asks the shared favorite manager singleton on each call, so the result reflects the current
     * favorites rather than a stored flag.
     */
    override fun isFavorite(): Boolean = FavoriteManagerImpl.getInstance().isFavorite(identifier)
    override fun getFavoriteType(): Favorite.FavoriteType = Favorite.FavoriteType.PARTNER
    override fun getFavoriteReferenceIdentifier(): String = identifier
    override fun getFavoriteGsonResponseObject(): Any = TODO("Not yet implemented")

    /**
     * Open requires time left open and zero time left closed; for example 30 and 0 gives true, 30
     * and 5 gives false, and zero or below open gives false.
     */
    override fun isOpen(): Boolean = this.minutesLeftOpen > 0 && this.minutesLeftClosed == 0
    override fun getMinutesRemainingOpen(): Int = this.minutesLeftOpen
    override fun getMinutesRemainingClosed(): Int = this.minutesLeftClosed
    override fun getDateOfNextOpenCloseEvent(): Calendar? = null


    /**
     * Treats any non-empty comment, even whitespace, as present.
     */
    fun hasShortParnterInformation(): Boolean {
        return shortComment.isNotEmpty()
    }

    fun getPostalCodeAndCity(): String {
        return "$postalCode $city"
    }

    /**
     * Separates with a comma and space, so an empty house number still leaves a trailing comma.
     */
    fun getStreetAndHouseNumber(): String {
        return "$street, $houseNumber"
    }

    /**
     * Unknown or unlisted types fall back to the accommodation icon, matching the description
     * fallback below.
     */
    fun getIconForCategory(): String {
        return when (type) {
            "ACCOMMODATION" -> "travel_information_hotel"
            "SPORTS" -> "health_and_fitness_accessoires_weights"
            "ENTERTAINMENT" -> "travel_information_events_and_festivals"
            "GASTRONOMY" -> "travel_information_service_station"
            "MOBILITY" -> "health_and_fitness_activities_running"
            "SHOPPING" -> "travel_information_shopping_shopping_bag"
            "LEISURE" -> "travel_information_leisure_culture"
            else -> "travel_information_hotel"
        }
    }

    fun getIconDescriptionForCategory(): String {
        return when (type) {
            "ACCOMMODATION" -> "Vorteilspartner Hotels & Wellness"
            "SPORTS" -> "Vorteilspartner Sport & Freizeit"
            "ENTERTAINMENT" -> "Vorteilspartner B\u00fchne und Festival"
            "GASTRONOMY" -> "Vorteilspartner Essen und Trinken"
            "MOBILITY" -> "Vorteilspartner Mobilit\u00e4t"
            "SHOPPING" -> "Vorteilspartner Einkauf"
            "LEISURE" -> "Vorteilspartner Freizeit und Kultur"
            else -> "Vorteilspartner Hotels & Wellness"
        }
    }

    /**
     * Unlike the two tables above, an unknown type yields null here instead of the accommodation
     * value, so callers must handle a missing category.
     */
    fun partnersWidgetCategory(): String? {
        return when (type) {
            "ACCOMMODATION" -> "hotel-wellness"
            "SPORTS" -> "sport-freizeit"
            "ENTERTAINMENT" -> "unterhaltung"
            "GASTRONOMY" -> "essen-trinken"
            "MOBILITY" -> "mobilitaet"
            "SHOPPING" -> "einkaufen"
            "LEISURE" -> "freizeit-kultur"
            else -> null
        }
    }
}
