/*
 * Lets the driver pick a preferred fuel type from a single-selection list built from FuelEngine's
 * fuels. The first fuel entry and every fuel without a display label are removed up front, so each
 * row index equals an index into fuels, which the selection listener relies on. Choosing a row
 * logs the fuel name and stores that fuel in AutoEngine, and the stored fuel is preselected on the
 * next render.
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
import at.talvenex.automotivefeaturecore.backend.engines.AutoEngine
import at.talvenex.automotivefeaturecore.helper.AutoFuelHelper
import at.talvenex.subappfuel.backend.engines.FuelEngine

class FilterFuelTypeScreen(context: CarContext, private val analytics: AppAnalyticsHelper) :
    Screen(context) {
    override fun onGetTemplate(): Template {
        val fuelEngine = FuelEngine.getInstance()
        val fuels = fuelEngine.allFuels.toMutableList()
        // The first entry is dropped unconditionally, so the fuel list must not be empty here or
        // removeAt throws.
        fuels.removeAt(0)
        // Uses the same label lookup as the row loop below, so the fuels list and the rows stay
        // aligned index for index.
        fuels.removeAll { AutoFuelHelper.getPreferredFuelTypeValueFromFuelType(FuelEngine.getPreferredFuelTypeKeyFromFuelType(it.key)) == null }

        val listBuilder = ItemList.Builder().setOnSelectedListener {
            analytics.trackFilterFuelTypeChanged(fuels[it].name)
            AutoEngine.setPreferredFuelType(fuels[it])
        }

        val selectedFuelType = AutoEngine.getPreferredFuelType()
        val fuelNames = fuels.map { fuel -> fuel.name }
        // Preselection matches by name. When the stored fuel is not in the list, indexOf returns
        // -1 and nothing is preselected.
        val selectedIndex = fuelNames.indexOf(selectedFuelType.name)
        if (selectedIndex >= 0) listBuilder.setSelectedIndex(selectedIndex)

        // One builder is reused for all rows: each build produces a row carrying the title set
        // just before it.
        val row = Row.Builder()
        // A fuel's type comes from its key ("super" -> "GASOLINE_SUPER"), its label from the type.
        fuels.forEach { fuel ->
            val label = AutoFuelHelper.getPreferredFuelTypeValueFromFuelType(FuelEngine.getPreferredFuelTypeKeyFromFuelType(fuel.key))
            if (label != null) {
                val rowResult = row.setTitle(label).build()
                listBuilder.addItem(rowResult)
            }
        }

        return ListTemplate.Builder()
            .setTitle(carContext.resources.getString(R.string.talvenex_android_auto_set_fuel_type_title))
            .setHeaderAction(Action.BACK).setSingleList(listBuilder.build()).build()
    }

}
