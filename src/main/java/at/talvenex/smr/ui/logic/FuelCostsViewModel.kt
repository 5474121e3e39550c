/*
 * Lets a user view and edit the fuel price and consumption of one transportation mode.
 * loadSettings reads the stored settings once, keeps the whole mode list privately and publishes
 * the chosen mode's values through LiveData. saveSettings needs that loaded mode: it builds new
 * FuelCosts, writes the whole updated list and, for GeneralCarRouteOptions, the route options too.
 * resetSettings restores the repository defaults and republishes the current mode's values.
 */
package at.talvenex.smr.ui.logic

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import at.talvenex.smr.data.options.GeneralCarRouteOptions
import at.talvenex.smr.data.options.RouteOptionsRepository
import at.talvenex.smr.data.transportation.FuelCosts
import at.talvenex.smr.data.transportation.TransportationMode
import at.talvenex.smr.data.transportation.TransportationModeSetting
import at.talvenex.smr.data.transportation.TransportationModeSettings
import at.talvenex.smr.data.transportation.TransportationRepository
import at.talvenex.smr.ui.base.BaseViewModel
import at.talvenex.smr.util.extensions.launchWithErrorHandling
import kotlinx.coroutines.flow.first

class FuelCostsViewModel(
    private val transportationRepository: TransportationRepository,
    private val routeOptionsRepository: RouteOptionsRepository,
) : BaseViewModel() {

    /**
     * Whole list is kept so a save can write every mode back; load and reset replace it.
     */
    private var internalTransportationModeItems: List<TransportationModeSetting> = listOf()

    val currentMode = MutableLiveData<TransportationModeSetting>()
    val consumption = MutableLiveData<Double?>()
    val price = MutableLiveData<Double?>()

    fun loadSettings(modeKey: String) {
        viewModelScope.launchWithErrorHandling({
            internalTransportationModeItems =
                transportationRepository.transportationSettings.first().modes
            // An unknown key or a mode with no stored setting throws inside the launched block.
            val mode = TransportationMode.valueOf(modeKey)
            val setting = internalTransportationModeItems.first { it.mode == mode }
            currentMode.value = setting
            price.value = setting.fuelCosts?.pricePerLiter
            consumption.value = setting.fuelCosts?.consumptionPer100
        }, {
            it.log()
        })
    }

    fun saveSettings(priceProLiter: Double?, consumption: Double?) {
        // Nothing is saved until loadSettings has set a mode.
        val mode = currentMode.value ?: return
        // A mode absent from the defaults is not saved either.
        val standardMode =
            transportationRepository.defaultTransportationSettings.modes.firstOrNull { it.mode == mode.mode }
                ?: return
        // Missing input falls back to the current costs, then to the default costs
        val fuelCosts = FuelCosts(
            pricePerLiter = priceProLiter ?: mode.fuelCosts?.pricePerLiter
            ?: standardMode.fuelCosts!!.pricePerLiter,
            consumptionPer100 = consumption ?: mode.fuelCosts?.consumptionPer100
            ?: standardMode.fuelCosts!!.consumptionPer100,
        )

        // Only the entry equal to the loaded setting changes. For example, with price 1.8, null
        // consumption and a stored consumption of 6.5, it gets FuelCosts(1.8, 6.5).
        val items = internalTransportationModeItems.map {
            if (it == mode) {
                it.copy(mode = mode.mode, enabled = mode.enabled, fuelCosts = fuelCosts)
            } else it
        }

        // Other option types become null, so no route options are saved for them.
        val routeOptions = routeOptionsRepository.getOptionsForTransportationMode(mode.mode)
            ?.value?.let { if (it is GeneralCarRouteOptions) it else null }
            ?.copyOptions(fuelCosts = fuelCosts)

        viewModelScope.launchWithErrorHandling({
            transportationRepository.saveTransportationSettings(
                TransportationModeSettings(
                    items
                )
            )
            // Route options are written only after the transportation settings are saved.
            routeOptions?.also {
                routeOptionsRepository.saveOptionsForTransportationMode(
                    it
                )
            }
        }, {
            it.log()
        })
    }

    fun resetSettings() {
        viewModelScope.launchWithErrorHandling({
            internalTransportationModeItems =
                transportationRepository.resetTransportationSettings().modes
            // Matches on the mode chosen before the reset. Before any load this is null, so first
            // throws.
            val setting = internalTransportationModeItems.first { it.mode == currentMode.value?.mode }
            currentMode.value = setting
            price.value = setting.fuelCosts?.pricePerLiter
            consumption.value = setting.fuelCosts?.consumptionPer100
        }, {
            it.log()
        })

    }

}
