/*
 * Shows the details of one AutoParking site as a pane of three rows: the address, today's opening
 * hours with an open or closed label, and the hourly price. An action strip carries a navigate
 * action that passes the site's coordinates and name to NavigationHelper. A call action is added
 * only when the site has a phone number. Every shown value is read from the parkingSite given at
 * construction.
 */
package at.talvenex.automotivefeaturecore.screens

import androidx.car.app.CarContext
import androidx.car.app.Screen
import androidx.car.app.model.Action
import androidx.car.app.model.ActionStrip
import androidx.car.app.model.CarIcon
import androidx.car.app.model.Pane
import androidx.car.app.model.PaneTemplate
import androidx.car.app.model.Row
import androidx.car.app.model.Template
import androidx.core.graphics.drawable.IconCompat.createWithResource

import at.talvenex.automotivefeaturecore.R
import at.talvenex.automotivefeaturecore.analytics.AppAnalyticsHelper
import at.talvenex.automotivefeaturecore.backend.models.parking.AutoParking
import at.talvenex.automotivefeaturecore.helper.NavigationHelper
import at.talvenex.automotivefeaturecore.helper.PhoneHelper
import at.talvenex.automotivefeaturecore.helper.PriceFormatHelper

import java.util.Calendar
import java.util.Date

class ParkingDetailsScreen(
    carContext: CarContext,
    private val parkingSite: AutoParking,
    private val analytics: AppAnalyticsHelper,
) : Screen(carContext) {

    override fun onGetTemplate(): Template {
        analytics.trackCarScreen("Parking Details")
        val paneBuilder = Pane.Builder()

        // An empty street leaves no leading space. Street "X" with house number "12" gives "X 12",
        // and an empty street gives just "12".
        val street = if (parkingSite.street.isNotEmpty()) "${parkingSite.street} " else ""
        val location = "${street}${parkingSite.houseNumber}"
        // The postal code follows the same pattern: "1234" and city "C" give "1234 C", and an
        // empty postal code yields the city alone.
        val city =
            if (parkingSite.postalCode.isNotEmpty()) "${parkingSite.postalCode} " + parkingSite.city else parkingSite.city
        val address = Row.Builder()
            .setTitle(parkingSite.name)
            .addText(location)
            .addText(city)

        val date = Date()
        val c: Calendar = Calendar.getInstance()
        c.time = date

        val icon = CarIcon.Builder(
            createWithResource(
                carContext,
                R.drawable.app_parking
            )
        ).build()
        // IMAGE_TYPE_SMALL shows the parking icon at the small row-image size beside the address
        // lines.
        address.setImage(icon, Row.IMAGE_TYPE_SMALL)
        val addressRow = address.build()

        val dayRow = Row.Builder()
        // If either opening bound is empty, the title falls back to "--:--". Otherwise both bounds
        // are joined with two spaces around the dash, as in "08:00  -  18:00". The label reads
        // open only for a positive minutesLeftOpen; zero or a negative value shows the closed
        // text.
        val openHoursRow = dayRow.setTitle(
            if (parkingSite.todayOpenFrom.isEmpty() || parkingSite.todayOpenTo.isEmpty()) "--:--"
            else "${parkingSite.todayOpenFrom}  -  ${parkingSite.todayOpenTo}"
        )
            .addText(
                if (parkingSite.minutesLeftOpen > 0) carContext.getString(R.string.talvenex_android_auto_open) else carContext.getString(
                    R.string.talvenex_android_auto_close
                )
            )
            .build()

        val priceFormatHelper = PriceFormatHelper(carContext)
        // Formatting of pricePerHour is handed to PriceFormatHelper, which is built with the car
        // context. The result is appended after the localized label and a colon.
        val formatedParkingPrice = priceFormatHelper.formattedParkingPrice(parkingSite.pricePerHour)
        val price = Row.Builder()
            .setTitle("${carContext.getString(R.string.talvenex_android_auto_parking_price_row_title)}: ${formatedParkingPrice}")
            .build()

        paneBuilder.addRow(addressRow)
        paneBuilder.addRow(openHoursRow)
        paneBuilder.addRow(price)

        val pane = paneBuilder.build()

        val paneTemplateBuilder = PaneTemplate.Builder(pane)
        val actionStripBuilder = ActionStrip.Builder()
        val navigateAction = Action.Builder()
            .setIcon(
                CarIcon.Builder(
                    createWithResource(
                        carContext,
                        R.drawable.interface_diamond_route_interface_route
                    )
                ).build()
            )
            .setOnClickListener {
                // The tap is tracked first, then the site's latitude, longitude and name go to
                // NavigationHelper to start routing.
                analytics.trackPoiNavigateTapped("Parking", parkingSite.name)
                NavigationHelper.navigateToLocation(
                    carContext,
                    parkingSite.location.latitude,
                    parkingSite.location.longitude,
                    parkingSite.name
                )
            }
            .build()
        actionStripBuilder.addAction(navigateAction)

        // A site without a phone number gets a strip with only the navigate action.
        if (parkingSite.phoneNumber != null) {
            val callAction = Action.Builder()
                .setIcon(
                    CarIcon.Builder(
                        createWithResource(
                            carContext,
                            R.drawable.interface_standalone_classic_phone
                        )
                    ).build()
                )
                .setOnClickListener {
                    analytics.trackPoiCallTapped("Parking", "${parkingSite.name} - ${parkingSite.phoneNumber}")
                    PhoneHelper.dial(carContext, parkingSite.phoneNumber)
                }
                .build()
            actionStripBuilder.addAction(callAction)
        }


        // The strip is built only here, after every optional action is added, so any further
        // action must be added before this point.
        return paneTemplateBuilder
            .setActionStrip(actionStripBuilder.build())
            .setTitle(parkingSite.name)
            .setHeaderAction(Action.BACK)
            .build()
    }
}
