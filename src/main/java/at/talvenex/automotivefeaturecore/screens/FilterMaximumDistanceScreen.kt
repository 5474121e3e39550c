/*
 * Shows a single-choice list of maximum-distance options and stores the chosen one in AutoEngine.
 * The options come from AutoEngine's distance map: each value becomes a row title, and each key is
 * turned into the Int that is saved and tracked. Both the rows and the key list come from the same
 * map, so a tapped row index always points back to its own key.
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

class FilterMaximumDistanceScreen(context: CarContext, private val analytics: AppAnalyticsHelper) : Screen(context) {

    override fun onGetTemplate(): Template {

        val distanceValues = AutoEngine.getMaximumDistanceTypes()
        val distances = distanceValues.keys.toList()
        // indexOf returns -1 if the stored maximum is not one of the map keys.
        val selectedIndex = distances.indexOf(AutoEngine.getMaximumDistance())

        // The listener gets the row index, which matches the position in `distances` because rows
        // are added in the same map order.
        val list = ItemList.Builder().setOnSelectedListener { index ->
            analytics.trackFilterMaxDistanceChanged(distances[index].toInt())
            AutoEngine.setMaximumDistance(distances[index].toInt())
        }.setSelectedIndex(selectedIndex)

        // One builder serves every row; only the title is set, and it is overwritten before each
        // build, so each row gets its own title.
        val rowBuilder = Row.Builder()

        for (value in distanceValues) {
            list.addItem(rowBuilder.setTitle(value.value).build())
        }

        return ListTemplate.Builder()
            .setTitle(carContext.resources.getString(R.string.talvenex_android_auto_maximum_distance_title))
            .setHeaderAction(Action.BACK)
            .setSingleList(list.build())
            .build()
    }
}
