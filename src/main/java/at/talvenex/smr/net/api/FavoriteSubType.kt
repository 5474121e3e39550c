/*
 * Lists the sub-types a favourite can carry, each paired with a drawable icon, and fixes the
 * strings Moshi reads and writes for them through @Json. The companion method derives a sub-type
 * from a POI. It takes a business POI's first header category and matches it against Talvenex,
 * parking and sight category constants, each of which maps to the sub-type of the same name.
 * Anything outside those three groups gives null, so callers must handle a favourite with no
 * sub-type.
 */
package at.talvenex.smr.net.api

import androidx.annotation.DrawableRes
import at.talvenex.smr.R
import at.talvenex.smr.data.poi.item.BusinessPoiItem
import at.talvenex.smr.data.poi.item.PoiItem
import at.talvenex.smr.net.model.ParkingCategory
import at.talvenex.smr.net.model.SightCategory
import com.squareup.moshi.Json

/**
 * iconRes holds a drawable resource id. The constants fall into three groups: Talvenex sites,
 * parking kinds and sights, mirroring the three category families matched in fromPoiItemCategory.
 */
enum class FavoriteSubType(@DrawableRes val iconRes: Int) {
    @Json(name = "BASE")
    BASE(R.drawable.ic_talvenex_headquarter),
    @Json(name = "TRAVEL_AGENCY")
    TRAVEL_AGENCY(R.drawable.ic_talvenex_travelagency),
    @Json(name = "CHRISTOPHORUS_BASE")
    CHRISTOPHORUS_BASE(R.drawable.ic_talvenex_christophorus),
    @Json(name = "DRIVING_SKILLS_CENTER")
    DRIVING_SKILLS_CENTER(R.drawable.ic_talvenex_drivingcamp),
    @Json(name = "BORDER_STATION")
    BORDER_STATION(R.drawable.ic_talvenex_borderstation),
    @Json(name = "BICYCLE_STATION")
    BICYCLE_STATION(R.drawable.ic_talvenex_bikestation),
    @Json(name = "STATE_CLUB")
    STATE_CLUB(R.drawable.ic_talvenex_stateclub),
    @Json(name = "MOBILITY_PARK")
    MOBILITY_PARK(R.drawable.ic_talvenex_mobilitypark),

    /**
     * The parking group is filled only from ParkingCategory values.
     */
    @Json(name = "PARKING_GARAGE")
    PARKING_GARAGE(R.drawable.ic_parking_parking_garage),
    @Json(name = "OPEN_SPACE")
    OPEN_SPACE(R.drawable.ic_parking_open_area),
    @Json(name = "PARK_AND_RIDE")
    PARK_AND_RIDE(R.drawable.ic_parking_park_and_ride),
    @Json(name = "BUS_PARKING")
    BUS_PARKING(R.drawable.ic_parking_bus),
    @Json(name = "SHORTTERMPARKING")
    SHORTTERMPARKING(R.drawable.ic_parking_short_time),

    /**
     * The sight group is filled only from SightCategory values.
     */
    @Json(name = "AIRPORT")
    AIRPORT(R.drawable.ic_sight_airport),
    @Json(name = "BUILDING")
    BUILDING(R.drawable.ic_sight_building),
    @Json(name = "ENTERTAINMENT")
    ENTERTAINMENT(R.drawable.ic_sight_entertainment),
    @Json(name = "MUSEUM")
    MUSEUM(R.drawable.ic_sight_museum),
    @Json(name = "NATURE")
    NATURE(R.drawable.ic_sight_nature),
    @Json(name = "RESTAURANT")
    RESTAURANT(R.drawable.ic_sight_restaurant),
    @Json(name = "TRAIN_STATION")
    TRAIN_STATION(R.drawable.ic_sight_train_station),
    @Json(name = "TOURIST_INFORMATION")
    TOURIST_INFORMATION(R.drawable.ic_sight_tourist_info);

    companion object {

        /**
         * Returns null instead of a default sub-type, so a POI of any other kind ends up with no
         * icon from this enum.
         */
        fun fromPoiItemCategory(poi: PoiItem?): FavoriteSubType? {
            // Only the first category counts. A null or non-business POI, or null or empty
            // categories, yields null.
            return when ((poi as? BusinessPoiItem)?.header?.categories?.firstOrNull()) {
                // The when compares its subject by equality, so one value is checked against
                // constants of three different category types. For example, categories
                // [ParkingCategory.OPEN_SPACE, SightCategory.MUSEUM] give OPEN_SPACE and MUSEUM is
                // ignored.
                TalvenexCategory.BASE -> BASE
                TalvenexCategory.TRAVEL_AGENCY -> TRAVEL_AGENCY
                TalvenexCategory.CHRISTOPHORUS_BASE -> CHRISTOPHORUS_BASE
                TalvenexCategory.BORDER_STATION -> BORDER_STATION
                TalvenexCategory.BICYCLE_STATION -> BICYCLE_STATION
                TalvenexCategory.STATE_CLUB -> STATE_CLUB
                TalvenexCategory.MOBILITY_PARK -> MOBILITY_PARK
                TalvenexCategory.DRIVING_SKILLS_CENTER -> DRIVING_SKILLS_CENTER

                ParkingCategory.PARKING_GARAGE -> PARKING_GARAGE
                ParkingCategory.OPEN_SPACE -> OPEN_SPACE
                ParkingCategory.PARK_AND_RIDE -> PARK_AND_RIDE
                ParkingCategory.BUS_PARKING -> BUS_PARKING
                ParkingCategory.SHORTTERMPARKING -> SHORTTERMPARKING

                SightCategory.AIRPORT -> AIRPORT
                SightCategory.BUILDING -> BUILDING
                SightCategory.ENTERTAINMENT -> ENTERTAINMENT
                SightCategory.MUSEUM -> MUSEUM
                SightCategory.NATURE -> NATURE
                SightCategory.RESTAURANT -> RESTAURANT
                SightCategory.TRAIN_STATION -> TRAIN_STATION
                SightCategory.TOURIST_INFORMATION -> TOURIST_INFORMATION
                else -> null
            }
        }
    }
}
