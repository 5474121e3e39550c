package dashboard.engines.newdashboardfetchresult.electricstations

import at.talvenex.core.favorites.FavoriteHelper
import at.talvenex.core.favorites.FavoriteManagerImpl
import at.talvenex.core.favorites.models.multi.MultiFavoriteExpanded
import at.talvenex.core.models.favorite.Favorite
import at.talvenex.core.models.favorite.FavoriteName
import at.talvenex.core.models.favorite.SimpleFavorite
import at.talvenex.poi.poimodel.IsOpen
import at.talvenex.poi.poimodel.POIModel
import at.talvenex.poi.poimodel.SingleLocation
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import java.util.ArrayList
import java.util.Calendar

/**
 * POI model for an e-fuel station
 */
data class WidgetElectricStation(
        private val identifier: String,
        private val name: String,
        val talvenexEPowerStation: Boolean,
        val street: String,
        val postalCode: String,
        val city: String,
        val location: LatLng,
        val referenceId: String,
        val stationPlugs: ArrayList<StationPlug>,

        val operatorLogoId: String,
        val minutesLeftOpen: Int,
        val minutesLeftClose: Int,
) : POIModel, SingleLocation, SimpleFavorite, IsOpen, FavoriteName {

    /**
     * Builds the widget model from an expanded favorite; the plug list and operator logo are not
     * taken from the favorite.
     */
    companion object {
        /**
         * @param favoriteData
         * @return An instance of [WidgetElectricStation] or null, if favoriteData, its id or its name is null
         */
        fun createInstance(favoriteData: MultiFavoriteExpanded?): WidgetElectricStation? {
            // A null input yields null before any field is read.
            if (favoriteData == null) return null

            // Identifier and name are necessary, otherwise do not show this POI and return null
            val id = favoriteData.id
            // Id and name are only checked at the end, so the other fields are built even when the
            // result is discarded.
            val name = favoriteData.name

            // Set reference attributes
            val typeSpecificAttributes = favoriteData.typeSpecificAttributes
            // Missing type-specific or efuel attributes count as not an ÖAMTC power station.
            val talvenexEPowerStation = typeSpecificAttributes?.efuel?.talvenexEPowerStation ?: false

            // Get the address
            val houseNumber = favoriteData.houseNumber.run {
                // The literal text "null" counts as no house number; a real null passes through
                // run unchanged and becomes "" via the elvis.
                if (this == "null") "" else this
            } ?: ""

            // The space is always added, so an empty house number leaves a trailing space, e.g.
            // "Ring" gives "Ring ".
            val street = favoriteData.street + " " + houseNumber
            val postalCode = favoriteData.postalCode ?: ""
            val city = favoriteData.city ?: ""

            // Position, falls back to 0,0 if latitude or longitude is missing
            val latitude = favoriteData.latitude
            val longitude = favoriteData.longitude
            // Both coordinates must be present; otherwise the POI sits at 0,0 and is only visible
            // on bounds containing that point.
            val location = if (latitude != null && longitude != null) {
                LatLng(latitude, longitude)
            } else {
                LatLng(0.0, 0.0)
            }

            // ReferenceId of the favorite
            val referenceId = typeSpecificAttributes?.favorite?.referenceId ?: ""

            // Station plugs are not filled here, so an empty list is used
            val efuelStations = ArrayList<StationPlug>()

            val openingInformation = favoriteData.openingInformation
            // Missing counters become 0; isOpen needs minutesLeftOpen above 0 and minutesLeftClose
            // equal to 0, so missing data reads as closed.
            val minutesLeftOpen = openingInformation?.minutesLeftOpen ?: 0
            val minutesLeftClose = openingInformation?.minutesLeftClosed ?: 0

            // A favorite without id or name is never shown; null is returned instead.
            return if (id != null && name != null) {
                WidgetElectricStation(
                        identifier = id,
                        name = name,
                        talvenexEPowerStation = talvenexEPowerStation,
                        street = street,
                        postalCode = postalCode,
                        city = city,
                        location = location,
                        referenceId = referenceId,
                        stationPlugs = efuelStations,

                        operatorLogoId = "",
                        minutesLeftOpen = minutesLeftOpen,
                        minutesLeftClose = minutesLeftClose
                )
            } else {
                null
            }
        }
    }

    /**
     * Postal code and city, separated by a space
     */
    val cityWithPostalCode: String
        get() = "$postalCode $city"

    /**
     * The identifier of this POI
     */
    override fun getIdentifier(): String = identifier

    /**
     * @param mapBounds
     * @return Whether this POI is visible on the given map bounds
     */
    override fun isVisibleOnMapBounds(mapBounds: LatLngBounds?): Boolean =
            mapBounds != null && mapBounds.contains(getPosition())

    /**
     * The location of this POI
     */
    override fun getPosition(): LatLng = location

    /**
     * @see SimpleFavorite.isFavorite
     */
    override fun isFavorite(): Boolean =
            FavoriteManagerImpl.getInstance().isFavorite(identifier)

    /**
     * @see FavoriteModel.getTitle
     */
    override fun getTitle(): String = name

    /**
     * @see SimpleFavorite.getFavoriteReferenceIdentifier
     */
    override fun getFavoriteReferenceIdentifier(): String = identifier

    /**
     * @return The favoriteData type of this POI
     */
    override fun getFavoriteType(): Favorite.FavoriteType =
            Favorite.FavoriteType.EFUEL

    /**
     * @return The title for favoriteData maps: name,street,postcode
     */
    override fun getFavoriteName(): String {
        // name, street and postcode separated by commas
        val favoriteName = StringBuilder()

        // name
        favoriteName.append(getTitle())

        // street
        favoriteName.append(", ").append(street)

        // postcode
        favoriteName.append(", ").append(postalCode)
        // The builder already holds the name and two separators here, so this space is always
        // added.
        if (favoriteName.isNotEmpty()) {
            favoriteName.append(" ")
        }
        // Example: name "Station", street "Ring 1", postcode "1010" gives "Station, Ring 1, 1010
        // (E-Ladestationen)".
        favoriteName.append("(E-Ladestationen)")
        return favoriteName.toString()
    }

    /**
     * @return The json object for this POI
     */
    override fun getFavoriteGsonResponseObject(): Any? =
            TODO("Not yet implemented")

    /**
     * The name of this POI
     */
    override fun getName(): String = name

    override fun getObjectId(): String =
            TODO("Not yet implemented")

    /**
     * The z index position on map
     */
    override fun getZIndex(): Float = 0f

    /**
     * @return The icon image resource of this POI type
     */
    override fun getIconResource(): String = operatorLogoId

    /**
     * @see SingleLocation.getLatitude
     */
    override fun getLatitude(): Double = location.latitude

    /**
     * @see SingleLocation.getLongitude
     */
    override fun getLongitude(): Double = location.longitude

    /**
     * @see FavoriteMapModel.getTupleId
     */
    override fun getTupleId(): String =
            TODO("Not yet implemented")

    /**
     * @return The poi category string for map analytics
     */
    override fun getPoiCategory(): String =
            FavoriteHelper.getPOICategoryString(getFavoriteType())

    /**
     * Whether this poi is open
     */
    override fun isOpen(): Boolean =
            minutesLeftOpen > 0 && getMinutesRemainingClosed() == 0

    /**
     * The minutes left until this poi closes
     */
    override fun getMinutesRemainingOpen(): Int = minutesLeftOpen

    /**
     * The minutes left until the poi reopens
     */
    override fun getMinutesRemainingClosed(): Int = minutesLeftClose

    /**
     * Date when next open/close event for this poi occurs
     * If null, no information is provided
     */
    override fun getDateOfNextOpenCloseEvent(): Calendar? = null

    /**
     * @return The snippet to display more info about this entity
     */
    override fun getSnippet(): String? = null
}
