/*
 * Builds a detail list for one fuel station: a header with name, address and operator logo,
 * today's opening hours with an open or closed label, the price of the preferred fuel, and a row
 * that leads to the full price list. An action strip above the list always has a navigate action,
 * and it adds a call action only when the station has a phone number. Taps are sent to the
 * analytics helper before navigation, dialing or pushing FuelPOIScreen. The whole template is
 * built from the station object given to the constructor, with no state kept between builds.
 */
package at.talvenex.automotivefeaturecore.screens

import androidx.car.app.CarContext
import androidx.car.app.Screen
import androidx.car.app.model.Action
import androidx.car.app.model.ActionStrip
import androidx.car.app.model.CarIcon
import androidx.car.app.model.ItemList
import androidx.car.app.model.ListTemplate
import androidx.car.app.model.Row
import androidx.car.app.model.Template
import androidx.core.graphics.drawable.IconCompat
import at.talvenex.automotivefeaturecore.R
import at.talvenex.automotivefeaturecore.analytics.AppAnalyticsHelper
import at.talvenex.automotivefeaturecore.backend.engines.AutoEngine
import at.talvenex.automotivefeaturecore.backend.models.fuel.AutoFuelStation
import at.talvenex.automotivefeaturecore.helper.AutoFuelHelper
import at.talvenex.automotivefeaturecore.helper.NavigationHelper
import at.talvenex.automotivefeaturecore.helper.PhoneHelper
import at.talvenex.automotivefeaturecore.helper.PriceFormatHelper
import at.talvenex.automotivefeaturecore.helper.ResourceHelper
import at.talvenex.subappfuel.backend.engines.FuelEngine

class FuelDetailsScreen(
        carContext: CarContext,
        private val station: AutoFuelStation,
        private val analytics: AppAnalyticsHelper
) : Screen(carContext) {

    override fun onGetTemplate(): Template {
        // This runs on every onGetTemplate call, so the screen is tracked again each time the host
        // asks for a new template.
        analytics.trackCarScreen("FuelDetails")

        // Header
        val headerBuilder =
                Row.Builder()
                        .setTitle(station.name)
                        .addText(
                                (if (station.street.isNotEmpty()) "${station.street} " else "") +
                                        station.houseNumber
                        )
                        .addText(
                                (if (station.postalCode.isNotEmpty()) "${station.postalCode} "
                                else "") + station.city
                        )

        val itemList = ItemList.Builder()

        // The logo is looked up by a resource name made from a fixed prefix plus the station's
        // operatorLogoId, and the result may be null.
        val bitmap =
                ResourceHelper.getBitmapByName(
                        carContext,
                        "fuel__company_icon_" + station.operatorLogoId
                )

        // The unknown-company icon is used unless a bitmap was found and createWithBitmap returned
        // an icon.
        var icon = IconCompat.createWithResource(carContext, R.drawable.fuel__company_icon_unknown)

        if (bitmap != null) {
            IconCompat.createWithBitmap(bitmap)?.let {
                icon = it
            }
        }

        headerBuilder.setImage(CarIcon.Builder(icon).build())

        // Opening hours
        val openRow = Row.Builder()
        // If either time is null or empty, a placeholder is shown instead of a half-filled range.
        if (station.todayOpenFrom.isNullOrEmpty() || station.todayOpenTo.isNullOrEmpty()) {
            openRow.setTitle("--:--")
        } else {
            // Given from "06:00" and to "22:00", the title is "06:00  -  22:00", with two spaces
            // on each side of the dash.
            openRow.setTitle(station.todayOpenFrom + "  -  " + station.todayOpenTo)
        }
        // The label depends only on minutesLeftOpen: above zero shows open, while zero or less
        // shows closed, whatever the times above say.
        openRow.addText(
                if (station.minutesLeftOpen > 0) carContext.getString(R.string.talvenex_android_auto_open)
                else carContext.getString(R.string.talvenex_android_auto_close)
        )

        // Preferred fuel
        val preferredValueRow = Row.Builder()
        // The price comes from AutoEngine's preferred fuel type, while the label below uses the
        // type of FuelEngine's preferred fuel (from its key).
        val fuelPrice = AutoFuelHelper.getPriceForFuel(AutoEngine.getPreferredFuelType(), station)
        val price =
                PriceFormatHelper(carContext)
                        .formattedFuelPrice(fuelPrice)

        // Title format is "<fuel label>: <formatted price>".
        preferredValueRow.setTitle(
                AutoFuelHelper.getPreferredFuelTypeValueFromFuelType(
                        FuelEngine.getPreferredFuelTypeKeyFromFuelType(FuelEngine.getInstance().preferredFuel.key)
                ) +
                        ": " +
                        price
        )

        // All fuels
        val allFuels =
                Row.Builder()
                        .setTitle(
                                carContext.getString(
                                        R.string.talvenex_android_auto_station_all_fuels_row_title
                                )
                        )
                        .setBrowsable(true)
                        .setOnClickListener {
                            analytics.trackMenuTap(carContext.getString(R.string.talvenex_android_auto_station_all_fuels_row_title))
                            // The same station object is passed on, so the pushed list shows this
                            // station's full price list, and back returns here.
                            screenManager.push(FuelPOIScreen(carContext, station, analytics))
                        }

        // Add all items
        itemList.addItem(headerBuilder.build())
                .addItem(openRow.build())
                .addItem(preferredValueRow.build())
                .addItem(allFuels.build())

        val listTemplateBuilder =
                ListTemplate.Builder().setSingleList(itemList.build())

        val actionStripBuilder = ActionStrip.Builder()

        // The navigate action is always added, using the station's coordinates and name as the
        // destination label.
        val navigateAction = Action.Builder().setIcon(
                CarIcon.Builder(
                IconCompat.createWithResource(carContext, R.drawable.interface_diamond_route_interface_route)
            ).build()
        ).setOnClickListener {
            analytics.trackPoiNavigateTapped("Fuel",station.name)
            NavigationHelper.navigateToLocation(carContext,
                station.location.latitude,
                station.location.longitude,
                station.name)
        }.build()

        actionStripBuilder.addAction(navigateAction)

        // The call action is added only for a non-null phone number, so the strip has one or two
        // actions.
        if (station.phoneNumber != null) {
            val callAction =
            Action.Builder().setIcon(
            CarIcon.Builder(IconCompat.createWithResource(carContext, R.drawable.interface_standalone_classic_phone)).build())
            .setOnClickListener {
                // The phone number is included in the tracked label along with the station name.
                analytics.trackPoiCallTapped("Fuel", station.name + " - " + station.phoneNumber)
                PhoneHelper.dial(carContext, station.phoneNumber)
            }
            .build()
            actionStripBuilder.addAction(callAction)
        }

        listTemplateBuilder.setActionStrip(actionStripBuilder.build())

        // Title and back action are set last on the same builder that already holds the list and
        // the action strip.
        return listTemplateBuilder.setTitle(station.name).setHeaderAction(Action.BACK).build()
    }
}
