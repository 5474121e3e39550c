/*
 * Shows a menu of two filter entries. Each browsable row pushes its own filter screen onto the
 * screen stack and passes along the same analytics helper. The pushed screens save their own
 * changes, so this screen keeps no state and only routes to them. Back leaves the menu.
 */
package at.talvenex.automotivefeaturecore.screens

import androidx.car.app.CarContext
import androidx.car.app.Screen
import androidx.car.app.model.Action
import androidx.car.app.model.ItemList
import androidx.car.app.model.ListTemplate
import androidx.car.app.model.Row
import androidx.car.app.model.Template
import at.talvenex.automotivefeaturecore.R
import at.talvenex.automotivefeaturecore.analytics.AppAnalyticsHelper

class FuelTypesScreen(context: CarContext, private val analytics: AppAnalyticsHelper) : Screen(context) {

    override fun onGetTemplate(): Template {

        val builder = ItemList.Builder()

        // The first row pushes FilterFuelTypeScreen, and back on that screen returns here.
        builder.addItem(
            Row.Builder()
                .setTitle(carContext.getString(R.string.talvenex_android_auto_filters_title))
                .setBrowsable(true)
                .setOnClickListener {
                    screenManager.push(FilterFuelTypeScreen(carContext, analytics))
                }.build())


        // The second row opens the plug-type toggle list, whose changes go straight to AutoEngine.
        builder.addItem(
            Row.Builder()
                .setTitle(carContext.getString(R.string.talvenex_android_auto_charging_filters_title))
                .setBrowsable(true)
                .setOnClickListener {
                    screenManager.push(FilterPlugTypesScreen(carContext, analytics))
                }.build())

        // apply sets title, back action and list on the builder, and build then makes the
        // template.
        return ListTemplate.Builder().apply {
            setTitle(carContext.getString(R.string.talvenex_android_auto_set_fuel_type_title))
            setHeaderAction(Action.BACK)
            setSingleList(builder.build())
        }.build()
    }
}
