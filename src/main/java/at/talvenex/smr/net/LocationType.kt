package at.talvenex.smr.net

import at.talvenex.smr.R
import com.squareup.moshi.Json

/**
 * Specifies a location-type.
 * In general, a "GEO-location" describe an area or a point in an area,
 * a "POI-location" a single point.
 *
 * @property text is mapping to the backend-string its used also in moshi
 * @property drawableRes represents the correct drawable-icon for the maptype
 */
enum class LocationType(val text: String, val drawableRes: Int) {

    @Json(name = "GEO_CENTER")
    GEO_CENTER(GEO_CENTER_KEY, R.drawable.ic_geo_center),

    @Json(name = "GEO_STREET")
    GEO_STREET(GEO_STREET_KEY, R.drawable.ic_geo_street),

    @Json(name = "POI_AIRPORT")
    AIRPORT(AIRPORT_KEY, R.drawable.ic_poi_airport),

    @Json(name = "POI_BUSSTATION")
    BUS_STATION(BUS_STATION_KEY, R.drawable.ic_poi_bus_station),

    @Json(name = "POI_TRAINSTATION")
    TRAIN_STATION(TRAIN_STATION_KEY, R.drawable.ic_poi_train_station),

    @Json(name = "POI_SHIP")
    SHIP(SHIP_KEY, R.drawable.ic_poi_ship),

    @Json(name = "POI_PARKING")
    PARKING(PARKING_KEY, R.drawable.ic_poi_parking),

    @Json(name = "POI_OEAMTCBASE")
    TALVENEX(TALVENEX_KEY, R.drawable.ic_poi_talvenex),

    @Json(name = "POI_ROADHOUSE")
    ROADHOUSE(ROADHOUSE_KEY, R.drawable.ic_restaurant_black),

    @Json(name = "POI_PASSROAD")
    PASSROAD(PASSROAD_KEY, R.drawable.ic_poi_passroad_black),

    @Json(name = "GEO_REGION")
    GEO_REGION(GEO_REGION_KEY, R.drawable.ic_geo_region),

    @Json(name = "POI_GENERAL")
    POI(POI_KEY, R.drawable.ic_poi_general),

    /**
     * GEO_POI uses the same icon as POI.
     */
    @Json(name = "GEO_POI")
    GEO_POI(GEO_POI_KEY, R.drawable.ic_poi_general),

    @Json(name = "GEO_ADDRESS")
    GEO_ADDRESS(GEO_ADDRESS_KEY, R.drawable.ic_pin_black_primary);



    /**
     * Maps the current type to the type used for a waypoint
     */
    fun forWaypoint(): LocationType {
        // POI, GEO_POI and GEO_ADDRESS fall to else and become GEO_ADDRESS, so even GEO_POI is not
        // kept as it is. Any new constant also falls to else unless it is listed.
        return when (this) {
            // POIs become GEO_POI
            AIRPORT,
            BUS_STATION,
            TRAIN_STATION,
            SHIP,
            PARKING,
            TALVENEX,
            ROADHOUSE,
            PASSROAD -> {
                GEO_POI
            }

            // these types are kept
            GEO_CENTER,
            GEO_REGION,
            GEO_STREET -> {
                this
            }

            // All others become GEO_ADDRESS
            else -> {
                GEO_ADDRESS
            }
        }
    }
}
