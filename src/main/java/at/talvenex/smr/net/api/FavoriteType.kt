/*
 * Classifies favourites: each type carries a string resource for its label and a flag marking
 * partner categories, and @Json fixes its JSON form. As a Parcelable, a type is written as its
 * constant name and restored with valueOf. fromPoiItemCategory picks a type from the POI's runtime
 * class and falls back to the first header category for partner items. getShortCutFavoriteType and
 * toLocationType then map a type onto shortcut and location kinds, and anything unrecognised along
 * the way becomes ADDRESS.
 */
package at.talvenex.smr.net.api

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.StringRes
import at.talvenex.smr.R
import at.talvenex.smr.data.poi.item.CampingPoiItem
import at.talvenex.smr.data.poi.item.EFuelItem
import at.talvenex.smr.data.poi.item.FuelItem
import at.talvenex.smr.data.poi.item.MultiPartnerPoiItem
import at.talvenex.smr.data.poi.item.TalvenexPoiItem
import at.talvenex.smr.data.poi.item.ParkingItem
import at.talvenex.smr.data.poi.item.PartnerPoiItem
import at.talvenex.smr.data.poi.item.PassroadPoiItem
import at.talvenex.smr.data.poi.item.PoiItem
import at.talvenex.smr.data.poi.item.PublicTransportItem
import at.talvenex.smr.data.poi.item.RoadhousePoiItem
import at.talvenex.smr.data.poi.item.ShortTermParkingItem
import at.talvenex.smr.data.poi.item.SightPoiItem
import at.talvenex.smr.data.poi.item.TollroadPoiItem
import at.talvenex.smr.data.poi.item.TrafficCameraItem
import at.talvenex.smr.data.poi.item.TunnelPoiItem
import at.talvenex.smr.data.search.ShortCutFavoriteType
import at.talvenex.smr.net.LocationType
import com.squareup.moshi.Json

/**
 * isPartner defaults to false and only the seven constants passed true set it. PUBLICTRANSPORT
 * sits among them in declaration order but stays false.
 */
enum class FavoriteType(@StringRes val textRes: Int, val isPartner: Boolean = false): Parcelable {
    /**
     * HOME and WORK use lower-case JSON names, unlike every other constant.
     */
    @Json(name = "home")
    HOME(R.string.favorite_home_new_title),
    @Json(name = "work")
    WORK(R.string.favorite_work_new_title),
    @Json(name = "CAMERA")
    CAMERA(R.string.poi_category_traffic_hyphen),
    @Json(name = "FUEL")
    FUEL(R.string.poi_category_gas),
    @Json(name = "EFUEL")
    EFUEL(R.string.poi_category_charging),
    @Json(name = "TALVENEX")
    TALVENEX(R.string.poi_category_talvenex),
    @Json(name = "ACCOMMODATION")
    ACCOMMODATION(R.string.settings_partners_accommodation, true),
    @Json(name = "ENTERTAINMENT")
    ENTERTAINMENT(R.string.settings_partners_entertainment, true),
    @Json(name = "GASTRONOMY")
    GASTRONOMY(R.string.settings_partners_gastronomy, true),
    @Json(name = "LEISURE")
    LEISURE(R.string.settings_partners_leisure, true),
    @Json(name = "MOBILITY")
    MOBILITY(R.string.settings_partners_mobility, true),
    @Json(name = "PUBLICTRANSPORT")
    PUBLICTRANSPORT(R.string.poi_category_stations_hyphen),
    @Json(name = "SHOPPING")
    SHOPPING(R.string.settings_partners_shopping, true),
    @Json(name = "SPORTS")
    SPORTS(R.string.settings_partners_sports, true),
    @Json(name = "PARKING")
    PARKING(R.string.poi_category_parking),
    @Json(name = "CAMPING")
    CAMPING(R.string.poi_category_camping),
    @Json(name = "PASSROAD")
    PASSROAD(R.string.poi_category_passroads),
    /**
     * The JSON string SPECIALTOLLROAD differs from the constant name TOLLROAD. Moshi goes by the
     * annotation while the parcel path goes by name, so the two string forms are not
     * interchangeable.
     */
    @Json(name = "SPECIALTOLLROAD")
    TOLLROAD(R.string.poi_category_tollways),
    @Json(name = "TUNNEL")
    TUNNEL(R.string.poi_category_tunnels),
    @Json(name = "ROADHOUSE")
    ROADHOUSE(R.string.poi_category_rest),
    @Json(name = "SIGHT")
    SIGHT(R.string.poi_category_thingsToSee),
    @Json(name = "ADDRESS")
    ADDRESS(R.string.settings_favorites_categories_myPlaces);

    /**
     * Only HOME and WORK get their own shortcut kinds, and every other type collapses to FAVORITE.
     */
    fun getShortCutFavoriteType(): ShortCutFavoriteType {
        return when (this) {
            HOME -> ShortCutFavoriteType.HOME
            WORK -> ShortCutFavoriteType.WORK
            else -> ShortCutFavoriteType.FAVORITE
        }
    }

    /**
     * A POI that fromPoiItemCategory cannot classify becomes ADDRESS and so reports GEO_ADDRESS
     * here, not POI.
     */
    fun toLocationType(): LocationType {
        return when (this) {
            ADDRESS, HOME, WORK -> LocationType.GEO_ADDRESS
            else -> LocationType.POI
        }
    }

    /**
     * Zero means the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Writing the name rather than the ordinal lets constants be reordered without breaking
        // parcels, but renaming one makes older parcels unreadable.
        parcel.writeString(name)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FavoriteType> = object : Parcelable.Creator<FavoriteType> {
            override fun createFromParcel(parcel: Parcel): FavoriteType {
                // valueOf throws IllegalArgumentException for an unknown name, and !! throws if
                // the parcel yields a null string. The read must line up with the single string
                // that writeToParcel writes.
                return FavoriteType.valueOf(parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<FavoriteType?> {
                return arrayOfNulls(size)
            }
        }


        /**
         * Checks run top to bottom and the first match wins, so order decides the result for a POI
         * that is an instance of several listed classes. A null poi fails every is-check and
         * returns ADDRESS.
         */
        fun fromPoiItemCategory(poi: PoiItem?): FavoriteType {
            return when {
                poi is FuelItem -> FUEL
                poi is EFuelItem -> EFUEL
                poi is TrafficCameraItem -> CAMERA
                poi is ShortTermParkingItem -> PARKING
                poi is ParkingItem -> PARKING
                poi is TalvenexPoiItem -> TALVENEX
                poi is PublicTransportItem -> PUBLICTRANSPORT
                // If a MultiPartnerPoiItem is also a PartnerPoiItem, this order sends it to the
                // branch without a cast. Here null or empty categories map to ADDRESS.
                poi is MultiPartnerPoiItem -> {
                    // This compiles without a cast, so the categories of a MultiPartnerPoiItem
                    // already hold PartnerPoiCategory values, unlike those of a PartnerPoiItem
                    // below.
                    val category = poi.header.categories?.firstOrNull()
                    mapPartnerPoiItem(category)
                }
                poi is PartnerPoiItem -> {
                    // Null categories, or a first entry that is not a PartnerPoiCategory, map to
                    // ADDRESS.
                    val category = poi.header.categories?.firstOrNull() as? PartnerPoiCategory
                    mapPartnerPoiItem(category)
                }
                poi is CampingPoiItem -> CAMPING
                poi is PassroadPoiItem -> PASSROAD
                poi is TollroadPoiItem -> TOLLROAD
                poi is TunnelPoiItem -> TUNNEL
                poi is RoadhousePoiItem -> ROADHOUSE
                poi is SightPoiItem -> SIGHT
                else -> {
                    ADDRESS
                }
            }
        }

        /**
         * PartnerPoiCategory.PARKING and SHORTTERMPARKING both collapse to PARKING, matching how
         * ShortTermParkingItem and ParkingItem are treated above. Partner categories can also
         * yield types that are not partners: for example, SIGHT gives SIGHT, whose isPartner is
         * false.
         */
        private fun mapPartnerPoiItem(category: PartnerPoiCategory?): FavoriteType {
            return when (category) {
                PartnerPoiCategory.ACCOMMODATION -> ACCOMMODATION
                PartnerPoiCategory.ENTERTAINMENT -> ENTERTAINMENT
                PartnerPoiCategory.GASTRONOMY -> GASTRONOMY
                PartnerPoiCategory.MOBILITY -> MOBILITY
                PartnerPoiCategory.SPORTS -> SPORTS
                PartnerPoiCategory.SHOPPING -> SHOPPING
                PartnerPoiCategory.PARKING, PartnerPoiCategory.SHORTTERMPARKING -> PARKING
                PartnerPoiCategory.CAMERA -> CAMERA
                PartnerPoiCategory.LEISURE -> LEISURE
                PartnerPoiCategory.TALVENEX -> TALVENEX
                PartnerPoiCategory.PUBLICTRANSPORT -> PUBLICTRANSPORT
                PartnerPoiCategory.FUEL -> FUEL
                PartnerPoiCategory.EFUEL -> EFUEL
                PartnerPoiCategory.CAMPING -> CAMPING
                PartnerPoiCategory.PASSROAD -> PASSROAD
                PartnerPoiCategory.TOLLROAD -> TOLLROAD
                PartnerPoiCategory.TUNNEL -> TUNNEL
                PartnerPoiCategory.ROADHOUSE -> ROADHOUSE
                PartnerPoiCategory.SIGHT -> SIGHT
                else -> {
                    // ADDRESS is the catch-all for a null category and for any PartnerPoiCategory
                    // constant without a branch above.
                    ADDRESS
                }
            }
        }
    }
}
