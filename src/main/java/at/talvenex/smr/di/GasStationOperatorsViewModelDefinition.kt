/*
 * Builds a GasStationOperatorsViewModel for Koin from the settings and POI repositories resolved
 * in the scope.
 */
package at.talvenex.smr.di

import at.talvenex.smr.ui.logic.options.settings.GasStationOperatorsViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Passed injection parameters are ignored.
 */
internal val GasStationOperatorsViewModelDefinition: Scope.(ParametersHolder) -> GasStationOperatorsViewModel = {
    GasStationOperatorsViewModel(
        settingsRepository = get(),
        poiRepository = get()
    )
}
