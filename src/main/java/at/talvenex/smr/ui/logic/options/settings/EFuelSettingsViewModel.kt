/*
 * Screen state for e-fuel settings: the SettingsViewModel base handles SettingsType.EFUEL, and
 * this class adds the charging operators, turned into selectable rows for the UI.
 */
package at.talvenex.smr.ui.logic.options.settings

import android.app.Application
import at.talvenex.smr.data.authentication.AuthenticationRepository
import at.talvenex.smr.data.options.EFuelSettings
import at.talvenex.smr.data.options.SettingsRepository
import at.talvenex.smr.data.options.SettingsType
import at.talvenex.smr.net.api.ChargingOperator
import at.talvenex.smr.ui.options.items.SelectableItem

class EFuelSettingsViewModel(
    val app: Application,
    authenticationRepository: AuthenticationRepository,
    val settingsRepository: SettingsRepository
) : SettingsViewModel<EFuelSettings>(SettingsType.EFUEL, authenticationRepository) {

    /**
     * Offers only the preset set in ChargingOperator when settingsRepository reports standalone
     * mode, otherwise every ChargingOperator value; a row is selected when the given settings
     * already contain that operator, and its title is resolved through app.
     */
    fun getChargingOperators(settings: EFuelSettings): List<SelectableItem> =
        (if (settingsRepository.isEPowerStandalone()) ChargingOperator.operatorÖAMTC else ChargingOperator.values().toSet()).map {
            SelectableItem(
                it.idRes,
                app.getString(it.titleRes),
                settings.chargingOperators.contains(it),
                it.iconRes
            )
        }
}
