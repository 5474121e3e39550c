/*
 * Builds a SavedRouteViewModel for Koin from four scope-resolved dependencies: the authentication,
 * favorite and transportation repositories plus a location manager.
 */
package at.talvenex.smr.di

import at.talvenex.smr.ui.logic.SavedRouteViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal val SavedRouteViewModelDefinition: Scope.(ParametersHolder) -> SavedRouteViewModel = {
    SavedRouteViewModel(
        authenticationRepository = get(),
        favoriteRepository = get(),
        locationManager = get(),
        transportationRepository = get(),
    )
}
