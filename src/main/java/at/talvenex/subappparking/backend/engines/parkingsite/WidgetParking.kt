/*
 * Wraps one parking site for widget display and exposes it through the POI, map-location, favorite
 * and opening-state interfaces. The identifier serves as the id, the favorite reference and the
 * object id, and the name serves as both name and title. Favorite state is not stored here; it is
 * read from the shared FavoriteManagerImpl instance on every call. The icon comes from the first
 * category string, and the opening state comes from the two minute counts passed to the
 * constructor.
 */
package at.talvenex.subappparking.backend.engines.parkingsite

import at.talvenex.core.favorites.FavoriteHelper
import at.talvenex.core.favorites.FavoriteManagerImpl
import at.talvenex.core.models.favorite.Favorite
import at.talvenex.core.models.favorite.SimpleFavorite
import at.talvenex.poi.poimodel.IsOpen
import at.talvenex.poi.poimodel.POIModel
import at.talvenex.poi.poimodel.SingleLocation
import at.talvenex.subappparking.backend.engines.ParkingHelper

import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds

import java.util.Calendar

class WidgetParking(
    private val identifier: String,
    private val name: String,
    val street: String,
    val postalCode: String,
    val city: String,
    val price: String,
    val pricePerHour: Double,
    val pricePerMonth: Double,
    val utilisationStatus: String,
    val location: LatLng,
    val parkingSiteCategory: List<String>,
    val hasHourlyPrice: Boolean,
    val hasMonthlyPrice: Boolean,
    val minutesLeftOpen: Int,
    val minutesLeftClose: Int
) : POIModel, SingleLocation, SimpleFavorite, IsOpen {

    override fun getIdentifier(): String = identifier

    override fun getName(): String = name

    override fun getPosition(): LatLng = location

    /**
     * Null bounds count as not visible. Otherwise the result depends on whether the stored
     * location lies inside the bounds.
     */
    override fun isVisibleOnMapBounds(mapBounds: LatLngBounds?) = mapBounds != null && mapBounds.contains(position)

    override fun isFavorite(): Boolean {
            // The manager is queried on each call, so the result follows later favorite changes
            // without rebuilding this object.
            val faveManager = FavoriteManagerImpl.getInstance()
            return faveManager.isFavorite(identifier)
        }

    override fun getTitle(): String {
        return name
    }

    override fun getFavoriteReferenceIdentifier(): String {
        return identifier
    }

    override fun getFavoriteType(): Favorite.FavoriteType {
        return Favorite.FavoriteType.PARKING
    }

    override fun getFavoriteGsonResponseObject(): Any {
        TODO("Not yet implemented")
    }

    override fun getObjectId(): String {
        return identifier
    }

    override fun getIconResource(): String {
        // The category enum from getCategoryIconName is handed to ParkingHelper, which turns it
        // into the icon resource name.
        val iconName = getCategoryIconName()
        return ParkingHelper.getCategoryIconName(iconName)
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
        return FavoriteHelper.getPOICategoryString(getFavoriteType())
    }

    override fun getSnippet(): String {
        TODO("Not yet implemented")
    }

    /**
     * Returns null unless both parts are non-empty. For example, postal code "1010" and city
     * "Vienna" give "1010 Vienna".
     */
    fun getPostalCodeCityFormatted(): String? {
        return if (postalCode.isNotEmpty() && city.isNotEmpty()) {
            String.format("%s %s", postalCode, city)
        } else null
    }

    /**
     * Returns null whenever the street is empty, regardless of the other fields. If the street is
     * set but the postal code or the city is empty, only the street is returned, without a second
     * line.
     */
    fun getAddressMultilineFormatted(): String? {
        return if (street.isNotEmpty()) {
            if (postalCode.isNotEmpty() && city.isNotEmpty()) {
                String.format("%s\n%s %s", street, postalCode, city)
            } else street
        } else null
    }

    override fun getZIndex() = 0f

    fun getCategoryIconName(): ParkingSite.Category {
        // Only the first category is used. An empty list makes firstOrNull return null, which
        // falls to the else branch and gives NONE, the same result as any unrecognized string.
        return when (parkingSiteCategory.firstOrNull()) {
            "ROOFED" -> {
                ParkingSite.Category.ROOFED
            }
            "PARK_AND_RIDE" -> {
                ParkingSite.Category.PARK_AND_RIDE
            }
            "BUS_ONLY" -> {
                ParkingSite.Category.BUS_ONLY
            }
            "NONE" -> {
                ParkingSite.Category.NONE
            }
            else -> {
                ParkingSite.Category.NONE
            }
        }
    }

    override fun isOpen(): Boolean {
        // The site counts as open only if minutesLeftOpen is positive and minutesLeftClose is
        // exactly zero. For example, 30 and 0 give true. 30 and -1, the unknown marker used by
        // ParkingSiteMapper, give false.
        return minutesLeftOpen > 0 && getMinutesRemainingClosed() == 0
    }

    override fun getMinutesRemainingOpen(): Int {
        return minutesLeftOpen
    }

    override fun getMinutesRemainingClosed(): Int {
        return minutesLeftClose
    }

    /**
     * Always returns null, because no next open or close event is calculated from the minute
     * counts.
     */
    override fun getDateOfNextOpenCloseEvent(): Calendar? {
        return null
    }
}
