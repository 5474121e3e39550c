/*
 * Drives a multi-selection list of fuel station operators. getItems reads the saved FUEL settings
 * and the operators from poiRepository, then marks saved ones as selected. saveState maps the
 * chosen rows back to operators and stores them in a copy of the FUEL settings. Both paths cast
 * the current settings value to FuelSettings, so SETTINGS_TYPE must stay FUEL.
 */
package at.talvenex.smr.ui.logic.options.settings

import at.talvenex.smr.R
import at.talvenex.smr.data.options.FuelSettings
import at.talvenex.smr.data.options.GasStationOperator
import at.talvenex.smr.data.options.SettingsRepository
import at.talvenex.smr.data.options.SettingsType
import at.talvenex.smr.data.poi.PoiRepository
import at.talvenex.smr.ui.logic.options.MultiSelectionViewModel
import at.talvenex.smr.ui.options.items.SelectableItem

class GasStationOperatorsViewModel(
    val settingsRepository: SettingsRepository,
    val poiRepository: PoiRepository,
) : MultiSelectionViewModel() {
    private val SETTINGS_TYPE: SettingsType = SettingsType.FUEL

    override suspend fun getItems(): List<SelectableItem> {
        val selectedOperatorIds: Set<GasStationOperator> =
            (settingsRepository.getSettings(SETTINGS_TYPE).value as FuelSettings).operators
        val availableOperators: Set<GasStationOperator> =
            poiRepository.getFuelOperators()?.toSet() ?: setOf()
        // Only ids are compared, so a saved operator matches a freshly loaded one with the same
        // id.
        return convertToSelectableItems(availableOperators, selectedOperatorIds.map { it.id })
    }

    override suspend fun saveState(items: List<SelectableItem>) {
        val operators = poiRepository.getFuelOperators()
        // A selected row is dropped when its id is not among the current operators; if
        // getFuelOperators returns null, every row is dropped and an empty set is saved.
        val selectedOperators =
            items.filter { it.isSelected }.mapNotNull { attentionFilter ->
                operators?.firstOrNull { it.id == attentionFilter.id }
            }.toSet()
        settingsRepository.saveSettings(
            (settingsRepository.getSettings(SETTINGS_TYPE).value as FuelSettings).copy(
                operators = selectedOperators
            )
        )
    }

    companion object {
        /**
         * Filled with the operator id: id 12 gives gas-station-logos/fuel__company_icon_12.png.
         */
        const val GAS_STATION_ASSET_FORMAT: String = "gas-station-logos/fuel__company_icon_%d.png"
    }

    private fun convertToSelectableItems(
        operators: Set<GasStationOperator>,
        selectedIds: List<Int>
    ): List<SelectableItem> {
        return operators.map {
            SelectableItem(
                id = it.id,
                name = it.name,
                isSelected = selectedIds.contains(it.id),
                iconAssetName = String.format(GAS_STATION_ASSET_FORMAT, it.id),
                iconUrl = it.logoUrl,
                fallBackIconRes = R.drawable.ic_gas_black
            )
        }
    }
}
