/*
 * Koin definition that builds a CamperRouteOptionsViewModel with no dependencies; it ignores both
 * the scope and any parameters passed in.
 */
package at.talvenex.smr.di

import at.talvenex.smr.ui.logic.options.route.CamperRouteOptionsViewModel

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object CamperRouteOptionsViewModelDefinition : Function2<Scope, ParametersHolder, CamperRouteOptionsViewModel> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): CamperRouteOptionsViewModel {
        return CamperRouteOptionsViewModel()
    }
}
