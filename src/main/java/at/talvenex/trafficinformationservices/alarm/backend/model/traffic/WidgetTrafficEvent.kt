/*
 * Wraps one traffic event so it can act as a single-location map item and as a favorite. The
 * identifier serves as the object id, the favorite reference id and the key for favorite lookup.
 * The name serves as both the name and the title. The position, latitude and longitude all read
 * the first entry of locations. The type string is mapped to a TrafficEvent.Type, and any unknown
 * string falls back to JAM_AND_PROBLEM, the same as "Stau".
 */
package at.talvenex.trafficinformationservices.alarm.backend.model.traffic

import at.talvenex.core.favorites.FavoriteManagerImpl
import at.talvenex.core.models.favorite.Favorite
import at.talvenex.core.models.favorite.SimpleFavorite
import at.talvenex.poi.poimodel.POIModel
import at.talvenex.poi.poimodel.SingleLocation

import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds

/**
 * Event object representing traffic data shown in a widget.
 */
class WidgetTrafficEvent(
    private val identifier: String,
    private val locations: List<LatLng>,
    private val name: String,
    val street: String,
    val segment: String,
    val startTime: String,
    val type: String) : POIModel, SingleLocation, SimpleFavorite {

    /**
     * The same identifier is also returned by getObjectId and getFavoriteReferenceIdentifier, so
     * the three always agree.
     */
    override fun getIdentifier(): String = identifier

    override fun getName(): String = name

    /**
     * Depending on the string returned by the API a suitable [TrafficEvent.Type] is returned.
     */
    val trafficEventType: TrafficEvent.Type
        get() = when (type) {
            "Baustelle"      -> TrafficEvent.Type.CONSTRUCTION
            "Sperre"         -> TrafficEvent.Type.BLOCKS
            "Stau"           -> TrafficEvent.Type.JAM_AND_PROBLEM
            "Verkehr"        -> TrafficEvent.Type.JAM_AND_PROBLEM
            "Wintersperre"   -> TrafficEvent.Type.SNOW_CHAINS
            "Störung"        -> TrafficEvent.Type.JAM_AND_PROBLEM
            "Straßenzustand" -> TrafficEvent.Type.JAM_AND_PROBLEM
            "Prognose", "PrognoseOrange", "PrognoseRot" -> TrafficEvent.Type.BLOCKS
            else             -> TrafficEvent.Type.JAM_AND_PROBLEM
        }

    override fun isVisibleOnMapBounds(mapBounds: LatLngBounds?): Boolean {
        TODO("Not yet implemented")
    }

    override fun getObjectId(): String {
        return identifier
    }

    override fun getTitle(): String? {
        return name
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

    /**
     * Favorite status is not stored in this object; each call asks the FavoriteManagerImpl
     * singleton with this identifier, so the answer follows later changes to the favorites.
     */
    override fun isFavorite(): Boolean {
        return FavoriteManagerImpl.getInstance().isFavorite(identifier)
    }

    /**
     * Only the first coordinate is used, so locations must not be empty, or first() throws
     * NoSuchElementException.
     */
    override fun getPosition(): LatLng {
        return locations.first()
    }

    override fun getIconResource(): String {
        return "operatorLogoId"
    }

    /**
     * Reads the same first location as getPosition, so the two always match.
     */
    override fun getLatitude(): Double {
        return locations.first().latitude
    }

    override fun getLongitude(): Double {
        return locations.first().longitude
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

    /**
     * Every event is drawn at z-index zero and never gets a higher drawing order.
     */
    override fun getZIndex(): Float? {
        return 0.0f
    }
}
