/*
 * Builds the Android Auto detail view for one charging station as a list. Its first row holds the
 * name, address and a station icon, then comes an open/closed row, then one row per distinct plug
 * type with its kW rating. An action strip offers navigation to the station's coordinates and,
 * when a phone number exists, a call action. Each tap is first reported to the analytics helper
 * and then handed to the navigation or phone helper. The screen keeps no state of its own, so
 * every onGetTemplate call rebuilds the whole template from the station it was given.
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
import at.talvenex.automotivefeaturecore.backend.models.electricstation.AutoElectricStation
import at.talvenex.automotivefeaturecore.backend.models.electricstation.AutoElectricStationPlugType
import at.talvenex.automotivefeaturecore.helper.AutoElectricStationsHelper
import at.talvenex.automotivefeaturecore.helper.NavigationHelper
import at.talvenex.automotivefeaturecore.helper.PhoneHelper

class ElectricStationDetailsScreen(
    carContext: CarContext,
    private val station: AutoElectricStation,
    private val analytics: AppAnalyticsHelper
) :
    Screen(carContext) {
    /**
     * Rows are added in a fixed order (summary, opening state, plugs), which is the order they
     * appear on the head unit. The template title falls back to the unknown-station text only for
     * an empty name, while the first row's title also falls back for a whitespace-only name.
     */
    override fun onGetTemplate(): Template {
        val unknownStation = carContext.getString(R.string.talvenex_android_auto_unknown_station)
        // The second text line joins postal code and city. For example, "1010" and "Vienna" give
        // "1010 Vienna", and an empty postal code gives just "Vienna".
        val row = Row.Builder()
            .setTitle(station.name.ifBlank { unknownStation })
            .addText(if (station.streetAndHouseNumber.isNotEmpty()) station.streetAndHouseNumber + " " else "")
            .addText((if (station.postalCode.isNotEmpty()) station.postalCode + " " else "") + station.city)
            .setImage(
                CarIcon.Builder(
                    IconCompat.createWithResource(
                        carContext,
                        R.drawable.ic_electric_station
                    )
                )
                    .build()
            ).build()

        //OPENING HOURS
        val available =
            if (station.minutesLeftOpen > 0) carContext.getString(R.string.talvenex_android_auto_open) else carContext.getString(
                R.string.talvenex_android_auto_close
            )
        // Only minutesLeftOpen > 0 counts as open, so 0 or a negative value shows the closed text.
        // The plug rows built next keep only the first entry per plug type: plugs A 50, A 150 and
        // B 22 yield two rows, A with 50 kW and B with 22 kW.
        val openingRow =
            Row.Builder().setTitle(available)
                .build()

        //STATIONS
        val stations =
            station.stationPlugs
                .distinctBy { it.plug } // This removes duplicates by the plug attribute
                .map { plug ->
                    Row.Builder()
                        .setTitle(AutoElectricStationPlugType.mapPlug(plug.plug))
                        .addText("${plug.capacityKw} kW")
                        .setImage(
                            CarIcon.Builder(
                                AutoElectricStationsHelper().getPlugTypeIcon(
                                    carContext,
                                    plug.plug
                                )
                            ).build()
                        )
                        .build()
                }


        //ITEM LIST
        val itemListBuilder =
            ItemList.Builder()
                .addItem(row)
                .addItem(openingRow)
                .apply { stations.forEach { addItem(it) } } // Add all station rows dynamically

        //ACTIONSTRIP
        val actionStrip = ActionStrip.Builder()
            // navigate to
            .addAction(
                Action.Builder()
                    .setIcon(
                        CarIcon.Builder(
                            IconCompat.createWithResource(
                                carContext,
                                R.drawable.interface_diamond_route_interface_route
                            )
                        ).build()

                    )
                    .setOnClickListener {
                        // Analytics is recorded before navigation starts, so the tap is logged
                        // even if the navigation helper then throws. The POI type literal matches
                        // the one used by the call action and the list screen.
                        analytics.trackPoiNavigateTapped(
                            poiType = "Electric Station",
                            poiName = station.name
                        )
                        // Navigation targets the stored latitude and longitude, and the station
                        // name is passed along as the last argument.
                        NavigationHelper.navigateToLocation(
                            carContext,
                            station.location.latitude,
                            station.location.longitude,
                            station.name
                        )
                    }
                    .build()
            ).apply {
                // add call action
                if (station.phoneNumber.isNotEmpty()) {
                    // The call action is added only for a non-empty phone number, so the strip
                    // holds either one or two actions.
                    addAction(
                        Action.Builder()
                            .setIcon(
                                CarIcon.Builder(
                                    IconCompat.createWithResource(
                                        carContext,
                                        R.drawable.interface_standalone_classic_phone
                                    )
                                ).build()

                            )
                            .setOnClickListener {
                                // The logged name combines station name and number, e.g. "Hub -
                                // 0123", whereas the navigate event logs the name alone.
                                analytics.trackPoiCallTapped(
                                    poiType = "Electric Station",
                                    poiName = "${station.name} - ${station.phoneNumber}"
                                )
                                // The stored number string is passed on as it is; no formatting or
                                // checking happens here.
                                PhoneHelper.dial(
                                    carContext,
                                    station.phoneNumber
                                )
                            }
                            .build()
                    )
                }
            }


        //FINAL TEMPLATE
        return ListTemplate.Builder()
            .setTitle(station.name.ifEmpty { carContext.getString(R.string.talvenex_android_auto_unknown_station) })
            .setSingleList(itemListBuilder.build())
            .setActionStrip(
                actionStrip.build()
            )
            .setHeaderAction(Action.BACK)
            .build()
    }
}
