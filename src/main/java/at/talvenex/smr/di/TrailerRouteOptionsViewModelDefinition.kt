/*
 * Koin definition that creates a TrailerRouteOptionsViewModel with no dependencies, ignoring both
 * the scope and any passed parameters.
 */
package at.talvenex.smr.di

import at.talvenex.smr.ui.logic.options.route.TrailerRouteOptionsViewModel

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object TrailerRouteOptionsViewModelDefinition :
    Function2<Scope, ParametersHolder, TrailerRouteOptionsViewModel> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): TrailerRouteOptionsViewModel {
        return TrailerRouteOptionsViewModel()
    }
}
