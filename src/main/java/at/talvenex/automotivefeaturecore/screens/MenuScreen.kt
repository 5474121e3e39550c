/*
 * Builds the app's top-level grid menu and sends each tile to its own screen. onGetTemplate
 * creates six GridItems, each with a title, an icon from drawable resources and a click listener.
 * Each listener pushes a new screen onto the screen manager's stack and passes along the same
 * CarContext and analytics helper, so every pushed screen reports through the shared tracker. The
 * items are gathered into one ItemList and wrapped in a GridTemplate with the app icon in the
 * header and the app name as the title. No state is kept between calls, and the grid is rebuilt
 * from resources each time the host asks for a template.
 */
package at.talvenex.automotivefeaturecore.screens

import androidx.car.app.CarContext
import androidx.car.app.Screen
import androidx.car.app.model.Action
import androidx.car.app.model.CarIcon
import androidx.car.app.model.GridItem
import androidx.car.app.model.GridTemplate
import androidx.car.app.model.ItemList
import androidx.car.app.model.Template
import androidx.core.graphics.drawable.IconCompat.createWithResource

import at.talvenex.automotivefeaturecore.R
import at.talvenex.automotivefeaturecore.analytics.AppAnalyticsHelper

class MenuScreen(
    carContext: CarContext,
    private val analytics: AppAnalyticsHelper,
) : Screen(carContext) {
    /**
     * The car host calls this whenever it needs the screen's content, including after an
     * invalidation. The "Menu" screen event is therefore recorded once per template request, not
     * once per visit.
     */
    override fun onGetTemplate(): Template {
        analytics.trackCarScreen("Menu")
        val fuelStationsGrid = GridItem.Builder()
            .setTitle(carContext.getString(R.string.talvenex_android_auto_menu_station_title))
            .setText(carContext.getString(R.string.talvenex_android_auto_menu_station_text))
            .setImage(
                CarIcon.Builder(
                    createWithResource(
                        carContext,
                        R.drawable.app_gasstation
                    )
                ).build()
            )
            .setOnClickListener {
                // The tap is tracked before the push, so the menu event is logged ahead of the
                // screen view that the pushed screen records itself.
                analytics.trackMenuTap("Fuel Stations")
                screenManager.push(StationPOIScreen(carContext, analytics))
            }
            .build()
        val electricGrid = GridItem.Builder()
            .setTitle(carContext.getString(R.string.talvenex_android_auto_menu_electric_station_title))
            .setText(carContext.getString(R.string.talvenex_android_auto_menu_elecrtric_station_text))
            .setImage(
                CarIcon.Builder(
                    createWithResource(
                        carContext,
                        R.drawable.electric_stations
                    )
                ).build()
            )
            .setOnClickListener {
                screenManager.push(ElectricStationsPOIScreen(carContext, analytics))
            }
            .build()
        val parkingGrid = GridItem.Builder()
            .setTitle(carContext.getString(R.string.talvenex_android_auto_menu_parking_title))
            .setText(carContext.getString(R.string.talvenex_android_auto_menu_parking_text))
            .setImage(
                CarIcon.Builder(
                    createWithResource(
                        carContext,
                        R.drawable.app_parking
                    )
                ).build()
            )
            .setOnClickListener {
                screenManager.push(ParkingPOIScreen(carContext, analytics))
            }
            .build()
        val siteGrid = GridItem.Builder()
            .setTitle(carContext.getString(R.string.talvenex_android_auto_menu_site_title))
            .setText(carContext.getString(R.string.talvenex_android_auto_menu_site_text))
            .setImage(
                CarIcon.Builder(
                    createWithResource(
                        carContext,
                        R.drawable.app_locations
                    )
                ).build()
            )
            .setOnClickListener {
                screenManager.push(SitePOIScreen(carContext, analytics))
            }
            .build()
        // This tile differs from the others: its title is the fixed string "120" rather than a
        // resource, and the localized resource string appears as its secondary text.
        val nothilfeGrid = GridItem.Builder()
            .setTitle("120")
            .setText(carContext.getString(R.string.talvenex_android_auto_menu_nothilfe_title))
            .setImage(
                CarIcon.Builder(
                    createWithResource(
                        carContext,
                        R.drawable.app_24h_support
                    )
                ).build()
            )
            .setOnClickListener {
                analytics.trackMenuTap("Nothilfe")
                screenManager.push(NothilfeScreen(carContext, analytics))
            }
            .build()
        val settingsGrid = GridItem.Builder()
            .setTitle(carContext.getString(R.string.talvenex_android_auto_menu_settings_title))
            .setImage(
                CarIcon.Builder(
                    createWithResource(
                        carContext,
                        R.drawable.app_settings
                    )
                ).build()
            )
            .setOnClickListener {
                screenManager.push(SettingsScreen(carContext, analytics))
            }
            .build()
        // Display order follows these addItem calls, not the order in which the items were built.
        // The Nothilfe tile comes first and settings comes last, so reordering the tiles only
        // means changing this list.
        val gridItemList = ItemList.Builder()
            .addItem(nothilfeGrid)
            .addItem(siteGrid)
            .addItem(fuelStationsGrid)
            .addItem(electricGrid)
            .addItem(parkingGrid)
            .addItem(settingsGrid)
            .build()
        // The APP_ICON header action shows the app icon here, while the screens opened from this
        // menu use the BACK action instead.
        return GridTemplate.Builder()
            .setHeaderAction(Action.APP_ICON)
            .setSingleList(gridItemList)
            .setTitle(carContext.getString(R.string.app_name))
            .build()
    }
}
