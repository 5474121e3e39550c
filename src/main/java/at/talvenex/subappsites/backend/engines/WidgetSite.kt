/*
 * Holds one site's fixed address, contact details, position and opening counters as an immutable
 * map point that can be favorited and can report whether it is open. The map-bounds check and the
 * coordinate getters all read the single stored LatLng. Favorite state is looked up live from the
 * shared favorite manager by the identifier. The raw category string becomes a category enum,
 * which in turn chooses the description text.
 */
package at.talvenex.subappsites.backend.engines

import at.talvenex.core.favorites.FavoriteManagerImpl
import at.talvenex.core.models.favorite.Favorite
import at.talvenex.core.models.favorite.SimpleFavorite
import at.talvenex.poi.poimodel.IsOpen
import at.talvenex.poi.poimodel.POIModel
import at.talvenex.poi.poimodel.SingleLocation

import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds

import java.util.Calendar

class WidgetSite(
    private val identifier: String,
    private val category: String,
    private val name: String,
    private val street: String,
    private val hnr: String,
    private val city: String,
    private val plz: String,
    private val phone: String,
    private val email: String,
    private val location: LatLng,
    private val minutesLeftOpen: Int,
    private val minutesLeftClosed: Int
    ) : POIModel, SingleLocation, SimpleFavorite, IsOpen {
    // POIModel
    override fun isVisibleOnMapBounds(mapBounds: LatLngBounds?): Boolean {
        // A null bounds means the point counts as not visible.
        return when(mapBounds){
            null -> false
            else -> {
                mapBounds.contains(getPosition())
            }
        }
    }

    override fun getIdentifier(): String {
        return this.identifier
    }

    override fun getPosition(): LatLng {
        return this.location
    }

    override fun isFavorite(): Boolean {
        // The result is not cached, so each call asks the singleton manager and follows later
        // favorite changes.
        return FavoriteManagerImpl.getInstance().isFavorite(identifier)
    }

    override fun getFavoriteReferenceIdentifier(): String {
        // The site identifier doubles as the favorite reference, so favorites match on the same
        // key that getIdentifier returns.
        return identifier
    }

    override fun getFavoriteType(): Favorite.FavoriteType {
        return Favorite.FavoriteType.SITE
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

    override fun getIconResource(): String {
        return "sites__icon_"
    }
    
    override fun getLatitude(): Double {
        return location.latitude
    }

    override fun getLongitude(): Double {
        return location.longitude
    }

    override fun getTitle(): String {
        return name
    }

    override fun getTupleId(): String {
        TODO("Not yet implemented")
    }

    override fun getPoiCategory(): String {
        TODO("Not yet implemented")
    }

    override fun getSnippet(): String {
        TODO("Not yet implemented")
    }

    override fun getZIndex(): Float {
        return 0.0f
    }

    fun getSiteCategory(): Site.CategoryType {
        // The match is exact and case-sensitive. Any unknown or differently cased value, such as
        // "base", falls back to STUETZ_PUNKT.
        return when (category){
            "MOBILITY_PARK" -> Site.CategoryType.MOBILITY_PARK    // Mobilitätspark
            "BASE" -> Site.CategoryType.STUETZ_PUNKT  // Stützpunkt
            "DRIVING_SKILLS_CENTER" -> Site.CategoryType.FAHR_TECHNIK_ZENTRUM  //Fahrtechnikzentrum
            "STATE_CLUB" -> Site.CategoryType.LANDES_CLUB  // Landes-Club
            "CHRISTOPHORUS_BASE" -> Site.CategoryType.CHRISTOPHORUS    // Christophorus-Station
            "BICYCLE_STATION" -> Site.CategoryType.FAHRRAD_STATION   // Fahrrad-Station
            "BORDER_STATION" -> Site.CategoryType.GRENZ_STATION    // Grenzstation
            "TRAVEL_AGENCY" -> Site.CategoryType.REISEBUERO   // Reisebüro
            
            else -> {
                Site.CategoryType.STUETZ_PUNKT
            }
        }
    }

    fun getSiteCategoryDescription(): String {
        // The when is an expression over the enum without an else, so a new CategoryType will not
        // compile until it gets a branch here.
        val description = when(getSiteCategory()){
            Site.CategoryType.MOBILITY_PARK -> "ÖAMTC Mobilitätspark"
            Site.CategoryType.STUETZ_PUNKT -> "ÖAMTC Stützpunkt"
            Site.CategoryType.FAHR_TECHNIK_ZENTRUM -> "ÖAMTC Fahrtechnikzentrum"
            Site.CategoryType.CHRISTOPHORUS -> "ÖAMTC Christophorus-Standort"
            Site.CategoryType.FAHRRAD_STATION -> "ÖAMTC Fahrrad-Station"
            Site.CategoryType.GRENZ_STATION -> "ÖAMTC Stützpunkt"
            Site.CategoryType.LANDES_CLUB -> "ÖAMTC Stützpunkt"
            Site.CategoryType.REISEBUERO -> "ÖAMTC Reisebüro"
        }
        return description
    }

    fun getFormattedAddress(): String {
        // Street "Hauptstraße", hnr "5", plz "1010" and city "Graz" give "Hauptstraße, 5, \n1010,
        // Graz", which is two lines with a trailing comma on the first.
        var address = ""
        address += this.street + ", "
        address += this.hnr + ", "
        address += "\n" + this.plz + ", "
        address += this.city
        return address
    }

    fun getFormattedStreetAndHnr(): String {
        // Gives the same street and number text as the first line of getFormattedAddress, but
        // without the trailing separator.
        var result = ""
        result += this.street + ", "
        result += this.hnr
        return result
    }

    fun getFormattedPostalCodeAndCity(): String {
        // Gives "plz, city" without a line break, the same as the second line of
        // getFormattedAddress.
        var result = ""
        result += this.plz + ", "
        result += this.city
        return result
    }

    fun getTitleForCategory(categoryType: Site.CategoryType?, isPlural: Boolean): String?{
        // Uses the passed type, not this site's own category. MOBILITY_PARK and a null argument
        // both return null, and every other type gives a singular or plural label.
        return when (categoryType){
            Site.CategoryType.MOBILITY_PARK -> null
            Site.CategoryType.STUETZ_PUNKT -> if (isPlural) "Stützpunkte" else "Stützpunkt"
            Site.CategoryType.FAHR_TECHNIK_ZENTRUM -> if (isPlural) "Fahrtechnikzentren" else "Fahrtechnikzentrum"
            Site.CategoryType.CHRISTOPHORUS -> if (isPlural) "Christophorus-Standorte" else "Christophorus-Standort"
            Site.CategoryType.FAHRRAD_STATION -> if (isPlural) "Fahrrad-Stationen" else "Fahrrad-Station"
            Site.CategoryType.GRENZ_STATION -> if (isPlural) "Grenzstationen" else "Grenzstation"
            Site.CategoryType.LANDES_CLUB -> if (isPlural) "Landesclubs" else "Landesclub"
            Site.CategoryType.REISEBUERO -> if (isPlural) "Reisebüros" else "Reisebüro"
            else -> null
        }
    }

    // IsOpen
    override fun isOpen(): Boolean {
        // Needs time left open and no time left closed. Counters 30 and 0 give true, while 30 and
        // 5, or -1 for either counter, give false.
        return (minutesLeftOpen > 0) && (minutesLeftClosed == 0)
    }

    override fun getDateOfNextOpenCloseEvent(): Calendar? {
        // Always returns null, so callers get timing only from the minute counters.
        return null
    }

    override fun getMinutesRemainingOpen(): Int {
        // Returns the constructor value unchanged, without counting it down over time.
        return minutesLeftOpen
    }

    override fun getMinutesRemainingClosed(): Int {
        return minutesLeftClosed
    }
}
