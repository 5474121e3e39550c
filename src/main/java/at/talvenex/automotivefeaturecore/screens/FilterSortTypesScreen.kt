/*
 * Shows all AutoEngine.SortTypes as a single-choice list, marks the current one and saves a new
 * choice to AutoEngine. Rows are added in enum declaration order, so a row index, an entry of
 * values() and an ordinal all point to the same sort type. rowNameForSortType maps each constant
 * to its localized label.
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
import at.talvenex.automotivefeaturecore.backend.engines.AutoEngine.SortTypes

class FilterSortTypesScreen(
        context: CarContext,
        private val analytics: AppAnalyticsHelper
) :
        Screen(context) {

    override fun onGetTemplate(): Template {
        // values() gives the constants in declaration order, and this order ties row positions to
        // sort types.
        val availableTypes = AutoEngine.SortTypes.values()

        // The stored type's ordinal is used as its row index; this only holds because the loop
        // below adds a row for every constant in values() order.
        val selectedIndex = AutoEngine.getSortTypeSelected().ordinal
        // One builder is reused for every row; setTitle overwrites the previous title before each
        // build.
        val rowBuilder = Row.Builder()

        val list =
                ItemList.Builder()
                        .setOnSelectedListener { index ->
                            analytics.trackFilterSortTypeChanged(availableTypes[index].name)
                            AutoEngine.setSortTypeSelected(availableTypes[index])
                        }
                        .setSelectedIndex(selectedIndex)

        for (sortType in availableTypes) {
            val rowName = rowNameForSortType(sortType)
            val row = rowBuilder.setTitle(rowName).build()
            list.addItem(row)
        }

        return ListTemplate.Builder()
                .setTitle(carContext.getString(R.string.talvenex_android_auto_sort_type_title))
                .setHeaderAction(Action.BACK)
                .setSingleList(list.build())
                .build()
    }

    /**
     * The when is used as an expression without an else, so adding a constant to SortTypes will
     * not compile until a branch is added here.
     */
    private fun rowNameForSortType(sortType: AutoEngine.SortTypes): String {
        return when (sortType) {
            SortTypes.DISTANCE -> {
                carContext.getString(R.string.talvenex_android_auto_sort_type_distance)
            }
            SortTypes.PRICE -> {
                carContext.getString(R.string.talvenex_android_auto_sort_type_price)
            }
            SortTypes.NONE -> {
                carContext.getString(R.string.talvenex_android_auto_sort_type_none)
            }
        }
    }
}
