/*
 * Backs a multi-selection list of parking providers: getItems lists every provider the injected
 * repository knows and checks those whose id is in the stored PARKING settings, and saveState
 * writes the checked ones back into those settings. Only providers in the repository's list can be
 * shown or saved.
 */
package at.talvenex.smr.ui.logic.options.settings

import at.talvenex.smr.data.options.ParkingProvider
import at.talvenex.smr.data.options.ParkingSettings
import at.talvenex.smr.data.options.SettingsRepository
import at.talvenex.smr.data.options.SettingsType
import at.talvenex.smr.ui.logic.options.MultiSelectionViewModel
import at.talvenex.smr.ui.options.items.SelectableItem
import org.koin.core.component.inject

/**
 * TODO: generify MultiSelection
 */
class ParkingProvidersViewModel : MultiSelectionViewModel() {
  private val settingsRepository: SettingsRepository by inject()

  private val SETTINGS_TYPE = SettingsType.PARKING


  override suspend fun getItems(): List<SelectableItem> {
    // The cast throws ClassCastException if the PARKING settings value is not a ParkingSettings.
    val selectedItems = (settingsRepository.getSettings(SETTINGS_TYPE).value as ParkingSettings).providers
    val allItems = settingsRepository.getParkingProviders()
    val selectedIds = selectedItems.map { it.id }
    return convertToSelectableItems(allItems, selectedIds)
  }

  override suspend fun saveState(items: List<SelectableItem>) {
    val allParkingProviders = settingsRepository.getParkingProviders()
    // Checked ids with no matching provider are dropped and duplicates merge, so ids 1, 1, 9 with
    // providers 1 and 2 save only provider 1.
    val newParkingProviders = items
      .filter { it.isSelected }
      .mapNotNull { selectedItem ->
        allParkingProviders.firstOrNull { it.id == selectedItem.id }
      }
      .toSet()
    val settings = settingsRepository.getSettings(SETTINGS_TYPE).value as ParkingSettings
    val newSettings = settings.copy(providers = newParkingProviders)
    settingsRepository.saveSettings(newSettings)
  }

  private fun convertToSelectableItems(
    providers: Set<ParkingProvider>,
    selectedIds: List<Int>
  ): List<SelectableItem> =
    providers.map { provider ->
      SelectableItem(
        id = provider.id,
        name = provider.name,
        isSelected = provider.id in selectedIds,
      )
    }

}
