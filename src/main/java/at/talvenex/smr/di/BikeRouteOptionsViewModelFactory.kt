/*
 * Koin definition lambda that builds a new BikeRouteOptionsViewModel on each call, taking nothing
 * from the scope and ignoring any passed parameters.
 */
package at.talvenex.smr.di

import at.talvenex.smr.ui.logic.options.route.BikeRouteOptionsViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object BikeRouteOptionsViewModelFactory: (Scope, ParametersHolder) -> BikeRouteOptionsViewModel {
    override fun invoke(scope: Scope, parameters: ParametersHolder): BikeRouteOptionsViewModel {
        return BikeRouteOptionsViewModel()
    }
}
