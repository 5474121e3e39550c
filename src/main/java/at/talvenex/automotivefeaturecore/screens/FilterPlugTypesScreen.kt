/*
 * Shows every plug type as a row with an icon and a toggle, and keeps AutoEngine's selected plug
 * types in step with the toggles. A mutable copy of the current selection is made once per
 * template build and shared by every row's toggle callback. Each toggle change updates that copy
 * and then writes the whole set back to AutoEngine.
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
import at.talvenex.automotivefeaturecore.backend.models.electricstation.AutoElectricStationPlugType
import at.talvenex.automotivefeaturecore.helper.AutoElectricStationsHelper

class FilterPlugTypesScreen(context: CarContext, private val analytics: AppAnalyticsHelper) : Screen(context) {
    override fun onGetTemplate(): Template {

        val availableTypes = AutoEngine.getAllPlugTypes()
        // Because every toggle closure captures this one set, a change from one row is still there
        // when a later row is toggled within the same template.
        val selectedTypes = AutoEngine.getSelectedPlugTypes().toMutableSet()

        val list = ItemList.Builder()

        for (type in availableTypes) {
            val selected = selectedTypes.contains(type)

            // The title is the display text from mapPlug, and the icon is looked up per type by a
            // new AutoElectricStationsHelper.
            val row = Row.Builder().setTitle(AutoElectricStationPlugType.mapPlug(type))
                .setImage(AutoElectricStationsHelper().getPlugTypeIcon(carContext, type), Row.IMAGE_TYPE_ICON)
                .setToggle(
                    Toggle.Builder { checked: Boolean ->
                    if (checked) {
                        selectedTypes.add(type)
                    } else {
                        selectedTypes.remove(type)
                    }
                        // The toggle is reported with the type's enum name and its new checked
                        // state.
                        analytics.trackFilterPlugToggled(type.name, checked)
                    // The full current selection goes back as a list, not just the type that
                    // changed, so AutoEngine holds the complete set after every toggle.
                    AutoEngine.setSelectedPlugTypes(selectedTypes.toList())
                }.setChecked(selected).build()
            ).build()

            list.addItem(row)
        }

        return ListTemplate.Builder().apply {
            setTitle(carContext.getString(R.string.talvenex_android_auto_set_fuel_type_title))
            setHeaderAction(Action.BACK)
            setSingleList(list.build())
        }.build()
    }
}
