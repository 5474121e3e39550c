/*
 * Lists every fuel price the station has, one row per price, as "fuel : price". Rows are built by
 * walking the station's price list and, inside each entry, its nullable price items. The screen is
 * reached from FuelDetailsScreen and has only a back action.
 */
package at.talvenex.automotivefeaturecore.screens

import androidx.car.app.CarContext
import androidx.car.app.Screen
import androidx.car.app.model.Action
import androidx.car.app.model.ItemList
import androidx.car.app.model.ListTemplate
import androidx.car.app.model.Row
import androidx.car.app.model.Template
import at.talvenex.automotivefeaturecore.analytics.AppAnalyticsHelper
import at.talvenex.automotivefeaturecore.backend.models.fuel.AutoFuelStation
import at.talvenex.automotivefeaturecore.helper.AutoFuelHelper
import at.talvenex.automotivefeaturecore.helper.PriceFormatHelper

class FuelPOIScreen(
        carContext: CarContext,
        private val station: AutoFuelStation,
        private val analytics: AppAnalyticsHelper
) : Screen(carContext) {

    override fun onGetTemplate(): Template {
        analytics.trackCarScreen("FuelPOIList")
        val itemBuilder = ItemList.Builder()

        // One formatter is created per template build and shared by all rows.
        val priceFormatHelper = PriceFormatHelper(carContext)

        // Entries whose prices are null add no rows. The original order is kept, and a fuel that
        // appears in more than one entry gets one row per price.
        station.priceList.forEach { item ->
            item.prices?.forEach { fuelItem ->
                val fuel =
                        AutoFuelHelper.getPreferredFuelTypeValueFromFuelType(fuelItem.fuel)
                val price =
                        priceFormatHelper.formattedFuelPrice(fuelItem.price)
                // Given label "Diesel" and price "1.599", the title is "Diesel : 1.599", with a
                // space on both sides of the colon.
                val row = Row.Builder().setTitle("$fuel : $price").build()
                itemBuilder.addItem(row)
            }
        }

        val list = itemBuilder.build()

        return ListTemplate.Builder()
                        .setTitle(station.name)
                        .setHeaderAction(Action.BACK)
                        .setSingleList(list)
                        .build()
    }
}
