/*
 * Koin definition that creates a PublicRouteOptionsViewModel with no dependencies, ignoring both
 * the scope and any passed parameters.
 */
package at.talvenex.smr.di

import at.talvenex.smr.ui.logic.options.route.PublicRouteOptionsViewModel

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object PublicRouteOptionsViewModelDefinition :
    Function2<Scope, ParametersHolder, PublicRouteOptionsViewModel> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): PublicRouteOptionsViewModel {
        return PublicRouteOptionsViewModel()
    }
}
