/*
 * Shows the three public-transport accessibility flags for stairs, escalators and elevators as
 * selectable items, and writes the chosen state back to the route options repository. getItems
 * reads the stored PublicTransportRouteOptions and maps each flag to an item with a fixed id.
 * saveState rebuilds AccessibilitySettings from the items by matching those same ids, then saves
 * them into freshly read options. Both methods need the repository to hold a
 * PublicTransportRouteOptions value for PUBLIC_TRANSPORT; otherwise the !! or the cast throws.
 */
package at.talvenex.smr.ui.logic.options.route

import android.app.Application

import at.talvenex.smr.R
import at.talvenex.smr.data.options.AccessibilitySettings
import at.talvenex.smr.data.options.PublicTransportRouteOptions
import at.talvenex.smr.data.options.RouteOptionsRepository
import at.talvenex.smr.data.transportation.TransportationMode
import at.talvenex.smr.ui.logic.options.MultiSelectionViewModel
import at.talvenex.smr.ui.options.items.SelectableItem

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class AccessibilityOptionsViewModel : MultiSelectionViewModel(), KoinComponent {
    private val routeOptionsRepository: RouteOptionsRepository by inject()
    private val app: Application by inject()

    private val TRANSPORT_MODE = TransportationMode.PUBLIC_TRANSPORT

    /**
     * These ids link each item built in getItems to a field in saveState, so they must stay
     * distinct and match in both methods.
     */
    private val STAIRS_ID = 1
    private val ESCALATORS_ID = 2
    private val ELEVATORS_ID = 3

    override suspend fun getItems(): List<SelectableItem> {
        val options = routeOptionsRepository.getOptionsForTransportationMode(TRANSPORT_MODE)!!.value
        // This cast smart-casts options for the rest of the method.
        options as PublicTransportRouteOptions
        val accessibility = options.accessibility
        return listOf(
            SelectableItem(
                id = STAIRS_ID,
                name = app.getString(R.string.settings_public_accessibility_stairs),
                isSelected = accessibility.noStairs
            ),
            SelectableItem(
                id = ESCALATORS_ID,
                name = app.getString(R.string.settings_public_accessibility_escalator),
                isSelected = accessibility.noEscalators
            ),
            SelectableItem(
                id = ELEVATORS_ID,
                name = app.getString(R.string.settings_public_accessibility_elevator),
                isSelected = accessibility.noElevators
            ),
        )
    }

    override suspend fun saveState(items: List<SelectableItem>) {
        // Starts from default settings, so a flag whose id is absent from items takes the default,
        // not the stored value; with duplicate ids the last item wins.
        var settings = AccessibilitySettings()
        items.forEach { item ->
            if (item.id == STAIRS_ID) {
                settings = settings.copy(noStairs = item.isSelected)
            }
            if (item.id == ESCALATORS_ID) {
                settings = settings.copy(noEscalators = item.isSelected)
            }
            if (item.id == ELEVATORS_ID) {
                settings = settings.copy(noElevators = item.isSelected)
            }
        }
        // Re-reading at save time keeps the other stored public-transport options and replaces
        // only accessibility.
        val options = routeOptionsRepository.getOptionsForTransportationMode(TRANSPORT_MODE)!!.value
        options as PublicTransportRouteOptions
        routeOptionsRepository.saveOptionsForTransportationMode(
            options.copy(accessibility = settings)
        )
    }
}
