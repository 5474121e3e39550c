/*
 * Lists every country for a car-style transportation mode as a selectable item and saves the
 * user's choice as the set of countries to avoid. getItems reads the current options once from the
 * repository flow and marks the countries already in avoidCountriesSetting. saveState turns the
 * selected item ids back into country codes and saves a copy of the options. Set
 * transportationMode before either call, since both read the options for that mode.
 */
package at.talvenex.smr.ui.logic.options.route

import android.app.Application
import at.talvenex.smr.data.options.GeneralCarRouteOptions
import at.talvenex.smr.data.options.RouteOptionsRepository
import at.talvenex.smr.data.transportation.TransportationMode
import at.talvenex.smr.ui.logic.options.MultiSelectionViewModel
import at.talvenex.smr.ui.options.items.SelectableItem
import at.talvenex.smr.util.helper.LocalizationHelper
import kotlinx.coroutines.flow.first
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class CountryAvoidanceSelectionViewModel : MultiSelectionViewModel(), KoinComponent {
    private val application: Application by inject()
    private val settingsRepository: RouteOptionsRepository by inject()
    var transportationMode: TransportationMode = TransportationMode.CAR

    /**
     * If the repository has no options for the mode, or they are not GeneralCarRouteOptions, the
     * list is empty.
     */
    override suspend fun getItems(): List<SelectableItem> {
        val options =
            settingsRepository.getOptionsForTransportationMode(transportationMode)?.first()
                ?.let { it as? GeneralCarRouteOptions } ?: return emptyList()
        // Each id is the code's index in COUNTRY_CODES, not its place after sorting, so saveState
        // can map it back.
        return RouteOptionsRepository.COUNTRY_CODES.mapIndexed { index, cc ->
            SelectableItem(
                index,
                LocalizationHelper.getLocalizedCountryName(application, cc),
                options.avoidCountriesSetting.contains(cc)
            )
        }.sortedBy { it.name }
    }

    override suspend fun saveState(items: List<SelectableItem>) {
        val selectedIds = items.filter { item -> item.isSelected }.map { item -> item.id }
        // If ids 0 and 2 are selected, the first and third codes of COUNTRY_CODES are kept.
        val codes =
            RouteOptionsRepository.COUNTRY_CODES.filterIndexed { index, _ -> selectedIds.contains(index) }
        val options =
            settingsRepository.getOptionsForTransportationMode(transportationMode)?.first()
                ?.let { it as? GeneralCarRouteOptions } ?: return
        val newOptions = options.copyOptions(avoidCountriesSetting = codes.toSet())
        settingsRepository.saveOptionsForTransportationMode(newOptions)
    }
}
