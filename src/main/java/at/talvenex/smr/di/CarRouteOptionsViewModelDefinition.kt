/*
 * Creates a CarRouteOptionsViewModel for Koin through its no-argument constructor, so nothing is
 * resolved from the scope.
 */
package at.talvenex.smr.di

import at.talvenex.smr.ui.logic.options.route.CarRouteOptionsViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object CarRouteOptionsViewModelDefinition : Function2<Scope, ParametersHolder, CarRouteOptionsViewModel> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): CarRouteOptionsViewModel = CarRouteOptionsViewModel()
}
