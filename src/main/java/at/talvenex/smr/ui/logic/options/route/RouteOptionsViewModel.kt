/*
 * Exposes one transportation mode's route options to the UI, along with whether a reset is worth
 * offering and a fuel-cost summary line. Subclasses fix the mode; every repository read and write
 * goes through it. loadFromSettings must be called first: it starts the collectors that fill all
 * three LiveData fields. resetOptions and save only write to the repository; the UI sees their
 * effect through those collectors.
 */
package at.talvenex.smr.ui.logic.options.route

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import at.talvenex.smr.R
import at.talvenex.smr.data.options.RouteOptions
import at.talvenex.smr.data.options.RouteOptionsRepository
import at.talvenex.smr.data.transportation.TransportationMode
import at.talvenex.smr.data.transportation.TransportationModeSetting
import at.talvenex.smr.data.transportation.TransportationRepository
import at.talvenex.smr.ui.base.BaseViewModel
import at.talvenex.smr.util.helper.LocalizationHelper
import kotlinx.coroutines.launch
import org.koin.core.component.inject

abstract class RouteOptionsViewModel<T : RouteOptions> : BaseViewModel() {

    abstract val TRANSPORTATION_MODE: TransportationMode

    private val routeOptionsRepository: RouteOptionsRepository by inject()
    private val transportationRepository: TransportationRepository by inject()
    private val app: Application by inject()

    private val mutableOptions = MutableLiveData<T>()
    val options: LiveData<T> = mutableOptions

    private val mutableShowReset = MutableLiveData<Boolean>()
    val showReset: LiveData<Boolean> = mutableShowReset

    private val mutableFuelCosts = MutableLiveData<String>()
    val fuelCosts: LiveData<String> = mutableFuelCosts

    fun loadFromSettings() {
        viewModelScope.launch {
            // The !! throws if the repository has no options flow for this mode. Each emission
            // replaces options and recomputes showReset.
            routeOptionsRepository.getOptionsForTransportationMode(TRANSPORTATION_MODE)!!.collect {
                @Suppress("UNCHECKED_CAST")
                mutableOptions.value = (it as T)
                mutableShowReset.value = !routeOptionsRepository.isDefaultSetting(it)
            }
        }

        // This needs its own coroutine because collect suspends for as long as the flow runs, so
        // placing it after the first collect would block it.
        viewModelScope.launch {
            transportationRepository.transportationSettings.collect {
                // If no setting matches the mode, fuelCosts keeps its previous value.
                it.modes.firstOrNull { setting -> setting.mode == TRANSPORTATION_MODE }
                        ?.let { transportationMode -> loadFuelCostFormat(transportationMode) }
            }
        }
    }

    /**
     * The reset only writes to the repository; options change once the collected flow re-emits.
     */
    fun resetOptions() {
        viewModelScope.launch {
            routeOptionsRepository.resetOptionsForTransportationMode(TRANSPORTATION_MODE)
        }
    }

    fun save(routeOptions: T) {
        viewModelScope.launch {
            routeOptionsRepository.saveOptionsForTransportationMode(routeOptions)
        }
    }

    private fun loadFuelCostFormat(options: TransportationModeSetting) {
        viewModelScope.launch {
            // A setting with null fuelCosts leaves the previous text unchanged.
            options.fuelCosts?.let {
                // The consumption and price strings are joined as "<consumption> · <price>".
                mutableFuelCosts.value = listOfNotNull(
                        app.getString(
                                R.string.settings_car_fuelCosts_literPerKm_format,
                                LocalizationHelper.getLocalizedNumber(app, it.consumptionPer100)),
                        app.getString(
                                R.string.settings_car_fuelCosts_euroPerLiter_format,
                                LocalizationHelper.getLocalizedNumber(app, it.pricePerLiter))
                ).joinToString(" \u00b7 ")
            }
        }
    }
}
