/*
 * Builds a GeneralRouteOptionsViewModel for Koin with the transportation repository taken from the
 * current scope.
 */
package at.talvenex.smr.di

import at.talvenex.smr.ui.logic.options.route.GeneralRouteOptionsViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal val GeneralRouteOptionsViewModelDefinition: Scope.(ParametersHolder) -> GeneralRouteOptionsViewModel = {
    GeneralRouteOptionsViewModel(
        transportationRepository = get(),
    )
}
