/*
 * Lists the settings screens: each entry pairs a string resource for its title with the Fragment
 * class that shows that screen. Being a Parcelable enum, an entry can be put into a Bundle or
 * Intent, so the chosen screen can be handed between components. The entries are in the order they
 * are declared, and ordinal and values() follow this order. The first seven entries are route
 * options screens, one general and six that match the six transportation modes in
 * RouteOptionsRepositoryImpl. The remaining entries are settings screens whose Fragment classes
 * come from the settings package.
 */
package at.talvenex.smr.data.options

import android.os.Parcelable
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import at.talvenex.smr.R
import at.talvenex.smr.ui.options.route.BikeRouteOptionsFragment
import at.talvenex.smr.ui.options.route.CamperRouteOptionsFragment
import at.talvenex.smr.ui.options.route.CarRouteOptionsFragment
import at.talvenex.smr.ui.options.route.GeneralRouteOptionsFragment
import at.talvenex.smr.ui.options.route.MotorcycleRouteOptionsFragment
import at.talvenex.smr.ui.options.route.PublicRouteOptionsFragment
import at.talvenex.smr.ui.options.route.TrailerRouteOptionsFragment
import at.talvenex.smr.ui.options.settings.CampingSettingsFragment
import at.talvenex.smr.ui.options.settings.EFuelSettingsFragment
import at.talvenex.smr.ui.options.settings.FavoriteSettingsFragment
import at.talvenex.smr.ui.options.settings.FuelSettingOptionsFragment
import at.talvenex.smr.ui.options.settings.TalvenexLocationSettingsFragment
import at.talvenex.smr.ui.options.settings.ParkingSettingsFragment
import at.talvenex.smr.ui.options.settings.PartnerSettingsFragment
import at.talvenex.smr.ui.options.settings.PassroadSettingsFragment
import at.talvenex.smr.ui.options.settings.RoadhouseSettingsFragment
import at.talvenex.smr.ui.options.settings.SightSettingsFragment
import at.talvenex.smr.ui.options.settings.TollroadSettingsFragment
import at.talvenex.smr.ui.options.settings.TrafficSettingsFragment
import at.talvenex.smr.ui.options.settings.TravelAlertSettingsFragment
import kotlinx.parcelize.Parcelize

//region SettingsOption
@Parcelize
enum class SettingOptionItem(
    @StringRes val titleRes: Int,
    val fragment: Class<out Fragment>?
) : Parcelable {
    /**
     * Of the seven route entries, only GENERAL has no matching transportation mode in the route
     * options repository.
     */
    GENERAL(R.string.settings_general_title, GeneralRouteOptionsFragment::class.java),
    /**
     * Although the fragment field is declared nullable, every entry shown here supplies a Fragment
     * class.
     */
    CAR(R.string.settings_car_title, CarRouteOptionsFragment::class.java),
    PUBLIC(R.string.settings_public_title, PublicRouteOptionsFragment::class.java),
    BIKE(R.string.settings_bike_title, BikeRouteOptionsFragment::class.java),
    CAMPER(R.string.settings_camper_title, CamperRouteOptionsFragment::class.java),
    TRAILER(R.string.settings_trailer_title, TrailerRouteOptionsFragment::class.java),
    MOTORCYCLE(R.string.settings_motorcycle_title, MotorcycleRouteOptionsFragment::class.java),
    /**
     * From here on, each entry opens a Fragment from the settings package rather than the route
     * package.
     */
    FAVORITE(R.string.settings_favorites_title, FavoriteSettingsFragment::class.java),
    FUEL(R.string.settings_fuel_title, FuelSettingOptionsFragment::class.java),
    EFUEL(R.string.settings_efuel_title, EFuelSettingsFragment::class.java),
    PARKING(R.string.settings_parking_title, ParkingSettingsFragment::class.java),
    TRAFFIC(R.string.settings_traffic_title, TrafficSettingsFragment::class.java),
    TALVENEX(R.string.settings_talvenexLocations_title, TalvenexLocationSettingsFragment::class.java),
    PARTNER(R.string.settings_partners_title, PartnerSettingsFragment::class.java),
    CAMPING(R.string.settings_camping_title, CampingSettingsFragment::class.java),
    TOLLROAD(R.string.settings_tollroad_title, TollroadSettingsFragment::class.java),
    PASSROAD(R.string.settings_passroad_title, PassroadSettingsFragment::class.java),
    ROADHOUSE(R.string.settings_roadhouse_title, RoadhouseSettingsFragment::class.java),
    TRAVELALERT(R.string.settings_travelAlert_title, TravelAlertSettingsFragment::class.java),
    /**
     * The semicolon ends the entry list, so any members added to the enum must go after it.
     */
    SIGHT(R.string.settings_sight_title, SightSettingsFragment::class.java);
}
//endregion
