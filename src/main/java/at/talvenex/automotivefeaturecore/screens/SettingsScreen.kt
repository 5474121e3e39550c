/*
 * Builds the car settings menu, a single list with six rows. Three rows push sub-screens for fuel
 * type, sort type and maximum distance, passing the same analytics helper on. Three rows are
 * toggles whose checked state is read from AutoEngine getters each time the template is built and
 * written back through the matching AutoEngine setters when the user flips them. Every tap and
 * every template build is reported to AppAnalyticsHelper. The screen holds no state of its own, so
 * AutoEngine is the only place the toggle values live.
 */
package at.talvenex.automotivefeaturecore.screens

import androidx.car.app.CarContext
import androidx.car.app.Screen
import androidx.car.app.model.Action
import androidx.car.app.model.ItemList
import androidx.car.app.model.ListTemplate
import androidx.car.app.model.Row
import androidx.car.app.model.Template
import androidx.car.app.model.Toggle
import at.talvenex.automotivefeaturecore.R
import at.talvenex.automotivefeaturecore.analytics.AppAnalyticsHelper
import at.talvenex.automotivefeaturecore.backend.engines.AutoEngine

class SettingsScreen(context: CarContext, private val analytics: AppAnalyticsHelper) : Screen(context) {

    override fun onGetTemplate(): Template {
        // Runs on every template build, not once per screen instance. A rebuild therefore logs
        // another "Settings" view.
        analytics.trackCarScreen("Settings")
        val itemList = ItemList.Builder()
            .addItem(
                Row.Builder()
                    .setTitle(carContext.getString(R.string.talvenex_android_auto_set_fuel_type_title))
                    .setOnClickListener {
                        // The tap is logged before the push, so it is recorded even though the new
                        // screen then takes over.
                        analytics.trackMenuTap("Open Fuel Filters")
                        screenManager.push(FuelTypesScreen(carContext, analytics))
                    }
                    .build(),
            )
            .addItem(
                Row.Builder()
                    .setTitle(carContext.getString(R.string.talvenex_android_auto_sort_type_title))
                    .setOnClickListener {
                        analytics.trackMenuTap("Open Sort Types")
                        screenManager.push(FilterSortTypesScreen(carContext, analytics))
                    }
                    .build(),
            )
            .addItem(
                Row.Builder()
                    .setTitle(carContext.getString(R.string.talvenex_android_auto_maximum_distance_title))
                    .setOnClickListener {
                        analytics.trackMenuTap("Open Maximum Distance")
                        screenManager.push(FilterMaximumDistanceScreen(carContext, analytics))
                    }
                    .build(),
            )
            .addItem(
                Row.Builder()
                    .setTitle(carContext.getString(R.string.talvenex_android_auto_fuel_stations_show_only_with_prices_title))
                    .setToggle(
                        Toggle.Builder { isChecked ->
                            analytics.trackMenuTap("Toggle: FuelStationsOnlyWithPrices")
                            // The toggle does not call invalidate. The host flips the switch
                            // itself, and the stored value is shown again through the getter on
                            // the next build. If setter and getter disagree, the switch will jump
                            // back on rebuild.
                            AutoEngine.setFuelStationsShowOnlyWithPrices(isChecked)
                        }
                            .setChecked(AutoEngine.getFuelStationsShowOnlyWithPrices())
                            .build(),
                    )
                    .build(),
            )
            .addItem(
                Row.Builder()
                    .setTitle(carContext.getString(R.string.talvenex_android_auto_park_garages_show_only_with_prices_title))
                    .setToggle(
                        Toggle.Builder { isChecked ->
                            analytics.trackMenuTap("Toggle: ParkGaragesOnlyWithPrices")
                            // Same pattern as the fuel-station toggle: log the tap, then persist
                            // the new boolean through AutoEngine.
                            AutoEngine.setParkGaragesShowOnlyWithPrices(isChecked)
                        }
                            .setChecked(AutoEngine.getParkGaragesShowOnlyWithPrices())
                            .build(),
                    )
                    .build(),
            )
            .addItem(
                Row.Builder()
                    .setTitle(carContext.getString(R.string.talvenex_android_auto_show_only_opened_title))
                    .setToggle(
                        Toggle.Builder { isChecked ->
                            analytics.trackMenuTap("Toggle: ShowOnlyOpenedPOIs")
                            // Writes the open-now filter. The screen only records the choice and
                            // does not refresh any list itself.
                            AutoEngine.setShowOnlyOpenedPOIs(isChecked)
                        }
                            .setChecked(AutoEngine.getShowOnlyOpenedPOIs())
                            .build(),
                    )
                    .build(),
            )
            .build()

        // The back action in the header pops this screen off the screen stack.
        return ListTemplate.Builder()
            .setSingleList(itemList)
            .setTitle(carContext.getString(R.string.talvenex_android_auto_settings_title))
            .setHeaderAction(Action.BACK)
            .build()
    }
}
