/*
 * Builds a ParkingProvidersViewModel for Koin with no dependencies, and the ParametersHolder is
 * ignored.
 */
package at.talvenex.smr.di

import at.talvenex.smr.ui.logic.options.settings.ParkingProvidersViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal val ParkingProvidersViewModelDefinition: Scope.(ParametersHolder) -> ParkingProvidersViewModel = {
    ParkingProvidersViewModel()
}
