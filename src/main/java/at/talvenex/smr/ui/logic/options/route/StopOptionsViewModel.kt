/*
 * Presents the public-transport transfer limit as five selectable items and stores the user's
 * choice. getStopsItems reads the stored PublicTransportRouteOptions and marks the item whose
 * PublicRouteStop equals its stops value. saveStops maps the selected item's id back to a
 * PublicRouteStop and saves a copy of the current options with just stops replaced. Both expect
 * the repository to hold public-transport options of type PublicTransportRouteOptions.
 */
package at.talvenex.smr.ui.logic.options.route

import android.app.Application
import androidx.lifecycle.viewModelScope
import at.talvenex.smr.R
import at.talvenex.smr.data.options.PublicRouteStop
import at.talvenex.smr.data.options.PublicTransportRouteOptions
import at.talvenex.smr.data.options.RouteOptionsRepository
import at.talvenex.smr.data.transportation.TransportationMode
import at.talvenex.smr.ui.base.BaseViewModel
import at.talvenex.smr.ui.options.items.SelectableItem
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class StopOptionsViewModel : BaseViewModel(), KoinComponent {
    val routeOptionsRepository: RouteOptionsRepository by inject()
    private val app: Application by inject()
    private val TRANSPORT_MODE = TransportationMode.PUBLIC_TRANSPORT

    fun getStopsItems(): List<SelectableItem> {
        // The !! and the cast throw if the repository has no options for this mode or holds
        // another options type.
        val stops = (routeOptionsRepository.getOptionsForTransportationMode(TRANSPORT_MODE)!!.value as PublicTransportRouteOptions).stops
        return listOf(
            SelectableItem(
                R.id.settings_public_nostop,
                app.getString(R.string.settings_public_transfers_direct),
                (stops == PublicRouteStop.None)
            ),
            SelectableItem(
                R.id.settings_public_1stop,
                app.getString(R.string.settings_public_transfers_max1),
                (stops == PublicRouteStop.MAX1)
            ),
            SelectableItem(
                R.id.settings_public_2stop,
                app.getString(R.string.settings_public_transfers_max2),
                (stops == PublicRouteStop.MAX2)
            ),
            SelectableItem(
                R.id.settings_public_3stop,
                app.getString(R.string.settings_public_transfers_max3),
                (stops == PublicRouteStop.MAX3)
            ),
            SelectableItem(
                R.id.settings_public_anystop,
                app.getString(R.string.settings_public_transfers_any),
                (stops == PublicRouteStop.ANY)
            )
        )
    }

    fun saveStops(items:List<SelectableItem>) {
        // Options are read when the coroutine runs, not when saveStops is called, and the save is
        // cancelled along with viewModelScope.
        viewModelScope.launch {
            // Throws NoSuchElementException when no item is selected; if several are selected,
            // only the first counts.
            val item = items.first { it.isSelected }
            // Any id outside the five known ones falls back to ANY.
            val stop = when(item.id) {
                R.id.settings_public_nostop -> PublicRouteStop.None
                R.id.settings_public_1stop -> PublicRouteStop.MAX1
                R.id.settings_public_2stop -> PublicRouteStop.MAX2
                R.id.settings_public_3stop -> PublicRouteStop.MAX3
                R.id.settings_public_anystop -> PublicRouteStop.ANY
                else -> PublicRouteStop.ANY
            }

            val options = routeOptionsRepository.getOptionsForTransportationMode(TRANSPORT_MODE)!!.value as PublicTransportRouteOptions
            // copy keeps every other field of the stored options unchanged.
            routeOptionsRepository.saveOptionsForTransportationMode(options.copy(stops = stop))
        }
    }
}
